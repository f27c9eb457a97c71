package com.galnerel.udt3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.activity.GeRenGuShiMore;
import com.galnerel.udt3.activity.GeRenQuanZiMore;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.activity.Invitation;
import com.galnerel.udt3.activity.InvitationWebView;
import com.galnerel.udt3.activity.Number;
import com.galnerel.udt3.activity.PCDetails;
import com.galnerel.udt3.activity.PCShouCang;
import com.galnerel.udt3.activity.PCXiaoxi;
import com.galnerel.udt3.activity.PingLun;
import com.galnerel.udt3.fragment.activity.PersonalCenterNumber;
import com.galnerel.udt3.service.PollingService;
import com.galnerel.udt3.view.CircleDelete;
import com.galnerel.udt3.view.PersonalCenter_delete;
import com.galnerel.udt3.view.SelectFenXiang;
import com.galnerel.udt3.view.TongZhiTanKuang;
import com.galnerel.udt3.view.ZhuYeDelete;
import com.galnerel.udt3.xiangqing.CircleXiangQing;
import com.galnerel.udt3.xiangqing.PensionXiangQing;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends AppTest {

    private static void meTab(String name) throws Exception {
        Start.launch(MainActivity.class.getName());
        Start.click("ra_geren", 0);
        waitFor(() -> name.equals(text("denglu")));
    }

    /** The texts of all views inside the shown view with that id. */
    private static String texts(String id) throws Exception {
        StringBuilder b = new StringBuilder();
        collect(Start.find(id, 0), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** Whether the pull-to-refresh layout around that list spins, or its screen shows the loading image. */
    private static boolean busy(String list, int image) throws Exception {
        ViewGroup mrl = (ViewGroup) Start.find(list, 0).getParent();
        for (int i = 0; i < mrl.getChildCount(); i++) {
            if (mrl.getChildAt(i) instanceof ProgressBar && mrl.getChildAt(i).isShown()) return true;
        }
        ImageView loading = (ImageView) ((View) mrl.getParent()).findViewById(image);
        return loading.isShown() && shadowOf(loading.getDrawable()).getCreatedFromResId() == R.drawable.jiazaiye;
    }

    /** Pulls each list down to refresh it and waits until none of them is busy any more. */
    private static void refresh(String... lists) throws Exception {
        for (String list : lists) Start.drag((View) Start.find(list, 0).getParent(), 300);
        settled(lists);
    }

    /** Waits until none of the lists (once shown) is busy any more. */
    private static void settled(String... lists) throws Exception {
        waitFor(() -> {
            for (String list : lists) if (busy(list, R.id.imageView76)) return false;
            return true;
        });
    }

    /** Gives user 1 lists longer than a screen: copies of a story and a design by user 2, and every homestay and
     *  article a favourite, a like and (articles) a comment of user 1. */
    private void longLists() {
        Store st = server.store();
        for (int i = 0; i < 12; i++) {
            JsonObject a = st.byId("articles", i % 2 == 0 ? "201" : "202").deepCopy();
            a.addProperty("id", st.newId("articles"));
            st.t("articles").add(a);
        }
        for (String table : new String[]{"favourites", "likes"}) {
            for (String house : new String[]{"101", "102", "103"}) st.t(table).add(mine("kind", "house", "target", house));
            for (JsonObject a : st.t("articles")) st.t(table).add(mine("kind", "article", "target", a.get("id").getAsString()));
        }
        for (JsonObject a : st.t("articles")) {
            st.t("article_comments").add(mine("id", st.newId("article_comments"), "aid", a.get("id").getAsString(),
                    "belongs", a.get("belongs").getAsString(), "parent", "0", "content", "好"));
        }
    }

    private static JsonObject mine(String... fields) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", "1");
        for (int i = 0; i < fields.length; i += 2) o.addProperty(fields[i], fields[i + 1]);
        return o;
    }

    /** Scrolls a list to its end and pulls up for more: when the next page has come, the list is still down there. */
    private static void loadMoreKeepsPlace(String list, int image) throws Exception {
        waitFor(() -> ((RecyclerView) Start.find(list, 0)).canScrollVertically(1));
        RecyclerView rec = (RecyclerView) Start.find(list, 0);
        rec.scrollBy(0, 100000);
        Start.drag((View) rec.getParent(), -300);
        waitFor(() -> !busy(list, image));
        Start.waitMs(200);
        assertTrue(list, rec.canScrollVertically(-1));
    }

    /** Pulls up at the end of a list whose first page failed, and waits for that first page to show the text. */
    private static void pullUpBrings(String list, String text) throws Exception {
        Start.drag((View) Start.find(list, 0).getParent(), -300);
        waitFor(() -> texts(list).contains(text));
    }

    /** Signed out a row leads to login; signed in there, the centre shows the designer's profile and the rows open their screens. */
    @Test
    public void personalCentreSignedOutThenIn() throws Exception {
        meTab("登陆或注册");
        Start.click("rea_shoucang", 0);
        waitFor(() -> Start.top() instanceof DengLu);
        ((TextView) Start.find("editText14", 0)).setText("13800000003");
        ((TextView) Start.find("editText15", 0)).setText("123456");
        Start.click("button", 0);
        waitFor(() -> Start.top() instanceof PCDetails);
        Start.command("back");
        waitFor(() -> "设计师阿青".equals(text("denglu")));
        assertEquals("个人简介：做空间设计十年", text("tv_jianjie"));
        Start.click("rea_shoucang", 0);
        waitFor(() -> Start.top() instanceof PCShouCang);
    }

    /** Home closed before the profile answers, after the tab's view was made twice: no answer or badge reaches the gone tab. */
    @Test
    public void closedHomeLetsGoOfTheMeTab() throws Exception {
        signIn("13800000001");
        Start.launch(MainActivity.class.getName());
        Start.click("ra_geren", 0);
        Start.click("ra_minsu", 0);
        Start.click("ra_geren", 0);
        Start.stack.get(0).pause().stop().destroy();
        Start.waitMs(1000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.example.communication.RECEIVER").putExtra("progress", 2));
        Start.waitMs(100);
    }

    /** A pending account notice opens its dialog when the tab shows again; acknowledging it closes it for good. */
    @Test
    public void accountNoticeShowsOnceAcknowledged() throws Exception {
        signIn("13800000004");
        meTab("宿友0004");
        Start.click("ra_minsu", 0);
        Start.click("ra_geren", 0);
        waitFor(() -> Start.top() instanceof PersonalCenter_delete);
        Start.click("lin_bangding", 0);
        waitFor(() -> Start.top() instanceof MainActivity);
        Start.click("ra_minsu", 0);
        Start.click("ra_geren", 0);
        Start.waitMs(1000);
        assertTrue(Start.top() instanceof MainActivity);
    }

    /** Applying turns the button to pending; applying again gets the server's message. */
    @Test
    public void applyForOwner() throws Exception {
        signIn("13800000001");
        meTab("小宿");
        assertEquals("申请为民宿主", text("button1"));
        Start.click("button1", 0);
        waitFor(() -> "申请中".equals(text("button1")));
        assertEquals("正在申请", toast());
        Start.click("button1", 0);
        waitFor(() -> "申请已提交，请耐心等待审核".equals(toast()));
    }

    /** Signed out the application asks for login (1009); a QQ account without a mobile is sent to bind one (1010). */
    @Test
    public void applyingNeedsSignInAndAMobile() throws Exception {
        meTab("登陆或注册");
        Start.click("button1", 0);
        waitFor(() -> Start.top() instanceof DengLu);
        assertEquals("请先登录", toast());
        Start.click("lin_qq", 0);
        waitFor(() -> Start.top() instanceof PCDetails);
        Start.command("back");
        waitFor(() -> Start.top() instanceof MainActivity && !"登陆或注册".equals(text("denglu")));
        Start.click("button1", 0);
        waitFor(() -> Start.top() instanceof PersonalCenterNumber);
        Start.click("textView73", 0);
        waitFor(() -> Start.top() instanceof Number);
        assertEquals("绑定手机号", text("textView166"));
    }

    /** My page shows house, stories and posts; an article deleted from its menu leaves the list. Another's page says "his". */
    @Test
    public void homepageMineAndAnothers() throws Exception {
        signIn("13800000002");
        meTab("民宿主老王");
        Start.click("relativelayout1", 0);
        waitFor(() -> Start.top() instanceof GeRenZhuYe && "我的民宿".equals(text("textView338")));
        assertEquals("西湖边的小院", text("pension_tv2"));
        assertEquals("我的圈子", text("textView351"));
        assertTrue(Start.find("textView343", 0).isShown());
        String title = text("textView17");
        Start.click("imageView153", 0);
        Start.click("lin_shanchu", 0);
        waitFor(() -> Start.top() instanceof ZhuYeDelete);
        Start.click("textView72", 0);
        waitFor(() -> Start.top() instanceof GeRenZhuYe && !texts("geren_rec").contains(title));
        assertEquals("删除成功", toast());

        open(GeRenZhuYe.class, "id", "1");
        waitFor(() -> "小宿".equals(text("textView330")));
        assertEquals("他的圈子", text("textView351"));
        assertEquals("普通用户", text("textView331"));
        assertEquals("杭州市", text("textView334"));
    }

    /** With the server away, sharing an unloaded profile does nothing and the story list's pull up later
     *  brings its first page; the post list of an unknown user ends its loading. */
    @Test
    public void homepageListsAfterFailedLoads() throws Exception {
        serverUp(false);
        open(GeRenZhuYe.class, "id", "2");
        Start.waitMs(500);
        Start.click("img_fenxiang", 0);
        Start.waitMs(300);
        assertTrue(Start.top() instanceof GeRenZhuYe);
        open(GeRenGuShiMore.class, "id", "2");
        waitFor(() -> "网络不可用，请检查网络连接".equals(toast()));
        serverUp(true);
        Start.command("swipe product_mrl up");
        waitFor(() -> texts("rec_gerengushi").contains("小院的四季"));
        open(GeRenQuanZiMore.class, "id", "99");
        waitFor(() -> !busy("rec_circlefragment", R.id.imageView195));
    }

    /** Favourites list homestays, stories and designs; an item opens its page; an empty list's button goes home. */
    @Test
    public void favourites() throws Exception {
        signIn("13800000001");
        meTab("小宿");
        Start.click("rea_shoucang", 0);
        waitFor(() -> texts("minsu_rec").contains("洱海月光客栈"));
        Start.click("lin_gushi", 0);
        waitFor(() -> texts("gushi_rec").contains("小院的四季"));
        Start.click("lin_sheji", 0);
        waitFor(() -> texts("sheji_rec").contains("白墙与光影"));
        Start.click("lin_minsu", 0);
        row("pension_tv1", 0).performClick();
        waitFor(() -> Start.top() instanceof PensionXiangQing);
    }

    /** An empty list shows its picture; its button closes the list and the home tab shows. */
    @Test
    public void emptyListGoesHome() throws Exception {
        signIn("13800000003");
        meTab("设计师阿青");
        Start.click("rea_shoucang", 0);
        waitFor(() -> Start.top() instanceof PCShouCang && Start.find("imageView78", 0).isShown());
        Start.click("imageView78", 0);
        waitFor(() -> Start.top() instanceof MainActivity && ((ViewPager) Start.find("id_viewpager", 0)).getCurrentItem() == 0);
    }

    /** A failed request, then a sign-in the server no longer knows, ends each favourites list's loading. */
    @Test
    public void favouritesEndLoadingOnFailure() throws Exception {
        signIn("13800000001");
        meTab("小宿");
        Start.click("rea_shoucang", 0);
        waitFor(() -> texts("minsu_rec").contains("洱海月光客栈") && texts("gushi_rec").contains("小院的四季"));
        serverUp(false);
        refresh("minsu_rec", "gushi_rec");
        assertEquals("网络不可用，请检查网络连接", toast());
        Start.click("lin_sheji", 0);
        refresh("sheji_rec");
        serverUp(true);
        refresh("gushi_rec", "sheji_rec");
        Start.click("lin_minsu", 0);
        refresh("minsu_rec");
    }

    /** Likes list homestays, posts, stories and designs. */
    @Test
    public void likes() throws Exception {
        signIn("13800000001");
        meTab("小宿");
        Start.click("ra_dianzan", 0);
        waitFor(() -> texts("minsu_rec").contains("西湖边的小院") && texts("rec_circlefragment").contains("洱海边的日落"));
        Start.click("lin_sheji", 0);
        waitFor(() -> texts("gushi_rec").contains("洱海边的日出") && texts("sheji_rec").contains("木屋的温度"));
    }

    /** A failed request, then a sign-in the server no longer knows, ends each likes list's loading, posts included. */
    @Test
    public void likesEndLoadingOnFailure() throws Exception {
        endLoadingOnFailure("ra_dianzan", "西湖边的小院");
    }

    /** My comments list homestays, posts, articles, and in the designs tab only the designs I commented on. */
    @Test
    public void myComments() throws Exception {
        signIn("13800000001");
        meTab("小宿");
        Start.click("ra_pinglun", 0);
        waitFor(() -> texts("minsu_rec").contains("洱海月光客栈") && texts("rec_circlefragment").contains("白墙、原木"));
        Start.click("lin_sheji", 0);
        waitFor(() -> texts("gushi_rec").contains("小院的四季") && texts("sheji_rec").contains("白墙与光影"));
        assertFalse(texts("sheji_rec").contains("小院的四季"));
        assertFalse(texts("gushi_rec").contains("白墙与光影"));
    }

    /** A failed request, then a sign-in the server no longer knows, ends each of my comments lists' loading. */
    @Test
    public void myCommentsEndLoadingOnFailure() throws Exception {
        endLoadingOnFailure("ra_pinglun", "洱海月光客栈");
    }

    /** Opens a list screen of the Me tab; a failed request, then a sign-in the server no longer knows, end each list's loading. */
    private void endLoadingOnFailure(String entry, String firstHomestay) throws Exception {
        signIn("13800000001");
        meTab("小宿");
        Start.click(entry, 0);
        waitFor(() -> texts("minsu_rec").contains(firstHomestay));
        serverUp(false);
        refresh("minsu_rec");
        assertEquals("网络不可用，请检查网络连接", toast());
        Start.click("lin_sheji", 0);
        refresh("gushi_rec", "sheji_rec");
        serverUp(true);
        refresh("gushi_rec", "sheji_rec");
        Start.click("lin_minsu", 0);
        refresh("minsu_rec");
        Start.drag((View) Start.find("rec_circlefragment", 0).getParent(), 300);
        waitFor(() -> !busy("rec_circlefragment", R.id.imageView195));
    }

    /** Deleting my own post from the comments list removes its row. */
    @Test
    public void deletingMyPostLeavesTheCommentsList() throws Exception {
        signIn("13800000002");
        meTab("民宿主老王");
        Start.click("ra_pinglun", 0);
        waitFor(() -> Start.top() instanceof PingLun);
        Start.click("lin_quanzi", 0);
        waitFor(() -> texts("rec_circlefragment").contains("桂花开了"));
        int n = 0;
        while (!"删除".equals(((TextView) Start.find("textView357", n)).getText().toString())) n++;
        Start.click("textView357", n);
        waitFor(() -> Start.top() instanceof CircleDelete);
        Start.click("textView391", 0);
        waitFor(() -> Start.top() instanceof PingLun && !texts("rec_circlefragment").contains("桂花开了"));
    }

    /** Comments on my posts open the post; a notification opens, turns read, and a long press deletes it. */
    @Test
    public void messages() throws Exception {
        signIn("13800000001");
        meTab("小宿");
        Start.click("ra_xiaoxi", 0);
        waitFor(() -> texts("rec_main").contains("可以看看洱海月光客栈。") && texts("rec_tongzhi").contains("系统通知"));
        assertTrue(text("textView38").startsWith("20"));
        row("textView39", 0).performClick();
        waitFor(() -> Start.top() instanceof CircleXiangQing);
        Start.command("back");
        Start.click("lin_tongzhi", 0);
        row("tv_title", 0).performClick();
        waitFor(() -> Start.top() instanceof TongZhiTanKuang);
        assertEquals("宿说将于本周六凌晨进行系统维护。", text("tankuang_content"));
        Start.click("tankuang_zhidao", 0);
        waitFor(() -> ((TextView) Start.find("tv_title", 0)).getCurrentTextColor() == 0xff999999);
        row("tv_title", 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts("rec_tongzhi").contains("系统通知"));
        assertEquals("删除成功", toast());
    }

    /** When the server no longer knows the sign-in, the comments list stops refreshing with its message and the
     *  notifications keep the rows they show. */
    @Test
    public void messagesWhenTheSignInIsGone() throws Exception {
        signIn("13800000001");
        meTab("小宿");
        Start.click("ra_xiaoxi", 0);
        waitFor(() -> texts("rec_main").contains("可以看看洱海月光客栈。") && texts("rec_tongzhi").contains("系统通知"));
        serverUp(false);
        serverUp(true);
        Start.drag((View) Start.find("rec_main", 0).getParent(), 300);
        waitFor(() -> !busy("rec_main", R.id.imageView76) && "请先登录".equals(toast()));
        Start.click("lin_tongzhi", 0);
        row("tv_title", 0).performClick();
        waitFor(() -> Start.top() instanceof TongZhiTanKuang);
        Start.command("back");
        Start.waitMs(1000);
        row("tv_title", 0).performClick();
        waitFor(() -> Start.top() instanceof TongZhiTanKuang);
        assertEquals("宿说将于本周六凌晨进行系统维护。", text("tankuang_content"));
    }

    /** The designer's invite code shows; invite opens sharing, the rules open their page. */
    @Test
    public void inviteFriends() throws Exception {
        signIn("13800000003");
        meTab("设计师阿青");
        Start.click("rea_yaoqingma", 0);
        waitFor(() -> Start.top() instanceof Invitation);
        assertEquals("UDT3A8", text("textView307"));
        Start.waitMs(500);
        Start.click("btn_yaoqing", 0);
        waitFor(() -> Start.top() instanceof SelectFenXiang);
        assertEquals("UDT3A8", Start.top().getIntent().getStringExtra("interoduce"));
        assertTrue(Start.top().getIntent().getStringExtra("url").contains("/yaoqingguize?code=UDT3A8"));
        Start.command("back");
        Start.click("tv_guize", 0);
        waitFor(() -> Start.top() instanceof InvitationWebView);
    }

    /** A list pulled up at its end keeps its place when the next page comes. */
    @Test
    public void loadMoreKeepsThePlace() throws Exception {
        longLists();
        signIn("13800000001");
        meTab("小宿");
        Start.click("rea_shoucang", 0);
        loadMoreKeepsPlace("minsu_rec", R.id.imageView76);
        Start.click("lin_gushi", 0);
        loadMoreKeepsPlace("gushi_rec", R.id.imageView76);
        Start.click("lin_sheji", 0);
        loadMoreKeepsPlace("sheji_rec", R.id.imageView76);
        for (String entry : new String[]{"ra_dianzan", "ra_pinglun"}) {
            Start.command("back");
            Start.click(entry, 0);
            loadMoreKeepsPlace("minsu_rec", R.id.imageView76);
            loadMoreKeepsPlace("rec_circlefragment", R.id.imageView195);
            Start.click("lin_sheji", 0);
            loadMoreKeepsPlace("gushi_rec", R.id.imageView76);
            loadMoreKeepsPlace("sheji_rec", R.id.imageView76);
        }
        signIn("13800000002");
        open(PCXiaoxi.class);
        loadMoreKeepsPlace("rec_main", R.id.imageView76);
        open(GeRenQuanZiMore.class, "id", "2");
        loadMoreKeepsPlace("rec_circlefragment", R.id.imageView195);
        open(GeRenGuShiMore.class, "id", "2");
        loadMoreKeepsPlace("rec_gerengushi", R.id.imageView190);
    }

    /** After a list's first page failed, a pull up at its end brings that first page. */
    @Test
    public void pullUpAfterAFailedFirstPage() throws Exception {
        signIn("13800000001");
        meTab("小宿");
        serverUp(false);
        Start.click("rea_shoucang", 0);
        settled("minsu_rec");
        Start.click("lin_gushi", 0);
        settled("gushi_rec", "sheji_rec");
        serverUp(true);
        signIn("13800000001");
        pullUpBrings("gushi_rec", "小院的四季");
        pullUpBrings("sheji_rec", "白墙与光影");
        Start.click("lin_minsu", 0);
        pullUpBrings("minsu_rec", "洱海月光客栈");
        String[][] lists = {{"ra_dianzan", "西湖边的小院", "洱海边的日落", "洱海边的日出", "木屋的温度"},
                {"ra_pinglun", "洱海月光客栈", "白墙、原木", "小院的四季", "白墙与光影"}};
        for (String[] l : lists) {
            Start.command("back");
            serverUp(false);
            Start.click(l[0], 0);
            settled("minsu_rec");
            serverUp(true);
            signIn("13800000001");
            pullUpBrings("minsu_rec", l[1]);
            pullUpBrings("rec_circlefragment", l[2]);
            serverUp(false);
            Start.click("lin_gushi", 0);
            settled("gushi_rec", "sheji_rec");
            serverUp(true);
            signIn("13800000001");
            pullUpBrings("gushi_rec", l[3]);
            pullUpBrings("sheji_rec", l[4]);
        }
        serverUp(false);
        open(PCXiaoxi.class);
        open(GeRenQuanZiMore.class, "id", "2");
        waitFor(() -> !busy("rec_circlefragment", R.id.imageView195));
        serverUp(true);
        signIn("13800000001");
        pullUpBrings("rec_circlefragment", "洱海边的日落");
        Start.command("back");
        pullUpBrings("rec_main", "可以看看洱海月光客栈。");
    }

    /** An error page or an empty body ends each list's loading with the server notice; a notice's
     *  deletion and the unread-count poll take them too. */
    @Test
    public void unreadableAnswersEndTheLoading() throws Exception {
        String[] routes = {"/shoucangminsu", "/shoucanggushi", "/shoucangsheji", "/dianzanminsu", "/personalcircledianzan",
                "/dianzangushi", "/dianzansheji", "/pinglunminsu", "/persionalcirclepinglun", "/pinglungushi", "/pinglunwode",
                "/post_shanchu", "/gerenzhuye", "/gerenquanzigengduo", "/gerenwenzhanggengduo"};
        for (int i = 0; i < routes.length; i++) {
            String body = i % 2 == 0 ? "<html><body>500 Server Error</body></html>" : "";
            server.route(routes[i], r -> body);
        }
        String notice = RuntimeEnvironment.getApplication().getString(R.string.fuwuqi);
        signIn("13800000001");
        meTab("小宿");
        Start.click("rea_shoucang", 0);
        settled("minsu_rec");
        Start.click("lin_gushi", 0);
        settled("gushi_rec");
        Start.click("lin_sheji", 0);
        settled("sheji_rec");
        assertEquals(notice, toast());
        for (String entry : new String[]{"ra_dianzan", "ra_pinglun"}) {
            Start.command("back");
            Start.click(entry, 0);
            settled("minsu_rec");
            Start.drag((View) Start.find("rec_circlefragment", 0).getParent(), 300);
            waitFor(() -> !busy("rec_circlefragment", R.id.imageView195));
            Start.click("lin_sheji", 0);
            settled("gushi_rec", "sheji_rec");
        }
        Start.command("back");
        Start.click("ra_xiaoxi", 0);
        settled("rec_main");
        refresh("rec_main");
        Start.click("lin_tongzhi", 0);
        waitFor(() -> texts("rec_tongzhi").contains("系统通知"));
        ShadowToast.reset();
        row("tv_title", 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> notice.equals(toast()));
        server.route("/wodetongzhi", r -> "");
        Start.command("back");
        Start.click("ra_xiaoxi", 0);
        Robolectric.buildService(PollingService.class).create().get().okhttp();
        Start.waitMs(1000);
        ShadowToast.reset();
        open(GeRenZhuYe.class, "id", "2");
        waitFor(() -> notice.equals(toast()));
        open(GeRenQuanZiMore.class, "id", "2");
        waitFor(() -> !busy("rec_circlefragment", R.id.imageView195));
        open(GeRenGuShiMore.class, "id", "2");
        Start.command("swipe product_mrl down");
        waitFor(() -> !busy("rec_gerengushi", R.id.imageView190));
    }

    /** The answers to a screen closed before they came leave it alone. */
    @Test
    public void answersAfterTheScreenClosed() throws Exception {
        signIn("13800000003");
        meTab("设计师阿青");
        for (String entry : new String[]{"rea_shoucang", "ra_dianzan", "ra_pinglun", "relativelayout1"}) {
            // holding the server stand-in's lock holds its answers back, as a slow network does
            synchronized (server) {
                Start.click(entry, 0);
                Start.follow();
                if (!entry.equals("relativelayout1")) Start.click("lin_gushi", 0);
                Start.top().finish();
                Start.follow();
            }
            Start.waitMs(1000);
            assertTrue(Start.top() instanceof MainActivity);
        }
    }
}
