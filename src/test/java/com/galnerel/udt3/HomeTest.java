/*
 * Robolectric tests of the main screen. They are driven through the Start helpers (launch, find,
 * click, waitMs) and through server, waitFor, text and signIn from AppTest. Each test first writes
 * SharedPreferences or static fields, then launches MainActivity, and then waits for the visible
 * text or state it expects.
 */
package com.galnerel.udt3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.galnerel.udt3.fragment.PersonalCenter;
import com.galnerel.udt3.view.TuiChuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Opens the same private preference files the app uses, on the test application, so values
     * written here are seen by the activities.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Activity.MODE_PRIVATE);
    }

    /**
     * A find that fails with IllegalStateException counts as not shown, so an absent view and a
     * hidden view read the same.
     */
    static boolean shown(String id) throws Exception {
        try {
            return Start.find(id, 0).isShown();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Radio and pager stay in step, each tab's coach mark shows once, "yitu" jumps home, one Back only warns. */
    @Test
    public void tabsFollowThePagerWithOneTimeCoachMarks() throws Exception {
        Activity main = Start.launch(MainActivity.class.getName());
        ViewPager pager = (ViewPager) Start.find("id_viewpager", 0);
        Start.click("btn_main_one", 0);
        Start.click("btn_main_two", 0);
        Start.click("btn_main_three", 0);
        assertFalse(shown("rea_tishi"));
        Start.click("ra_pinsheji", 0);
        // Checking ra_pinsheji must move the pager to page 2, and that first visit shows its tip,
        // which is closed by clicking button_tiaoguo_right.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shown("button_story_one"));
        Start.click("button_tiaoguo_right", 0);
        // The other direction: moving the pager to page 3 must check ra_geren and show that page's
        // tip.
        pager.setCurrentItem(3);
        assertTrue(((RadioButton) Start.find("ra_geren", 0)).isChecked());
        assertTrue(shown("button_my_one"));
        Start.click("button_tiaoguo_right", 0);
        // Going back to page 2 must show no tip again, because each page's tip appears once.
        Start.click("ra_pinsheji", 0);
        assertFalse(shown("rea_tishi"));

        // commit writes synchronously, so the marker is in place before the resumed activity reads
        // it.
        prefs("yitu").edit().putString("yitu", "yitu").commit();
        // Pausing and resuming the first started activity runs its resume path, which must react
        // to the marker by going to page 0.
        Start.stack.get(0).pause().resume();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) Start.find("ra_minsu", 0)).isChecked());

        // A single Back must only show the toast and leave the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("在按一次返回键即可退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** The same version asks nothing; an older installed version (1.9 before 1.10) is offered the market page. */
    @Test
    public void olderInstalledVersionIsOfferedTheMarket() throws Exception {
        Start.launch(MainActivity.class.getName());
        // With matching versions, the test waits for data to appear and 300 ms more; after that,
        // no dialog may be open.
        waitFor(() -> text("pension_tv1").length() > 0);
        Start.waitMs(300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Activity app = Start.top();
        // The server offers 1.10 while 1.9 is installed. A plain string ordering would put "1.9"
        // after "1.10" and offer nothing, so this case checks the version comparison.
        server.store().t("config").get(0).addProperty("new_version", "1.10");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        Activity main = Start.launch(MainActivity.class.getName());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新的版本，是否更新?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the activity started by the click is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.galnerel.udt3", shadowOf(main).getNextStartedActivityForResult().intent.getDataString());
    }

    static void home(String meName) throws Exception {
        // An old "denglu" marker and a cleared static token make the launch sign in again. The
        // helper then opens ra_geren and waits until the denglu text equals the expected name.
        prefs("user").edit().putString("denglu", "old").commit();
        PersonalCenter.token = null;
        Start.launch(MainActivity.class.getName());
        Start.waitMs(1500);
        Start.click("ra_geren", 0);
        waitFor(() -> text("denglu").equals(meName));
    }

    /** A stale sign-in marker makes home sign in again with the saved mobile and password. */
    @Test
    public void resumeSignsInAgainWithTheSavedMobile() throws Exception {
        prefs("dba").edit().putString("number", "13800000001").putString("mima", "123456").commit();
        home("小宿");
    }

    /** After logout the saved mobile is wiped, so sign-in falls back (1010) to the saved third-party identity. */
    @Test
    public void afterLogoutResumeFallsBackToThirdParty() throws Exception {
        prefs("dba").edit().putString("number", "13800000001").putString("mima", "123456").commit();
        prefs("um").edit().putString("name", "旅人").putString("openid", "qq-42").putString("source", "qq").commit();
        // The static logout marker must make the app wipe the saved mobile and fall back to the
        // "um" identity.
        TuiChuActivity.tuichu = "tuichu";
        home("旅人");
        // Concatenation checks both values at once: the marker and the saved number must both end
        // up empty.
        assertEquals("", TuiChuActivity.tuichu + prefs("dba").getString("number", ""));
    }

    /** The polling service puts the signed-in user's unread notifications on the home badge. */
    @Test
    public void unreadNotificationsBadgeHome() throws Exception {
        signIn("13800000001");
        Activity main = Start.launch(MainActivity.class.getName());
        ViewGroup target = (ViewGroup) main.findViewById(R.id.textView399);
        // The badge count is read by reflection from the field number of textView399's second
        // child; the wait ends when it reaches 3.
        Field number = target.getChildAt(1).getClass().getDeclaredField("number");
        number.setAccessible(true);
        waitFor(() -> number.getInt(target.getChildAt(1)) == 3);
    }
}
