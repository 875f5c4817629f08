// Stand-in for the app's backend (the shop server on port 7521, which can't be had here): a small HTTP server on
// 127.0.0.1 that keeps its state in memory, seeded from backend-*.json beside this code, and answers the
// {status, message, data} envelope that the app's ResponseCallback, ResultObjectData and ResultListData parse.
// Each area registers its endpoints in its own class (CatalogRoutes, MemberRoutes, OrderRoutes, ServiceRoutes).
package com.ct.yogo.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class Backend {
    /** An endpoint's answer: the envelope's status, message and data. */
    public record Reply(int status, String message, Object data) {
        public static Reply ok(Object data) {
            return new Reply(200, "success", data);
        }

        public static Reply fail(int status, String message) {
            return new Reply(status, message, null);
        }
    }

    /** One call as the endpoint sees it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final byte[] body;

        Call(String method, String path, String rawQuery, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }

        /** The JSON body, or an empty object. */
        public JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        }

        /** A string from the JSON body or, failing that, the query. */
        public String param(String key) {
            JsonObject json = body.length > 0 ? json() : new JsonObject();
            if (json.has(key) && !json.get(key).isJsonNull()) return json.get(key).getAsString();
            return query.get(key);
        }

        /** The path's last segment, e.g. the id of /product/productDetail/{id}. */
        public String last() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    static final Gson GSON = new Gson();
    private static Backend running;

    final Map<String, Endpoint> exact = new LinkedHashMap<>();
    final Map<String, Endpoint> prefixed = new LinkedHashMap<>();
    /** Endpoints that answer their reply's data as plain JSON, without the envelope, under the reply's status as
     *  the HTTP code (the Qiniu form upload at "/"). */
    final Map<String, Endpoint> raw = new LinkedHashMap<>();
    final Store store = new Store();
    private HttpServer server;
    private int port;

    /** Starts the stand-in once for this class loader and returns its base URL. */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            running = new Backend();
        }
        if (running.server == null) {
            running.listen(running.port != 0 ? running.port : port);
        }
        return running;
    }

    /** Stops listening; start() listens again on the same port with the same state. */
    public synchronized void stop() {
        server.stop(0);
        server = null;
    }

    public static Backend get() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 7521);
        System.out.println("Backend stand-in listening on " + backend.url());
        Thread.currentThread().join();
    }

    Backend() {
        reset();
    }

    /** Back to the seeded state. */
    public synchronized void reset() {
        store.load();
        exact.clear();
        prefixed.clear();
        raw.clear();
        new CatalogRoutes(this).register();
        new MemberRoutes(this).register();
        new OrderRoutes(this).register();
        new ServiceRoutes(this).register();
    }

    public Store store() {
        return store;
    }

    /** Registers an endpoint for one path, or for every path under it when the path ends with '/'. */
    void on(String path, Endpoint endpoint) {
        (path.endsWith("/") ? prefixed : exact).put(path, endpoint);
    }

    /** Registers an endpoint for exactly one path whose reply is sent as plain JSON (see {@link #raw}). */
    void onRaw(String path, Endpoint endpoint) {
        raw.put(path, endpoint);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
        this.port = server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body);
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k, v.get(0)));
        if (path.startsWith(Store.FILES)) {
            byte[] file = store.file(path.substring(Store.FILES.length()));
            if (file == null && path.endsWith(".png")) file = Store.placeholder(path);
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            return;
        }
        Endpoint plain = raw.get(path);
        if (plain != null) {
            Reply reply;
            try {
                synchronized (this) {
                    reply = plain.handle(call);
                }
            } catch (Exception e) {
                reply = new Reply(500, String.valueOf(e), null);
            }
            JsonElement data = reply.data() == null ? new JsonObject() : GSON.toJsonTree(reply.data());
            if (reply.data() == null) data.getAsJsonObject().addProperty("error", reply.message());
            send(exchange, reply.status(), GSON.toJson(data).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            return;
        }
        Reply reply;
        try {
            Endpoint endpoint = find(path);
            synchronized (this) {
                reply = endpoint == null ? Reply.fail(404, "no such endpoint: " + path) : endpoint.handle(call);
            }
        } catch (Exception e) {
            reply = Reply.fail(500, String.valueOf(e));
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", reply.status());
        envelope.addProperty("message", reply.message());
        envelope.add("data", reply.data() == null ? null : GSON.toJsonTree(reply.data()));
        // the seed names its own pictures as {host}/files/...
        String json = GSON.toJson(envelope).replace("{host}", url());
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Endpoint find(String path) {
        Endpoint endpoint = exact.get(path);
        if (endpoint != null) return endpoint;
        String best = null;
        for (String prefix : prefixed.keySet()) {
            if ((path + "/").startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        }
        return best == null ? null : prefixed.get(best);
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Reads a JSON resource that lies beside this code. */
    static JsonElement resource(String name) {
        InputStream in = Backend.class.getResourceAsStream("/" + name);
        if (in == null) throw new IllegalStateException("missing " + name);
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    static JsonArray array(JsonObject object, String key) {
        if (!object.has(key)) object.add(key, new JsonArray());
        return object.getAsJsonArray(key);
    }
}
