// Backend stand-in: the REST server the app talks to, served on 127.0.0.1 with the JDK's HttpServer.
package com.quanotor.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every request is a JSON POST to a path; every reply is HTTP 200 with the envelope the app's Bean reads:
 * {"success":bool,"code":int,"msg":String,"data":...}. Each part of the app registers its paths in its own
 * *Endpoints class. Data lives in a {@link Store} loaded from the seed file: a new server starts from the seed.
 * A GET of any other path is an H5 page the app opens (see {@link #servePage}).
 */
public class BackendServer {
    /** The code the app treats as "signed in elsewhere / token invalid". */
    public static final int CODE_SIGNED_OUT = 105;
    public static final Path DEFAULT_SEED = Paths.get("stubs/backend/seed.json");
    /** Stands in the data for this server's own address (http://127.0.0.1:port), filled in as it answers. */
    public static final String BASE = "{base}";

    /** A request's handler: the session is null when the request carries no valid token. */
    public interface Handler {
        /** Returns a {@link Reply}, or any other object, which is answered as the data of a success. */
        Object handle(Request request, Session session);
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    /** The uploaded files by the path of their address (images/<name> ...), served back as they came. */
    private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private final Store store;
    private HttpServer server;

    public BackendServer() {
        this(DEFAULT_SEED);
    }

    public BackendServer(Path seed) {
        store = Store.load(seed);
        // each part of the app registers its endpoints here
        UserEndpoints.register(this);
        HomeEndpoints.register(this);
        AccountEndpoints.register(this);
        PrismEndpoints.register(this);
        CircleEndpoints.register(this);
        HelpEndpoints.register(this);
        NetStoreEndpoints.register(this);
        ProcessEndpoints.register(this);
        CustomerEndpoints.register(this);
        EstateEndpoints.register(this);
        ImEndpoints.register(this);
    }

    public Store store() {
        return store;
    }

    /** Registers a path that anyone may call. */
    public void handle(String path, Handler handler) {
        handlers.put(normalise(path), handler);
    }

    /** Registers a path that needs a signed-in user: without a valid token it answers code 105. */
    public void handleSignedIn(String path, Handler handler) {
        handle(path, (request, session) -> session == null
                ? Reply.fail(CODE_SIGNED_OUT, "登录已失效，请重新登录") : handler.handle(request, session));
    }

    /** Keeps an uploaded file, served at baseUrl() + path. */
    public void keepFile(String path, byte[] content) {
        files.put(normalise(path), content);
    }

    /** Starts on the given port of 127.0.0.1; port 0 takes a free one. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    static String normalise(String path) {
        String p = path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        // the raw request target, so that "//broker/..." is not read as a host name
        String target = exchange.getRequestURI().toString();
        String path = normalise(target.startsWith("/") ? target.split("\\?", 2)[0] : exchange.getRequestURI().getPath());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        // a file upload (multipart) reaches its handler as raw bytes, with an empty JSON body
        boolean multipart = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/");
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] file = files.get(path);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Handler handler = handlers.get(path);
        if (handler == null && "GET".equals(exchange.getRequestMethod())) {
            servePage(exchange, path);
            return;
        }
        Reply reply;
        JsonElement body = null;
        try {
            body = text.isBlank() || multipart ? new JsonObject() : JsonParser.parseString(text);
            body = Multipart.is(contentType) ? Multipart.parse(raw, contentType)
                    : text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
        } catch (JsonParseException e) {
            // answered below
        }
        if (handler == null) {
            reply = Reply.fail(404, "接口不存在: " + path);
        } else if (body == null || !body.isJsonObject()) {
            reply = Reply.fail(400, "请求格式错误");
        } else {
            Request request = new Request(path, body.getAsJsonObject(), exchange.getRequestHeaders().getFirst("token"), raw);
            request.headers.putAll(exchange.getRequestHeaders());
            try {
                synchronized (store) {
                    reply = Reply.of(handler.handle(request, store.session(request.token)));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.fail(500, "服务器错误: " + e);
            }
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", reply.success);
        envelope.addProperty("code", reply.code);
        envelope.addProperty("msg", reply.msg);
        envelope.add("data", reply.data == null ? null : gson.toJsonTree(reply.data));
        byte[] bytes = gson.toJson(envelope).replace(BASE, baseUrl().substring(0, baseUrl().length() - 1))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The H5 site can't be had: a page the app opens here is a plain page that shows its path and its parameters.
     */
    private static void servePage(HttpExchange exchange, String path) throws IOException {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(path)).append("</title></head><body><h1>/").append(html(path)).append("</h1><ul>");
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] field = pair.split("=", 2);
            page.append("<li>").append(html(java.net.URLDecoder.decode(field[0], StandardCharsets.UTF_8))).append(" = ")
                    .append(html(field.length > 1 ? java.net.URLDecoder.decode(field[1], StandardCharsets.UTF_8) : ""))
                    .append("</li>");
        }
        byte[] bytes = page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One request: its normalised path, its JSON body and its token header. */
    public static class Request {
        public final String path;
        public final JsonObject body;
        public final String token;
        /** The request's HTTP headers (uuid, User-Agent ...). */
        public final com.sun.net.httpserver.Headers headers = new com.sun.net.httpserver.Headers();
        /** The body's bytes as they came (a file upload's parts). */
        public final byte[] raw;

        Request(String path, JsonObject body, String token, byte[] raw) {
            this.path = path;
            this.body = body;
            this.token = token;
            this.raw = raw;
        }

        /** A body field as text, or null when it is absent or null. */
        public String str(String field) {
            JsonElement value = body.get(field);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    /** The signed-in user of a request with a valid token. */
    public static class Session {
        public final String token;
        public final JsonObject user;

        Session(String token, JsonObject user) {
            this.token = token;
            this.user = user;
        }

        public String userId() {
            return user.getAsJsonObject("profile").get("userId").getAsString();
        }

        public JsonObject profile() {
            return user.getAsJsonObject("profile");
        }
    }

    /** A reply's envelope fields and extra HTTP headers. */
    public static class Reply {
        final boolean success;
        final int code;
        final String msg;
        final Object data;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Reply(boolean success, int code, String msg, Object data) {
            this.success = success;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return ok(data, "操作成功");
        }

        public static Reply ok(Object data, String msg) {
            return new Reply(true, 200, msg, data);
        }

        public static Reply fail(int code, String msg) {
            return new Reply(false, code, msg, null);
        }

        /** A failure that still carries data the app reads (e.g. the attempts left). */
        public static Reply fail(int code, String msg, Object data) {
            return new Reply(false, code, msg, data);
        }

        static Reply of(Object result) {
            return result instanceof Reply ? (Reply) result : ok(result);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
