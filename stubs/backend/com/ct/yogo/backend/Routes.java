// Part of the backend stand-in: what the endpoint classes of each area share.
package com.ct.yogo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.BiFunction;

abstract class Routes {
    /** How the seeds and the answers write a time. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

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

    /** A member of a JSON object as a string, "" when missing or null. */
    static String str(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The time now, written as TIME. */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
