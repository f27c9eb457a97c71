/*
 * Robolectric UI tests that drive a homestay owner through the create-homestay form and its
 * sub-screens (photos, story, design, facilities, transport, booking phone), using the shared
 * harness's Start, signIn, waitFor, text and toast helpers. Each test signs in (or deliberately
 * does not), opens the form, issues click, type and swipe commands, and asserts on visible text,
 * toasts, dialogs and SharedPreferences. Most tests go through the form() helper, which only
 * returns once the server's answer has filled the form. Server behaviour is steered through
 * serverUp and server.route, so error paths are reached by switching the server off or routing
 * endpoints to HTML error pages.
 */
package com.galnerel.udt3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galnerel.udt3.activity.EstablishMinSu;
import com.galnerel.udt3.activity.EstablishMinSuTongGuo;
import com.galnerel.udt3.activity.EstablishMinSuWeiTongGuo;
import com.galnerel.udt3.activity.MinSuGuShi;
import com.galnerel.udt3.activity.MinSuSheJi;
import com.galnerel.udt3.activity.MinSuTuPian;
import com.galnerel.udt3.activity.Title_beijing;
import com.galnerel.udt3.activity.WoDeMinSu;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode is selected for the whole class so Robolectric can render the picture and
 * layout work these screens depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnerTest extends AppTest {

    /** n pictures in the device's gallery, which the photo picker lists. */
    private static void gallery(int n) throws Exception {
        // Arrays.copyOf keeps the first n names, so gallery(3) gives red, green and blue; n must
        // be at most 7, since copyOf pads a longer copy with nulls.
        Start.gallery(Arrays.copyOf(new String[]{"red.png", "green.png", "blue.png", "yellow.png", "orange.png", "purple.png", "teal.png"}, n));
    }

    /** Signed in as the owner, the "create homestay" row opens the loaded form. */
    private static void form() throws Exception {
        // The short-circuit keeps top() from being called on an empty stack, and the list screen
        // is only relaunched when something else is on top, so tests can call form() again after
        // navigating back.
        if (Start.stack.isEmpty() || !(Start.top() instanceof WoDeMinSu)) Start.launch(WoDeMinSu.class.getName());
        Start.click("rea_minsu", 0);
        // The non-empty name is the sign that the server's data has arrived, so form() only suits
        // owners whose homestay already has a name; the tests for the nameless homestay of
        // 13800000005 open the form by hand instead.
        waitFor(() -> Start.top() instanceof EstablishMinSu && text("editText8").length() > 0);
    }

    private static void step(String command) throws Exception {
        Start.command(command);
        // The fixed 300 ms pause after each command lets the UI settle before the next command or
        // assertion.
        Start.waitMs(300);
    }

    /**
     * Counts the views with this id by asking Start.find for index 0, 1, 2 and so on until it
     * throws IllegalStateException.
     */
    private static int shown(String id) throws Exception {
        int n = 0;
        while (true) {
            try {
                Start.find(id, n++);
            } catch (IllegalStateException e) {
                // n was already incremented for the failing index: with two views, find(2) throws
                // while n is 3, and 2 is returned.
                return n - 1;
            }
        }
    }

    /** Rename, pick a province and city on the wheels, write the specialty, submit for review; the form shows what the server kept. */
    @Test
    public void ownerEditsHomestayAndSubmitsIt() throws Exception {
        signIn("13800000002");
        form();
        EditText name = (EditText) Start.find("editText8", 0);
        name.setText("湖畔小院");
        // The editor's DONE action is what triggers the name save; setText alone is not enough.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "保存成功".equals(toast()));
        step("click rea_suozaidiqu");
        step("swipe id_province up");
        step("swipe id_city up");
        step("click tv_city");
        // Swiping both wheels up selects the province and city that the form then shows as this
        // exact string.
        waitFor(() -> text("textView197").equals("海南省 三亚市"));
        step("click rea_minsutese");
        step("type editText10 有猫");
        step("click button7");
        waitFor(() -> Start.top() instanceof EstablishMinSu && text("textView200").equals("有猫"));
        step("click button13");
        // Submitting a named homestay leads to the approved page, whereas the nameless one in the
        // next test lands on the not-approved page.
        waitFor(() -> Start.top() instanceof EstablishMinSuTongGuo);
        step("click textView286");
        step("click imageView106");
        // Leaving and reloading through form() makes the final assertions read what the server
        // returned, not what was typed.
        form();
        assertEquals("湖畔小院", text("editText8"));
        assertEquals("海南省 三亚市", text("textView197"));
    }

    /** An empty name is refused; a homestay without a name, submitted, opens the not-approved page. */
    @Test
    public void unnamedHomestayIsNotApproved() throws Exception {
        signIn("13800000005");
        Start.launch(WoDeMinSu.class.getName());
        Start.click("rea_minsu", 0);
        waitFor(() -> Start.top() instanceof EstablishMinSu);
        step("enter editText8");
        // Asserted directly, without waitFor, so the refusal has to appear within the step's 300
        // ms pause.
        assertEquals("民宿名称不能为空", toast());
        step("click button13");
        waitFor(() -> Start.top() instanceof EstablishMinSuWeiTongGuo);
        step("click textView286");
        waitFor(() -> Start.top() instanceof EstablishMinSu);
    }

    /** From nothing: an owner without a homestay picks its first photos, names it and writes its first
     *  story through the form's picker; the form and the reopened story show them. */
    @Test
    public void newOwnerCreatesPhotosAndStory() throws Exception {
        gallery(3);
        signIn("13800000005");
        Start.launch(WoDeMinSu.class.getName());
        Start.click("rea_minsu", 0);
        waitFor(() -> {
            // The click is repeated on every poll until the picker is on top, because the row only
            // reacts once loading has finished.
            if (Start.top() instanceof EstablishMinSu) Start.click("rea_minsutupian", 0); // answers once the form has loaded
            return Start.top() instanceof PhotoPickerActivity;
        });
        step("click icon 0");
        step("click icon 1");
        step("click button1");
        // Two pictures were ticked, yet the screen is expected to show three imageView views.
        waitFor(() -> Start.top() instanceof MinSuTuPian && shown("imageView") == 3);
        step("click textView241");
        waitFor(() -> Start.top() instanceof EstablishMinSu && text("textView188").equals("已完成"));
        EditText name = (EditText) Start.find("editText8", 0);
        name.setText("竹林小筑");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        step("click rea_minsugushi");
        step("click icon 2");
        step("click button1");
        // The story picker takes the one remaining gallery picture (index 2), giving one picture
        // row.
        waitFor(() -> Start.top() instanceof MinSuGuShi && shown("imageView131") == 1);
        step("click textView229");
        ((EditText) Start.find("editText17", 0)).setText("竹林的春天");
        step("click textView110");
        step("click textView231");
        waitFor(() -> Start.top() instanceof EstablishMinSu && "发布成功".equals(toast()));
        // The story row's status and the name typed before opening the story must both survive the
        // publish.
        waitFor(() -> text("textView213").equals("已完成") && text("editText8").equals("竹林小筑"));
        step("click rea_minsugushi");
        waitFor(() -> Start.top() instanceof MinSuGuShi && shown("imageView131") == 1);
        assertEquals("竹林的春天", text("textView229"));
    }

    /** New title, a text row on top, another cover and a template; published, the reopened story shows them. */
    @Test
    public void ownerRewritesHomestayStory() throws Exception {
        signIn("13800000002");
        form();
        step("click rea_minsugushi");
        waitFor(() -> Start.top() instanceof MinSuGuShi);
        step("click textView229");
        ((EditText) Start.find("editText17", 0)).setText("  四季小院 ");
        step("click textView110");
        // The surrounding spaces typed into the title are trimmed before it is shown.
        assertEquals("四季小院", text("textView229"));
        step("click img_up");
        step("click lin_wenben");
        step("type editText13 开篇的话");
        step("click textView234");
        step("click imageView127");
        step("click imageView 1");
        step("click tv_baocun");
        // The expected cover is index 2 of the editor's own imgPaths list, read before leaving the
        // editor.
        String cover = ((MinSuGuShi) Start.top()).imgPaths.get(2);
        // The chosen cover is stored under the key "beijing" in the "Database" preferences.
        assertEquals(cover, Start.top().getSharedPreferences("Database", Context.MODE_PRIVATE).getString("beijing", ""));
        step("click btn_moban");
        step("click ra_weimei");
        ((ViewGroup) Start.find("rec_weimei", 0)).getChildAt(2).performClick();
        step("click img_queding");
        // Confirming a template stores its code under "postion" in the "MOXING" preferences.
        assertEquals("UDT18", Start.top().getSharedPreferences("MOXING", Context.MODE_PRIVATE).getString("postion", ""));
        step("click textView231");
        waitFor(() -> Start.top() instanceof EstablishMinSu);
        assertEquals("修改成功", toast());
        // Publishing empties the "MOXING" preferences, so a template choice is never carried over
        // to the next edit.
        assertTrue(Start.top().getSharedPreferences("MOXING", Context.MODE_PRIVATE).getAll().isEmpty());
        step("click rea_minsugushi");
        waitFor(() -> Start.top() instanceof MinSuGuShi);
        assertEquals("四季小院", text("textView229"));
        assertEquals("开篇的话", text("tv_wenben"));
    }

    /** Form rules: signed out 1009; empty name; empty phone; no facility; a row is "done" only for its own field; an unsent phone lets go of its dialog. */
    @Test
    public void formRulesAndMessages() throws Exception {
        Start.launch(WoDeMinSu.class.getName());
        Start.click("rea_minsu", 0);
        // With nobody signed in, the create row only shows a sign-in toast.
        waitFor(() -> "请先登录".equals(toast()));
        step("click imageView106");
        signIn("13800000002");
        form();
        EditText name = (EditText) Start.find("editText8", 0);
        // A name made only of a space is refused just like an empty one.
        name.setText(" ");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("民宿名称不能为空", toast());
        step("click rea_yudinglianjie");
        step("type textView312 ");
        step("click button18");
        assertEquals("号码不能为空", toast());
        // Going back closes the phone dialog, returning to the form for the next row.
        step("back");
        step("click rea_peitaosheshi");
        waitFor(() -> shown("textView333") == 6);
        // The refusal asserted next needs these four clicks to leave no facility ticked; ticking
        // index 5 afterwards is enough for the save to go through.
        for (int i : new int[]{0, 1, 3, 4}) step("click textView333 " + i);
        step("click button");
        assertEquals("请勾选配套设施", toast());
        step("click textView333 5");
        step("click button");
        waitFor(() -> Start.top() instanceof EstablishMinSu);
        step("click rea_minsujiaotong");
        waitFor(() -> text("ed_jiaotong").length() > 0);
        // The transport text is emptied, and it is still accepted and leads back to the form.
        step("type ed_jiaotong ");
        step("click btn_jiaotong");
        waitFor(() -> Start.top() instanceof EstablishMinSu);
        step("click imageView106");
        form();
        // After reloading, the emptied field stays blank while another row keeps its done status,
        // so each row's status follows only its own field.
        assertEquals("", text("textView317"));
        assertEquals("已完成", text("textView210"));
        step("click rea_yudinglianjie");
        serverUp(false);
        step("type textView312 13800000002");
        step("click button18");
        waitFor(() -> Start.top().getString(R.string.wangluo).equals(toast()));
        // Even when sending the phone fails on the network, the dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Photos: the picker adds device pictures, the 10th is enlarged and deleted, the set is uploaded. */
    @Test
    public void photosPickEnlargeDeleteUpload() throws Exception {
        gallery(7);
        signIn("13800000002");
        form();
        step("click rea_minsutupian");
        // The stored homestay already fills four imageView views before any picking.
        waitFor(() -> Start.top() instanceof MinSuTuPian && shown("imageView") == 4);
        step("click imageView 3");
        for (int i = 3; i < 10; i++) step("click icon " + i);
        step("click button1");
        // The seven ticks raise the count from 4 to 11.
        waitFor(() -> shown("imageView") == 11);
        step("click imageView 9");
        // The enlarged viewer labels the picture at index 9 as 10 of 10.
        assertEquals("10/10", text("enlarge_shuliang"));
        step("click enlarge_shanchu");
        waitFor(() -> shown("imageView") == 10);
        step("click textView241");
        waitFor(() -> Start.top() instanceof EstablishMinSu && "保存成功".equals(toast()));
    }

    /** In the design editor: empty text; enlarge and delete a row; the last picture stays;
     *  a cancelled template is forgotten; a text-only row is published. */
    @Test
    public void designEditorRules() throws Exception {
        signIn("13800000002");
        form();
        step("click rea_minsusheji");
        // The design editor opens with two picture rows.
        waitFor(() -> Start.top() instanceof MinSuSheJi && shown("imageView131") == 2);
        step("click tv_wenben 1");
        step("type editText13 ");
        step("click textView234");
        assertEquals("文本不能为空", toast());
        // Cancelling the text edit leaves the refused empty text unsaved.
        step("click textView233");
        step("click imageView131 1");
        assertEquals("2/2", text("enlarge_shuliang"));
        step("click enlarge_shanchu");
        waitFor(() -> shown("imageView131") == 1);
        step("click imageView130");
        // With one picture left, deleting it is refused by toast.
        assertEquals("最少保留一张图片", toast());
        step("click btn_moban");
        ((ViewGroup) Start.find("rec_biaozhun", 0)).getChildAt(3).performClick();
        step("click img_quxiao");
        // A template picked and then cancelled must leave the "MOXING" preferences empty.
        assertTrue(Start.top().getSharedPreferences("MOXING", Context.MODE_PRIVATE).getAll().isEmpty());
        step("click img_up");
        step("click lin_wenben");
        step("type editText13 改造之前");
        step("click textView234");
        step("click textView231");
        waitFor(() -> Start.top() instanceof EstablishMinSu && "修改成功".equals(toast()));
    }

    /** The story or design editor's rows, shown or not. */
    private static RecyclerView rows() throws Exception {
        // The story and design editors share the rec_gushi id, so one helper serves both.
        return (RecyclerView) Start.find("rec_gushi", 0);
    }

    /** Before the form has loaded (no answer): a name and the phone row are left alone. */
    @Test
    public void formBeforeItHasLoaded() throws Exception {
        // With the server off, the form never fills, so these actions run against a form that was
        // never loaded.
        serverUp(false);
        Start.launch(EstablishMinSu.class.getName());
        EditText name = (EditText) Start.find("editText8", 0);
        name.setText("湖畔小院");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        step("click rea_yudinglianjie");
        // The only expectation is that the form stays on top: neither the name save nor the phone
        // row moves it.
        assertTrue(Start.top() instanceof EstablishMinSu);
    }

    /** Answered with error pages, then with the server gone: the uploads close their progress and the form reload keeps the form, each saying so. */
    @Test
    public void uploadsFailWithoutServer() throws Exception {
        signIn("13800000002");
        form();
        String fuwuqi = RuntimeEnvironment.getApplication().getString(R.string.fuwuqi);
        // Both upload endpoints answer with an HTML error page instead of the data the app
        // expects.
        server.route("/post_chuangjianneirong", r -> "<html><body>500</body></html>");
        server.route("/post_yijianminsu", r -> "<html><body>500</body></html>");
        for (String row : new String[]{"rea_minsugushi", "rea_minsusheji"}) {
            step("click " + row);
            step("click textView231");
            // The progress dialog is captured right after publishing so that its closing can be
            // checked.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing() && fuwuqi.equals(toast()));
            // Clearing Robolectric's recorded toasts keeps the next wait from passing on the toast
            // just seen.
            ShadowToast.reset();
            step("click imageView125");
            // Going back reloads the form, which also meets the error page and must show the same
            // server message.
            waitFor(() -> Start.top() instanceof EstablishMinSu && fuwuqi.equals(toast()));
        }
        String wangluo = RuntimeEnvironment.getApplication().getString(R.string.wangluo);
        serverUp(false);
        // Each triple lists the row that opens a screen, that screen's upload button, and its back
        // button.
        for (String[] screen : new String[][]{{"rea_minsutupian", "textView241", "imageView133"},
                {"rea_minsugushi", "textView231", "imageView125"}, {"rea_minsusheji", "textView231", "imageView125"}}) {
            step("click " + screen[0]);
            step("click " + screen[1]);
            Dialog progress = ShadowDialog.getLatestDialog();
            // Without a server, each upload must close its progress dialog and show the network
            // message.
            waitFor(() -> !progress.isShowing() && wangluo.equals(toast()));
            step("click " + screen[2]);
        }
    }

    /** A photo added on top of a story or design gets an empty text; the cover shown as chosen is the one saved. */
    @Test
    public void photoOnTopAndChosenCover() throws Exception {
        gallery(1);
        signIn("13800000002");
        form();
        for (String row : new String[]{"rea_minsugushi", "rea_minsusheji"}) {
            step("click " + row);
            step("click img_up");
            step("click lin_tupian");
            step("click icon 0");
            step("click button1");
            // Adding the single gallery picture on top brings the editor to three rows.
            waitFor(() -> rows().getAdapter().getItemCount() == 3);
            if (row.equals("rea_minsugushi")) {
                step("click imageView127");
                step("click imageView 1");
                step("click tv_baocun");
                String cover = Start.top().getSharedPreferences("Database", Context.MODE_PRIVATE).getString("beijing", "");
                // The cover picker is opened a second time and saved without picking, and the
                // stored cover must stay the same.
                step("click imageView127");
                step("click tv_baocun");
                assertEquals(cover, Start.top().getSharedPreferences("Database", Context.MODE_PRIVATE).getString("beijing", ""));
            }
            step("click textView231");
            waitFor(() -> Start.top() instanceof EstablishMinSu && "修改成功".equals(toast()));
            step("click " + row);
            waitFor(() -> rows().getAdapter().getItemCount() == 3);
            // The first tv_wenben is the text of the photo added on top, which was published
            // empty.
            assertEquals("", text("tv_wenben"));
            step("click imageView125");
        }
    }

    /** The 10th row of a story or design is enlarged and deleted; a cover picker with no pictures saves nothing. */
    @Test
    public void tenthRowAndNoCover() throws Exception {
        // A picture file bundled with the test server gives the editor a real path for each of the
        // ten rows.
        String pic = new File("stubs/server/pics/red.png").getAbsolutePath();
        Start.launch(WoDeMinSu.class.getName());
        for (Class<?> editor : new Class<?>[]{MinSuGuShi.class, MinSuSheJi.class}) {
            Start.open(new Intent(Start.top(), editor).putExtra("from", "1")
                    .putStringArrayListExtra("imgPaths", new ArrayList<>(Collections.nCopies(10, pic))), -1);
            // Scrolling first is needed because findViewHolderForAdapterPosition returns null for
            // a position that is not laid out.
            rows().scrollToPosition(9);
            Start.waitMs(300);
            rows().findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.imageView131).performClick();
            Start.waitMs(300);
            step("click enlarge_shanchu");
            // Deleting the tenth row must keep the editor open.
            assertTrue(editor.isInstance(Start.top()));
            step("click imageView125");
        }
        // The cover picker is given an empty path and a list holding one empty string, so there is
        // no real picture to choose.
        Start.open(new Intent(Start.top(), Title_beijing.class).putExtra("path", "")
                .putStringArrayListExtra("spath", new ArrayList<>(Collections.singletonList(""))), -1);
        step("click tv_baocun");
        // With nothing chosen, saving must not create the "beijing" key at all.
        assertFalse(Start.top().getSharedPreferences("Database", Context.MODE_PRIVATE).contains("beijing"));
    }
}
