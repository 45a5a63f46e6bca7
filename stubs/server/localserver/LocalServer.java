/*
 * Stand-in for the app's own servers, which can't be had here: one small HTTP server on
 * loopback that does the work of each call the app makes.
 *
 * The app keeps its own addresses; the setting that points them at this machine is the HTTP
 * proxy (http.proxyHost / http.proxyPort): every request then reaches this server with its whole
 * address, and the routes answer by path. useAsProxy() sets it for the JVM it runs in.
 * Each part of the app registers its calls from its own routes class (see ROUTES).
 */
package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class LocalServer {

    /** The data that ships with the server. */
    public static final File DATA = new File(System.getProperty("localserver.data", "stubs/server/data"));

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    /** What the server keeps between calls. */
    public final Store store = new Store();

    private LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        StartupRoutes.register(this);
        AccountRoutes.register(this);
        QaRoutes.register(this);
        BookRoutes.register(this);
        OtherRoutes.register(this);
        OldRoutes.register(this);
        JuniorRoutes.register(this);
        ExtrasRoutes.register(this);
        YwenRoutes.register(this);
        http.start();
    }

    /** Starts a server on a free port. */
    public static LocalServer start() throws IOException {
        return new LocalServer();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's own address, for the addresses it hands out. */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Points this JVM's HTTP at the server. */
    public LocalServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        http.stop(0);
    }

    /** Registers a call by its path (what follows the host), e.g. "/user/login"; a path ending in "/" takes what starts with it. Gives the route it replaces. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        try {
            Request req = new Request(ex);
            Route route = routes.get(req.path);
            if (route == null) {
                String longest = "";
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    String prefix = e.getKey();
                    if (prefix.endsWith("/") && req.path.startsWith(prefix) && prefix.length() > longest.length()) {
                        longest = prefix;
                        route = e.getValue();
                    }
                }
            }
            res = route == null ? Response.notFound() : route.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        // Each server is stopped after its tests: a kept-alive connection would outlive it.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(res.body);
        out.close();
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final byte[] body;

        Request(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public static class Response {
        public final int status;
        public final String type;
        public final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            return new Response(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(String type, String text) {
            return new Response(200, type, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(String type, byte[] body) {
            return new Response(200, type, body);
        }

        public static Response notFound() {
            return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer shape most calls share: {"code":"200","message":...,"result":...}. */
    public static Map<String, Object> answer(String code, String message, Object result) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", message);
        if (result != null) m.put("result", result);
        return m;
    }

    public static Response ok(Object result) {
        return Response.json(answer("200", "ok", result));
    }

    /** The same answer with the result under "data", as the book lists give it. */
    public static Response data(Object data) {
        Map<String, Object> m = answer("200", "ok", null);
        m.put("data", data);
        return Response.json(m);
    }

    public static Response fail(String code, String message) {
        return Response.json(answer(code, message, null));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
