// Part of the backend stand-in: the in-memory state, seeded from backend-*.json, with the members' tokens and the
// files uploaded through the Qiniu stand-in.
package com.ct.yogo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Clock;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    static final String FILES = "/files/";

    /** Seeded state of each area: products and categories, members, orders and carts, the other services. */
    public JsonObject catalog;
    public JsonObject members;
    public JsonObject orders;
    public JsonObject services;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The SMS codes sent by /member/sendSms, by telephone (there is no phone here: they are only logged). */
    final Map<String, String> smsCodes = new HashMap<>();
    private int nextId;
    /** The server's clock (the order endpoints' server time); load() puts back the system clock. */
    public Clock clock = Clock.systemDefaultZone();

    void load() {
        catalog = Backend.resource("backend-catalog.json").getAsJsonObject();
        members = Backend.resource("backend-member.json").getAsJsonObject();
        orders = Backend.resource("backend-order.json").getAsJsonObject();
        services = Backend.resource("backend-service.json").getAsJsonObject();
        tokens.clear();
        files.clear();
        smsCodes.clear();
        nextId = 1000;
        clock = Clock.systemDefaultZone();
    }

    /** A new id, unique in this run. */
    public synchronized int nextId() {
        return ++nextId;
    }

    /** Issues a new token for the member. */
    public String login(JsonObject member) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, member.get("id").getAsString());
        return token;
    }

    /** The member that the call's memberId and token headers name, or null when the token isn't known. */
    public JsonObject member(Backend.Call call) {
        String id = tokens.get(String.valueOf(call.headers.get("token")));
        if (id == null || !id.equals(call.headers.get("memberId"))) return null;
        return memberById(id);
    }

    public JsonObject memberById(String id) {
        for (JsonElement e : Backend.array(members, "members")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    public void forgetTokens(String memberId) {
        tokens.values().removeIf(memberId::equals);
    }

    /** The last SMS code sent to the telephone, or null. */
    public String smsCode(String telephone) {
        return smsCodes.get(telephone);
    }

    public String putFile(String key, byte[] bytes) {
        files.put(key, bytes);
        return key;
    }

    public byte[] file(String key) {
        return files.get(key);
    }

    /** A picture of the seed: one colour, chosen by its name. */
    static byte[] placeholder(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The element of an array whose "id" equals the given one, or null. */
    public static JsonObject byId(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
