// Stand-in for the app's backend server: homestays, their comments, favourites, likes and reviews.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class PensionRoutes {
    private PensionRoutes() {
    }

    static final Comparator<JsonObject> NEWEST = new Comparator<JsonObject>() {
        public int compare(JsonObject a, JsonObject b) {
            return Long.compare(num(b), num(a));
        }
    };

    static long num(JsonObject o) {
        try {
            return Long.parseLong(Out.s(o, "id"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject data(JsonObject o, List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement x : list) a.add(x);
        o.add("data", a);
        return o;
    }

    static JsonObject data(JsonObject o, JsonArray a) {
        o.add("data", a);
        return o;
    }

    static int count(Store st, String table, String kind, String target) {
        int n = 0;
        for (JsonObject x : st.t(table)) {
            if (Out.s(x, "kind").equals(kind) && Out.s(x, "target").equals(target)) n++;
        }
        return n;
    }

    static boolean has(Store st, String table, String uid, String kind, String target) {
        for (JsonObject x : st.t(table)) {
            if (Out.s(x, "user_id").equals(uid) && Out.s(x, "kind").equals(kind) && Out.s(x, "target").equals(target)) return true;
        }
        return false;
    }

    /** Adds or removes the (user, kind, target) row; true when it was added. */
    static boolean toggle(Store st, String table, String uid, String kind, String target) {
        for (Iterator<JsonObject> it = st.t(table).iterator(); it.hasNext(); ) {
            JsonObject x = it.next();
            if (Out.s(x, "user_id").equals(uid) && Out.s(x, "kind").equals(kind) && Out.s(x, "target").equals(target)) {
                it.remove();
                return false;
            }
        }
        JsonObject x = new JsonObject();
        x.addProperty("user_id", uid);
        x.addProperty("kind", kind);
        x.addProperty("target", target);
        st.t(table).add(x);
        return true;
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    static JsonArray strings(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static String shareUrl(Req r, JsonObject h) {
        return r.base() + "/page/house?id=" + Out.s(h, "id");
    }

    static String thumb(Store st, JsonObject h) {
        JsonArray imgs = strings(h, "house_img_list");
        return !Out.s(h, "house_thumb").isEmpty() ? Out.s(h, "house_thumb") : imgs.size() > 0 ? imgs.get(0).getAsString() : st.pic("gray.png");
    }

    /** A homestay as a list item (PensionModelMinSuShouYe / PensionModelTuiJianWei). */
    static JsonObject item(Req r, JsonObject h) {
        JsonObject u = r.store().byId("users", Out.s(h, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Out.s(h, "id"));
        o.addProperty("house_title", Out.s(h, "house_title"));
        o.addProperty("house_city", Out.s(h, "house_city"));
        o.addProperty("house_thumb", thumb(r.store(), h));
        o.addProperty("user_name", Out.s(u, "user_name"));
        o.addProperty("user_avatar", Out.s(u, "user_avatar"));
        return o;
    }

    static List<JsonObject> houses(Req r, String word, String field) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String w = word.trim();
        for (JsonObject h : r.store().t("houses")) {
            if (Out.s(h, "house_title").isEmpty()) continue;
            boolean hit = w.isEmpty();
            for (String f : field.split(",")) hit |= Out.s(h, f).contains(w);
            if (hit) out.add(item(r, h));
        }
        Collections.sort(out, NEWEST);
        return out;
    }

    static final Comparator<JsonObject> MOST_VIEWED = new Comparator<JsonObject>() {
        public int compare(JsonObject a, JsonObject b) {
            return Out.n(b, "view_num") - Out.n(a, "view_num");
        }
    };

    static List<JsonObject> top(Req r, int n) {
        List<JsonObject> all = new ArrayList<JsonObject>(r.store().t("houses"));
        Collections.sort(all, MOST_VIEWED);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject x : all) {
            if (out.size() < n && !Out.s(x, "house_title").isEmpty()) out.add(item(r, x));
        }
        return out;
    }

    static JsonObject article(Store st, String id) {
        return id.isEmpty() || id.equals("0") ? null : st.byId("articles", id);
    }

    static JsonObject detail(Req r, JsonObject h) {
        Store st = r.store();
        String uid = r.uid(), id = Out.s(h, "id");
        JsonObject o = item(r, h);
        for (String k : new String[]{"house_introduce", "house_owner", "house_specialty", "house_around", "house_traffic",
                "house_traffic_img", "price", "mobile"}) {
            o.addProperty(k, Out.s(h, k));
        }
        JsonArray imgs = new JsonArray();
        imgs.addAll(strings(h, "house_img_list"));
        if (imgs.size() == 0) imgs.add(thumb(st, h));
        o.add("house_img_list", imgs);
        o.addProperty("is_dial", Out.s(h, "is_dial").equals("1") ? "1" : "0");
        JsonObject u = st.byId("users", Out.s(h, "user_id"));
        o.addProperty("user_intro", Out.s(u, "user_intro"));
        o.addProperty("house_author_id", Out.s(h, "user_id"));
        o.addProperty("is_owner", flag(uid != null && uid.equals(Out.s(h, "user_id"))));
        o.addProperty("is_collected", flag(uid != null && has(st, "favourites", uid, "house", id)));
        o.addProperty("is_praised", flag(uid != null && has(st, "likes", uid, "house", id)));
        for (String b : new String[]{"story", "design"}) {
            JsonObject a = article(st, Out.s(h, "exist_" + b));
            o.addProperty("exist_" + b, a == null ? "0" : Out.s(a, "id"));
            o.addProperty(b + "_detail_url", a == null ? "" : ProductRoutes.detailUrl(r, a));
            o.addProperty(b + "_share_url", a == null ? "" : ProductRoutes.shareUrl(r, a));
        }
        o.addProperty("designer_score", Out.n(h, "designer_score"));
        int sum = 0;
        List<JsonObject> roots = roots(st, "house_comments", "house_id", id);
        for (JsonObject c : roots) sum += Out.n(c, "score");
        o.addProperty("user_score", roots.isEmpty() ? 0 : Math.round(sum / (float) roots.size()));
        JsonArray fac = new JsonArray();
        for (JsonElement f : strings(h, "facility")) {
            JsonObject x = st.byId("facilities", f.getAsString());
            if (x == null) continue;
            JsonObject y = new JsonObject();
            y.addProperty("text", Out.s(x, "text"));
            y.addProperty("icon", Out.s(x, "icon"));
            fac.add(y);
        }
        o.add("house_facility", fac);
        o.addProperty("share_url", shareUrl(r, h));
        o.addProperty("view_num", String.valueOf(Out.n(h, "view_num")));
        o.addProperty("collect_num", String.valueOf(count(st, "favourites", "house", id)));
        o.addProperty("praise_num", String.valueOf(count(st, "likes", "house", id)));
        o.addProperty("share_num", String.valueOf(Out.n(h, "share_num")));
        o.addProperty("comment_num", String.valueOf(roots.size()));
        return o;
    }

    // ---- comments (shared with ProductRoutes: table "house_comments" keyed by house_id, "article_comments" by aid)

    static List<JsonObject> roots(Store st, String table, String key, String target) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : st.t(table)) {
            if (Out.s(c, key).equals(target) && Out.s(c, "parent").equals("0")) out.add(c);
        }
        Collections.sort(out, NEWEST);
        return out;
    }

    static JsonObject root(Store st, String table, String id) {
        JsonObject c = st.byId(table, id);
        return c == null || Out.s(c, "parent").equals("0") ? c : st.byId(table, Out.s(c, "parent"));
    }

    private static JsonObject person(Req r, JsonObject c) {
        JsonObject u = r.store().byId("users", Out.s(c, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Out.s(c, "id"));
        o.addProperty("user_id", Out.s(c, "user_id"));
        o.addProperty("user_name", Out.s(u, "user_name"));
        o.addProperty("user_avatar", Out.s(u, "user_avatar"));
        o.addProperty("content", Out.s(c, "content"));
        o.addProperty("comment_time", Out.s(c, "time"));
        o.addProperty("is_deletable", flag(Out.s(c, "user_id").equals(r.uid())));
        return o;
    }

    static JsonObject thread(Req r, String table, JsonObject c) {
        JsonObject o = person(r, c);
        o.addProperty("score", Out.n(c, "score"));
        o.add("img_list", strings(c, "img_list"));
        JsonArray kids = new JsonArray();
        List<JsonObject> replies = new ArrayList<JsonObject>();
        for (JsonObject x : r.store().t(table)) {
            if (Out.s(x, "parent").equals(Out.s(c, "id"))) replies.add(x);
        }
        Collections.sort(replies, Collections.reverseOrder(NEWEST));
        for (JsonObject x : replies) {
            JsonObject k = person(r, x);
            k.addProperty("to_user_name", Out.s(r.store().byId("users", Out.s(x, "to_user_id")), "user_name"));
            kids.add(k);
        }
        o.addProperty("revert_count", String.valueOf(kids.size()));
        o.add("children", kids);
        return o;
    }

    static JsonObject comments(Req r, String table, String key, String target, int max) {
        List<JsonObject> roots = roots(r.store(), table, key, target);
        JsonArray a = new JsonArray();
        for (JsonObject c : roots) {
            if (a.size() == max) break;
            a.add(thread(r, table, c));
        }
        JsonObject o = data(Out.ok(""), a);
        o.addProperty("total", String.valueOf(roots.size()));
        return o;
    }

    static JsonObject threadAnswer(Req r, String table) {
        JsonObject c = root(r.store(), table, r.p("id"));
        JsonArray a = new JsonArray();
        if (c == null) return data(Out.code("1002", "评论不存在"), a);
        JsonObject t = thread(r, table, c);
        a.add(t);
        JsonObject o = data(Out.ok(""), a);
        o.addProperty("total", String.valueOf(t.getAsJsonArray("children").size()));
        return o;
    }

    static JsonObject newComment(Req r, String table, String key, String target, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", r.store().newId(table));
        c.addProperty(key, target);
        c.addProperty("user_id", r.uid());
        c.addProperty("parent", "0");
        c.addProperty("to_user_id", "");
        c.addProperty("content", content);
        c.addProperty("score", 0);
        c.add("img_list", new JsonArray());
        c.addProperty("time", Out.now());
        r.store().t(table).add(c);
        return c;
    }

    /** Reply to comment or reply cid: hangs under its root, names the answered author when cid is a reply. */
    static JsonObject reply(Req r, String table, String key) {
        if (r.uid() == null) return Out.login();
        String text = r.p("content").trim();
        if (text.isEmpty()) return Out.code("1001", "回复内容不能为空");
        JsonObject to = r.store().byId(table, r.p("cid"));
        JsonObject root = root(r.store(), table, r.p("cid"));
        if (to == null || root == null) return Out.code("1002", "评论不存在");
        JsonObject c = newComment(r, table, key, Out.s(root, key), text);
        c.addProperty("parent", Out.s(root, "id"));
        if (to != root) c.addProperty("to_user_id", Out.s(to, "user_id"));
        if (root.has("belongs")) c.addProperty("belongs", Out.s(root, "belongs"));
        return Out.ok("回复成功");
    }

    static JsonObject delete(Req r, String table) {
        if (r.uid() == null) return Out.login();
        JsonObject c = r.store().byId(table, r.p("id"));
        if (c == null) return Out.code("1002", "评论不存在");
        if (!Out.s(c, "user_id").equals(r.uid())) return Out.code("1002", "只能删除自己的评论");
        for (Iterator<JsonObject> it = r.store().t(table).iterator(); it.hasNext(); ) {
            JsonObject x = it.next();
            if (x == c || Out.s(x, "parent").equals(Out.s(c, "id"))) it.remove();
        }
        return Out.ok("删除成功");
    }

    static void register(Server s) {
        s.route("/lunbo", new Route() {
            public Object handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject b : r.store().t("banners")) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "thumb", "belongs", "url"}) o.addProperty(k, Out.s(b, k));
                    a.add(o);
                }
                return data(Out.ok(""), a);
            }
        });
        s.route("/pension", new Route() {
            public Object handle(Req r) {
                return data(Out.ok(""), Out.page(houses(r, "", "house_title"), r.page()));
            }
        });
        s.route("/pensionsousuo", new Route() {
            public Object handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject w : r.store().t("pension_hot_words")) a.add(Out.s(w, "text"));
                return data(Out.ok(""), a);
            }
        });
        s.route("/pensiontuijian", new Route() {
            public Object handle(Req r) {
                return data(Out.ok(""), top(r, 5));
            }
        });
        s.route("/pensionhousantiao", new Route() {
            public Object handle(Req r) {
                return data(Out.ok(""), top(r, 3));
            }
        });
        s.route("/pensionjieguo", new Route() {
            public Object handle(Req r) {
                return data(Out.ok(""), Out.page(houses(r, r.p("keyword"),
                        "house_title,house_city,house_introduce,house_specialty,house_around"), r.page()));
            }
        });
        s.route("/pensioncity", new Route() {
            public Object handle(Req r) {
                return data(Out.ok(""), Out.page(houses(r, r.p("city"), "house_city"), r.page()));
            }
        });
        s.route("/pensionxiangqing", new Route() {
            public Object handle(Req r) {
                JsonObject h = r.store().byId("houses", r.p("id"));
                if (h == null) return Out.code("1002", "民宿不存在");
                h.addProperty("view_num", Out.n(h, "view_num") + 1);
                JsonObject o = Out.ok("");
                o.add("pensionModelMinSuShouYe", detail(r, h));
                return o;
            }
        });
        s.route("/pensionxiangqingpinglun", new Route() {
            public Object handle(Req r) {
                return comments(r, "house_comments", "house_id", r.p("id"), 3);
            }
        });
        s.route("/pensionxiangqingquanbupinglun", new Route() {
            public Object handle(Req r) {
                return comments(r, "house_comments", "house_id", r.p("id"), Integer.MAX_VALUE);
            }
        });
        s.route("/pensionpinglunxiangqing", new Route() {
            public Object handle(Req r) {
                return threadAnswer(r, "house_comments");
            }
        });
        s.route("/post_pensionpinglun", new Route() {
            public Object handle(Req r) {
                return reply(r, "house_comments", "house_id");
            }
        });
        s.route("/minsudelete", new Route() {
            public Object handle(Req r) {
                return delete(r, "house_comments");
            }
        });
        s.route("/post_pensionshoucang", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                if (r.store().byId("houses", r.p("id")) == null) return Out.code("1003", "收藏失败，民宿不存在");
                return toggle(r.store(), "favourites", r.uid(), "house", r.p("id")) ? Out.ok("收藏成功") : Out.code("1027", "已取消收藏");
            }
        });
        s.route("/post_pensiondianzan", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                if (r.store().byId("houses", r.p("id")) == null) return Out.code("1001", "民宿不存在");
                return toggle(r.store(), "likes", r.uid(), "house", r.p("id")) ? Out.code("1007", "点赞成功") : Out.code("1008", "已取消点赞");
            }
        });
        s.route("/post_pensiondianping", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                String id = !r.p("house_id").isEmpty() ? r.p("house_id") : !r.p("aid").isEmpty() ? r.p("aid") : r.p("id");
                if (r.store().byId("houses", id) == null) return Out.code("1002", "民宿不存在");
                if (r.p("content").trim().isEmpty()) return Out.code("1001", "评论内容不能为空！");
                JsonObject c = newComment(r, "house_comments", "house_id", id, r.p("content").trim());
                c.addProperty("score", Math.max(0, Math.min(10, Math.round(parse(r.p("score"), 10)))));
                JsonArray imgs = new JsonArray();
                for (String u : r.store().saveImages(r.p("images"), "")) if (imgs.size() < 9) imgs.add(u);
                c.add("img_list", imgs);
                return Out.ok("点评成功");
            }
        });
    }

    static float parse(String s, float dflt) {
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
