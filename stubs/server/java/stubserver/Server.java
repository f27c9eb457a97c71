// Stand-in for the app's backend server: the HTTP server (JDK httpserver + Gson) on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final String base;

    private Server(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(base);
        AccountRoutes.register(this);
        PensionRoutes.register(this);
        ProductRoutes.register(this);
        CircleRoutes.register(this);
        PersonalRoutes.register(this);
        OwnerRoutes.register(this);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    public static Server start(int port) throws Exception {
        return new Server(port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) throws Exception {
        start(a.length > 0 ? Integer.parseInt(a[0]) : 8090);
        System.out.println("stub server on http://127.0.0.1:" + (a.length > 0 ? a[0] : "8090"));
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    public Store store() {
        return store;
    }

    String base() {
        return base;
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Route r = routes.get(path);
            if (path.startsWith("/pics/") || path.startsWith("/img/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] b = path.startsWith("/img/") ? store.image(name) : null;
                File f = new File(store.dir, "pics/" + name);
                if (b == null && path.startsWith("/pics/") && !name.isEmpty() && f.isFile()) b = Files.readAllBytes(f.toPath());
                if (b == null) send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes("UTF-8"));
                else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
                return;
            }
            if (r == null) {
                send(ex, 404, "text/html; charset=utf-8", "<html><body>404 Not Found</body></html>".getBytes("UTF-8"));
                return;
            }
            Req req = new Req(this, ex);
            Object out;
            synchronized (this) {
                out = r.handle(req);
            }
            if (out == null) out = Out.ok("");
            if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes("UTF-8"));
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes("UTF-8"));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/html; charset=utf-8", "<html><body>500 Server Error</body></html>".getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream o = ex.getResponseBody();
        o.write(body);
        o.close();
    }
}
