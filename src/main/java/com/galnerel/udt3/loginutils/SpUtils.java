package com.galnerel.udt3.loginutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time flags kept in their own preferences file; a missing flag reads as false.
 */
public class SpUtils {
    /**
     * All flags share this one preferences file.
     */
    private static final String NAME = "config";

    public static boolean getBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return getSp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background; the new value can be read at once.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
