/*
 * Checks start-up from the Login activity. On a first run the app passes through the guide pager
 * to the main screen, which lists a homestay from the server; a later run shows the splash picture
 * before going home. The second case stops the running server and answers on the same port with a
 * socket it serves by hand. That lets it hold the splash reply until the app has already gone
 * home, then send it and restart the server.
 */
package com.galnerel.udt3;

import com.galnerel.udt3.loginutils.SpUtils;
import com.galnerel.udt3.loginutils.WelcomeGuideActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShellTest extends AppTest {

    /** A fresh install shows the guide, then home with the server's homestays; the next start shows the splash. */
    @Test
    public void firstOpenShowsGuideThenHomeAndLaterTheSplash() throws Exception {
        Start.launch(Login.class.getName());
        waitFor(() -> Start.top() instanceof WelcomeGuideActivity);
        // Each swipe moves the guide ViewPager forward by one page through the swipe command.
        Start.command("swipe vp_guide");
        Start.command("swipe vp_guide");
        Start.click("btn_tiyan", 0);
        waitFor(() -> Start.top() instanceof MainActivity && Start.find("pension_tv1", 0) != null);
        assertEquals("丽江古城木屋", text("pension_tv1"));

        Start.stack.clear();
        Start.launch(Login.class.getName());
        assertTrue(Start.find("iv_splash", 0).isShown());
        waitFor(() -> Start.top() instanceof MainActivity);
    }

    /** A splash picture that answers only after the jump home has closed the splash is let go. */
    @Test
    public void lateSplashPictureAfterTheJumpHome() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "first_open", true);
        serverUp(false);
        // setReuseAddress lets the bind succeed while the port the server just released may still
        // linger in TIME_WAIT.
        try (ServerSocket slow = new ServerSocket()) {
            slow.setReuseAddress(true);
            slow.bind(new InetSocketAddress("127.0.0.1", 8090));
            Start.launch(Login.class.getName());
            // accept blocks until the splash request comes in; it stays unanswered, so the app
            // moves home without the picture.
            Socket splash = slow.accept();
            waitFor(() -> Start.top() instanceof MainActivity);
            String body = "{\"error_code\":\"1000\",\"image\":\"http://127.0.0.1:8090/pics/teal.png\"}";
            // A hand-made HTTP reply; Content-Length from body.length() matches the byte count
            // only because the body is plain ASCII.
            splash.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                    + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
            splash.close();
            // Runs the looper for a while so the late reply is handled before the socket scope
            // ends and the server returns.
            Start.waitMs(500);
        }
        serverUp(true);
    }
}
