package com.galnerel.udt3;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnerel.udt3.activity.ActivityMapSearch;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.activity.utils.EnlargeActivity;
import com.galnerel.udt3.fragment.pension_searchview.PensionJieGuo;
import com.galnerel.udt3.fragment.pension_searchview.PensionSearchView;
import com.galnerel.udt3.view.PhoneActivity;
import com.galnerel.udt3.view.PingLunDelete;
import com.galnerel.udt3.view.TongJiActivity;
import com.galnerel.udt3.xiangqing.PensionDianPing;
import com.galnerel.udt3.xiangqing.PensionPingLun;
import com.galnerel.udt3.xiangqing.PensionQuanBu;
import com.galnerel.udt3.xiangqing.PensionXiangQing;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomestayTest extends AppTest {

    @After
    public void noCity() {
        System.clearProperty("stub.amap.city");
    }

    /** Waits until screen c is on top showing text t in view id. */
    static void on(Class<?> c, String id, String t) throws Exception {
        waitFor(() -> Start.top().getClass() == c && (id == null || text(id).equals(t)));
    }

    static int rows(String id) throws Exception {
        return ((RecyclerView) Start.find(id, 0)).getAdapter().getItemCount();
    }

    static void back() {
        Start.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void detail(String id, String title) throws Exception {
        open(PensionXiangQing.class, "postion", id);
        on(PensionXiangQing.class, "textView30", title);
    }

    /** Home lists the homestays; a row and a homestay banner open the detail, a link banner the browser. */
    @Test
    public void homeListsHomestaysAndOpensThem() throws Exception {
        Activity main = Start.launch(MainActivity.class.getName());
        waitFor(() -> text("pension_tv1").equals("丽江古城木屋"));
        row("pension_tv1", 1).performClick();
        on(PensionXiangQing.class, "textView30", "洱海月光客栈");
        back();
        Start.waitMs(100);
        RollPagerView banner = (RollPagerView) Start.find("pension_rollpageview", 0);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(2, false);
        banner.performClick();
        assertTrue(shadowOf(main).getNextStartedActivityForResult().intent.getDataString().endsWith(":8090/yaoqingguize"));
        pages.setCurrentItem(0, false);
        banner.performClick();
        on(PensionXiangQing.class, "textView30", "西湖边的小院");
    }

    /** Offline, home shows the retry picture, a tap on it online loads the list; pulling past its end says so;
     *  after a tab change the list starts again at its first page. */
    @Test
    public void offlineHomeRetriesAndListEndIsTold() throws Exception {
        online(false);
        View list = Start.launch(MainActivity.class.getName()).findViewById(R.id.pension_rec);
        assertTrue(Start.find("imageView76", 0).isShown());
        assertFalse(list.isShown());
        assertEquals("网络不可用，请检查网络连接", toast());
        online(true);
        Start.click("imageView76", 0);
        waitFor(() -> text("pension_tv1").equals("丽江古城木屋"));
        ((RecyclerView) list).scrollToPosition(rows("pension_rec") - 1);
        Start.waitMs(100);
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        int[] steps = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, steps[i], 100, 300 - 200 * Math.min(i, 2), 0));
        waitFor(() -> "没有更多了".equals(toast()));
        Start.click("ra_geren", 0);
        Start.waitMs(300);
        Start.click("ra_minsu", 0);
        waitFor(() -> text("pension_tv1").equals("丽江古城木屋"));
    }

    /** Home reloaded (pull down, then a tap on the loading picture) with unreadable answers ends its
     *  loading; a banner reload the server refuses keeps the banner's taps. */
    @Test
    public void refusedOrUnreadableReloadsKeepTheBanner() throws Exception {
        Start.launch(MainActivity.class.getName());
        waitFor(() -> text("pension_tv1").equals("丽江古城木屋"));
        RollPagerView banner = (RollPagerView) Start.find("pension_rollpageview", 0);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        View list = Start.find("pension_rec", 0);
        View loading = ((View) list.getParent().getParent()).findViewById(R.id.imageView76);
        server.route("/lunbo", r -> "<html><body>502 Bad Gateway</body></html>");
        server.route("/pension", r -> "");
        for (int i = 0; i < 2; i++) {
            Start.drag((View) list.getParent(), 300);
            Start.click("imageView76", 0);
            waitFor(() -> !loading.isShown());
            Start.waitMs(300);
            server.route("/lunbo", r -> stubserver.Out.code("1001", "稍后再试"));
        }
        pages.setCurrentItem(0, false);
        banner.performClick();
        on(PensionXiangQing.class, "textView30", "西湖边的小院");
    }

    /** The search page shows the located city, hot cities and picks; a city tap and a typed keyword list matches. */
    @Test
    public void searchByCityAndByKeyword() throws Exception {
        System.setProperty("stub.amap.city", "杭州市");
        Start.launch(PensionSearchView.class.getName());
        waitFor(() -> text("textView59").equals("杭州市") && text("textView105").equals("西湖边的小院") && text("p_textview").equals("杭州"));
        row("p_textview", 2).performClick();
        on(PensionJieGuo.class, "pension_tv1", "丽江古城木屋");
        waitFor(() -> !text("textView87").isEmpty());
        Start.command("back");
        EditText box = (EditText) Start.find("p_searchview", 0);
        box.setText("洱海");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        on(PensionJieGuo.class, "pension_tv1", "洱海月光客栈");
        waitFor(() -> !text("textView87").isEmpty());
        Start.click("rea1", 0);
        on(PensionXiangQing.class, null, null);
    }

    /** Recommended tiles whose request failed do nothing when tapped, on the search page and on its results; the failed city list says so. */
    @Test
    public void tilesNotLoadedDoNothing() throws Exception {
        serverUp(false);
        Start.launch(PensionSearchView.class.getName());
        Start.waitMs(300);
        Start.click("rea_0", 0);
        ShadowToast.reset();
        open(PensionJieGuo.class, "pos", "大理");
        Start.waitMs(300);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wangluo), toast());
        Start.click("rea1", 0);
        Start.waitMs(100);
        assertTrue(Start.top() instanceof PensionJieGuo);
    }

    /** Search and result screens closed before their answers arrive take them quietly; unreadable
     *  answers say the server failed, or leave the tiles, and stop no thread. */
    @Test
    public void searchScreensLeftEarlyOrAnsweredUnreadably() throws Exception {
        leftEarlyOrAnsweredUnreadably(PensionSearchView.class, PensionJieGuo.class,
                "/pensionhousantiao", "/pensionsousuo", "/pensiontuijian", "/pensioncity");
    }

    /** A load-more before the first page of results came asks for it; a later one keeps the results
     *  where they were scrolled. */
    @Test
    public void resultsLoadMoreKeepsPlace() throws Exception {
        serverUp(false);
        open(PensionJieGuo.class, "pos", "大理");
        Start.waitMs(300);
        serverUp(true);
        for (int i = 0; i < 12; i++) {
            JsonObject house = server.store().byId("houses", "102").deepCopy();
            house.addProperty("id", String.valueOf(900 + i));
            server.store().t("houses").add(house);
        }
        RecyclerView list = (RecyclerView) Start.find("d_penstion", 0);
        Start.drag((View) list.getParent(), -300);
        waitFor(() -> list.getAdapter() != null && rows("d_penstion") == 10);
        list.scrollToPosition(9);
        Start.waitMs(100);
        Start.drag((View) list.getParent(), -300);
        waitFor(() -> rows("d_penstion") == 13);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    /** An empty keyword is refused; a keyword nothing matches shows the no-result text. */
    @Test
    public void emptyKeywordRefusedAndNoMatchTold() throws Exception {
        Start.launch(PensionSearchView.class.getName());
        EditText box = (EditText) Start.find("p_searchview", 0);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("所搜内容不能为空", toast());
        box.setText("火星");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> Start.top() instanceof PensionJieGuo && Start.find("textView75", 0).isShown());
    }

    /** The map search says when it cannot locate; located, it lists that city's homestays, which open. */
    @Test
    public void mapSearchListsTheLocatedCity() throws Exception {
        Start.launch(MainActivity.class.getName());
        Start.click("ll_left", 0);
        on(ActivityMapSearch.class, "mapsearch_dingwei", "定位失败");
        assertTrue(Start.find("mapsearch_wujieguo", 0).isShown());
        Start.command("back");
        System.setProperty("stub.amap.city", "丽江市");
        Start.click("ll_left", 0);
        on(ActivityMapSearch.class, "pension_tv1", "丽江古城木屋");
        row("pension_tv1", 0).performClick();
        on(PensionXiangQing.class, "textView30", "丽江古城木屋");
    }

    /** The detail shows price and comments; booking dials the host; the owner's menu shows the statistics. */
    @Test
    public void detailBooksByPhoneAndOwnerSeesStatistics() throws Exception {
        signIn("13800000002");
        detail("102", "洱海月光客栈");
        waitFor(() -> text("textView233").equals("(1)"));
        assertEquals("￥520", text("tv_price"));
        Start.click("button3", 0);
        on(PhoneActivity.class, "textView65", "13800000002");
        Start.click("textView391", 0);
        Intent dial = shadowOf(Start.top()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DIAL + " tel:13800000002", dial.getAction() + " " + dial.getDataString());
        Start.waitMs(100);
        Start.click("imageView23", 0);
        Start.waitMs(100);
        Start.click("lin_tongji", 0);
        on(TongJiActivity.class, "tv_pinglun", "1");
    }

    /** A banner picture opens the full-screen gallery at that picture; the comment preview shows a reply
     *  to nobody without "回复". */
    @Test
    public void bannerPictureOpensGalleryAtIt() throws Exception {
        detail("101", "西湖边的小院");
        waitFor(() -> text("textView41").equals("民宿主老王"));
        assertEquals("", text("textView394"));
        RollPagerView banner = (RollPagerView) Start.find("loop_view_pager", 0);
        waitFor(() -> banner.getViewPager().getAdapter().getCount() == 3);
        banner.getViewPager().setCurrentItem(1, false);
        banner.performClick();
        waitFor(() -> Start.top() instanceof EnlargeActivity);
        assertEquals(1, ((RollPagerView) Start.find("en_rollpagerview", 0)).getViewPager().getCurrentItem());
    }

    /** Signed out, the star asks for login; signed in, star and heart each go on and off. */
    @Test
    public void favouriteAndLikeToggle() throws Exception {
        detail("103", "丽江古城木屋");
        Start.click("lin_shoucang", 0);
        on(DengLu.class, null, null);
        Start.command("back");
        signIn("13800000001");
        Start.click("lin_shoucang", 0);
        waitFor(() -> "收藏成功".equals(toast()) && icon("imageView140") == R.drawable.ic_star_sel);
        Start.click("lin_shoucang", 0);
        waitFor(() -> "已取消收藏".equals(toast()) && icon("imageView140") == R.drawable.tab_ic_col);
        Start.click("lin_dianzan", 0);
        waitFor(() -> "点赞成功".equals(toast()) && icon("imageView141") == R.drawable.ic_like_sel);
        Start.click("lin_dianzan", 0);
        waitFor(() -> "已取消点赞".equals(toast()) && icon("imageView141") == R.drawable.tab_ic_like);
    }

    /** An empty reply is refused, signed out one asks for login; signed in it opens the thread; "删除" removes my comment. */
    @Test
    public void replyOpensThreadAndOwnCommentDeletes() throws Exception {
        detail("101", "西湖边的小院");
        Start.click("textView240", 0);
        on(PensionPingLun.class, "textView28", "(2)");
        row("textView39", 1).performClick();
        Start.click("button11", 0);
        assertEquals("不能为空", toast());
        Start.command("type editText16 说得对");
        Start.click("button11", 0);
        on(DengLu.class, null, null);
        Start.command("back");
        Start.command("back");
        signIn("13800000001");
        Start.click("textView240", 0);
        on(PensionPingLun.class, "textView28", "(2)");
        row("textView39", 1).performClick();
        Start.command("type editText16 说得对");
        Start.click("button11", 0);
        on(PensionQuanBu.class, "textView253", "3条评论");
        assertEquals(3, rows("rec_list"));
        back();
        Start.waitMs(100);
        Start.click("tv_time", 1);
        on(PingLunDelete.class, null, null);
        Start.click("textView72", 0);
        waitFor(() -> Start.top() instanceof PensionPingLun && rows("recpension_graide") == 1);
        assertEquals("删除成功", toast());
    }

    /** Deleting my reply in a thread takes it out there, and going back reloads the comment list. */
    @Test
    public void deletedReplyLeavesThreadAndReloadsComments() throws Exception {
        signIn("13800000001");
        detail("101", "西湖边的小院");
        Start.click("textView240", 0);
        on(PensionPingLun.class, "textView80", "共2条评论");
        Start.click("textView80", 0);
        on(PensionQuanBu.class, "textView253", "2条评论");
        View time = Start.find("tv_time", 0); // a reply to nobody: its time still stands at the line's end
        assertEquals(((View) time.getParent()).getWidth(), time.getRight());
        Start.click("tv_time", 1);
        on(PingLunDelete.class, null, null);
        Start.click("textView72", 0);
        waitFor(() -> Start.top() instanceof PensionQuanBu && rows("rec_list") == 1);
        back();
        waitFor(() -> Start.top() instanceof PensionPingLun && rows("rec_huifu") == 1);
    }

    /** Empty text is refused, signed out the server's message shows; signed in the review heads the comments with its stars. */
    @Test
    public void reviewIsPostedWithItsStars() throws Exception {
        detail("103", "丽江古城木屋");
        Start.click("textView249", 0);
        on(PensionDianPing.class, "dianping_title", "丽江古城木屋");
        Start.click("dianping_fabiao", 0);
        assertEquals("评论内容不能为空！", toast());
        ((RatingBar) Start.find("dianping_pingfen", 0)).setRating(4);
        Start.command("type dianping_neirong 很安静的木屋");
        Start.click("dianping_fabiao", 0);
        waitFor(() -> "请先登录".equals(toast()));
        signIn("13800000001");
        Start.click("dianping_fabiao", 0);
        on(PensionXiangQing.class, "textView39", "很安静的木屋");
        assertEquals("(1)", text("textView233"));
        assertEquals(4f, ((RatingBar) Start.find("id_ratingbar", 0)).getRating(), 0f);
    }

    /** While the detail is not loaded (its request failed), comment, review, map, favourite and like wait for it. */
    @Test
    public void detailTapsWaitForTheDetail() throws Exception {
        serverUp(false);
        open(PensionXiangQing.class, "postion", "101");
        Start.waitMs(300);
        for (String id : new String[]{"textView240", "textView249", "imageView", "lin_shoucang", "lin_dianzan"}) {
            Start.click(id, 0);
        }
        Start.waitMs(100);
        assertTrue(Start.top() instanceof PensionXiangQing);
    }

    /** A reused comment or reply row shows its own reply target, and its time deletes nothing unless it says "删除". */
    @Test
    public void reusedCommentRowsShowTheirOwn() throws Exception {
        signIn("13800000001");
        detail("101", "西湖边的小院");
        waitFor(() -> text("textView238").isEmpty()); // the host's reply to nobody, then mine to the host
        View reply = rebind("textView41", 1, 0);
        assertEquals("", ((TextView) reply.findViewById(R.id.textView238)).getText().toString());
        View comment = rebind("textView39", 0, 1); // the designer's comment without replies or pictures, then mine
        assertTrue(comment.findViewById(R.id.rec_huifu).isShown() && comment.findViewById(R.id.recpension_graide).isShown());

        Start.click("textView240", 0);
        on(PensionPingLun.class, "textView28", "(2)");
        Start.click("textView80", 0);
        on(PensionQuanBu.class, "textView253", "2条评论");
        assertTrue(rebind("tv_time", 0, 1).findViewById(R.id.textView262).isShown());
        rebind("tv_time", 1, 0).findViewById(R.id.tv_time).performClick();
        Start.waitMs(200);
        assertTrue(Start.top() instanceof PensionQuanBu);

        Start.command("back");
        waitFor(() -> Start.top() instanceof PensionPingLun && "删除".equals(((TextView) Start.find("tv_time", 1)).getText().toString()));
        View mine = rebind("tv_time", 1, 0);
        assertEquals("2024-04-16 09:05", ((TextView) mine.findViewById(R.id.tv_time)).getText().toString());
        mine.findViewById(R.id.tv_time).performClick();
        Start.waitMs(200);
        assertTrue(Start.top() instanceof PensionPingLun);
    }

    /** After a reply is deleted in a thread, a new reply shows there; a new reply box sends nothing until typed in. */
    @Test
    public void threadKeepsNewRepliesAfterADelete() throws Exception {
        signIn("13800000001");
        open(PensionQuanBu.class, "postion", "301", "house_id", "101");
        on(PensionQuanBu.class, "textView253", "2条评论");
        Start.click("tv_time", 1);
        on(PingLunDelete.class, null, null);
        Start.click("textView72", 0);
        waitFor(() -> Start.top() instanceof PensionQuanBu && rows("rec_list") == 1);
        row("textView258", 0).performClick();
        Start.command("type editText16 好的");
        Start.click("button11", 0);
        waitFor(() -> rows("rec_list") == 2);
        row("textView258", 0).performClick();
        Start.click("button11", 0);
        assertEquals("不能为空", toast());
    }

    /** The reply box of the comments and of a thread starts empty each time it opens. */
    @Test
    public void replyBoxesStartEmpty() throws Exception {
        signIn("13800000001");
        detail("101", "西湖边的小院");
        Start.click("textView240", 0);
        on(PensionPingLun.class, "textView28", "(2)");
        row("textView39", 1).performClick();
        Start.command("type editText16 说得对");
        Start.click("button11", 0);
        on(PensionQuanBu.class, "textView253", "3条评论");
        row("textView256", 0).performClick();
        Start.command("type editText16 好的");
        Start.click("button11", 0);
        on(PensionQuanBu.class, "textView253", "4条评论");
        row("textView256", 0).performClick();
        Start.click("button11", 0);
        assertEquals("不能为空", toast());
        Start.command("type editText16 再见");
        Start.click("button11", 0);
        on(PensionQuanBu.class, "textView253", "5条评论");
        Start.command("back");
        waitFor(() -> Start.top() instanceof PensionPingLun);
        row("textView39", 0).performClick();
        Start.click("button11", 0);
        Start.waitMs(300);
        assertTrue(Start.top() instanceof PensionPingLun && Start.find("button11", 0).isShown());
    }

    /** An error page or an empty body for favourite, like, a review, the detail or its comments shows the server
     *  error. */
    @Test
    public void unreadableAnswersShowTheServerError() throws Exception {
        signIn("13800000001");
        detail("101", "西湖边的小院");
        server.route("/post_pensionshoucang", r -> "<html><body>500</body></html>");
        server.route("/post_pensiondianzan", r -> "");
        ShadowToast.reset();
        Start.click("lin_shoucang", 0);
        Start.click("lin_dianzan", 0);
        toasts(2, R.string.fuwuqi);
        Start.click("textView240", 0);
        on(PensionPingLun.class, "textView28", "(2)");
        Start.click("lin_shoucang", 0);
        Start.click("lin_dianzan", 0);
        toasts(2, R.string.fuwuqi);

        server.route("/post_pensiondianping", r -> "<html><body>500</body></html>");
        Start.click("textView249", 0);
        on(PensionDianPing.class, null, null);
        Start.command("type dianping_neirong 很安静");
        Start.click("dianping_fabiao", 0);
        toasts(1, R.string.fuwuqi);

        server.route("/pensionxiangqing", r -> "");
        server.route("/pensionxiangqingpinglun", r -> "");
        server.route("/pensionxiangqingquanbupinglun", r -> "");
        open(PensionXiangQing.class, "postion", "101");
        toasts(4, R.string.fuwuqi); // detail and comments on create, comments and icons on resume
        open(PensionPingLun.class, "postion", "101", "id", "101");
        toasts(3, R.string.fuwuqi); // icons and list on create, icons on resume
    }

    /** A reply answered with an error page, or not sent at all, says so on the comments and in a thread, and so
     *  does an unreadable thread. */
    @Test
    public void failedRepliesAreTold() throws Exception {
        signIn("13800000001");
        detail("101", "西湖边的小院");
        Start.click("textView240", 0);
        on(PensionPingLun.class, "textView80", "共2条评论");
        server.route("/post_pensionpinglun", r -> "<html><body>500</body></html>");
        ShadowToast.reset();
        row("textView39", 1).performClick();
        Start.command("type editText16 说得对");
        Start.click("button11", 0);
        toasts(1, R.string.fuwuqi);
        Start.click("textView80", 0);
        on(PensionQuanBu.class, "textView253", "2条评论");
        for (String id : new String[] {"textView256", "textView258"}) { // the comment, then a reply
            row(id, 0).performClick();
            Start.command("type editText16 好的");
            Start.click("button11", 0);
            toasts(1, R.string.fuwuqi);
        }

        serverUp(false);
        for (String id : new String[] {"textView256", "textView258"}) {
            row(id, 0).performClick();
            Start.command("type editText16 好的");
            Start.click("button11", 0);
            toasts(1, R.string.wangluo);
        }
        back();
        waitFor(() -> Start.top() instanceof PensionPingLun);
        row("textView39", 1).performClick();
        Start.command("type editText16 说得对");
        Start.click("button11", 0);
        toasts(1, R.string.wangluo);

        Start.waitMs(1000); // the thread's reload a second after its reply has failed by now
        serverUp(true);
        server.route("/pensionpinglunxiangqing", r -> "");
        Start.click("textView80", 0);
        toasts(1, R.string.fuwuqi);
    }

}
