// Stand-in for the app's backend server: app settings, accounts, SMS codes and the personal centre.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Random;

final class AccountRoutes {
    private static final Random RND = new Random();

    private AccountRoutes() {
    }

    static JsonObject user(Store st, String field, String value) {
        for (JsonObject u : st.t("users")) {
            if (Out.s(u, field).equals(value)) return u;
        }
        return null;
    }

    private static String mobileError(String m) {
        return m.isEmpty() ? "请输入手机号" : m.matches("1\\d{10}") ? null : "手机号格式不正确";
    }

    private static void sendCode(Store st, String mobile) {
        String code = String.format("%06d", RND.nextInt(1000000));
        st.codes().put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    private static boolean codeOk(Store st, String mobile, String code) {
        return !code.isEmpty() && code.equals(st.codes().get(mobile));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    static void register(Server s) {
        s.route("/login", new Route() {
            public Object handle(Req r) {
                JsonObject o = Out.ok("");
                o.addProperty("image", Out.s(r.store().t("config").get(0), "splash"));
                return o;
            }
        });
        s.route("/banben", new Route() {
            public Object handle(Req r) {
                JsonObject o = Out.ok("");
                o.addProperty("new_version", Out.s(r.store().t("config").get(0), "new_version"));
                return o;
            }
        });
        s.route("/post_login", new Route() {
            public Object handle(Req r) {
                String m = r.p("mobile").trim();
                if (m.isEmpty()) return Out.code("1010", "该账号未绑定手机号");
                if (mobileError(m) != null) return Out.code("1011", mobileError(m));
                JsonObject u = user(r.store(), "mobile", m);
                if (u == null) return Out.code("1020", "该手机号未注册");
                if (r.p("password").isEmpty()) return Out.code("1014", "请输入密码");
                if (!Out.s(u, "password").equals(r.p("password"))) return Out.code("1021", "密码错误");
                r.signIn(Out.s(u, "id"));
                return Out.ok("登录成功");
            }
        });
        s.route("/sanlogin", new Route() {
            public Object handle(Req r) {
                String src = r.p("source"), openid = r.p("openid");
                if (openid.isEmpty() || !src.matches("qq|weixin|weibo")) return Out.code("1001", "第三方登录失败");
                JsonObject u = null;
                for (JsonObject x : r.store().t("users")) {
                    if (Out.s(x, "source").equals(src) && Out.s(x, "openid").equals(openid)) u = x;
                }
                if (u == null) {
                    u = newUser(r.store(), "", "");
                    u.addProperty("source", src);
                    u.addProperty("openid", openid);
                    u.addProperty("user_name", r.p("user_name").isEmpty() ? "宿友" + u.get("id").getAsString() : r.p("user_name"));
                    if (!r.p("user_avatar").isEmpty()) u.addProperty("user_avatar", r.p("user_avatar"));
                }
                r.signIn(Out.s(u, "id"));
                return Out.ok("登录成功");
            }
        });
        s.route("/post_personalcenterzhuce", new Route() {
            public Object handle(Req r) {
                String m = r.p("mobile").trim();
                if (m.isEmpty()) return Out.code("1010", "请输入手机号");
                if (mobileError(m) != null) return Out.code("1011", mobileError(m));
                sendCode(r.store(), m);
                return Out.ok("验证码已发送");
            }
        });
        s.route("/post_personalzhucedenglu", new Route() {
            public Object handle(Req r) {
                Store st = r.store();
                String m = r.p("mobile").trim(), pw = r.p("password"), reg = r.p("reg_code").trim();
                if (m.isEmpty()) return Out.code("1010", "请输入手机号");
                if (mobileError(m) != null) return Out.code("1011", mobileError(m));
                if (user(st, "mobile", m) != null) return Out.code("1012", "该手机号已注册");
                if (r.p("verify_code").isEmpty()) return Out.code("1017", "请输入验证码");
                if (!codeOk(st, m, r.p("verify_code").trim())) return Out.code("1016", "验证码错误");
                if (pw.length() < 6 || pw.length() > 16) return Out.code("1014", "密码长度为6-16位");
                if (!pw.equals(r.p("repassword"))) return Out.code("1015", "两次输入的密码不一致");
                if (!reg.isEmpty() && user(st, "invite_code", reg) == null) return Out.code("1024", "邀请码无效");
                newUser(st, m, pw).addProperty("reg_code", reg);
                st.codes().remove(m);
                return Out.ok("注册成功，请登录");
            }
        });
        s.route("/post_wangjimimayanzhengma", new Route() {
            public Object handle(Req r) {
                String m = r.p("mobile").trim();
                if (mobileError(m) != null) return Out.code("1011", mobileError(m));
                if (user(r.store(), "mobile", m) == null) return Out.code("1013", "该手机号未注册");
                sendCode(r.store(), m);
                return Out.ok("验证码已发送");
            }
        });
        s.route("/post_wangjimima", new Route() {
            public Object handle(Req r) {
                Store st = r.store();
                String m = r.p("mobile").trim(), pw = r.p("password");
                if (m.isEmpty()) return Out.code("1010", "请输入手机号");
                if (mobileError(m) != null) return Out.code("1011", mobileError(m));
                JsonObject u = user(st, "mobile", m);
                if (u == null) return Out.code("1013", "该手机号未注册");
                if (!codeOk(st, m, r.p("verify_code").trim())) return Out.code("1016", "验证码错误");
                if (pw.length() < 6 || pw.length() > 16) return Out.code("1014", "密码长度为6-16位");
                if (!pw.equals(r.p("repassword"))) return Out.code("1015", "两次输入的密码不一致");
                u.addProperty("password", pw);
                st.codes().remove(m);
                return Out.ok("密码重置成功，请登录");
            }
        });
        s.route("/post_xiugaimima", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.uid());
                if (u == null) return Out.login();
                String pw = r.p("new_pwd");
                if (!Out.s(u, "password").equals(r.p("old_pwd"))) return Out.code("1021", "当前密码错误");
                if (pw.length() < 6 || pw.length() > 16) return Out.code("1014", "密码长度为6-16位");
                if (!pw.equals(r.p("re_pwd"))) return Out.code("1015", "两次输入的密码不一致");
                if (pw.equals(r.p("old_pwd"))) return Out.code("1016", "新密码不能与当前密码相同");
                u.addProperty("password", pw);
                return Out.ok("密码修改成功");
            }
        });
        s.route("/post_numberxiugai", new Route() {
            public Object handle(Req r) {
                Store st = r.store();
                JsonObject u = st.byId("users", r.uid());
                if (u == null) return Out.login();
                String m = r.p("mobile").trim();
                if (m.isEmpty()) return Out.code("1010", "请输入手机号");
                if (mobileError(m) != null) return Out.code("1011", mobileError(m));
                JsonObject other = user(st, "mobile", m);
                if (other != null && other != u) return Out.code("1012", "该手机号已被其他账号绑定");
                if (!codeOk(st, m, r.p("verify_code").trim())) return Out.code("1013", "验证码错误");
                u.addProperty("mobile", m);
                st.codes().remove(m);
                return Out.ok("手机号绑定成功");
            }
        });
        s.route("/tuichu", new Route() {
            public Object handle(Req r) {
                r.signOut();
                return Out.ok("退出成功");
            }
        });
        s.route("/post_gerenzhongxin", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.uid());
                if (u == null) return Out.login();
                JsonObject d = new JsonObject();
                d.addProperty("token", r.sid());
                for (String k : new String[]{"id", "user_name", "user_avatar", "user_intro", "user_sex", "is_owner", "invite_code", "mobile", "user_city"}) {
                    d.addProperty(k, Out.s(u, k));
                }
                JsonObject h = r.store().byId("houses", Out.s(u, "house_id"));
                d.addProperty("house_id", h != null && Out.s(h, "user_id").equals(Out.s(u, "id")) ? Out.s(h, "id") : "");
                JsonObject o = Out.ok("");
                o.add("data", d);
                return o;
            }
        });
        s.route("/post_minsuzhu", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.uid());
                if (u == null) return Out.login();
                if (Out.s(u, "mobile").isEmpty()) return Out.code("1010", "请先绑定手机号");
                if (Out.s(u, "is_owner").equals("1")) return Out.code("1022", "您已经是民宿主了");
                if (Out.s(u, "is_owner").equals("2")) return Out.code("1022", "申请已提交，请耐心等待审核");
                u.addProperty("is_owner", "2");
                return Out.ok("申请已提交");
            }
        });
        s.route("/persionalcenter_delete", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.uid());
                if (u == null) return Out.login();
                return Out.s(u, "notice").equals("1") ? Out.code("1028", "您有一条账号通知") : Out.ok("");
            }
        });
        s.route("/persionalcenter_tongzhi", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.uid());
                if (u == null) return Out.login();
                u.addProperty("notice", "0");
                return Out.ok("");
            }
        });
        s.route("/gerenjianjie", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.uid());
                if (u == null) return Out.login();
                if (r.p("intro").trim().length() > 100) return Out.code("1002", "个人简介不能超过100字");
                u.addProperty("user_intro", r.p("intro").trim());
                return Out.ok("修改成功");
            }
        });
        s.route("/post_xingbie", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.uid());
                if (u == null) return Out.login();
                if (!r.p("sex").equals("男") && !r.p("sex").equals("女")) return Out.code("1002", "性别只能是男或女");
                u.addProperty("user_sex", r.p("sex"));
                return Out.ok("修改成功");
            }
        });
        s.route("/yaoqingmafenxiang", new Route() {
            public Object handle(Req r) {
                JsonObject u = r.store().byId("users", r.uid());
                JsonObject o = u == null ? Out.login() : Out.s(u, "invite_code").isEmpty()
                        ? Out.code("1002", "只有设计师才有邀请码") : Out.ok("");
                JsonObject d = new JsonObject();
                d.addProperty("title", "邀请你加入宿说，注册时填写邀请码 " + Out.s(u, "invite_code"));
                d.addProperty("url", r.base() + "/yaoqingguize?code=" + Out.s(u, "invite_code"));
                d.addProperty("logo", Out.s(r.store().t("config").get(0), "invite_logo"));
                o.add("data", d);
                return o;
            }
        });
        s.route("/yonghuxieyi", new Route() {
            public Object handle(Req r) {
                return page("宿说用户协议", "<p>1. 注册宿说即表示您同意本协议。</p><p>2. 请妥善保管账号和密码，不得转让他人使用。</p>"
                        + "<p>3. 您发布的故事、设计、点评和圈子内容须真实合法，不得侵犯他人权益。</p>"
                        + "<p>4. 宿说有权删除违反法律法规或本协议的内容。</p><p>5. 我们仅在提供服务所需的范围内使用您的个人信息。</p>");
            }
        });
        s.route("/yaoqingguize", new Route() {
            public Object handle(Req r) {
                String c = r.p("code").replaceAll("[^A-Za-z0-9]", "");
                return page("邀请规则", (c.isEmpty() ? "" : "<p>邀请码：<b>" + c + "</b></p>")
                        + "<p>1. 每位设计师拥有一个专属邀请码。</p><p>2. 好友注册宿说时填写邀请码，即成为您邀请的用户。</p>"
                        + "<p>3. 邀请码不区分有效期，可重复使用。</p>");
            }
        });
    }

    static JsonObject newUser(Store st, String mobile, String pw) {
        JsonObject u = new JsonObject();
        String id = st.newId("users");
        u.addProperty("id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("password", pw);
        u.addProperty("user_name", mobile.length() == 11 ? "宿友" + mobile.substring(7) : "宿友" + id);
        u.addProperty("user_avatar", st.pic("gray.png"));
        for (String k : new String[]{"user_intro", "user_sex", "user_city", "invite_code", "reg_code", "source", "openid", "house_id"}) u.addProperty(k, "");
        u.addProperty("is_owner", "0");
        u.addProperty("notice", "0");
        st.t("users").add(u);
        return u;
    }
}
