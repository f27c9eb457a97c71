// Part of the stand-in for the app's backend server: circle moments, their comments, likes and shares.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class CircleRoutes {
    private CircleRoutes() {
    }

    static String badge(JsonObject u) {
        String o = Out.s(u, "is_owner");
        return o.equals("1") || o.equals("3") ? o : "0";
    }

    /** A moment (CircleModelTwo, CircleXiangQingOne). */
    static JsonObject moment(Req r, JsonObject m) {
        Store st = r.store();
        String uid = r.uid(), id = Out.s(m, "id");
        JsonObject u = st.byId("users", Out.s(m, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("user_id", Out.s(m, "user_id"));
        o.addProperty("user_name", Out.s(u, "user_name"));
        o.addProperty("user_avatar", Out.s(u, "user_avatar"));
        o.addProperty("is_owner", badge(u));
        o.addProperty("content", Out.s(m, "content"));
        o.add("img_list", PensionRoutes.strings(m, "img_list"));
        o.addProperty("prop", Out.s(m, "prop"));
        o.addProperty("add_time", Out.s(m, "time"));
        o.addProperty("is_deletable", PensionRoutes.flag(id.length() > 0 && Out.s(m, "user_id").equals(uid)));
        o.addProperty("share_num", String.valueOf(Out.n(m, "share_num")));
        o.addProperty("comment_num", String.valueOf(comments(st, id).size()));
        o.addProperty("praise_num", PensionRoutes.count(st, "likes", "moment", id));
        o.addProperty("is_praised", PensionRoutes.flag(uid != null && PensionRoutes.has(st, "likes", uid, "moment", id)));
        o.addProperty("share_url", r.base() + "/page/moment?id=" + id);
        JsonArray likers = new JsonArray();
        for (JsonObject l : st.t("likes")) {
            if (!Out.s(l, "kind").equals("moment") || !Out.s(l, "target").equals(id)) continue;
            JsonObject lu = st.byId("users", Out.s(l, "user_id")), p = new JsonObject();
            p.addProperty("user_id", Out.s(l, "user_id"));
            p.addProperty("user_name", Out.s(lu, "user_name"));
            p.addProperty("user_avatar", Out.s(lu, "user_avatar"));
            likers.add(p);
        }
        o.add("parise_user", likers);
        return o;
    }

    static List<JsonObject> comments(Store st, String mid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : st.t("moment_comments")) {
            if (Out.s(c, "mid").equals(mid)) out.add(c);
        }
        return out;
    }

    static JsonObject comment(Req r, JsonObject c) {
        Store st = r.store();
        String uid = r.uid(), id = Out.s(c, "id");
        JsonObject m = st.byId("moments", Out.s(c, "mid")), o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("mid", Out.s(c, "mid"));
        o.addProperty("parent_id", Out.s(c, "parent").isEmpty() ? "0" : Out.s(c, "parent"));
        o.addProperty("user_id", Out.s(c, "user_id"));
        o.addProperty("user_name", Out.s(st.byId("users", Out.s(c, "user_id")), "user_name"));
        o.addProperty("to_user_name", Out.s(st.byId("users", Out.s(c, "to_user_id")), "user_name"));
        o.addProperty("user_avatar", Out.s(st.byId("users", Out.s(c, "user_id")), "user_avatar"));
        o.addProperty("content", Out.s(c, "content"));
        o.addProperty("praise_num", String.valueOf(PensionRoutes.count(st, "likes", "moment_comment", id)));
        o.addProperty("is_praised", PensionRoutes.flag(uid != null && PensionRoutes.has(st, "likes", uid, "moment_comment", id)));
        o.addProperty("is_deletable", PensionRoutes.flag(uid != null && (uid.equals(Out.s(c, "user_id")) || uid.equals(Out.s(m, "user_id")))));
        return o;
    }

    static JsonObject list(Req r, List<JsonObject> moments) {
        JsonArray a = new JsonArray();
        for (JsonObject m : Out.page(moments, r.page())) a.add(moment(r, m));
        return PensionRoutes.data(Out.ok(""), a);
    }

    static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<JsonObject>(l);
        Collections.sort(out, PensionRoutes.NEWEST);
        return out;
    }

    private static void removeLikes(Store st, String kind, String target) {
        for (Iterator<JsonObject> it = st.t("likes").iterator(); it.hasNext(); ) {
            JsonObject x = it.next();
            if (Out.s(x, "kind").equals(kind) && Out.s(x, "target").equals(target)) it.remove();
        }
    }

    private static JsonObject addComment(Req r, JsonObject m, JsonObject to) {
        if (r.uid() == null) return Out.login();
        if (m == null) return Out.code("1002", "动态不存在");
        if (r.p("content").trim().isEmpty()) return Out.code("1001", "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("id", r.store().newId("moment_comments"));
        c.addProperty("mid", Out.s(m, "id"));
        c.addProperty("user_id", r.uid());
        c.addProperty("parent", to == null ? "0" : Out.s(to, "id"));
        c.addProperty("to_user_id", Out.s(to, "user_id"));
        c.addProperty("content", r.p("content").trim());
        c.addProperty("time", Out.now());
        r.store().t("moment_comments").add(c);
        return PensionRoutes.data(Out.ok(to == null ? "评论成功" : "回复成功"), new JsonArray());
    }

    static void register(Server s) {
        s.route("/circle", new Route() {
            public Object handle(Req r) {
                return list(r, newest(r.store().t("moments")));
            }
        });
        s.route("/circlepost", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                List<String> imgs = r.store().saveImages(r.p("images"), "");
                if (r.p("content").trim().isEmpty() && imgs.isEmpty()) return Out.code("1002", "请发表内容或添加图片");
                if (imgs.size() > 9) return Out.code("1001", "最多上传9张图片");
                JsonObject m = new JsonObject();
                m.addProperty("id", r.store().newId("moments"));
                m.addProperty("user_id", r.uid());
                m.addProperty("content", r.p("content"));
                JsonArray a = new JsonArray();
                for (String u : imgs) a.add(u);
                m.add("img_list", a);
                m.addProperty("prop", "");
                m.addProperty("time", Out.now());
                m.addProperty("share_num", 0);
                r.store().t("moments").add(m);
                return PensionRoutes.data(Out.ok("发表成功"), new JsonArray());
            }
        });
        s.route("/circledianzan", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                if (r.store().byId("moments", r.p("id")) == null) return Out.code("1001", "动态不存在");
                return PensionRoutes.toggle(r.store(), "likes", r.uid(), "moment", r.p("id"))
                        ? Out.code("1007", "点赞成功") : Out.code("1008", "已取消点赞");
            }
        });
        s.route("/circlexiangqing", new Route() {
            public Object handle(Req r) {
                final Store st = r.store();
                JsonObject m = st.byId("moments", r.p("id"));
                JsonObject o = m == null ? Out.code("1002", "动态不存在") : Out.ok("");
                JsonObject d = moment(r, m == null ? new JsonObject() : m);
                d.addProperty("praise_num", d.get("praise_num").getAsString());
                o.add("data", d);
                List<JsonObject> all = m == null ? new ArrayList<JsonObject>() : comments(st, Out.s(m, "id"));
                Collections.sort(all, Collections.reverseOrder(PensionRoutes.NEWEST));
                List<JsonObject> hot = new ArrayList<JsonObject>();
                for (JsonObject c : all) {
                    if (PensionRoutes.count(st, "likes", "moment_comment", Out.s(c, "id")) > 0) hot.add(c);
                }
                Collections.sort(hot, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return PensionRoutes.count(st, "likes", "moment_comment", Out.s(b, "id"))
                                - PensionRoutes.count(st, "likes", "moment_comment", Out.s(a, "id"));
                    }
                });
                JsonArray h = new JsonArray(), c = new JsonArray();
                for (JsonObject x : hot.subList(0, Math.min(3, hot.size()))) h.add(comment(r, x));
                for (JsonObject x : all) c.add(comment(r, x));
                o.add("hot", h);
                o.add("comment", c);
                return o;
            }
        });
        s.route("/circleaddquanzipinglun", new Route() {
            public Object handle(Req r) {
                return addComment(r, r.store().byId("moments", r.p("moments_id")), null);
            }
        });
        s.route("/circleaddquanzihuifupinglun", new Route() {
            public Object handle(Req r) {
                JsonObject to = r.store().byId("moment_comments", r.p("cid"));
                if (r.uid() != null && to == null) return Out.code("1002", "评论不存在");
                return addComment(r, r.store().byId("moments", to == null ? r.p("moments_id") : Out.s(to, "mid")), to);
            }
        });
        s.route("/circlepinglundianzan", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                if (r.store().byId("moment_comments", r.p("id")) == null) return Out.code("1001", "评论不存在");
                return PensionRoutes.toggle(r.store(), "likes", r.uid(), "moment_comment", r.p("id"))
                        ? Out.code("1007", "点赞成功") : Out.code("1008", "已取消点赞");
            }
        });
        s.route("/persionalcircledelete", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                JsonObject c = r.store().byId("moment_comments", r.p("id"));
                if (c == null) return Out.code("1001", "评论不存在");
                if (!comment(r, c).get("is_deletable").getAsString().equals("1")) return Out.code("1001", "只能删除自己的评论");
                r.store().t("moment_comments").remove(c);
                removeLikes(r.store(), "moment_comment", Out.s(c, "id"));
                return PensionRoutes.data(Out.ok("删除成功"), new JsonArray());
            }
        });
        s.route("/circledelete", new Route() {
            public Object handle(Req r) {
                Store st = r.store();
                if (r.uid() == null) return Out.login();
                JsonObject m = st.byId("moments", r.p("id"));
                if (m == null) return Out.code("1002", "动态不存在");
                if (!Out.s(m, "user_id").equals(r.uid())) return Out.code("1002", "只能删除自己的动态");
                st.t("moments").remove(m);
                removeLikes(st, "moment", Out.s(m, "id"));
                for (JsonObject c : comments(st, Out.s(m, "id"))) {
                    st.t("moment_comments").remove(c);
                    removeLikes(st, "moment_comment", Out.s(c, "id"));
                }
                return PensionRoutes.data(Out.ok("删除成功"), new JsonArray());
            }
        });
        s.route("/circlefenxiangjishu", new Route() {
            public Object handle(Req r) {
                JsonObject m = r.store().byId("moments", r.p("id"));
                if (m != null) m.addProperty("share_num", Out.n(m, "share_num") + 1);
                return Out.ok("");
            }
        });
        s.route("/page/moment", new Route() {
            public Object handle(Req r) {
                JsonObject m = r.store().byId("moments", r.p("id"));
                StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>宿说圈子</title></head><body>");
                if (m == null) b.append("<p>动态不存在或已删除</p>");
                else b.append("<p>").append(Out.s(m, "content").replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
                for (int i = 0; m != null && i < PensionRoutes.strings(m, "img_list").size(); i++) {
                    b.append("<img style=\"width:100%\" src=\"").append(PensionRoutes.strings(m, "img_list").get(i).getAsString()).append("\">");
                }
                return b.append("</body></html>").toString();
            }
        });
    }
}
