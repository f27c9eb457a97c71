/*
 * Robolectric tests that drive the circle feed, the post composer and a post's comment page by
 * tapping views looked up by resource-id name, then asserting on toasts, view texts and which
 * activity is on top. Answers arrive asynchronously, so most steps poll with waitFor instead of
 * asserting at once. Between steps, signIn, serverUp and server.route change who is signed in and
 * what the server answers. The private helpers at the end open the feed, read a row's text and
 * picture cells, simulate pulls and press Back, so every test reads rows in the same way.
 */
package com.galnerel.udt3;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerel.udt3.activity.MinSuGuShi;
import com.galnerel.udt3.activity.utils.CircleBigImage;
import com.galnerel.udt3.fragment.CircleActivity;
import com.galnerel.udt3.loginutils.SpUtils;
import com.galnerel.udt3.view.CircleDelete;
import com.galnerel.udt3.view.CircleTuiChuActivity;
import com.galnerel.udt3.view.CircleXiangQingItemDelete;
import com.galnerel.udt3.xiangqing.CircleXiangQing;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleTest extends AppTest {

    /** The feed shows the posts, newest first, with their pictures; a picture opens the viewer. */
    @Test
    public void feedShowsPostsAndPictures() throws Exception {
        // feed() returns only once a second row's author view exists, so reading index 1 below
        // does not hit a missing row.
        feed();
        // Rows are newest first, so row 0 holds the latest seeded post's body.
        assertEquals("周末想去大理，求推荐安静一点的民宿。", content(0));
        assertEquals("民宿主老王", text("textView321", 1));
        assertEquals("2", text("tv_fenxiang", 1));
        // pictures flattens row 1's nested grid into its cells, so a size of 3 means three images
        // were bound to that post.
        assertEquals(3, pictures(1).size());
        // Tapping the third cell (index 2) must open the viewer on page 2, which the ViewPager's
        // current item confirms.
        pictures(1).get(2).performClick();
        waitFor(() -> Start.top() instanceof CircleBigImage);
        assertEquals(2, ((ViewPager) Start.find("id_viewpager", 0)).getCurrentItem());
    }

    /** Liking needs a sign-in; a like toggles; pull down reloads, pull up finds no more, and a feed
     *  made again after a tab change starts at its first page. */
    @Test
    public void likeTogglesAndPaging() throws Exception {
        feed();
        // Signed out, a like tap only toasts a sign-in request, and the count stays at "0".
        Start.click("lin_dianzan", 0);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text("tv_dianzan"));
        signIn("13800000001");
        // The personal tab is visited so that personal_username lands in the "user" preferences;
        // the like label checked below is expected to carry that name.
        Start.click("ra_geren", 0);
        waitFor(() -> Start.top().getSharedPreferences("user", Context.MODE_PRIVATE).contains("personal_username"));
        Start.click("ra_quanzi", 0);
        Start.click("lin_dianzan", 0);
        waitFor(() -> "1".equals(text("tv_dianzan")));
        assertEquals("小宿", text("pra_textview").trim());
        // A second tap takes the like back, so the count returns to "0".
        Start.click("lin_dianzan", 0);
        waitFor(() -> "0".equals(text("tv_dianzan")));

        // A negative dy pulls up at the list's end; the seeded posts fill no further page, so the
        // toast says there are no more.
        pull(-300);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // Switching tabs and back rebuilds the feed; the 300 ms pause lets the switch settle
        // first.
        Start.click("ra_geren", 0);
        Start.waitMs(300);
        Start.click("ra_quanzi", 0);
        // More than one row after the rebuild shows the feed loaded from its first page again, not
        // from where paging had stopped.
        waitFor(() -> ((RecyclerView) Start.find("rec_circlefragment", 0)).getAdapter().getItemCount() > 1);
        // After a pull down, the first row's time label reads "删除", the text shown on the
        // signed-in user's own post.
        pull(300);
        waitFor(() -> "删除".equals(text("textView357")));
    }

    /** Offline the feed shows only its retry image; a tap once online loads it. */
    @Test
    public void offlineFeedRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept before it is cleared, so it can be restored at 103.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Start.launch(MainActivity.class.getName());
        Start.click("ra_quanzi", 0);
        // With no active network the tab shows the wangluo string as a toast, synchronously, so no
        // wait is needed.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wangluo), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // imageView172 is the retry image; a tap once online loads rows, shown by an author name
        // appearing.
        Start.click("imageView172", 0);
        waitFor(() -> "小宿".equals(text("textView321")));
    }

    /** Text and a picture from the device go up; the refreshed feed shows the post, its long text as a teaser that opens in full. */
    @Test
    public void postTextAndPicture() throws Exception {
        // Seeds the device gallery with one image, so the picker's first grid item is green.png.
        Start.gallery("green.png");
        signIn("13800000001");
        feed();
        Start.click("imageView170", 0);
        waitFor(() -> Start.top() instanceof CircleActivity);
        // A char[200] holds only '\0', and replace turns every one into '。', so the text is long
        // enough for the feed to show a teaser.
        final String words = "今天发一张绿色的图" + new String(new char[200]).replace('\0', '。');
        ((TextView) Start.find("editText", 0)).setText(words);
        Start.click("imageView180", 0);
        waitFor(() -> Start.top() instanceof PhotoPickerActivity);
        // The picker's grid is android.R.id.list: item 0 selects the single image and button1
        // confirms the choice.
        AdapterView<?> grid = (AdapterView<?>) Start.top().findViewById(android.R.id.list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Start.top().findViewById(android.R.id.button1).performClick();
        // rec_img holds one cell more than the pictures picked: 2 here for one picture, 3 in the
        // upload test for two.
        waitFor(() -> Start.top() instanceof CircleActivity && ((RecyclerView) Start.find("rec_img", 0)).getChildCount() == 2);
        // textView289 sends the post; on success the composer gives way to MainActivity with the
        // toast checked next.
        Start.click("textView289", 0);
        waitFor(() -> Start.top() instanceof MainActivity);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // A pull down refreshes the feed, so the new post comes to the top.
        pull(300);
        waitFor(() -> words.equals(text("textview1111")));
        assertEquals(1, pictures(0).size());
        // Tapping the teaser opens the post's page, where textView379 holds the whole text.
        Start.click("textview1111", 0);
        waitFor(() -> words.equals(text("textView379")));
    }

    /** Photos picked for a story go to the story editor; back in the composer, the photos then picked show in its grid. */
    @Test
    public void storyPhotosThenAttachmentsShowInGrid() throws Exception {
        Start.gallery("green.png");
        // The flag is written before the composer starts; with it set, ra_gushi is expected to
        // lead through the picker to MinSuGuShi.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "circle_gushi", true);
        Start.launch(CircleActivity.class.getName());
        Start.click("ra_gushi", 0);
        pickFirstPhoto();
        waitFor(() -> Start.top() instanceof MinSuGuShi);
        // Back from the story editor must return to the composer, so that the next pick fills
        // rec_img rather than opening the editor again.
        back();
        waitFor(() -> Start.top() instanceof CircleActivity);
        Start.click("imageView180", 0);
        pickFirstPhoto();
        waitFor(() -> Start.top() instanceof CircleActivity && ((RecyclerView) Start.find("rec_img", 0)).getChildCount() == 2);
    }

    /** Liking before the personal page has loaded my name shows the like; a load-more that fails
     *  is asked for again on the next pull. */
    @Test
    public void likeWithoutNameAndFailedLoadMoreAskedAgain() throws Exception {
        signIn("13800000001");
        feed();
        // No visit to the personal tab happens here, so personal_username is not yet stored, yet
        // the like must still show.
        Start.click("lin_dianzan", 0);
        waitFor(() -> "1".equals(text("tv_dianzan")));

        // With the server down, the load-more fails with the wangluo toast.
        serverUp(false);
        pull(-300);
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.wangluo).equals(ShadowToast.getTextOfLatestToast()));
        serverUp(true);
        signIn("13800000001");
        // Six posts with text and an empty images field are created, each with "第" plus its index.
        for (int i = 0; i < 6; i++) post(R.string.circlepost, "content", "第" + i + "条", "images", "");
        // The next pull up must request the failed page again; the adapter then holds exactly six
        // rows.
        pull(-300);
        waitFor(() -> ((RecyclerView) Start.find("rec_circlefragment", 0)).getAdapter().getItemCount() == 6);
    }

    /** Scrolled down the feed and back, rows keep their own post: a long post shows only its teaser,
     *  others' time labels delete nothing, text-only posts show no pictures. */
    @Test
    public void recycledRowsKeepTheirPost() throws Exception {
        signIn("13800000001");
        String dots = new String(new char[200]).replace('\0', '。');
        // Only the first post gets the 200 dots, so exactly one row shows a teaser; the other
        // three are short and carry no pictures.
        for (int i = 0; i < 4; i++) post(R.string.circlepost, "content", "第" + i + "条" + (i == 0 ? dots : ""), "images", "");
        feed();
        RecyclerView list = (RecyclerView) Start.find("rec_circlefragment", 0);
        for (int step = 0; step < 40; step++) {
            // Twenty steps down by 200 px and twenty back up, so rows are recycled for other posts
            // in both directions.
            list.scrollBy(0, step < 20 ? 200 : -200);
            Start.waitMs(50);
            for (int n = 0; n < list.getChildCount(); n++) {
                View row = list.getChildAt(n);
                TextView time = (TextView) row.findViewById(R.id.textView357);
                if (!time.getText().toString().equals("删除")) time.performClick();
                // Where the teaser shows, the full-text container must stay hidden even in a
                // recycled row.
                if (row.findViewById(R.id.textview1111).isShown()) assertFalse(row.findViewById(R.id.textView322).isShown());
                // Posts made here start with "第" and have no images, so their picture list must
                // have no children.
                if (((TextView) ((ViewGroup) row.findViewById(R.id.textView322)).getChildAt(0)).getText().toString().startsWith("第")) {
                    assertEquals(0, ((ListView) row.findViewById(R.id.rec_circlegride)).getChildCount());
                }
            }
            Start.waitMs(50);
            assertTrue(Start.top() instanceof MainActivity);
        }
    }

    /** A load-more before any page came asks for the first; a later one keeps the feed where it was
     *  scrolled; an unreadable page or like answer says the server failed. */
    @Test
    public void loadMoreKeepsPlaceAndUnreadableAnswersAreTold() throws Exception {
        // The first tab visit happens with the server down, so no page arrives; the 300 ms pause
        // lets that request fail before the server returns.
        serverUp(false);
        Start.launch(MainActivity.class.getName());
        Start.click("ra_quanzi", 0);
        Start.waitMs(300);
        serverUp(true);
        signIn("13800000001");
        // Twelve posts are more than the first page holds, which is why the load-more below must
        // bring more than 10 rows.
        for (int i = 0; i < 12; i++) post(R.string.circlepost, "content", "第" + i + "条", "images", "");
        RecyclerView list = (RecyclerView) Start.find("rec_circlefragment", 0);
        // Dragging up with no page loaded must ask for the first page, so the newest post, 第11条,
        // becomes row 0.
        Start.drag((View) list.getParent(), -300);
        waitFor(() -> "第11条".equals(content(0)));
        pull(-300);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // A first visible position above 0 shows the appended page kept the scroll position
        // instead of jumping back to the top.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        String fuwuqi = RuntimeEnvironment.getApplication().getString(R.string.fuwuqi);
        // An empty body for /circle and an HTML error page for /circledianzan are both unreadable
        // answers, so each must end in the fuwuqi toast.
        server.route("/circle", r -> "");
        server.route("/circledianzan", r -> "<html><body>502 Bad Gateway</body></html>");
        pull(300);
        waitFor(() -> fuwuqi.equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are reset so the next wait can only match a toast raised by the like.
        ShadowToast.reset();
        Start.click("lin_dianzan", 0);
        waitFor(() -> fuwuqi.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A picture whose JPEG stays large at any quality goes up, one deleted since it was picked is left
     *  out; a failed or unreadable answer closes the progress and says so. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadTakesOddPicturesAndTellsFailures() throws Exception {
        Start.gallery("green.png", "blue.png");
        List<String> paths = new ArrayList<>();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Collects the two gallery files' paths from the MediaStore DATA column, in cursor order.
        try (Cursor row = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            while (row.moveToNext()) paths.add(row.getString(0));
        }
        // 1600 by 1000 pixels of random black or white from a seeded Random(1) give the same noise
        // every run; noise compresses poorly, so its JPEG stays large.
        int[] dots = new int[1600 * 1000];
        Random random = new Random(1);
        for (int i = 0; i < dots.length; i++) dots[i] = random.nextBoolean() ? 0xffffffff : 0xff000000;
        try (OutputStream out = new FileOutputStream(paths.get(0))) {
            Bitmap.createBitmap(dots, 1600, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Start.launch(CircleActivity.class.getName());
        Start.command("type editText 两张图");
        Start.click("imageView180", 0);
        waitFor(() -> Start.top() instanceof PhotoPickerActivity);
        AdapterView<?> grid = (AdapterView<?>) Start.top().findViewById(android.R.id.list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Both images are selected, so rec_img must reach three cells.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Start.top().findViewById(android.R.id.button1).performClick();
        waitFor(() -> Start.top() instanceof CircleActivity && ((RecyclerView) Start.find("rec_img", 0)).getChildCount() == 3);
        // The second file is deleted after picking, so the upload must leave it out and still go
        // on.
        assertTrue(new File(paths.get(1)).delete());

        // An empty answer to /circlepost must end in the fuwuqi toast and a closed progress
        // dialog.
        server.route("/circlepost", r -> "");
        Start.click("textView289", 0);
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.fuwuqi).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the server down the same send fails with wangluo, and the dialog is again closed.
        serverUp(false);
        Start.click("textView289", 0);
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.wangluo).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        serverUp(true);
        signIn("13800000001");
        Start.click("textView289", 0);
        // Once signed in and online, the send succeeds and the composer finishes itself.
        waitFor(() -> Start.top().isFinishing());
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
    }

    /** Nothing to post, not signed in, Back asks first (cancel stays, confirm leaves). */
    @Test
    public void composerChecksAndBack() throws Exception {
        Start.launch(CircleActivity.class.getName());
        // With no text and no picture, the refusal toast is raised at once, so it is asserted
        // without waiting.
        Start.click("textView289", 0);
        assertEquals("请发表内容或添加图片", ShadowToast.getTextOfLatestToast());
        Start.command("type editText 你好");
        Start.click("textView289", 0);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Signed out, a post with text is refused with a toast, and the composer stays open.
        assertTrue(Start.top() instanceof CircleActivity);

        back();
        waitFor(() -> Start.top() instanceof CircleTuiChuActivity);
        // textView383 cancels the leave prompt; the composer comes back with its typed text still
        // in place.
        Start.click("textView383", 0);
        waitFor(() -> Start.top() instanceof CircleActivity);
        assertEquals("你好", text("editText"));
        assertFalse(Start.top().isFinishing());
        back();
        waitFor(() -> Start.top() instanceof CircleTuiChuActivity);
        // textView391 confirms leaving, so the composer finishes.
        Start.click("textView391", 0);
        waitFor(() -> Start.top().isFinishing());
    }

    /** Open a post, comment on it, reply to a comment. */
    @Test
    public void commentAndReply() throws Exception {
        signIn("13800000001");
        feed();
        Start.click("lin_pinglun", 0);
        waitFor(() -> Start.top() instanceof CircleXiangQing && "可以看看洱海月光客栈。".equals(text("textView368")));
        // rea_popupwindow opens the input and button19 sends; the new comment shows at index 1.
        Start.click("rea_popupwindow", 0);
        Start.command("type editText 我也想去");
        Start.click("button19", 0);
        waitFor(() -> "我也想去".equals(text("textView368", 1)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Tapping the first comment puts its author into the input's hint, marking the next send
        // as a reply to that author.
        row("textView368", 0).performClick();
        assertEquals("民宿主老王", ((TextView) Start.find("editText", 0)).getHint().toString());
        Start.command("type editText 谢谢推荐");
        Start.click("button19", 0);
        waitFor(() -> "谢谢推荐".equals(text("textView368", 2)));
        assertEquals("民宿主老王", text("textView374", 0));

        // A long press on the user's own comment at index 1 offers delete; after it goes, the
        // reply moves up to index 1.
        row("textView368", 1).performLongClick();
        waitFor(() -> Start.top() instanceof CircleXiangQingItemDelete);
        Start.click("lin_shanchu", 0);
        waitFor(() -> "谢谢推荐".equals(text("textView368", 1)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Empty comment, copy, others' comments not deletable, delete my hot comment, a comment like toggles. */
    @Test
    public void commentRules() throws Exception {
        signIn("13800000001");
        Start.open(new Intent(RuntimeEnvironment.getApplication(), CircleXiangQing.class)
                .putExtra("id", "501").putExtra("conten", "桂花开了"), -1);
        // hot: 603 (2 likes), 601 (mine, 1 like); all: 601, 602, 603
        waitFor(() -> "好想去！".equals(text("textView368", 1)));
        // pra_textview lists the likers, and the signed-in user's name is among them.
        assertTrue(text("pra_textview", 0).contains("小宿"));
        Start.click("rea_popupwindow", 0);
        // An empty send is refused at once with a toast, without any request.
        Start.click("button19", 0);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // Row 3 is another user's comment, so its menu hides the delete entry but still offers
        // copy.
        row("textView368", 3).performLongClick();
        waitFor(() -> Start.top() instanceof CircleXiangQingItemDelete);
        assertFalse(Start.top().findViewById(R.id.lin_shanchu).isShown());
        Start.click("lin_fuzhi", 0);
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        // Copy puts that comment's text on the system clipboard.
        assertEquals("欢迎来玩～", ((ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        waitFor(() -> Start.top() instanceof CircleXiangQing);
        // Row 1 is the user's own hot comment, 601; deleting it leaves one child in the hot list.
        row("textView368", 1).performLongClick();
        waitFor(() -> Start.top() instanceof CircleXiangQingItemDelete);
        Start.click("lin_shanchu", 0);
        waitFor(() -> ((RecyclerView) Start.find("rec_circlexiangqingtwo", 0)).getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // The first hot comment's count goes to 1 and back to 2, so each tap flips the user's like
        // on it.
        Start.click("lin_dianzan", 1);
        waitFor(() -> "1".equals(text("textView369", 0)));
        Start.click("lin_dianzan", 1);
        waitFor(() -> "2".equals(text("textView369", 0)));
    }

    /** While the post is not loaded (its request failed), share, comment, like and the input area wait for it. */
    @Test
    public void postTapsWaitForThePost() throws Exception {
        // With the server down the post never loads; taps on share, comment, like and the input
        // must not leave the page.
        serverUp(false);
        Start.open(new Intent(RuntimeEnvironment.getApplication(), CircleXiangQing.class)
                .putExtra("id", "501").putExtra("conten", "桂花开了"), -1);
        Start.waitMs(300);
        for (String id : new String[]{"lin_fenxiang", "lin_pinglun", "lin_dianzan", "rea_popupwindow"}) {
            Start.click(id, 0);
        }
        Start.waitMs(100);
        assertTrue(Start.top() instanceof CircleXiangQing);
    }

    /** Delete my post from the feed, and from its page; cancel keeps it. */
    @Test
    public void deleteMyPost() throws Exception {
        signIn("13800000001");
        feed();
        // textView383 in the CircleDelete prompt cancels, so the user's post stays in the feed.
        Start.click("textView357", 0);
        waitFor(() -> Start.top() instanceof CircleDelete);
        Start.click("textView383", 0);
        waitFor(() -> Start.top() instanceof MainActivity);
        Start.click("textView357", 0);
        waitFor(() -> Start.top() instanceof CircleDelete);
        // textView391 confirms; the next post becomes row 0, and a toast reports the deletion.
        Start.click("textView391", 0);
        waitFor(() -> Start.top() instanceof MainActivity && "洱海边的日落，每天都不一样。".equals(content(0)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        Start.click("lin_pinglun", 1);
        // On the post's own page, textView363 reads "删除" for the user's post, and confirming from
        // there returns to the feed without it.
        waitFor(() -> Start.top() instanceof CircleXiangQing && "删除".equals(text("textView363")));
        Start.click("textView363", 0);
        waitFor(() -> Start.top() instanceof CircleDelete);
        Start.click("textView391", 0);
        waitFor(() -> Start.top() instanceof MainActivity && "新做的设计方案：白墙、原木和一扇大窗。".equals(content(1)));
    }

    /**
     * Waits for the picker, selects its first grid item and confirms; the story test uses it
     * twice.
     */
    private static void pickFirstPhoto() throws Exception {
        waitFor(() -> Start.top() instanceof PhotoPickerActivity);
        AdapterView<?> grid = (AdapterView<?>) Start.top().findViewById(android.R.id.list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Start.top().findViewById(android.R.id.button1).performClick();
    }

    private static void feed() throws Exception {
        Start.launch(MainActivity.class.getName());
        Start.click("ra_quanzi", 0);
        // Row 1's author view existing means at least two rows are bound, which the tests reading
        // index 1 need.
        waitFor(() -> Start.find("textView321", 1) != null);
    }

    private static String content(int n) throws Exception {
        // The post body is the first child of the textView322 container, not the container itself.
        return ((TextView) ((ViewGroup) Start.find("textView322", n)).getChildAt(0)).getText().toString();
    }

    private static String text(String id, int n) throws Exception {
        // The view found for id and index is cast to TextView; any other view type throws
        // ClassCastException.
        return ((TextView) Start.find(id, n)).getText().toString();
    }

    /** The picture cells of the n-th shown feed row. */
    private static List<View> pictures(int n) throws Exception {
        // rec_circlegride holds grids, each grid holds lines and each line holds cells; the three
        // loops flatten them in display order.
        List<View> out = new ArrayList<>();
        ListView list = (ListView) Start.find("rec_circlegride", n);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup grid = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < grid.getChildCount(); j++) {
                ViewGroup line = (ViewGroup) grid.getChildAt(j);
                for (int k = 0; k < line.getChildCount(); k++) out.add(line.getChildAt(k));
            }
        }
        return out;
    }

    /** A finger drag over the circle feed: dy > 0 pulls down at the top, dy < 0 pulls up at the end. */
    private static void pull(float dy) throws Exception {
        RecyclerView list = (RecyclerView) Start.find("rec_circlefragment", 0);
        // Scrolls to the last row for a pull up and to the top for a pull down; the 100 ms pause
        // lets the scroll settle before the drag.
        if (dy < 0) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        else list.scrollToPosition(0);
        Start.waitMs(100);
        // The drag goes to the list's parent, the view that handles the pull, not to the
        // RecyclerView itself.
        Start.drag((View) list.getParent(), dy);
        Start.waitMs(300);
    }

    /** The hardware Back key, down and up, as a device delivers it. */
    private static void back() throws Exception {
        Start.command("back");
    }
}
