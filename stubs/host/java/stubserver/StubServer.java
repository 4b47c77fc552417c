// Local stand-in servers (test scope and the start, not the app): one HTTP server on 127.0.0.1 for
// the app's content API (/mobile-app/v1/), the web-view config JSON (/webview_control/), the sign-in
// API (/sso/) and the push SDK's server hosts, plus the images the data names (/images/). It serves
// the data files in stubserver resources "stubdata/" and keeps collections and tokens in memory.
// start() points the app at it through the system properties app.api.url, app.login.url,
// app.webview.config.url and popinfo.server.url.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StubServer implements AutoCloseable {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern DAY = Pattern.compile("\\{\\{day([+-]\\d+)}}");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static StubServer shared;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final ContentApi content;
    private final SignInApi signIn;
    private final PushApi push;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        content = new ContentApi(this);
        signIn = new SignInApi(this);
        push = new PushApi(this);
        http.createContext("/mobile-app/v1/", content::handle);
        http.createContext("/webview_control/", content::handleWebViewConfig);
        http.createContext("/sso/", signIn::handle);
        http.createContext("/images/", StubServer::handleImage);
        http.createContext("/icons/", StubServer::handleImage);
        http.createContext("/api/", push::handle);
        http.createContext("/v1/", push::handle);
        http.createContext("/click/", push::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /**
     * The process's server (started on first call, port from the system property stub.server.port,
     * default any free port), with the app's base-URL properties pointed at it.
     */
    public static synchronized StubServer start() throws IOException {
        if (shared == null) {
            shared = new StubServer(Integer.getInteger("stub.server.port", 0));
        }
        System.setProperty("app.api.url", shared.baseUrl + "/mobile-app/v1/");
        System.setProperty("app.login.url", shared.baseUrl + "/sso/");
        System.setProperty("app.webview.config.url", shared.baseUrl + "/webview_control/pocket_webview_config.json");
        System.setProperty("popinfo.server.url", shared.baseUrl);
        return shared;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public ContentApi content() {
        return content;
    }

    public SignInApi signIn() {
        return signIn;
    }

    public PushApi push() {
        return push;
    }

    /** Back to the data files' state: no collections, devices, tokens or push users. */
    public synchronized void reset() {
        content.reset();
        signIn.reset();
        push.reset();
    }

    @Override
    public synchronized void close() {
        synchronized (StubServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server until the process is stopped; prints the base URL. */
    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("stub server on " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- data files ----

    /**
     * A data file as JSON: "{{day+N}}" becomes the date N days from today (yyyy/MM/dd), "{{year}}" this
     * year, "{{base}}" this server's base URL, so schedules stay current and images load from here.
     */
    JsonElement data(String name) {
        String text;
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubdata/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file stubdata/" + name);
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Matcher m = DAY.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, LocalDate.now().plusDays(Long.parseLong(m.group(1))).format(DATE));
        }
        m.appendTail(sb);
        return JsonParser.parseString(sb.toString().replace("{{year}}", String.valueOf(LocalDate.now().getYear())).replace("{{base}}", baseUrl));
    }

    // ---- HTTP helpers ----

    static Map<String, List<String>> query(HttpExchange exchange) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    static JsonElement body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? null : JsonParser.parseString(text);
    }

    static void send(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] bytes = (json instanceof String ? (String) json : GSON.toJson(json)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendRaw(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, Object> error(String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("error_message", message);
        return map;
    }

    /** /images/NAME.png?w=W&h=H (and /icons/NAME.png): a plain PNG of one colour taken from NAME. */
    private static void handleImage(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.indexOf('/', 1) + 1);
            Map<String, List<String>> q = query(exchange);
            int w = Math.max(1, Math.min(2000, Integer.parseInt(first(q, "w") != null ? first(q, "w") : "300")));
            int h = Math.max(1, Math.min(2000, Integer.parseInt(first(q, "h") != null ? first(q, "h") : "400")));
            float hue = (name.hashCode() & 0xffff) / 65535f;
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            sendRaw(exchange, 200, "image/png", png.toByteArray());
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }
}
