/*
 * Exercises the share sheet activity under Robolectric. It opens the sheet with its link and
 * circle extras, taps copy and then a share target, and checks the toast, the clipboard, that the
 * sheet finishes and its result code. It then reopens the main screen from an empty stack to see
 * the share count reach 3. A second case opens the sheet with an empty link and expects copy to
 * fail.
 */
package com.galnerel.udt3;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.galnerel.udt3.view.SelectFenXiang;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet. */
public class ShareTest extends AppTest {
    /**
     * The exact text the copy button must place on the clipboard.
     */
    static final String URL = "http://127.0.0.1:8090/page/moment?id=504";

    /** Copy puts the link on the clipboard; a share reports success, returns the caller's code and is counted. */
    @Test
    public void copyLinkThenShareIsCounted() throws Exception {
        Activity a = ProductTest.open(SelectFenXiang.class, "url", URL, "title", "日落", "interoduce", "日落",
                "quanziid", "504", "finsh", "1");
        Start.click("lin_fuzhi", 0);
        assertEquals("复制成功！", ProductTest.toast());
        ClipboardManager cb = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, cb.getText().toString());
        Start.command("click imageView55");
        assertEquals("QQ 分享成功", ProductTest.toast());
        assertTrue(a.isFinishing());
        assertEquals(223344, shadowOf(a).getResultCode());

        // Emptying the stack makes the next launch bind the polling service and hook the intent
        // copier again, as on a fresh start.
        Start.stack.clear();
        Start.launch(MainActivity.class.getName());
        Start.click("ra_quanzi", 0);
        // Index 1 is the second shown tv_fenxiang view, and waitFor keeps polling until it reads
        // 3.
        waitFor(() -> ProductTest.text("tv_fenxiang", 1).equals("3"));
    }

    /** With no link, copying fails with a message. */
    @Test
    public void copyWithoutLinkFails() throws Exception {
        // Only the url extra is given, and it is empty.
        ProductTest.open(SelectFenXiang.class, "url", "");
        Start.click("lin_fuzhi", 0);
        assertEquals("复制失败", ProductTest.toast());
    }
}
