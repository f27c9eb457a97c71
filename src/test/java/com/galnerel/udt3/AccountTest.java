package com.galnerel.udt3;

import android.content.Context;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.activity.GeRenJieShao;
import com.galnerel.udt3.activity.Number;
import com.galnerel.udt3.activity.PCDetails;
import com.galnerel.udt3.activity.PassWord;
import com.galnerel.udt3.activity.SheZhi;
import com.galnerel.udt3.activity.ZhuCe;
import com.galnerel.udt3.activity.ZhuCeNumber;
import com.galnerel.udt3.fragment.activity.PersonalCenterNumber;
import com.galnerel.udt3.view.TuiChuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;

    /** The server stand-in prints each SMS code to its log, where a person reads it. */
    @Before
    public void keepLog() {
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (log) {
                    log.write(b);
                }
            }
        }, true));
    }

    @After
    public void restoreLog() {
        System.setOut(out);
    }

    private String smsCode(String mobile) throws Exception {
        final Pattern p = Pattern.compile("SMS to " + mobile + ": (\\d+)");
        final String[] code = new String[1];
        waitFor(() -> {
            String s;
            synchronized (log) {
                s = log.toString("UTF-8");
            }
            for (Matcher m = p.matcher(s); m.find(); ) code[0] = m.group(1);
            return code[0] != null;
        });
        return code[0];
    }

    private static void type(String id, String text) throws Exception {
        ((TextView) Start.find(id, 0)).setText(text);
    }

    private static void tap(String id) throws Exception {
        Start.command("click " + id);
    }

    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void login(String mobile, String password) throws Exception {
        Start.launch(DengLu.class.getName());
        type("editText14", mobile);
        type("editText15", password);
        tap("button");
    }

    private static void loginOk(String mobile, String password) throws Exception {
        login(mobile, password);
        waitFor(() -> Start.top() instanceof PCDetails && !text("pc_name").isEmpty());
    }

    /** A wrong password is refused; the eye shows and hides it; the right one opens the profile and is kept. */
    @Test
    public void logInWithMobileAndPassword() throws Exception {
        login("13800000001", "12345");
        waitToast("密码错误");
        assertTrue(Start.top() instanceof DengLu);
        TextView pw = (TextView) Start.find("editText15", 0);
        tap("imageView154");
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pw.getInputType());
        tap("imageView154");
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, pw.getInputType());
        tap("imageView138");
        assertEquals("", pw.getText().toString());

        type("editText15", "123456");
        tap("button");
        waitFor(() -> Start.top() instanceof PCDetails && text("pc_name").equals("小宿"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("dba", Context.MODE_PRIVATE).getString("number", ""));
    }

    /** With the server unreachable, mobile and Weibo sign-in put their dialog away and say so. */
    @Test
    public void logInWithoutServer() throws Exception {
        serverUp(false);
        login("13800000001", "123456");
        waitToast(RuntimeEnvironment.getApplication().getString(R.string.wangluo));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        tap("lin_weibo");
        waitToast(RuntimeEnvironment.getApplication().getString(R.string.wangluo));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Weibo sign-in makes an account from the platform identity and opens its profile. */
    @Test
    public void logInWithWeibo() throws Exception {
        Start.launch(DengLu.class.getName());
        tap("lin_weibo");
        waitFor(() -> Start.top() instanceof PCDetails && text("pc_name").startsWith("SINA用户"));
        assertEquals("weibo", RuntimeEnvironment.getApplication()
                .getSharedPreferences("um", Context.MODE_PRIVATE).getString("source", ""));
    }

    /** Country code by the side index, a bad number, a wrong code, then the SMS code registers an account. */
    @Test
    public void registerWithSmsCode() throws Exception {
        Start.launch(DengLu.class.getName());
        tap("button10");
        tap("tv_number");
        waitFor(() -> Start.top() instanceof ZhuCeNumber);
        View bar = Start.find("quickSideBarView", 0);
        float y = bar.getHeight() * 23.5f / 26;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        Start.waitMs(200);
        for (int i = 0; ; i++) {
            ViewGroup row = (ViewGroup) Start.find("tv_citynumber", i);
            if (((TextView) row.getChildAt(1)).getText().toString().equals("+65")) {
                Start.command("click tv_citynumber " + i);
                break;
            }
        }
        waitFor(() -> Start.top() instanceof ZhuCe && text("tv_number").equals("+65"));

        type("editText5", "12345");
        tap("log_btn");
        assertEquals("手机号码不合法", text("textView293"));
        type("editText5", "19912345678");
        tap("log_btn");
        waitFor(() -> text("log_btn").startsWith("重新发送("));
        type("editText6", "000000");
        type("editText7", "abcdef");
        type("editText8", "abcdef");
        tap("button5");
        waitFor(() -> text("textView293").equals("验证码错误"));
        type("editText6", smsCode("19912345678"));
        tap("button5");
        waitFor(() -> Start.top() instanceof DengLu);

        loginOk("19912345678", "abcdef");
    }

    /** An unknown number gets no code; with the SMS code a new password replaces the old one. */
    @Test
    public void resetForgottenPassword() throws Exception {
        Start.launch(DengLu.class.getName());
        tap("textView246");
        type("editText5", "17700000009");
        tap("log_btn");
        waitFor(() -> text("textView292").equals("该手机号未注册"));
        type("editText5", "13800000001");
        tap("log_btn");
        type("editText6", smsCode("13800000001"));
        type("editText7", "654321");
        type("editText8", "654321");
        tap("button5");
        waitFor(() -> Start.top() instanceof DengLu);

        login("13800000001", "123456");
        waitToast("密码错误");
        loginOk("13800000001", "654321");
    }

    /** Settings → change password; a wrong current password is refused, then the new one signs in. */
    @Test
    public void changePassword() throws Exception {
        signIn("13800000001");
        Start.launch(SheZhi.class.getName());
        tap("rea_shezhi_mima");
        type("editText2", "111111");
        type("editText3", "abcdef");
        type("editText4", "abcdef");
        tap("button4");
        waitToast("当前密码错误");
        type("editText2", "123456");
        tap("button4");
        waitFor(() -> Start.top() instanceof SheZhi);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        loginOk("13800000001", "abcdef");
    }

    /** Bind mode title and an empty answer to the code request; change mode: bad number, a number of another account, then the new number signs in. */
    @Test
    public void changeMobile() throws Exception {
        Start.launch(PersonalCenterNumber.class.getName());
        tap("textView73");
        waitFor(() -> Start.top() instanceof Number);
        assertEquals("绑定手机号", text("textView166"));
        server.route("/post_personalcenterzhuce", r -> "");
        type("editText5", "13800000009");
        tap("log_btn");
        waitToast(RuntimeEnvironment.getApplication().getString(R.string.fuwuqi));
        serverUp(false);
        serverUp(true);

        signIn("13800000001");
        Start.launch(PCDetails.class.getName());
        tap("rea_pc_number");
        waitFor(() -> text("textView166").equals("更换手机号"));
        type("editText5", "1380000000");
        tap("log_btn");
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        type("editText5", "13800000002");
        tap("log_btn");
        type("editText6", smsCode("13800000002"));
        tap("button5");
        waitToast("该手机号已被其他账号绑定");
        type("editText5", "16600000001");
        tap("log_btn");
        type("editText6", smsCode("16600000001"));
        tap("button5");
        waitFor(() -> Start.top() instanceof PCDetails);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());

        loginOk("16600000001", "123456");
    }

    /** Me tab → settings → log out; the tab shows the signed-out header. */
    @Test
    public void logOut() throws Exception {
        signIn("13800000001");
        Start.launch(MainActivity.class.getName());
        tap("ra_geren");
        waitFor(() -> text("denglu").equals("小宿"));
        tap("rea_shezhi");
        tap("rea_shezhi_tuichu");
        tap("textView383");
        waitFor(() -> Start.top() instanceof SheZhi);
        tap("rea_shezhi_tuichu");
        tap("textView391");
        waitFor(() -> Start.top() instanceof MainActivity && text("denglu").equals("登陆或注册"));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    /** A logout answered with an error page or not answered at all says so, and the user stays signed in. */
    @Test
    public void logOutWithoutServer() throws Exception {
        signIn("13800000001");
        TuiChuActivity.tuichu = null;
        Start.launch(TuiChuActivity.class.getName());
        server.route("/tuichu", r -> "<html><body>502 Bad Gateway</body></html>");
        tap("textView391");
        waitToast(RuntimeEnvironment.getApplication().getString(R.string.fuwuqi));
        serverUp(false);
        tap("textView391");
        waitToast(RuntimeEnvironment.getApplication().getString(R.string.wangluo));
        assertTrue(Start.top() instanceof TuiChuActivity);
        assertFalse(ShadowToast.showedToast("退出成功"));
        assertNull(TuiChuActivity.tuichu);
    }

    /** Profile → intro (too long refused, then saved and shown) and gender (kept for the next sign-in). */
    @Test
    public void editIntroAndGender() throws Exception {
        signIn("13800000001");
        Start.launch(PCDetails.class.getName());
        waitFor(() -> text("pc_jieshao").equals("喜欢住民宿的旅行者"));
        tap("rea_pc_jieshao");
        assertEquals("喜欢住民宿的旅行者", text("editText18"));
        type("editText18", new String(new char[101]).replace('\0', '好'));
        tap("button17");
        waitToast("个人简介不能超过100字");
        assertTrue(Start.top() instanceof GeRenJieShao);
        type("editText18", "爱看海的人");
        tap("button17");
        waitFor(() -> Start.top() instanceof PCDetails && text("pc_jieshao").equals("爱看海的人"));

        tap("rea_pc_xingbie");
        Start.command("swipe myDatePicker up");
        tap("tvq_xingbie");
        assertEquals("女", text("pc_xingbie"));
        Start.waitMs(300);
        signIn("13800000001");
        Start.launch(PCDetails.class.getName());
        waitFor(() -> text("pc_xingbie").equals("女"));
        tap("rea_pc_xingbie");
        tap("tvq_xingbie");
        assertEquals("男", text("pc_xingbie"));
    }

    /** Signed out, the password and intro editors show the server's sign-in message and stay open. */
    @Test
    public void editorsNeedSignIn() throws Exception {
        Start.launch(PassWord.class.getName());
        tap("button4");
        waitToast("请先登录");
        ShadowToast.reset();
        Start.launch(GeRenJieShao.class.getName());
        tap("button17");
        waitToast("请先登录");
        assertTrue(Start.top() instanceof GeRenJieShao);
    }

    /** The agreement from registration and from settings, and the about page with the version. */
    @Test
    public void agreementAndAbout() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.yonghuxieyi);
        Start.launch(ZhuCe.class.getName());
        tap("textView248");
        assertEquals(url, shadowOf((WebView) Start.find("webView4", 0)).getLastLoadedUrl());
        Start.launch(SheZhi.class.getName());
        tap("rea_shezhi_xieyi");
        assertEquals(url, shadowOf((WebView) Start.find("webView4", 0)).getLastLoadedUrl());
        Start.command("back");
        tap("rea_shezhi_guanyu");
        assertEquals("当前版本号：宿说1.0", text("textView45"));
    }
}
