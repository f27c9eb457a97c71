// Part of the stand-in for the app's backend server: a user's home page, the "my" lists, comments on my content, notifications.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class PersonalRoutes {
    private PersonalRoutes() {
    }

    /** Route answering a paged list of the signed-in user's things. */
    private abstract static class Mine implements Route {
        abstract List<JsonObject> items(Req r, String uid);

        public Object handle(Req r) {
            String uid = r.uid();
            return uid == null ? PensionRoutes.data(Out.login(), new JsonArray()) : PensionRoutes.data(Out.ok(""), Out.page(items(r, uid), r.page()));
        }
    }

    /** Targets of the user's rows in a like/favourite table, newest first. */
    private static Set<String> marked(Store st, String table, String uid, String kind) {
        Set<String> ids = new LinkedHashSet<String>();
        List<JsonObject> rows = st.t(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject x = rows.get(i);
            if (Out.s(x, "user_id").equals(uid) && Out.s(x, "kind").equals(kind)) ids.add(Out.s(x, "target"));
        }
        return ids;
    }

    /** Ids of what the user commented on, newest comment first. */
    private static Set<String> commented(Store st, String table, String key, String uid) {
        Set<String> ids = new LinkedHashSet<String>();
        for (JsonObject c : CircleRoutes.newest(st.t(table))) {
            if (Out.s(c, "user_id").equals(uid)) ids.add(Out.s(c, key));
        }
        return ids;
    }

    private static List<JsonObject> houses(Req r, Set<String> ids) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : ids) {
            JsonObject h = r.store().byId("houses", id);
            if (h != null) out.add(PensionRoutes.item(r, h));
        }
        return out;
    }

    private static List<JsonObject> articles(Req r, Set<String> ids, String belongs) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : ids) {
            JsonObject a = r.store().byId("articles", id);
            if (a != null && (belongs == null || Out.s(a, "belongs").equals(belongs))) out.add(ProductRoutes.item(r, a));
        }
        return out;
    }

    private static List<JsonObject> moments(Store st, Set<String> ids) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : ids) {
            JsonObject m = st.byId("moments", id);
            if (m != null) out.add(m);
        }
        return out;
    }

    private static List<JsonObject> byUser(Store st, String table, String uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject x : CircleRoutes.newest(st.t(table))) {
            if (Out.s(x, "user_id").equals(uid)) out.add(x);
        }
        return out;
    }

    private static JsonArray articleItems(Req r, List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject x : list) a.add(ProductRoutes.item(r, x));
        return a;
    }

    private static List<JsonObject> momentItems(Req r, List<JsonObject> list) {
        List<JsonObject> a = new ArrayList<JsonObject>();
        for (JsonObject x : list) a.add(CircleRoutes.moment(r, x));
        return a;
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject x : list) a.add(x);
        return a;
    }

    /** One comment on the user's content (PingLunWoDeOne) with its replies. */
    private static JsonObject mention(Req r, String table, JsonObject c, String belongs, String hid, String title, String detail, String share) {
        Store st = r.store();
        JsonObject u = st.byId("users", Out.s(c, "user_id")), o = new JsonObject();
        o.addProperty("hid", hid);
        o.addProperty("belongs", belongs);
        o.addProperty("title", title);
        o.addProperty("detail_url", detail);
        o.addProperty("share_url", share);
        o.addProperty("user_name", Out.s(u, "user_name"));
        o.addProperty("user_avatar", Out.s(u, "user_avatar"));
        o.addProperty("content", Out.s(c, "content"));
        o.addProperty("comment_time", Out.s(c, "time"));
        o.add("img_list", PensionRoutes.strings(c, "img_list"));
        JsonArray kids = new JsonArray();
        List<JsonObject> all = new ArrayList<JsonObject>(st.t(table));
        Collections.sort(all, Collections.reverseOrder(PensionRoutes.NEWEST));
        for (JsonObject x : all) {
            if (!Out.s(x, "parent").equals(Out.s(c, "id"))) continue;
            JsonObject k = new JsonObject();
            k.addProperty("user_name", Out.s(st.byId("users", Out.s(x, "user_id")), "user_name"));
            k.addProperty("content", Out.s(x, "content"));
            String to = Out.s(x, "to_user_id").isEmpty() ? Out.s(c, "user_id") : Out.s(x, "to_user_id");
            k.addProperty("to_user_name", Out.s(st.byId("users", to), "user_name"));
            kids.add(k);
        }
        o.add("children", kids);
        o.addProperty("sort", Out.s(c, "time") + "#" + (100000000L + PensionRoutes.num(c)));
        return o;
    }

    private static List<JsonObject> mentions(Req r, String uid) {
        Store st = r.store();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : st.t("house_comments")) {
            JsonObject h = st.byId("houses", Out.s(c, "house_id"));
            if (h != null && Out.s(c, "parent").equals("0") && Out.s(h, "user_id").equals(uid) && !Out.s(c, "user_id").equals(uid)) {
                out.add(mention(r, "house_comments", c, "3", Out.s(h, "id"), Out.s(h, "house_title"), PensionRoutes.shareUrl(r, h), PensionRoutes.shareUrl(r, h)));
            }
        }
        for (JsonObject c : st.t("article_comments")) {
            JsonObject a = st.byId("articles", Out.s(c, "aid"));
            if (a != null && Out.s(c, "parent").equals("0") && Out.s(a, "user_id").equals(uid) && !Out.s(c, "user_id").equals(uid)) {
                out.add(mention(r, "article_comments", c, Out.s(a, "belongs"), Out.s(a, "id"), Out.s(a, "title"), ProductRoutes.detailUrl(r, a), ProductRoutes.shareUrl(r, a)));
            }
        }
        for (JsonObject c : st.t("moment_comments")) {
            JsonObject m = st.byId("moments", Out.s(c, "mid"));
            if (m != null && Out.s(c, "parent").equals("0") && Out.s(m, "user_id").equals(uid) && !Out.s(c, "user_id").equals(uid)) {
                String share = r.base() + "/page/moment?id=" + Out.s(m, "id");
                out.add(mention(r, "moment_comments", c, "4", Out.s(m, "id"), Out.s(m, "content"), share, share));
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Out.s(b, "sort").compareTo(Out.s(a, "sort"));
            }
        });
        for (JsonObject o : out) o.remove("sort");
        return out;
    }

    static JsonObject notice(Req r, JsonObject n) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "category", "hid", "title", "content", "send_time"}) o.addProperty(k, Out.s(n, k));
        o.addProperty("is_view", Out.s(n, "is_view").equals("1") ? "1" : "0");
        JsonObject h = Out.s(n, "category").equals("1") ? r.store().byId("houses", Out.s(n, "hid")) : null;
        JsonObject a = Out.s(n, "category").equals("2") ? r.store().byId("articles", Out.s(n, "hid")) : null;
        o.addProperty("jump_url", a != null ? ProductRoutes.detailUrl(r, a) : h != null ? PensionRoutes.shareUrl(r, h) : "");
        o.addProperty("share_url", a != null ? ProductRoutes.shareUrl(r, a) : h != null ? PensionRoutes.shareUrl(r, h) : "");
        return o;
    }

    /** Unread notifications of a user (for the polling service's count). */
    static int unread(Store st, String uid) {
        int n = 0;
        for (JsonObject x : st.t("notifications")) {
            if (Out.s(x, "user_id").equals(uid) && !Out.s(x, "is_view").equals("1")) n++;
        }
        return n;
    }

    private static JsonObject myNotice(Req r) {
        JsonObject n = r.store().byId("notifications", r.p("id"));
        return n != null && Out.s(n, "user_id").equals(r.uid()) ? n : null;
    }

    static void register(Server s) {
        s.route("/gerenzhuye", new Route() {
            public Object handle(Req r) {
                Store st = r.store();
                JsonObject u = st.byId("users", r.p("id"));
                JsonObject o = u == null ? Out.code("1002", "用户不存在") : Out.ok("");
                String id = Out.s(u, "id");
                o.addProperty("is_editable", PensionRoutes.flag(u != null && id.equals(r.uid())));
                JsonObject user = new JsonObject();
                for (String k : new String[]{"user_name", "user_avatar", "user_city", "user_intro"}) user.addProperty(k, Out.s(u, k));
                user.addProperty("is_owner", Out.s(u, "is_owner").isEmpty() ? "0" : Out.s(u, "is_owner"));
                user.addProperty("share_url", r.base() + "/gerenzhuye?id=" + id);
                o.add("user", user);
                JsonObject h = st.byId("houses", Out.s(u, "house_id")), house = new JsonObject();
                boolean hasHouse = h != null && Out.s(h, "user_id").equals(id) && !Out.s(h, "house_title").isEmpty();
                for (String k : new String[]{"id", "house_thumb", "house_title", "house_city", "user_name", "user_avatar"}) {
                    house.addProperty(k, hasHouse ? Out.s(PensionRoutes.item(r, h), k) : "");
                }
                o.add("house", house);
                List<JsonObject> arts = byUser(st, "articles", id), moms = byUser(st, "moments", id);
                o.add("article", articleItems(r, arts.subList(0, Math.min(3, arts.size()))));
                o.add("moments", arr(momentItems(r, moms.subList(0, Math.min(3, moms.size())))));
                o.addProperty("article_count", arts.size());
                o.addProperty("moments_count", moms.size());
                return o;
            }
        });
        s.route("/gerenwenzhanggengduo", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.p("id"));
                JsonObject o = u == null ? Out.code("1001", "用户不存在") : Out.ok("");
                o.addProperty("is_editable", PensionRoutes.flag(u != null && Out.s(u, "id").equals(r.uid())));
                o.add("article", articleItems(r, Out.page(byUser(r.store(), "articles", Out.s(u, "id")), r.page())));
                return o;
            }
        });
        s.route("/gerenquanzigengduo", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.p("id"));
                JsonObject o = u == null ? Out.code("1001", "用户不存在") : Out.ok("");
                o.add("moments", arr(momentItems(r, Out.page(byUser(r.store(), "moments", Out.s(u, "id")), r.page()))));
                return o;
            }
        });
        s.route("/shoucangminsu", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return houses(r, marked(r.store(), "favourites", uid, "house"));
            }
        });
        s.route("/shoucanggushi", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return articles(r, marked(r.store(), "favourites", uid, "article"), "1");
            }
        });
        s.route("/shoucangsheji", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return articles(r, marked(r.store(), "favourites", uid, "article"), "2");
            }
        });
        s.route("/dianzanminsu", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return houses(r, marked(r.store(), "likes", uid, "house"));
            }
        });
        s.route("/dianzangushi", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return articles(r, marked(r.store(), "likes", uid, "article"), "1");
            }
        });
        s.route("/dianzansheji", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return articles(r, marked(r.store(), "likes", uid, "article"), "2");
            }
        });
        s.route("/personalcircledianzan", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return momentItems(r, moments(r.store(), marked(r.store(), "likes", uid, "moment")));
            }
        });
        s.route("/pinglunminsu", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return houses(r, commented(r.store(), "house_comments", "house_id", uid));
            }
        });
        s.route("/pinglungushi", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return articles(r, commented(r.store(), "article_comments", "aid", uid), r.p("belongs").isEmpty() ? "1" : r.p("belongs"));
            }
        });
        s.route("/persionalcirclepinglun", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return momentItems(r, moments(r.store(), commented(r.store(), "moment_comments", "mid", uid)));
            }
        });
        s.route("/pinglunwode", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                return mentions(r, uid);
            }
        });
        s.route("/wodetongzhi", new Mine() {
            List<JsonObject> items(Req r, String uid) {
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject n : byUser(r.store(), "notifications", uid)) out.add(notice(r, n));
                return out;
            }

            public Object handle(Req r) {
                String uid = r.uid();
                return PensionRoutes.data(uid == null ? Out.login() : Out.ok(""), uid == null ? new ArrayList<JsonObject>() : items(r, uid));
            }
        });
        s.route("/tongzhizhuangtai", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                JsonObject n = myNotice(r);
                if (n == null) return Out.code("1002", "通知不存在");
                n.addProperty("is_view", "1");
                return Out.ok("");
            }
        });
        s.route("/post_shanchu", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return PensionRoutes.data(Out.login(), new JsonArray());
                JsonObject n = myNotice(r);
                if (n == null) return PensionRoutes.data(Out.code("1002", "通知不存在"), new JsonArray());
                r.store().t("notifications").remove(n);
                return PensionRoutes.data(Out.ok("删除成功"), new JsonArray());
            }
        });
    }
}
