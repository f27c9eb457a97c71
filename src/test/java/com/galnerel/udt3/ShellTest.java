package com.galnerel.udt3;

import com.galnerel.udt3.loginutils.WelcomeGuideActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShellTest extends AppTest {

    /** J1: a fresh install shows the guide, then home with the server's homestays; the next start shows the splash. */
    @Test
    public void firstOpenShowsGuideThenHomeAndLaterTheSplash() throws Exception {
        Start.launch(Login.class.getName());
        waitFor(() -> Start.top() instanceof WelcomeGuideActivity);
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
}
