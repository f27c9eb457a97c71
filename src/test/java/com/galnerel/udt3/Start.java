/*
 * Runs the app inside Robolectric as a JUnit test and drives it with text commands from a script
 * file or standard input. launch, open and follow keep a hand-made back stack of
 * ActivityControllers beside a list of request codes: they open what the top activity starts,
 * destroy what finishes and hand results back to the caller. waitMs is the clock; each 50 ms step
 * idles the main looper, draws a frame and calls follow, and every command ends with such a wait.
 * Views are found by id across all windows, newest first, and a click goes to the nearest
 * clickable ancestor or the list row.
 */
package com.galnerel.udt3;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnerel.udt3.service.PollingService;
import com.jude.rollviewpager.RollPagerView;

import androidx.test.runner.intent.IntentCallback;
import androidx.test.runner.intent.IntentMonitorRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric (the host) with the server stand-in, driven by commands from
 * standard input or the file named by -Dscript. mvn exec:java [-Dactivity=full.class.Name] [-Dscript=FILE]
 * Commands: views | click ID [N] | longclick ID [N] | type ID TEXT | enter ID | js ID OBJECT.METHOD [ARG]
 * | swipe ID [N] [back|down|up] | back | wait MS | show | shot FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Open activities, bottom first; top() reads the last, and entry i pairs with requests.get(i).
     */
    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One request code per stack entry; -1 marks a plain launch whose result is delivered to no
     * one.
     */
    static final List<Integer> requests = new ArrayList<>();
    /**
     * Intents copied at send time; open swaps a matching copy in for the intent the shadow reports
     * and removes it, so each copy is used once.
     */
    static final List<Intent> sent = new ArrayList<>();
    /** Copies each started intent when it is sent, as startActivity parcels it: later changes to the caller's lists don't reach it. */
    static final IntentCallback copier = i -> {
        Parcel parcel = Parcel.obtain();
        i.writeToParcel(parcel, 0);
        // The read position must be rewound, or createFromParcel would start after everything just
        // written.
        parcel.setDataPosition(0);
        sent.add(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    };

    /**
     * Exits with 0 only when the run test passed, so a calling script can check the status;
     * failure traces go to standard output.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The finally block stops the server on port 8090 even when launch or reading the script
        // throws out of session.
        stubserver.Server server = stubserver.Server.start(8090);
        try {
            session();
        } finally {
            server.stop();
        }
    }

    static void session() throws Exception {
        // With the stack empty, the first launch binds the polling service and registers the
        // copier again.
        stack.clear();
        requests.clear();
        // The folder must exist, since File.list gives null otherwise and the sort then throws;
        // sorting fixes the insert order across file systems.
        String[] pics = new File("stubs/server/pics").list();
        java.util.Arrays.sort(pics);
        gallery(pics);
        launch(System.getProperty("activity", "com.galnerel.udt3.Login"));
        String script = System.getProperty("script");
        // With -Dscript unset or empty, commands come from standard input as UTF-8; a file is read
        // by FileReader in the platform charset.
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script));
        System.out.println("> " + top().getClass().getName());
        waitMs(100);
        // Blank lines and lines starting with # are skipped; a failing command prints its
        // exception after "!" and reading goes on.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("$ " + line);
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }

    static void command(String line) throws Exception {
        // At most three words, so the third keeps its spaces: "type search hot spring" gives w[2]
        // = "hot spring".
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? w[1] : "";
        // Only click and longclick take an index from the third word, so "click btn 2" gives n =
        // 2; a non-numeric third word throws NumberFormatException.
        int n = w[0].endsWith("click") && w.length > 2 ? Integer.parseInt(w[2]) : 0;
        switch (w[0]) {
            case "views": views(); break;
            case "click": click(arg, n); break;
            case "longclick":
                View held = find(arg, n);
                while (!held.isLongClickable() && held.getParent() instanceof View) held = (View) held.getParent();
                held.performLongClick();
                break;
            case "type":
                View typed = find(arg, 0);
                // A RatingBar reads the text as a number, so "type rb 4.5" sets 4.5; other views
                // must be TextViews and get the rest of the line, or empty text.
                if (typed instanceof RatingBar) ((RatingBar) typed).setRating(Float.parseFloat(w[2]));
                else ((TextView) typed).setText(w.length > 2 ? w[2] : "");
                break;
            case "enter":
                TextView field = (TextView) find(arg, 0);
                // Sends the field's own action, masked out of its imeOptions, so its editor
                // listener sees the same action id the keyboard key would give.
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            // w[2] holds "OBJECT.METHOD ARG", and splitting it in two keeps any spaces inside ARG.
            case "js": js((WebView) find(arg, 0), w[2].split("\\s+", 2)); break;
            case "swipe":
                // Splits again on every space because the tail may hold both an index and a
                // direction: "swipe list 1 up" drags the second shown list upward.
                String[] words = line.split("\\s+");
                View swiped = find(arg, words.length > 2 && words[2].matches("\\d+") ? Integer.parseInt(words[2]) : 0);
                // A RollPagerView is replaced by its inner ViewPager so it pages like one.
                if (swiped instanceof RollPagerView) swiped = ((RollPagerView) swiped).getViewPager();
                if (swiped instanceof ViewPager) {
                    ViewPager pager = (ViewPager) swiped;
                    // Moves one page forward, or back when the line ends with " back".
                    pager.setCurrentItem(pager.getCurrentItem() + (line.endsWith(" back") ? -1 : 1));
                } else {
                    // Other views get a 300 px drag, downward unless the line ends with " up".
                    drag(swiped, line.endsWith(" up") ? -300 : 300);
                }
                break;
            case "back":
                // Both down and up are sent because Activity acts on back when the key comes up.
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait": waitMs(Integer.parseInt(arg)); break;
            case "show": show(); break;
            case "shot": shot(arg); break;
            default: System.out.println("? unknown command");
        }
        // 100 ms of looper time after every command lets its effects and any started activities
        // settle before the next line.
        waitMs(100);
    }

    /** What a page's script does: METHOD(ARG) on the JavaScript interface OBJECT of the web view. */
    static void js(WebView web, String[] call) throws Exception {
        // The OBJECT.METHOD word needs a dot; without one indexOf gives -1 and substring throws.
        int dot = call[0].indexOf('.');
        Object bridge = shadowOf(web).getJavascriptInterface(call[0].substring(0, dot));
        String name = call[0].substring(dot + 1);
        // With an argument the method must take one String, otherwise none; getMethod finds public
        // methods only.
        Method method = call.length > 1 ? bridge.getClass().getMethod(name, String.class) : bridge.getClass().getMethod(name);
        // Allows invoking a public method declared in a non-public bridge class.
        method.setAccessible(true);
        if (call.length > 1) method.invoke(bridge, call[1]);
        else method.invoke(bridge);
    }

    /** Puts pictures of stubs/server/pics into the device's gallery (MediaStore), as a camera or a download does. */
    public static void gallery(String... names) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String name : names) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Inserting the row lets the resolver choose a file path, and querying DATA returns it
            // so the picture bytes can be written there.
            Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            row.moveToFirst();
            Path pic = Paths.get(row.getString(0));
            row.close();
            // Files.copy throws if a file already sits at that path.
            Files.createDirectories(pic.getParent());
            Files.copy(Paths.get("stubs/server/pics", name), pic);
        }
    }

    /** A finger drag down (dy > 0) or up over a view, as a pull to refresh or to load more. */
    public static void drag(View v, float dy) {
        // All events share down time t and come 10 ms apart; x stays at 100 while y starts
        // mid-view and moves half of dy, then all of it. For dy = 300 on a 600 px view: 300, 450,
        // 600.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    public static Activity launch(String className) throws Exception {
        // Only a launch onto an empty stack sets up the service binding and the copier; removing
        // before adding keeps the callback registered once.
        if (stack.isEmpty()) {
            // the host's part: a bound service gets created and hands its binder to the caller
            Service polling = Robolectric.buildService(PollingService.class).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(polling, PollingService.class), polling.onBind(new Intent()));
            sent.clear();
            IntentMonitorRegistry.getInstance().removeIntentCallback(copier);
            IntentMonitorRegistry.getInstance().addIntentCallback(copier);
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
        // Request code -1: nothing waits for this activity's result.
        return open(intent, -1);
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A copy made when the app sent this component replaces the intent, so extras are as they
        // were at sending; only the first match is used and removed.
        for (Intent s : sent) {
            if (intent.getComponent().equals(s.getComponent())) {
                sent.remove(intent = s);
                break;
            }
        }
        // The current top is paused and stopped before the new one is set up, unless it is already
        // finishing and left for follow to clear.
        if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requests.add(requestCode);
        return top();
    }

    public static Activity top() {
        // Throws IndexOutOfBoundsException when the stack is empty.
        return stack.get(stack.size() - 1).get();
    }

    /** Sleeps and runs the main looper until ms have passed, drawing the top window's frames and following started and finished activities. */
    public static void waitMs(long ms) throws Exception {
        // Rounds up to 50 ms steps: waitMs(120) runs three steps, 150 ms in all, and waitMs(0)
        // runs none.
        for (long t = 0; t < ms; t += 50) {
            // A real sleep gives background threads time while the looper clock advances by the
            // same 50 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            follow();
        }
    }

    /** Draws the top window once, as a screen's frame does: scrolls and animations move on. */
    static Bitmap frame() throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) return null;
        View root = roots.get(0);
        // Width and height are raised to at least 1 because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void follow() throws Exception {
        ShadowActivity.IntentForResult next;
        // Opens each start the top activity asked for; an intent with no component is only
        // printed. A newly opened activity becomes top and is checked in turn.
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() == null) {
                System.out.println("> intent " + next.intent);
                continue;
            }
            open(next.intent, next.requestCode);
            System.out.println("> " + top().getClass().getName());
        }
        // Finishing activities below the top are destroyed first, walking down so removals don't
        // shift indexes still to be checked; no result is delivered for them.
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
                requests.remove(i);
            }
        }
        // Finishing tops are then popped one by one, never the bottom entry; a request code of 0
        // or more hands result code and data to the activity beneath, which is restarted and
        // resumed.
        while (stack.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            int requestCode = requests.remove(requests.size() - 1);
            ShadowActivity shadow = shadowOf(done.get());
            done.pause().stop().destroy();
            if (requestCode >= 0) {
                shadowOf(top()).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            stack.get(stack.size() - 1).restart().resume();
            System.out.println("< " + top().getClass().getName());
        }
    }

    @SuppressWarnings("unchecked")
    static List<View> roots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Copies WindowManagerGlobal's hidden mViews list and reverses it, so the newest window,
        // such as a dialog or popup, comes first.
        List<View> list = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        java.util.Collections.reverse(list);
        return list;
    }

    static void collect(View v, int id, List<View> out) {
        // Only shown views count, so a hidden view with the same id takes no index.
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    public static View find(String idName, int n) throws Exception {
        // An unknown name gives 0, which matches no view; views without an id have -1.
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        List<View> found = new ArrayList<>();
        int sys = android.content.res.Resources.getSystem().getIdentifier(idName, "id", "android");
        for (View root : roots()) {
            collect(root, id, found);
            if (sys != 0) collect(root, sys, found); // stand-in screens (the photo picker) use android ids
        }
        // n counts shown matches across windows, newest first and depth first in each tree, so n =
        // 1 is the second match.
        if (found.size() <= n) throw new IllegalStateException("no view " + idName + " #" + n);
        return found.get(n);
    }

    public static void click(String idName, int n) throws Exception {
        View v = find(idName, n);
        if (!v.isEnabled()) throw new IllegalStateException(idName + " is not enabled");
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View && target != row) target = (View) target.getParent();
        if (target.isClickable()) {
            target.performClick();
        } else if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    static void views() throws Exception {
        for (View root : roots()) {
            System.out.println("[window " + root.getClass().getSimpleName() + "]");
            print(root, "");
        }
    }

    static void print(View v, String indent) {
        // Views with an id print its entry name, TextViews their text and WebViews their last
        // loaded URL; views with none of these are skipped, but their children still print one
        // space deeper.
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? ((TextView) v).getText().toString()
                : v instanceof WebView ? String.valueOf(shadowOf((WebView) v).getLastLoadedUrl()) : "";
        if (!name.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + name + " " + v.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"") + (v.isShown() ? "" : " (hidden)"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    static void show() {
        // Prints the latest toast even after it has gone; a dialog is printed only while it is
        // still showing.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? dialog : "none"));
    }

    public static void shot(String file) throws Exception {
        waitMs(400); // fades (Glide's cross-fade) run over a few frames
        // frame gives null when no window is open, and compress would then throw.
        Bitmap bitmap = frame();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
