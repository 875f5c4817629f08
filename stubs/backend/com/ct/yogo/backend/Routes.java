// Part of the backend stand-in: what the endpoint classes of each area share.
package com.ct.yogo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.BiFunction;

abstract class Routes {
    final Backend backend;
    final Store store;

    Routes(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    abstract void register();

    /** An endpoint that needs a logged-in member: an unknown token is answered with status 412. */
    Backend.Endpoint member(BiFunction<Backend.Call, JsonObject, Backend.Reply> handler) {
        return call -> {
            JsonObject member = store.member(call);
            return member == null ? Backend.Reply.fail(412, "登录已失效") : handler.apply(call, member);
        };
    }

    /** One page of a list: page numbers start at 1. */
    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < all.size() && out.size() < size; i++) out.add(all.get(i));
        return out;
    }

    static int intOr(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
