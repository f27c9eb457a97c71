// Stand-in for com.umeng.socialize.Config (UMeng social SDK): global settings, kept only.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
    public static String REDIRECT_URL = "";
}
