// Part of the stand-in for the app's backend server: the owner's editor of their homestay, its story and design.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

final class OwnerRoutes {
    private OwnerRoutes() {
    }

    /** The signed-in owner's homestay, made empty on first use; null when nobody or no owner is signed in. */
    static JsonObject house(Req r) {
        Store st = r.store();
        JsonObject u = st.byId("users", r.uid());
        if (u == null) return null;
        JsonObject h = st.byId("houses", Out.s(u, "house_id"));
        if (h != null && Out.s(h, "user_id").equals(Out.s(u, "id"))) return h;
        if (!Out.s(u, "is_owner").equals("1")) return null;
        h = new JsonObject();
        h.addProperty("id", st.newId("houses"));
        h.addProperty("user_id", Out.s(u, "id"));
        for (String k : new String[]{"house_title", "house_city", "house_thumb", "house_introduce", "house_owner", "house_specialty",
                "house_traffic", "house_traffic_img", "house_around", "price", "mobile"}) {
            h.addProperty(k, "");
        }
        h.add("house_img_list", new JsonArray());
        h.add("facility", new JsonArray());
        h.addProperty("is_dial", "0");
        h.addProperty("designer_score", 0);
        h.addProperty("exist_story", "0");
        h.addProperty("exist_design", "0");
        h.addProperty("status", "0");
        h.addProperty("view_num", 0);
        h.addProperty("share_num", 0);
        st.t("houses").add(h);
        u.addProperty("house_id", Out.s(h, "id"));
        return h;
    }

    private static JsonObject no(Req r) {
        return r.uid() == null ? Out.login() : Out.code("1023", "请先成为民宿主");
    }

    /** The facility catalogue with the homestay's choice marked, or only the chosen ones. */
    private static JsonArray facilities(Store st, JsonObject h, boolean all) {
        JsonArray a = new JsonArray();
        for (JsonObject f : st.t("facilities")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "text", "icon"}) o.addProperty(k, Out.s(f, k));
            boolean on = PensionRoutes.strings(h, "facility").contains(f.get("id"));
            o.addProperty("is_checked", PensionRoutes.flag(on));
            if (all || on) a.add(o);
        }
        return a;
    }

    /** PensonalStory / PensonalDesign: img_arr stays null while the article does not exist. */
    private static JsonObject piece(Store st, String id) {
        JsonObject a = PensionRoutes.article(st, id), o = new JsonObject();
        for (String k : new String[]{"id", "title", "tmp_num"}) o.addProperty(k, Out.s(a, k));
        o.addProperty("thumb", a == null ? "" : ProductRoutes.thumb(st, a));
        o.add("img_arr", a == null ? JsonNull.INSTANCE : PensionRoutes.strings(a, "img_arr"));
        o.add("text_arr", a == null ? JsonNull.INSTANCE : PensionRoutes.strings(a, "text_arr"));
        return o;
    }

    /** A route saving one text field of the homestay. */
    private static Route field(final String param, final String key, final String empty) {
        return new Route() {
            public Object handle(Req r) {
                JsonObject h = house(r);
                if (h == null) return no(r);
                String v = param.equals("title") ? r.p(param).trim() : r.p(param);
                if (empty != null && v.trim().isEmpty()) return Out.code("1023", empty);
                h.addProperty(key, v);
                return Out.ok("保存成功");
            }
        };
    }

    private static String cityTag(String c) {
        String[] p = c.trim().split("[ ,，]+");
        String last = p[p.length - 1];
        return last.length() > 2 && last.endsWith("市") ? last.substring(0, last.length() - 1) : last;
    }

    static void register(Server s) {
        s.route("/post_yijianminsu", new Route() {
            public Object handle(Req r) {
                JsonObject h = house(r);
                if (h == null) return no(r);
                Store st = r.store();
                JsonObject u = st.byId("users", r.uid()), o = Out.ok(""), d = new JsonObject();
                for (String k : new String[]{"id", "house_title", "house_introduce", "house_owner", "house_specialty", "house_traffic",
                        "house_around", "house_city", "mobile"}) {
                    d.addProperty(k, Out.s(h, k));
                }
                d.add("house_img_list", PensionRoutes.strings(h, "house_img_list"));
                d.add("house_facility", facilities(st, h, false));
                d.addProperty("is_comment", "1");
                d.addProperty("jump_url", PensionRoutes.shareUrl(r, h));
                d.addProperty("house_author_id", Out.s(u, "id"));
                d.addProperty("user_name", Out.s(u, "user_name"));
                d.addProperty("user_avatar", Out.s(u, "user_avatar"));
                d.addProperty("is_owner", "1");
                d.addProperty("is_dial", Out.s(h, "is_dial").equals("1") ? "1" : "0");
                o.add("house", d);
                o.add("story", piece(st, Out.s(h, "exist_story")));
                o.add("design", piece(st, Out.s(h, "exist_design")));
                return o;
            }
        });
        s.route("/post_minsumingcheng", field("title", "house_title", "民宿名称不能为空"));
        s.route("/suozaidiqu", field("city", "house_city", "请选择所在地区"));
        s.route("/post_zhurenjieshao", field("owner", "house_owner", null));
        s.route("/post_minsutese", field("specialty", "house_specialty", null));
        s.route("/post_zhoubianjingqu", field("around", "house_around", null));
        s.route("/post_minsujieshao", field("introduce", "house_introduce", null));
        s.route("/post_minsujiaotong", field("traffic", "house_traffic", null));
        s.route("/yudingphoen", new Route() {
            public Object handle(Req r) {
                JsonObject h = house(r);
                if (h == null) return no(r);
                String m = r.p("mobile").trim();
                if (!m.matches("[0-9+\\- ]{5,20}")) return Out.code("1001", m.isEmpty() ? "号码不能为空" : "号码格式不正确");
                h.addProperty("mobile", m);
                h.addProperty("is_dial", r.p("is_dial").equals("1") ? "1" : "0");
                return Out.ok("保存成功");
            }
        });
        s.route("/chakanpeitaosheshi", new Route() {
            public Object handle(Req r) {
                JsonObject h = house(r);
                if (h == null) return PensionRoutes.data(no(r), new JsonArray());
                return PensionRoutes.data(Out.ok(""), facilities(r.store(), h, true));
            }
        });
        s.route("/post_tijiaopeitao", new Route() {
            public Object handle(Req r) {
                JsonObject h = house(r);
                if (h == null) return PensionRoutes.data(no(r), new JsonArray());
                JsonArray ids = new JsonArray();
                for (String v : r.p("facility").split("\\*")) {
                    for (JsonObject f : r.store().t("facilities")) {
                        boolean hit = Out.s(f, "id").equals(v.trim()) || Out.s(f, "text").equals(v.trim());
                        if (hit && !ids.contains(f.get("id"))) ids.add(f.get("id"));
                    }
                }
                if (ids.size() == 0) return PensionRoutes.data(Out.code("1023", "请勾选配套设施"), new JsonArray());
                h.add("facility", ids);
                return PensionRoutes.data(Out.ok("保存成功"), facilities(r.store(), h, false));
            }
        });
        s.route("/post_minsutupian", new Route() {
            public Object handle(Req r) {
                JsonObject h = house(r);
                if (h == null) return no(r);
                List<String> imgs = r.store().saveImages(r.p("images"), "");
                if (imgs.isEmpty()) return Out.code("1023", "请上传民宿图片");
                JsonArray a = new JsonArray();
                for (String u : imgs.subList(0, Math.min(20, imgs.size()))) a.add(u);
                h.add("house_img_list", a);
                h.addProperty("house_thumb", imgs.get(0));
                return Out.ok("保存成功");
            }
        });
        s.route("/shenqingminsuzhuzhuangtai", new Route() {
            public Object handle(Req r) {
                JsonObject h = house(r), o = h == null ? no(r) : Out.ok("提交成功");
                if (h != null) h.addProperty("status", Out.s(h, "house_title").isEmpty() ? "0" : "1");
                o.addProperty("status", h == null ? "" : Out.s(h, "status"));
                return o;
            }
        });
        s.route("/post_chuangjianneirong", new Route() {
            public Object handle(Req r) {
                Store st = r.store();
                if (r.uid() == null) return Out.login();
                String belongs = r.p("belongs").equals("1") ? "1" : "2", kind = belongs.equals("1") ? "story" : "design";
                if (r.p("title").trim().isEmpty()) return Out.code("1025", "请填写标题");
                JsonObject a = r.p("id").isEmpty() ? null : st.byId("articles", r.p("id"));
                if (!r.p("id").isEmpty() && (a == null || !Out.s(a, "user_id").equals(r.uid()))) return Out.code("1001", "文章不存在");
                String[] pics = r.p("images").split("\\*", -1), texts = r.p("content").split("\\*", -1);
                JsonArray imgs = new JsonArray(), txt = new JsonArray();
                boolean pic = false;
                for (int i = 0; i < Math.max(pics.length, texts.length); i++) {
                    String url = i < pics.length ? st.saveImage(pics[i], kind) : null;
                    String t = i < texts.length ? texts[i] : "";
                    if (url == null && t.isEmpty()) continue;
                    pic |= url != null;
                    imgs.add(url == null ? "" : url); // a text-only row keeps an empty picture, as the editor sends it
                    txt.add(t);
                }
                if (!pic) return Out.code("1026", "请至少添加一张图片");
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("id", st.newId("articles"));
                    a.addProperty("user_id", r.uid());
                    a.addProperty("view_num", 0);
                    a.addProperty("share_num", 0);
                    a.addProperty("house_id", "");
                    JsonObject h = r.p("from").equals("1") ? house(r) : null;
                    String city = Out.s(h, "house_city").isEmpty() ? Out.s(st.byId("users", r.uid()), "user_city") : Out.s(h, "house_city");
                    a.addProperty("city", city.trim().isEmpty() ? "" : cityTag(city));
                    if (h != null) {
                        a.addProperty("house_id", Out.s(h, "id"));
                        h.addProperty("exist_" + kind, Out.s(a, "id"));
                    }
                    st.t("articles").add(a);
                }
                String thumb = st.saveImage(r.p("thumb"), kind);
                a.addProperty("belongs", belongs);
                a.addProperty("title", r.p("title").trim());
                a.addProperty("thumb", thumb != null ? thumb : imgs.get(0).getAsString());
                a.addProperty("tmp_num", r.p("tmp_num").matches("UDT\\d+") ? r.p("tmp_num") : "UDT1");
                a.add("img_arr", imgs);
                a.add("text_arr", txt);
                a.addProperty("post_time", Out.now());
                return Out.ok(r.p("id").isEmpty() ? "发布成功" : "修改成功");
            }
        });
    }
}
