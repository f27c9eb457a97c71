// Stand-in for the app's backend server: the in-memory store, filled from the seed files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {
    static final String STORY_HOST = "https://api.story.example";
    static final String DESIGN_HOST = "https://img.host.example";

    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final String base;
    final File dir;
    private long lastId;
    private int lastImage;

    Store(String base) throws Exception {
        this.base = base;
        dir = seedDir();
        File[] files = dir.listFiles();
        Arrays.sort(files);
        load(new File(dir, "seed.json"));
        for (File f : files) {
            if (f.getName().startsWith("seed-") && f.getName().endsWith(".json")) load(f);
        }
    }

    private static File seedDir() {
        String p = System.getProperty("stubserver.dir");
        if (p != null) return new File(p);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server");
            if (new File(f, "seed.json").exists()) return f;
        }
        return new File("stubs/server");
    }

    private void load(File f) throws Exception {
        Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8");
        try {
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    JsonObject o = (JsonObject) pics(row);
                    t(e.getKey()).add(o);
                    try {
                        lastId = Math.max(lastId, Long.parseLong(o.get("id").getAsString()));
                    } catch (Exception ignored) {
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    private JsonElement pics(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(pics(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, pics(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("pic:")) {
            String[] s = e.getAsString().split(":");
            return new JsonPrimitive(s.length > 2 ? pic(s[2], s[1]) : pic(s[1]));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("base:")) {
            return new JsonPrimitive(base + e.getAsString().substring(5));
        }
        return e;
    }

    public List<JsonObject> t(String table) {
        List<JsonObject> l = tables.get(table);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            tables.put(table, l);
        }
        return l;
    }

    public JsonObject byId(String table, String id) {
        for (JsonObject o : t(table)) {
            if (o.has("id") && o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    public String newId(String table) {
        return String.valueOf(++lastId);
    }

    private static String suffix(String kind) {
        return "story".equals(kind) ? "?h=" + STORY_HOST : "design".equals(kind) ? "?h=" + DESIGN_HOST : "";
    }

    /** Returns null when nothing decodable was sent (empty, "null", bad base64). */
    public String saveImage(String base64OrDataUrl, String kind) {
        String s = base64OrDataUrl == null ? "" : base64OrDataUrl.trim();
        int comma = s.indexOf(',');
        if (s.startsWith("data:") && comma > 0) s = s.substring(comma + 1);
        s = s.replace(' ', '+').replaceAll("[^A-Za-z0-9+/=]", "");
        if (s.isEmpty() || s.equals("null")) return null;
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (b.length == 0) return null;
        String ext = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? ".png" : ".jpg";
        String name = "u" + (++lastImage) + ext;
        images.put(name, b);
        return base + "/img/" + name + suffix(kind);
    }

    /** Splits an upload field of several pictures ("a*b*", "[a*, b*]", "data:..;base64,a*data:..") and saves each. */
    public List<String> saveImages(String field, String kind) {
        List<String> out = new ArrayList<String>();
        String s = field == null ? "" : field.trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        for (String piece : s.split("\\*")) {
            String p = piece.trim();
            if (p.startsWith(",")) p = p.substring(1).trim();
            String url = saveImage(p, kind);
            if (url != null) out.add(url);
        }
        return out;
    }

    byte[] image(String name) {
        return images.get(name);
    }

    public String pic(String name) {
        return base + "/pics/" + name;
    }

    public String pic(String name, String kind) {
        return pic(name) + suffix(kind);
    }

    public Map<String, String> codes() {
        return codes;
    }
}
