/*
 * Keeps one shared instance bound to the application context, so any Context may be passed in; it
 * reads the display metrics for the screen width and converts dp to pixels.
 */
package com.galnerel.udt3.utils;

import android.content.Context;

/**
 * Screen size and dp to px conversion.
 */
public class ScreenTools {
    private static ScreenTools mScreenTools;
    private Context context;

    private ScreenTools(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenTools instance(Context context) {
        if (mScreenTools == null) {
            mScreenTools = new ScreenTools(context);
        }
        return mScreenTools;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.0 + 0.5, so 15; 3 dp gives 4.5 + 0.5, so 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
