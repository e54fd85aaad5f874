// Stand-in for the shop's backend, written for this project: a small working replacement of the
// server the app calls, on the JDK's HTTP server at 127.0.0.1. Its state lives in
// memory, seeded from shop-data.json beside this file; every answer is computed from the request and
// that state. Each area of the shop registers its endpoints through route().
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShopServer {

    /** System property through which the app takes its base URL (read in BuildConfig). */
    public static final String BASE_URL_PROPERTY = "appollo.base_url";
    static final String API_ROOT = "/api/gate/";

    /** An endpoint: answers the request's JSON body with the envelope's data. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** A refusal the app shows: a non-zero envelope code with its message. */
    public static final class ApiError extends Exception {
        final int code;
        final Object data;

        public ApiError(int code, String message) {
            this(code, message, null);
        }

        public ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** One call: its JSON body and the state it works on. */
    public static final class Request {
        public final String path;
        public final JsonObject body;
        public final ShopState state;

        Request(String path, JsonObject body, ShopState state) {
            this.path = path;
            this.body = body;
            this.state = state;
        }

        public String string(String key, String fallback) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? fallback : value.getAsString();
        }

        public int integer(String key, int fallback) {
            String value = string(key, null);
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        }

        /** The array under the key, or an empty one. */
        public JsonArray array(String key) {
            JsonElement value = body.get(key);
            return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
        }

        /** The 1-based page asked for (the app's Goods bean sends 0 for the first). */
        public int pageNum() {
            return Math.max(1, integer("pageNum", 1));
        }

        public int pageSize() {
            int size = integer("pageSize", 20);
            return size > 0 ? size : 20;
        }

        public int languageId() {
            return integer("languageId", state.defaultLanguageId());
        }

        /** The signed-in user named by the body's accessToken, or null for a guest. */
        public ShopState.User user() {
            return state.userByToken(string("accessToken", ""));
        }

        /** The signed-in user, or the refusal a call that needs one gives a guest. */
        public ShopState.User requireUser() throws ApiError {
            ShopState.User user = user();
            if (user == null) {
                throw new ApiError(401, "Please sign in first");
            }
            return user;
        }
    }

    public static final Gson GSON = new GsonBuilder().create();

    private final HttpServer http;
    private final ShopState state;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> usageLog = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private ShopServer(HttpServer http, ShopState state) {
        this.http = http;
        this.state = state;
    }

    /** Starts a server on 127.0.0.1 at the given port (0: a free one) with the seeded state. */
    public static ShopServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ShopServer server = new ShopServer(http, ShopState.seeded());
        AppApi.register(server);
        CatalogApi.register(server);
        SearchApi.register(server);
        CartApi.register(server);
        CouponApi.register(server);
        WishApi.register(server);
        OrderApi.register(server);
        AddressApi.register(server);
        OrderListApi.register(server);
        ReviewApi.register(server);
        UserApi.register(server);
        http.createContext(API_ROOT, server::serveApi);
        http.createContext("/fitness", server::serveUsageLog);
        http.createContext("/download/", server::serveDownload);
        http.createContext("/img/", server::serveImage);
        http.createContext("/description/", server::serveDescription);
        http.start();
        return server;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public ShopState state() {
        return state;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app takes as BASE_URL (its API root is this plus api/gate/). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The usage log entries the app sent to /fitness, as received. */
    public List<String> usageLog() {
        return usageLog;
    }

    public void stop() {
        http.stop(0);
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API_ROOT.length());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        String text = multipart ? "" : read(exchange);
        JsonObject envelope = new JsonObject();
        Handler handler = routes.get(path);
        try {
            if (handler == null) {
                throw new ApiError(404, "Unknown endpoint " + path);
            }
            JsonElement body = multipart ? multipart(exchange, type)
                    : text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text);
            Object data;
            synchronized (state) {
                data = handler.handle(new Request(path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), state));
            }
            envelope.addProperty("code", 0);
            envelope.addProperty("message", "ok");
            envelope.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        } catch (ApiError error) {
            envelope.addProperty("code", error.code);
            envelope.addProperty("message", error.getMessage());
            envelope.add("data", error.data == null ? JsonNull.INSTANCE : GSON.toJsonTree(error.data));
        } catch (RuntimeException error) {
            envelope.addProperty("code", 500);
            envelope.addProperty("message", "Bad request: " + error.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
        }
        // Gson leaves null members out unless asked; the app needs "message" present.
        write(exchange, new GsonBuilder().serializeNulls().create().toJson(envelope));
    }

    private void serveUsageLog(HttpExchange exchange) throws IOException {
        String text = read(exchange);
        usageLog.add(text.startsWith("data=") ? text.substring(5) : text);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("message", "ok");
        write(exchange, envelope.toString());
    }

    /** The APK of the latest version, as the upgrade download asks for it. */
    private void serveDownload(HttpExchange exchange) throws IOException {
        byte[] apk = ("APK " + state.appVersion().get("latestVersion").getAsString()).getBytes(StandardCharsets.UTF_8);
        send(exchange, "application/vnd.android.package-archive", apk);
    }

    /** The pictures the catalogue names (img/<name>.png): a small PNG of one colour per name. */
    private void serveImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        if (!name.matches("[A-Za-z0-9_-]+\\.png")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "image/png", images.computeIfAbsent(name, ShopServer::solidPng));
    }

    /** A product's description page (description/<productId>.html?languageId=<n>): its name and description. */
    private void serveDescription(HttpExchange exchange) throws IOException {
        java.util.regex.Matcher uri = java.util.regex.Pattern.compile("/description/(\\d+)\\.html(\\?languageId=(\\d+))?")
                .matcher(exchange.getRequestURI().toString());
        Catalog.Product product = uri.matches() ? state.catalog.product(Integer.parseInt(uri.group(1))) : null;
        if (product == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int language = uri.group(3) == null ? state.defaultLanguageId() : Integer.parseInt(uri.group(3));
        send(exchange, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + escape(product.name.in(language)) + "</title></head><body><p>" + escape(product.description.in(language))
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] solidPng(String name) {
        int size = 64;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A multipart body as a JSON object: each text part by its name, each file part as Base64. */
    private static JsonObject multipart(HttpExchange exchange, String type) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        JsonObject body = new JsonObject();
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            body.addProperty(key, part.substring(0, split).contains("filename=")
                    ? java.util.Base64.getEncoder().encodeToString(value) : new String(value, StandardCharsets.UTF_8));
        }
        return body;
    }

    /** Serves the image (PNG bytes) at img/<name>.png and gives its address. */
    public String putImage(String name, byte[] png) {
        images.put(name + ".png", png);
        return baseUrl() + "img/" + name + ".png";
    }

    private static String read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void write(HttpExchange exchange, String json) throws IOException {
        send(exchange, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers 200 with the body of the content type. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server on its own: java shopserver.ShopServer [port]. */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop server at " + server.baseUrl());
    }
}
