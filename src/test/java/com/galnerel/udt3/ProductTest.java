/*
 * Drives the app's story and design screens through the Start helpers and the local HTTP server at
 * BASE, then checks what the screens show and the toasts they raise. Each test opens a screen,
 * taps or types, and polls with waitFor until the asynchronous answer has changed the views.
 * Server behaviour is changed mid-test with serverUp, online and server.route, so both good
 * answers and failing or unreadable ones are covered. The static helpers find views only on the
 * top activity's window, which lets a test count rows on one screen while other screens stay open
 * below it.
 */
package com.galnerel.udt3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.activity.utils.EnlargePicActivity;
import com.galnerel.udt3.fragment.product_searchview.ProductJieGuo;
import com.galnerel.udt3.fragment.product_searchview.ProductSearchView;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.view.MainTitleRightActivityProduct;
import com.galnerel.udt3.view.PingLunDelete;
import com.galnerel.udt3.view.SelectFenXiang;
import com.galnerel.udt3.xiangqing.ProductDianPing;
import com.galnerel.udt3.xiangqing.ProductWebALLPingLun;
import com.galnerel.udt3.xiangqing.ProductWebPingLunXiangQing;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stories and designs. */
public class ProductTest extends AppTest {
    /**
     * Loopback address and port of the local test server; detail builds its page and share URLs
     * from it, so both must point at the same server the app's requests reach.
     */
    static final String BASE = "http://127.0.0.1:8090";

    /** Taps the list row holding the n-th view with that id on the top screen. */
    static void clickRow(String id, int n) throws Exception {
        // The n-th match on the top screen, counted in layout order; a value of n past the last
        // match throws from List.get.
        View v = onTop(id).get(n);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        // Gives the click's posted work a moment to run before the caller checks the next screen.
        Start.waitMs(100);
    }

    /**
     * Opens the detail screen for one article. For example, detail("204", "2") loads
     * BASE/page/article?id=204&belongs=2 in the web view and passes
     * BASE/page/article?id=204&share=1 as the link to share.
     */
    static Activity detail(String id, String belongs) throws Exception {
        return open(ProductWebXiangQing.class, "webview", BASE + "/page/article?id=" + id + "&belongs=" + belongs,
                "id", id, "belongs", belongs, "fenxiang", BASE + "/page/article?id=" + id + "&share=1");
    }

    /**
     * Two-argument form reads the n-th view with that id, for screens where one id repeats in
     * every row.
     */
    static String text(String id, int n) throws Exception {
        return ((TextView) Start.find(id, n)).getText().toString();
    }

    /**
     * The tests wait on this before tapping imageView44, treating its click listener as the sign
     * that the detail's own request has answered.
     */
    static boolean loaded() throws Exception {
        return Start.find("imageView44", 0).hasOnClickListeners();
    }

    static List<View> onTop(String id) {
        List<View> found = new ArrayList<>();
        // Resolves the id name in the app package at run time and walks the top activity's decor
        // view, so views of screens lower in the stack are never counted.
        Start.collect(Start.top().getWindow().getDecorView(), Start.top().getResources().getIdentifier(id, "id", "com.galnerel.udt3"), found);
        return found;
    }

    static int shown(String id) {
        // Number of views with that id on the top screen; tests use it as a row count.
        return onTop(id).size();
    }


    /** The tab lists stories and designs, newest first, again from its first page after a tab change; a row
     *  opens its detail with the comments. */
    @Test
    public void browseListOpensStory() throws Exception {
        Start.launch(MainActivity.class.getName());
        // Switches the main screen to the stories and designs tab.
        Start.click("ra_pinsheji", 0);
        waitFor(() -> text("textView17").equals("木屋的温度"));
        // Scrolls the outer scroll view to its bottom first, since the pull up only asks for more
        // at the end of the list.
        Start.find("product_scrollview", 0).scrollBy(0, 10000);
        Start.command("swipe product_mrl up");
        // The seeded data fits on one page, so the next page comes back empty and the list says
        // there is no more.
        waitFor(() -> "没有更多了".equals(toast()));
        Start.click("ra_minsu", 0);
        // After leaving and reopening the tab, the first title shows again, which is how the test
        // sees that the list starts over from page one.
        Start.waitMs(300);
        Start.click("ra_pinsheji", 0);
        waitFor(() -> text("textView17").equals("木屋的温度"));
        // Taps the fifth row of the list.
        clickRow("textView17", 4);
        waitFor(() -> Start.top() instanceof ProductWebXiangQing && text("textView39").equals("看完就想去住。"));
        assertEquals("故事", text("textView69"));
        // The detail's comment count reads "(1)", matching the single comment shown above.
        assertEquals("(1)", text("textView117"));
    }

    /** A city tag lists that city's works with three recommended tiles; a tile's detail can copy its link. */
    @Test
    public void searchByCity() throws Exception {
        Start.launch(ProductSearchView.class.getName());
        // Waits for the recommended title and for more than one city tag, so index 1 in the next
        // line exists.
        waitFor(() -> text("textView84").equals("木屋的温度") && shown("p_textview") > 1);
        clickRow("p_textview", 1);
        waitFor(() -> Start.top() instanceof ProductJieGuo && text("textView93").equals("小院的四季"));
        // Two list rows under the three recommended tiles; the first and second list titles are
        // checked next.
        assertEquals(2, shown("textView17"));
        assertEquals("白墙与光影", text("textView17"));
        assertEquals("洱海边的日出", text("textView17", 1));
        // rea_2 is the third recommended tile.
        Start.click("rea_2", 0);
        waitFor(() -> Start.top() instanceof ProductWebXiangQing && text("textView39").equals("看完就想去住。"));
        Start.click("imageView44", 0);
        waitFor(() -> Start.top() instanceof SelectFenXiang);
        // Copies the share link from the share sheet; the toast confirms the copy.
        Start.click("lin_fuzhi", 0);
        assertEquals("复制成功！", toast());
    }

    /** An empty keyword is refused; a keyword with no match shows the empty text; offline shows retry. */
    @Test
    public void keywordSearchRulesAndRetry() throws Exception {
        Start.launch(ProductSearchView.class.getName());
        EditText box = (EditText) Start.find("p_searchview", 0);
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.waitMs(100);
        assertEquals("所搜内容不能为空", toast());
        box.setText("改造");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until both the matching row and the recommended tile have filled in.
        waitFor(() -> Start.top() instanceof ProductJieGuo && text("textView17").equals("小院改造记") && text("textView93").length() > 0);
        Start.command("back");
        box.setText("没有这个词");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // textView290 is the empty-result text shown when nothing matches.
        waitFor(() -> Start.top() instanceof ProductJieGuo && Start.find("textView290", 0).isShown());

        // Turns the device's network off, so the result screen opened next fails before any
        // request goes out.
        online(false);
        open(ProductJieGuo.class, "pos", "大理");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wangluo), toast());
        online(true);
        // imageView76 is the retry image; tapping it once online loads the city's list.
        Start.click("imageView76", 0);
        waitFor(() -> text("textView17").equals("白墙与光影"));
    }

    /** A load-more that fails is asked for again on the next pull, not skipped. */
    @Test
    public void failedLoadMoreAskedAgain() throws Exception {
        Start.launch(MainActivity.class.getName());
        Start.click("ra_pinsheji", 0);
        waitFor(() -> text("textView17").equals("木屋的温度"));
        // The first page is already shown; only the following load-more runs against a stopped
        // server.
        serverUp(false);
        Start.find("product_scrollview", 0).scrollBy(0, 10000);
        Start.command("swipe product_mrl up");
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.wangluo).equals(toast()));
        serverUp(true);
        // Signs in again before posting, since the posts below are sent as this user.
        signIn("13800000003");
        // Builds a data URI from a PNG on disk and uses it both as thumbnail and as image of each
        // new design.
        String pic = "data:image/jpg;base64," + Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/server/pics/green.png")));
        // Eight new designs give the next pull up something to bring.
        for (int i = 0; i < 8; i++) {
            post(R.string.post_chuangjianneirong, "belongs", "2", "title", "新设计" + i, "thumb", pic, "images", pic,
                    "content", "", "tmp_num", "UDT1", "id", "", "from", "2");
        }
        Start.find("product_scrollview", 0).scrollBy(0, 10000);
        Start.command("swipe product_mrl up");
        // The retried load-more must have reached the server again, which shows in the adapter's
        // row count of 8.
        waitFor(() -> ((RecyclerView) Start.find("product_rec", 0)).getAdapter().getItemCount() == 8);
    }

    /** A recommended tile whose request failed does nothing when tapped; the failed city list says so. */
    @Test
    public void tileNotLoadedDoesNothing() throws Exception {
        serverUp(false);
        // Opens the city result screen for "大理" while the server is stopped, so the tile and list
        // requests both fail.
        Start.open(new Intent(RuntimeEnvironment.getApplication(), ProductJieGuo.class).putExtra("pos", "大理"), -1);
        Start.waitMs(300);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wangluo), toast());
        // rea_0 is the first recommended tile; with no data behind it the tap must leave the
        // result screen on top.
        Start.click("rea_0", 0);
        Start.waitMs(100);
        assertTrue(Start.top() instanceof ProductJieGuo);
    }

    /** Search and result screens closed before their answers arrive take them quietly; unreadable
     *  answers say the server failed, or leave the tiles, and stop no thread. */
    @Test
    public void searchScreensLeftEarlyOrAnsweredUnreadably() throws Exception {
        // Passes the search and result screens with the four routes they request, for the shared
        // check of early closing and unreadable answers.
        leftEarlyOrAnsweredUnreadably(ProductSearchView.class, ProductJieGuo.class,
                "/producthousantiao", "/productcity", "/producttuijian", "/productcityname");
    }

    /** A load-more before the first page of results came asks for it; a later one keeps the results
     *  where they were scrolled. */
    @Test
    public void resultsLoadMoreKeepsPlace() throws Exception {
        // The first page of results fails, so the list starts with no adapter data.
        serverUp(false);
        open(ProductJieGuo.class, "pos", "大理");
        Start.waitMs(300);
        serverUp(true);
        // Adds twelve copies of article 203 with ids 900 to 911, enough for more than one page of
        // results.
        for (int i = 0; i < 12; i++) {
            JsonObject work = server.store().byId("articles", "203").deepCopy();
            work.addProperty("id", String.valueOf(900 + i));
            server.store().t("articles").add(work);
        }
        RecyclerView list = (RecyclerView) Start.find("d_penstion", 0);
        // A pull up before any page has come must ask for the first page, which brings 10 rows.
        Start.drag((View) list.getParent(), -300);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolls to the tenth row, the last one, so the next pull up starts from the end of the
        // list.
        list.scrollToPosition(9);
        Start.waitMs(100);
        Start.drag((View) list.getParent(), -300);
        // The second page adds 4 rows, 10 + 4 = 14, and the first visible position above 0 shows
        // the list was not reset to the top.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    /** The page calls myObj.fun1FromAndroid with the author, which opens the author's page. */
    @Test
    public void pageLinkOpensAuthor() throws Exception {
        // Article 204 with belongs 2 is by the user whose id the page passes as '3'.
        Activity a = detail("204", "2");
        waitFor(() -> text("textView39").equals("光影处理得真好。"));
        WebView web = (WebView) Start.find("webView", 0);
        // The URL the web view was last asked to load, fetched again below to read its HTML.
        String url = shadowOf(web).getLastLoadedUrl();
        final String[] page = new String[1];
        // Fetches the page through the app's own HTTP client; page[0] takes either the body or the
        // error text, so waitFor ends in both cases and a failure shows its cause in the assertion
        // message.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                page[0] = e.toString();
            }

            @Override
            public void onResponse(String response) {
                page[0] = response;
            }
        });
        waitFor(() -> page[0] != null);
        // The page script must call the bridge with the author's id.
        assertTrue(page[0], page[0].contains("window.myObj.fun1FromAndroid('3')"));
        // Looks up the object the activity registered under the JavaScript name myObj.
        Object bridge = shadowOf(web).getJavascriptInterface("myObj");
        // Calls fun1FromAndroid by reflection, as the page script would, because the bridge's
        // class is only known at run time.
        bridge.getClass().getMethod("fun1FromAndroid", String.class).invoke(bridge, "3");
        waitFor(() -> Start.top() instanceof GeRenZhuYe && text("textView330").equals("设计师阿青"));
        // Opening the author's page also finishes the detail screen.
        assertTrue(a.isFinishing());
    }

    /** The top-right icon shares for a visitor and opens the owner menu for the author. */
    @Test
    public void topRightVisitorSharesOwnerGetsMenu() throws Exception {
        detail("204", "2");
        waitFor(() -> loaded());
        // Signed out, the icon is the share drawable; icon compares drawable resource ids.
        assertEquals(R.drawable.nav_ic_share_black, icon("imageView44"));
        Start.click("imageView44", 0);
        waitFor(() -> Start.top() instanceof SelectFenXiang);
        signIn("13800000003");
        // Signs in as the author, then taps imageView67, after which the same detail shows the
        // owner's more icon.
        Start.click("imageView67", 0);
        waitFor(() -> Start.top() instanceof ProductWebXiangQing && icon("imageView44") == R.drawable.details_ic_more);
        Start.click("imageView44", 0);
        waitFor(() -> Start.top() instanceof MainTitleRightActivityProduct);
    }

    /** Favourite and like toggle with the server's messages; signed out they lead to the login screen. */
    @Test
    public void favouriteAndLikeToggle() throws Exception {
        detail("205", "2");
        // Signed out, the favourite tap goes to the login screen.
        Start.click("lin_shoucang", 0);
        waitFor(() -> Start.top() instanceof DengLu);
        signIn("13800000001");
        Start.command("back");
        // User 1 already likes article 205, so the like icon starts selected once the detail is
        // shown again signed in.
        waitFor(() -> icon("imageView141") == R.drawable.ic_like_sel);
        Start.click("lin_shoucang", 0);
        // Each tap flips the state and the toast carries the server's message for the new state.
        waitFor(() -> "收藏成功".equals(toast()) && icon("imageView140") == R.drawable.ic_star_sel);
        Start.click("lin_shoucang", 0);
        waitFor(() -> "已取消收藏".equals(toast()) && icon("imageView140") == R.drawable.tab_ic_col);
        Start.click("lin_dianzan", 0);
        waitFor(() -> "已取消点赞".equals(toast()) && icon("imageView141") == R.drawable.tab_ic_like);
        Start.click("lin_dianzan", 0);
        waitFor(() -> "点赞成功".equals(toast()) && icon("imageView141") == R.drawable.ic_like_sel);
    }

    /** A comment with a photo (one of two picked, the other removed) and the share box shares, then shows on the detail. */
    @Test
    public void commentWithPhotoAndShare() throws Exception {
        detail("203", "1");
        waitFor(() -> loaded());
        // textView249 opens the comment editor.
        Start.click("textView249", 0);
        waitFor(() -> Start.top() instanceof ProductDianPing);
        Start.click("button2", 0);
        // Checked before any request: an empty comment is refused at once.
        assertEquals("评论内容不能为空！", toast());
        Start.command("type editText 很有意思的故事");
        Start.click("button2", 0);
        // Typed but signed out, the server answers that a login is needed.
        waitFor(() -> "请先登录".equals(toast()));
        signIn("13800000003");

        // Opening the picker through the photo icon, then handing back a result by hand instead of
        // choosing in its UI.
        Start.command("click imageView147");
        Activity picker = Start.top();
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Writes two small 60 by 40 JPEGs into the cache directory so the returned paths
                // point at real files.
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(f.getPath());
        }
        // Returns the two paths under the picker library's result key, as the picker itself does
        // on success.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        picker.finish();
        Start.waitMs(200);
        GridView grid = (GridView) Start.find("gridView3", 0);
        // The grid holds one cell more than the two photos.
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping the second cell opens the photo enlarged, where it can be deleted.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Start.waitMs(100);
        assertTrue(Start.top() instanceof EnlargePicActivity);
        Start.click("enlarge_shanchu", 0);
        Start.waitMs(200);
        // After deleting one photo the grid holds one photo plus the extra cell.
        assertEquals(2, grid.getAdapter().getCount());

        // Ticks the share box before sending, so the send goes on to the share sheet.
        Start.find("textView54", 0).performClick();
        Start.click("button2", 0);
        waitFor(() -> Start.top() instanceof SelectFenXiang);
        // imageView39 picks a share target; the toast names WEIXIN as the platform.
        Start.click("imageView39", 0);
        waitFor(() -> Start.top() instanceof ProductWebXiangQing && text("textView39").equals("很有意思的故事"));
        assertEquals("WEIXIN 分享成功", toast());
        // The second recpension_graide list, under the new comment, holds the one remaining photo.
        assertEquals(1, ((RecyclerView) Start.find("recpension_graide", 1)).getAdapter().getItemCount());
    }

    /** Reply to a comment, reply to a reply in the thread, delete one's own reply and comment. */
    @Test
    public void replyAndDeleteComments() throws Exception {
        signIn("13800000001");
        detail("201", "1");
        waitFor(() -> text("textView39").equals("看完就想去住。"));
        // textView77 opens all comments; the article has one comment.
        Start.click("textView77", 0);
        waitFor(() -> Start.top() instanceof ProductWebALLPingLun && shown("textView39") == 1);
        clickRow("textView39", 0);
        Start.click("button11", 0);
        // An empty reply is refused before any request.
        assertEquals("不能为空", toast());
        Start.command("type editText16 谢谢");
        Start.click("button11", 0);
        // A sent reply opens the comment's thread, which now lists two replies and a count of two.
        waitFor(() -> Start.top() instanceof ProductWebPingLunXiangQing && shown("textView86") == 2);
        assertEquals("回复成功", toast());
        assertEquals("2条评论", text("textView278"));

        // Replying to the first reply in the thread; its author becomes the shown reply target.
        clickRow("textView86", 0);
        Start.command("type editText16 好的");
        Start.click("button11", 0);
        waitFor(() -> shown("textView86") == 3);
        assertEquals("民宿主老王", text("textView83"));

        // textView46 of the third reply, the one just written, reads "删除" for its author and opens
        // the delete dialog.
        Start.click("textView46", 2);
        waitFor(() -> Start.top() instanceof PingLunDelete);
        Start.click("textView72", 0);
        waitFor(() -> Start.top() instanceof ProductWebPingLunXiangQing && shown("textView86") == 2);
        assertEquals("删除成功", toast());

        // imageView49 leaves the thread for all comments, which still shows the two remaining
        // replies.
        Start.click("imageView49", 0);
        waitFor(() -> Start.top() instanceof ProductWebALLPingLun && shown("textView86") == 2);
        // Tapping the comment's own time opens deletion of the whole comment, after which no
        // comment is left.
        Start.click("textView38", 0);
        waitFor(() -> Start.top() instanceof PingLunDelete);
        Start.click("textView72", 0);
        waitFor(() -> Start.top() instanceof ProductWebALLPingLun && shown("textView39") == 0);
    }

    /** A reply signed out leads to the login screen. */
    @Test
    public void replySignedOutOpensLogin() throws Exception {
        // Opened signed out, straight onto all comments of article 204.
        open(ProductWebALLPingLun.class, "id", "204", "belongs", "2");
        waitFor(() -> text("textView39").equals("光影处理得真好。"));
        clickRow("textView39", 0);
        Start.command("type editText16 同意");
        Start.click("button11", 0);
        // A reply sent signed out goes to the login screen.
        waitFor(() -> Start.top() instanceof DengLu);
    }

    /** Before the detail has loaded (its request failed), more comments, review and the author link wait
     *  for it; a detail left before its answers arrive takes them quietly. */
    @Test
    public void detailTapsWaitForTheDetailAndLeftDetailIgnoresAnswers() throws Exception {
        // With the server stopped the detail never loads, so none of the taps below can leave it.
        serverUp(false);
        Activity a = detail("201", "1");
        Start.click("textView77", 0);
        Start.click("textView249", 0);
        // The author link arrives through the page bridge, called directly since the page never
        // loaded.
        Object bridge = shadowOf((WebView) Start.find("webView", 0)).getJavascriptInterface("myObj");
        bridge.getClass().getMethod("fun1FromAndroid", String.class).invoke(bridge, "1");
        Start.waitMs(100);
        // All three taps left the same detail on top and still open.
        assertTrue(Start.top() == a && !a.isFinishing());

        serverUp(true);
        // A second detail, started with the server back, whose requests are answered only after it
        // is gone.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductWebXiangQing.class).putExtra("webview", BASE + "/page/article?id=201&belongs=1")
                .putExtra("id", "201").putExtra("belongs", "1");
        // The activity is created and at once destroyed, so its answers reach a destroyed screen.
        Robolectric.buildActivity(ProductWebXiangQing.class, i).create().destroy(); // left before its answers came
        // Lets those answers arrive; the test passes when nothing throws on them.
        Start.waitMs(500);
    }

    /** In a thread, each reply box starts empty, and after a reply is deleted a new one shows. */
    @Test
    public void threadReplyBoxStartsEmptyAndNewRepliesShowAfterADelete() throws Exception {
        signIn("13800000001");
        // Opens the thread of comment 401 on article 201 with one reply.
        open(ProductWebPingLunXiangQing.class, "id", "401", "belongs", "1", "aid", "201");
        waitFor(() -> shown("textView86") == 1);
        clickRow("textView86", 0);
        Start.command("type editText16 好的");
        Start.click("button11", 0);
        waitFor(() -> shown("textView86") == 2);
        clickRow("textView86", 0);
        // The reply box opened a second time must start empty again rather than keep "好的".
        Start.click("button11", 0);
        assertEquals("不能为空", toast());
        Start.command("type editText16 再见");
        Start.click("button11", 0);
        waitFor(() -> shown("textView86") == 3);

        // Deletes the third reply, the one just written; the thread drops to two replies.
        Start.click("textView46", 2);
        waitFor(() -> Start.top() instanceof PingLunDelete);
        Start.click("textView72", 0);
        waitFor(() -> Start.top() instanceof ProductWebPingLunXiangQing && shown("textView86") == 2);
        // After the delete, a new reply to the comment itself must show as a third row.
        clickRow("textView39", 0);
        Start.command("type editText16 谢谢");
        Start.click("button11", 0);
        waitFor(() -> shown("textView86") == 3);
        clickRow("textView39", 0);
        // The box is empty again after that reply was sent.
        Start.click("button11", 0);
        assertEquals("不能为空", toast());
    }

    /** The reply box of all comments starts empty each time it opens. */
    @Test
    public void allCommentsReplyBoxStartsEmpty() throws Exception {
        signIn("13800000001");
        open(ProductWebALLPingLun.class, "id", "201", "belongs", "1");
        waitFor(() -> shown("textView39") == 1);
        clickRow("textView39", 0);
        Start.command("type editText16 谢谢");
        Start.click("button11", 0);
        // A sent reply moves on to the thread screen; going back must not leave the text in the
        // box.
        waitFor(() -> Start.top() instanceof ProductWebPingLunXiangQing);
        Start.command("back");
        waitFor(() -> Start.top() instanceof ProductWebALLPingLun);
        clickRow("textView39", 0);
        Start.click("button11", 0);
        assertEquals("不能为空", toast());
    }

    /** A reused comment or reply row shows its own replies and reply target, and its time deletes nothing
     *  unless it says "删除". */
    @Test
    public void reusedCommentRowsShowTheirOwn() throws Exception {
        signIn("13800000001");
        open(ProductWebPingLunXiangQing.class, "id", "401", "belongs", "1", "aid", "201");
        waitFor(() -> shown("textView86") == 1);
        clickRow("textView86", 0);
        Start.command("type editText16 好的");
        Start.click("button11", 0);
        waitFor(() -> shown("textView86") == 2); // the host's reply to nobody, then mine to the host
        // After rebind, the reused row must show the reply target text textView83.
        assertTrue(rebind("textView86", 0, 1).findViewById(R.id.textView83).isShown());
        // The time of the host's reply does not read "删除" for user 1, so tapping it must not open
        // the delete dialog.
        rebind("textView46", 1, 0).findViewById(R.id.textView46).performClick();
        Start.waitMs(200);
        assertTrue(Start.top() instanceof ProductWebPingLunXiangQing);

        // The same rows are checked on the detail and on all comments.
        detail("201", "1");
        waitFor(() -> shown("textView86") == 2);
        assertTrue(rebind("textView86", 0, 1).findViewById(R.id.textView83).isShown());
        Start.click("textView77", 0);
        waitFor(() -> Start.top() instanceof ProductWebALLPingLun && shown("textView86") == 2);
        assertTrue(rebind("textView86", 0, 1).findViewById(R.id.textView83).isShown());

        Start.command("back");
        Start.click("textView249", 0);
        waitFor(() -> Start.top() instanceof ProductDianPing);
        Start.command("type editText 写得真好");
        Start.click("button2", 0);
        waitFor(() -> Start.top() instanceof ProductWebXiangQing && shown("textView39") == 2);
        // The new comment has no replies, yet the reused row must still show the replies list of
        // the comment that has them.
        assertTrue(rebind("textView39", 0, 1).findViewById(R.id.rec_huifu).isShown());
        Start.click("textView77", 0);
        waitFor(() -> Start.top() instanceof ProductWebALLPingLun && shown("textView39") == 2);
        assertTrue(rebind("textView39", 0, 1).findViewById(R.id.rec_huifu).isShown());
    }

    /** An error page or an empty body for favourite, like, a comment, the detail or its comments shows the server
     *  error. */
    @Test
    public void unreadableAnswersShowTheServerError() throws Exception {
        signIn("13800000001");
        detail("201", "1");
        waitFor(() -> loaded());
        // Empty bodies for favourite and like; each tap must end in the server error toast.
        server.route("/post_productshoucang", r -> "");
        server.route("/post_productdianzan", r -> "");
        // Clears earlier toasts so toasts counts only those raised from here.
        ShadowToast.reset();
        Start.click("lin_shoucang", 0);
        Start.click("lin_dianzan", 0);
        toasts(2, R.string.fuwuqi);
        Start.click("textView77", 0);
        waitFor(() -> Start.top() instanceof ProductWebALLPingLun && shown("textView39") == 1);
        // Now error pages instead of empty bodies for the same two requests, tried from all
        // comments.
        server.route("/post_productshoucang", r -> "<html><body>500</body></html>");
        server.route("/post_productdianzan", r -> "<html><body>500</body></html>");
        Start.click("lin_shoucang", 0);
        Start.click("lin_dianzan", 0);
        toasts(2, R.string.fuwuqi);

        // A comment answered with an error page gives one server error toast.
        server.route("/post_productdianping", r -> "<html><body>500</body></html>");
        Start.click("textView249", 0);
        waitFor(() -> Start.top() instanceof ProductDianPing);
        Start.command("type editText 写得真好");
        Start.click("button2", 0);
        toasts(1, R.string.fuwuqi);

        // Empty bodies for the detail and its comments, and an error page for all comments.
        server.route("/productwebpinglun", r -> "");
        server.route("/productxiangqing", r -> "");
        server.route("/productweballpinglun", r -> "<html><body>500</body></html>");
        detail("201", "1");
        toasts(4, R.string.fuwuqi); // comments and detail on create and on resume
        open(ProductWebALLPingLun.class, "id", "201", "belongs", "1");
        toasts(3, R.string.fuwuqi); // detail and comments on create, detail on resume
    }

    /** A reply answered with an error page, or not sent at all, says so in all comments and in a thread, and so
     *  does an unreadable thread. */
    @Test
    public void failedRepliesAreTold() throws Exception {
        signIn("13800000001");
        open(ProductWebALLPingLun.class, "id", "201", "belongs", "1");
        waitFor(() -> shown("textView39") == 1);
        // Every reply now gets an error page, in all comments and in the thread alike.
        server.route("/post_productpinglunhuifu", r -> "<html><body>500</body></html>");
        ShadowToast.reset();
        clickRow("textView39", 0);
        Start.command("type editText16 谢谢");
        Start.click("button11", 0);
        toasts(1, R.string.fuwuqi);
        open(ProductWebPingLunXiangQing.class, "id", "401", "belongs", "1", "aid", "201");
        waitFor(() -> shown("textView86") == 1);
        // In the thread both the comment and a reply can be answered; each failure gives one
        // toast.
        for (String id : new String[] {"textView39", "textView86"}) { // the comment, then a reply
            clickRow(id, 0);
            Start.command("type editText16 好的");
            Start.click("button11", 0);
            toasts(1, R.string.fuwuqi);
        }

        // With the server stopped the replies are not sent and the toast is the network message.
        serverUp(false);
        for (String id : new String[] {"textView39", "textView86"}) {
            clickRow(id, 0);
            Start.command("type editText16 好的");
            Start.click("button11", 0);
            toasts(1, R.string.wangluo);
        }
        Start.command("back");
        waitFor(() -> Start.top() instanceof ProductWebALLPingLun);
        clickRow("textView39", 0);
        Start.command("type editText16 谢谢");
        Start.click("button11", 0);
        toasts(1, R.string.wangluo);

        Start.waitMs(1000); // the thread's reload a second after its reply has failed by now
        serverUp(true);
        // An empty body for the thread, so opening it gives one server error toast.
        server.route("/productwebpinglunxiangqing", r -> "");
        open(ProductWebPingLunXiangQing.class, "id", "401", "belongs", "1", "aid", "201");
        toasts(1, R.string.fuwuqi);
    }
}
