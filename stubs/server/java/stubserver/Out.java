// Stand-in for the app's backend server: answer helpers.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Out {
    private Out() {
    }

    public static JsonObject ok(String msg) {
        return code("1000", msg);
    }

    public static JsonObject code(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_message", msg);
        return o;
    }

    public static JsonObject login() {
        return code("1009", "请先登录");
    }

    public static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * 10;
        if (from >= all.size()) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** A field as text, "" when missing or null. */
    public static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    public static int n(JsonObject o, String k) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
