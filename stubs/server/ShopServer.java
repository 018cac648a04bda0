// Part of the back-end replacement for the shop server: the HTTP front, routing and the app's JSON envelope.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A loopback HTTP server answering the app's POST /Module/method calls from in-memory state.
 * Also serves GET /img/<name>.png (and the image server's /Uploads/...) and
 * GET /article/<id>.html (or /article-<id>.html), the web pages of TopicApi (/share, /topic/<id>.html)
 * and the stand-in of WeChat's sign-in API (GET /sns/..., WeChatApi).
 */
public final class ShopServer {

    /** One endpoint: returns the payload keys that go beside resultCode, or throws ApiError. */
    interface Handler {
        JsonObject handle(Req r);
    }

    private static final int MAX_BODY = 16 << 20;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    /** lower-case "module/method" -> handler */
    private final Map<String, Handler> routes = new HashMap<>();
    private final String baseUrl;

    private ShopServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        store = Store.load();
        UserApi.register(routes);
        GoodsApi.register(routes);
        CartApi.register(routes);
        CheckoutApi.register(routes);
        ContentApi.register(routes);
        CouponApi.register(routes);
        TopicApi.register(routes);
        ChatApi.register(routes);
        AccountApi.register(routes);
        LikesApi.register(routes);
        AddressApi.register(routes);
        ProductApi.register(routes);
        // after the goods' own comment endpoint, which it wraps
        OrderApi.register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        pool = Executors.newFixedThreadPool(8, runnable -> {
            Thread t = new Thread(runnable, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns once the socket is bound. */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", with the trailing slash the app's Retrofit base URL needs. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** By hand: java -cp ... server.ShopServer [port]   (default 8080) */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final ShopServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Shop server listening at " + s.getBaseUrl());
    }

    // ---------------------------------------------------------------- request handling

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = pathOf(ex.getRequestURI().toString());
            String base = baseOf(ex.getRequestHeaders());
            String lower = path.toLowerCase(Locale.ROOT);
            if (AccountApi.file(path) != null) {
                send(ex, 200, lower.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", AccountApi.file(path));
            } else if (lower.startsWith("img/") || lower.startsWith("uploads/")) {
                send(ex, 200, "image/png", Images.png(stripExt(path.substring(path.indexOf('/') + 1))));
            } else if (lower.startsWith("panorama/")) {
                byte[] frame;
                synchronized (store) {
                    frame = panoramaFrame(path);
                }
                send(ex, frame == null ? 404 : 200, "image/png", frame == null ? new byte[0] : frame);
            } else if (ChatApi.media(store, path) != null) {
                send(ex, 200, "application/octet-stream", ChatApi.media(store, path));
            } else if (TopicApi.isPage(lower)) {
                String page;
                synchronized (store) {
                    page = TopicApi.page(store, lower, base);
                }
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "<html><body>页面不存在</body></html>" : page).getBytes(StandardCharsets.UTF_8));
            } else if ((lower.startsWith("article/") || lower.startsWith("article-")) && lower.endsWith(".html")) {
                String page;
                synchronized (store) {
                    page = ContentApi.articlePage(store, stripExt(path.substring(8)), base);
                }
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "<html><body>文章不存在</body></html>" : page).getBytes(StandardCharsets.UTF_8));
            } else if (lower.startsWith("sns/")) {
                sendJson(ex, WeChatApi.answer(lower, ex.getRequestURI().getRawQuery()));
            } else {
                sendJson(ex, call(ex, path, base));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject env = envelope(0, "服务器故障！");
            sendJson(ex, env);
        } finally {
            ex.close();
        }
    }

    private JsonObject call(HttpExchange ex, String path, String base) throws IOException {
        Headers h = ex.getRequestHeaders();
        String ct = h.getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> form = Req.newForm();
        String raw = ex.getRequestURI().getRawQuery();
        Req.parseForm(raw, form);
        String ctl = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (ctl.isEmpty() || ctl.contains("x-www-form-urlencoded") || ctl.startsWith("text/plain")) {
            Req.parseForm(new String(body, StandardCharsets.UTF_8).trim(), form);
        }
        Handler handler = routes.get(path.toLowerCase(Locale.ROOT));
        // the chat uploads' "upload/<length>" and "mkfile/<length>"
        if (handler == null) handler = routes.get(path.toLowerCase(Locale.ROOT).replaceFirst("/\\d+$", "/#"));
        if (handler == null) return envelope(0, "接口不存在：" + (path.isEmpty() ? "/" : path));
        Req r = new Req(path, ex.getRequestMethod(), h, form, ct, body, base, store);
        synchronized (store) {
            try {
                return merge(envelope(1, ""), handler.handle(r));
            } catch (ApiError e) {
                return merge(envelope(0, e.getMessage()), e.payload);
            }
        }
    }

    /** "panorama/<goods_id>/<n>.jpg.webp": frame n (0..69) of a goods that has a 360° view, one colour per frame. */
    private byte[] panoramaFrame(String path) {
        String[] p = path.split("/");
        if (p.length != 3 || !p[2].matches("\\d{1,2}\\.jpg\\.webp")) return null;
        Model.Goods g = store.goods(p[1]);
        int n = Integer.parseInt(p[2].substring(0, p[2].indexOf('.')));
        if (g == null || !("~panorama/" + g.goods_id).equals(g.panorama_path) || n >= 70) return null;
        return Images.png(path);
    }

    static JsonObject envelope(int code, String msg) {
        return Json.obj("resultCode", code, "resultMsg", msg, "tipsMsg", "");
    }

    private static JsonObject merge(JsonObject env, JsonObject payload) {
        if (payload != null) for (Map.Entry<String, JsonElement> e : payload.entrySet()) env.add(e.getKey(), e.getValue());
        return env;
    }

    /** "/User/login", "//User/login", "http://host//User/login?x=1" -> "User/login" */
    static String pathOf(String uri) {
        String p = uri;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        int scheme = p.indexOf("://");
        if (scheme > 0 && p.indexOf('/') > scheme) {
            int slash = p.indexOf('/', scheme + 3);
            p = slash < 0 ? "" : p.substring(slash);
        }
        try {
            p = java.net.URLDecoder.decode(p.replace("+", "%2B"), "UTF-8");
        } catch (IOException | IllegalArgumentException ignored) {
            // keep the raw path
        }
        int a = 0, b = p.length();
        while (a < b && p.charAt(a) == '/') a++;
        while (b > a && p.charAt(b - 1) == '/') b--;
        return p.substring(a, b);
    }

    /** The base URL as the client reached us (Host header), else our own. */
    private String baseOf(Headers h) {
        String host = h.getFirst("Host");
        if (host == null || !host.matches("[A-Za-z0-9.\\-:\\[\\]]+")) return baseUrl;
        return "http://" + host + "/";
    }

    private static String stripExt(String name) {
        int dot = name.indexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new IOException("request body too large");
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }
}
