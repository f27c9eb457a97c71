// Stand-in for com.umeng.socialize.PlatformConfig (UMeng social SDK): platform app keys, not needed by the stand-in.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }
}
