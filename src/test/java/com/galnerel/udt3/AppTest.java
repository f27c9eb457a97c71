package com.galnerel.udt3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.udt3.utils.OkHttpClientManager;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server stand-in on a fresh store, screens driven as the start drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTest {
    protected stubserver.Server server;

    @Before
    public void startServer() throws Exception {
        server = stubserver.Server.start(8090);
        Start.stack.clear();
        Start.requests.clear();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Takes the server stand-in down, so that requests fail as on a lost connection, or up again on a fresh store. */
    protected void serverUp(boolean up) throws Exception {
        if (up) {
            server = stubserver.Server.start(8090);
        } else {
            server.stop();
            server = null;
        }
    }

    /** Opens screen c as another screen starts it, with the extras given as name, value, ... */
    protected static Activity open(Class<?> c, String... extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        Activity a = Start.open(i, -1);
        Start.waitMs(100);
        return a;
    }

    /** Runs the main looper, following screens, until the condition holds or 5 s have passed. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int t = 0; t < 5000 && !holds(done); t += 50) {
            Start.waitMs(50);
        }
        assertTrue("timed out", done.call());
    }

    private static boolean holds(Callable<Boolean> done) {
        try {
            return done.call();
        } catch (Exception e) {
            return false;
        }
    }

    protected static String text(String id) throws Exception {
        return ((TextView) Start.find(id, 0)).getText().toString();
    }

    /** The list row holding the n-th shown view with that id. */
    protected static View row(String id, int n) throws Exception {
        View v = Start.find(id, n);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Binds the list row holding the n-th shown view with that id to the item at position, as a scrolled list reuses a row. */
    @SuppressWarnings("unchecked")
    protected static View rebind(String id, int n, int position) throws Exception {
        View v = row(id, n);
        RecyclerView list = (RecyclerView) v.getParent();
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(list.getChildViewHolder(v), position);
        return v;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until n toasts have shown since the last count, the latest saying string res; then counts afresh. */
    protected static void toasts(int n, int res) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(res);
        waitFor(() -> ShadowToast.shownToastCount() == n && text.equals(toast()));
        ShadowToast.reset();
    }

    protected static int icon(String id) throws Exception {
        return shadowOf(((ImageView) Start.find(id, 0)).getDrawable()).getCreatedFromResId();
    }

    /** Turns the device's network on or off. */
    protected static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Posts a form (name, value, ...) through the app's HTTP client, as a screen does, and checks it succeeded. */
    protected static void post(int url, String... form) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < form.length; i += 2) params.put(form[i], form[i + 1]);
        final String[] answer = new String[1];
        OkHttpClientManager.postAsyn(RuntimeEnvironment.getApplication().getString(url),
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        answer[0] = e.toString();
                    }

                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }
                }, params);
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"1000\""));
    }

    /** Signs in through the app's HTTP client, as the login screen does. */
    protected static void signIn(String mobile) throws Exception {
        post(R.string.post_login, "mobile", mobile, "password", "123456");
    }

    /** Closes a search screen and its results for 大理 before their answers arrive, then opens both again with the
     *  tiles' route answering an error page and the other routes an empty body: each screen says the server failed,
     *  and no thread crashes. */
    protected void leftEarlyOrAnsweredUnreadably(Class<? extends Activity> search, Class<? extends Activity> result,
                                                 String tiles, String... emptyRoutes) throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Intent results = new Intent(RuntimeEnvironment.getApplication(), result).putExtra("pos", "大理");
        synchronized (server) { // the server answers once both are closed
            for (ActivityController<? extends Activity> left : Arrays.asList(Robolectric.buildActivity(search),
                    Robolectric.buildActivity(result, results))) {
                left.setup().get().finish();
                left.pause().stop().destroy();
            }
        }
        Start.waitMs(500);

        String fuwuqi = RuntimeEnvironment.getApplication().getString(R.string.fuwuqi);
        for (String route : emptyRoutes) server.route(route, r -> "");
        server.route(tiles, r -> "<html><body>502 Bad Gateway</body></html>");
        Start.launch(search.getName());
        waitFor(() -> ShadowToast.shownToastCount() == 2 && fuwuqi.equals(toast()));
        Start.open(results, -1);
        waitFor(() -> ShadowToast.shownToastCount() == 3 && fuwuqi.equals(toast()));
        Start.waitMs(300);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
    }
}
