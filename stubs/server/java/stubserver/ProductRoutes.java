// Stand-in for the app's backend server: stories (belongs 1) and designs (belongs 2), their pages, comments, favourites, likes and shares.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class ProductRoutes {
    private ProductRoutes() {
    }

    static String detailUrl(Req r, JsonObject a) {
        return r.base() + "/page/article?id=" + Out.s(a, "id") + "&belongs=" + Out.s(a, "belongs");
    }

    static String shareUrl(Req r, JsonObject a) {
        return detailUrl(r, a) + "&share=1";
    }

    static String thumb(Store st, JsonObject a) {
        JsonArray imgs = PensionRoutes.strings(a, "img_arr");
        return !Out.s(a, "thumb").isEmpty() ? Out.s(a, "thumb") : imgs.size() > 0 ? imgs.get(0).getAsString()
                : st.pic("gray.png", Out.s(a, "belongs").equals("1") ? "story" : "design");
    }

    /** An article as a list item (ProductModelGuShiShouYe, ProductModelArticle, ProductModelTuiJianWei). */
    static JsonObject item(Req r, JsonObject a) {
        String uid = r.uid(), id = Out.s(a, "id");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "belongs", "city", "post_time", "tmp_num"}) o.addProperty(k, Out.s(a, k));
        o.addProperty("view_num", String.valueOf(Out.n(a, "view_num")));
        o.addProperty("thumb", thumb(r.store(), a));
        o.add("img_arr", PensionRoutes.strings(a, "img_arr"));
        o.add("text_arr", PensionRoutes.strings(a, "text_arr"));
        o.addProperty("detail_url", detailUrl(r, a));
        o.addProperty("share_url", shareUrl(r, a));
        o.addProperty("is_collected", PensionRoutes.flag(uid != null && PensionRoutes.has(r.store(), "favourites", uid, "article", id)));
        o.addProperty("is_praised", PensionRoutes.flag(uid != null && PensionRoutes.has(r.store(), "likes", uid, "article", id)));
        return o;
    }

    private static String cityOf(Store st, JsonObject a) {
        JsonObject h = st.byId("houses", Out.s(a, "house_id"));
        return Out.s(a, "city") + " " + Out.s(h, "house_city");
    }

    static List<JsonObject> articles(Req r, String word, boolean byCity) {
        List<JsonObject> all = new ArrayList<JsonObject>(r.store().t("articles"));
        Collections.sort(all, PensionRoutes.NEWEST);
        List<JsonObject> out = new ArrayList<JsonObject>();
        String w = word.trim();
        for (JsonObject a : all) {
            String text = byCity ? cityOf(r.store(), a) : Out.s(a, "title") + " " + cityOf(r.store(), a) + " " + PensionRoutes.strings(a, "text_arr");
            if (text.contains(w)) out.add(item(r, a));
        }
        return out;
    }

    static List<JsonObject> top(Req r, int n) {
        List<JsonObject> all = new ArrayList<JsonObject>(r.store().t("articles"));
        Collections.sort(all, PensionRoutes.MOST_VIEWED);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : all.subList(0, Math.min(n, all.size()))) out.add(item(r, a));
        return out;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}img{width:100%;margin:8px 0}"
                + ".author{color:#3a8ee6}</style></head><body>" + body + "</body></html>";
    }

    static void register(Server s) {
        s.route("/product", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.data(Out.ok(""), Out.page(articles(r, "", false), r.page()));
            }
        });
        s.route("/productcity", new Route() {
            public Object handle(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject w : r.store().t("product_cities")) a.add(Out.s(w, "text"));
                return PensionRoutes.data(Out.ok(""), a);
            }
        });
        s.route("/producttuijian", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.data(Out.ok(""), top(r, 5));
            }
        });
        s.route("/producthousantiao", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.data(Out.ok(""), top(r, 3));
            }
        });
        s.route("/productsousuo", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.data(Out.ok(""), Out.page(articles(r, r.p("keyword"), false), r.page()));
            }
        });
        s.route("/productcityname", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.data(Out.ok(""), Out.page(articles(r, r.p("city"), true), r.page()));
            }
        });
        s.route("/productxiangqing", new Route() {
            public Object handle(Req r) {
                JsonObject a = r.store().byId("articles", r.p("id"));
                String uid = r.uid(), id = Out.s(a, "id");
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                d.addProperty("title", Out.s(a, "title"));
                d.addProperty("thumb", a == null ? "" : thumb(r.store(), a));
                d.addProperty("author", Out.s(a, "user_id"));
                d.addProperty("is_owner", PensionRoutes.flag(a != null && Out.s(a, "user_id").equals(uid)));
                d.addProperty("is_collected", PensionRoutes.flag(a != null && uid != null && PensionRoutes.has(r.store(), "favourites", uid, "article", id)));
                d.addProperty("is_praised", PensionRoutes.flag(a != null && uid != null && PensionRoutes.has(r.store(), "likes", uid, "article", id)));
                JsonObject o = a == null ? Out.code("1002", "文章不存在") : Out.ok("");
                o.add("data", d);
                return o;
            }
        });
        s.route("/productwebpinglun", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.comments(r, "article_comments", "aid", r.p("id"), 3);
            }
        });
        s.route("/productweballpinglun", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.comments(r, "article_comments", "aid", r.p("id"), Integer.MAX_VALUE);
            }
        });
        s.route("/productwebpinglunxiangqing", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.threadAnswer(r, "article_comments");
            }
        });
        s.route("/post_productpinglunhuifu", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.reply(r, "article_comments", "aid");
            }
        });
        s.route("/gushidelete", new Route() {
            public Object handle(Req r) {
                return PensionRoutes.delete(r, "article_comments");
            }
        });
        s.route("/post_productshoucang", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                if (r.store().byId("articles", r.p("id")) == null) return Out.code("1003", "收藏失败，文章不存在");
                return PensionRoutes.toggle(r.store(), "favourites", r.uid(), "article", r.p("id"))
                        ? Out.code("1004", "收藏成功") : Out.code("1027", "已取消收藏");
            }
        });
        s.route("/post_productdianzan", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                if (r.store().byId("articles", r.p("id")) == null) return Out.code("1001", "文章不存在");
                return PensionRoutes.toggle(r.store(), "likes", r.uid(), "article", r.p("id"))
                        ? Out.code("1007", "点赞成功") : Out.code("1008", "已取消点赞");
            }
        });
        s.route("/post_productdianping", new Route() {
            public Object handle(Req r) {
                if (r.uid() == null) return Out.login();
                JsonObject a = r.store().byId("articles", r.p("aid"));
                if (a == null) return Out.code("1002", "文章不存在");
                if (r.p("content").trim().isEmpty()) return Out.code("1001", "评论内容不能为空！");
                JsonObject c = PensionRoutes.newComment(r, "article_comments", "aid", Out.s(a, "id"), r.p("content").trim());
                c.addProperty("belongs", Out.s(a, "belongs"));
                JsonArray imgs = new JsonArray();
                for (String u : r.store().saveImages(r.p("images"), "")) if (imgs.size() < 9) imgs.add(u);
                c.add("img_list", imgs);
                return Out.ok("点评成功");
            }
        });
        s.route("/post_fenxiangnumber", new Route() {
            public Object handle(Req r) {
                JsonObject x = r.store().byId("houses", r.p("id"));
                if (x == null) x = r.store().byId("articles", r.p("id"));
                if (x != null) x.addProperty("share_num", Out.n(x, "share_num") + 1);
                return Out.ok("");
            }
        });
        s.route("/zhuyedelete", new Route() {
            public Object handle(Req r) {
                Store st = r.store();
                if (r.uid() == null) return Out.login();
                JsonObject a = st.byId("articles", r.p("id"));
                if (a == null) return Out.code("1002", "文章不存在");
                if (!Out.s(a, "user_id").equals(r.uid())) return Out.code("1002", "只能删除自己的文章");
                String id = Out.s(a, "id");
                st.t("articles").remove(a);
                for (JsonObject h : st.t("houses")) {
                    for (String k : new String[]{"exist_story", "exist_design"}) if (Out.s(h, k).equals(id)) h.addProperty(k, "0");
                }
                for (Iterator<JsonObject> it = st.t("article_comments").iterator(); it.hasNext(); ) {
                    if (Out.s(it.next(), "aid").equals(id)) it.remove();
                }
                for (String t : new String[]{"likes", "favourites"}) {
                    for (Iterator<JsonObject> it = st.t(t).iterator(); it.hasNext(); ) {
                        JsonObject x = it.next();
                        if (Out.s(x, "kind").equals("article") && Out.s(x, "target").equals(id)) it.remove();
                    }
                }
                return Out.ok("删除成功");
            }
        });
        s.route("/page/article", new Route() {
            public Object handle(Req r) {
                JsonObject a = r.store().byId("articles", r.p("id"));
                if (a == null) return html("文章不存在", "<p>文章不存在或已删除</p>");
                if (r.p("share").isEmpty()) a.addProperty("view_num", Out.n(a, "view_num") + 1);
                JsonObject u = r.store().byId("users", Out.s(a, "user_id"));
                StringBuilder b = new StringBuilder("<h2>" + esc(Out.s(a, "title")) + "</h2><p><a class=\"author\" href=\"javascript:void(0)\" "
                        + "onclick=\"window.myObj.fun1FromAndroid('" + esc(Out.s(a, "user_id")) + "')\">" + esc(Out.s(u, "user_name"))
                        + "</a> · " + (Out.s(a, "belongs").equals("1") ? "故事" : "设计") + " · " + esc(Out.s(a, "post_time")) + "</p>");
                JsonArray imgs = PensionRoutes.strings(a, "img_arr"), texts = PensionRoutes.strings(a, "text_arr");
                for (int i = 0; i < Math.max(imgs.size(), texts.size()); i++) {
                    if (i < imgs.size() && !imgs.get(i).getAsString().isEmpty()) b.append("<img src=\"").append(esc(imgs.get(i).getAsString())).append("\">");
                    if (i < texts.size()) b.append("<p>").append(esc(texts.get(i).getAsString())).append("</p>");
                }
                return html(Out.s(a, "title"), b.toString());
            }
        });
        s.route("/page/house", new Route() {
            public Object handle(Req r) {
                JsonObject h = r.store().byId("houses", r.p("id"));
                if (h == null) return html("民宿不存在", "<p>民宿不存在</p>");
                StringBuilder b = new StringBuilder("<h2>" + esc(Out.s(h, "house_title")) + "</h2><p>" + esc(Out.s(h, "house_city")) + "</p>");
                for (JsonElement i : PensionRoutes.strings(h, "house_img_list")) b.append("<img src=\"").append(esc(i.getAsString())).append("\">");
                b.append("<p>").append(esc(Out.s(h, "house_introduce"))).append("</p>");
                return html(Out.s(h, "house_title"), b.toString());
            }
        });
    }
}
