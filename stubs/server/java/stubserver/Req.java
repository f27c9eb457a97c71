// Stand-in for the app's backend server: one request (params from query and form alike, session).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Req {
    final HttpExchange ex;
    private final Server server;
    private final Map<String, String> params = new HashMap<String, String>();

    Req(Server server, HttpExchange ex) throws Exception {
        this.server = server;
        this.ex = ex;
        parse(ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (bo.size() > 0 && (ct == null || ct.contains("urlencoded"))) parse(bo.toString("UTF-8"));
    }

    private void parse(String s) throws Exception {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            params.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) throws Exception {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int page() {
        try {
            return Math.max(1, Integer.parseInt(p("page").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    String sid() {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c == null) return null;
        for (String part : c.split(";")) {
            String t = part.trim();
            if (t.startsWith("SID=")) return t.substring(4);
        }
        return null;
    }

    public String uid() {
        String s = sid();
        String u = s == null ? null : server.sessions.get(s);
        return u != null && server.store().byId("users", u) != null ? u : null;
    }

    public void signIn(String uid) {
        String s = sid();
        if (s == null) s = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(s, uid);
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + s + "; Path=/");
    }

    public void signOut() {
        String s = sid();
        if (s != null) server.sessions.remove(s);
    }

    public Store store() {
        return server.store();
    }

    public String base() {
        return server.base();
    }
}
