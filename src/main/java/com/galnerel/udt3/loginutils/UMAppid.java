package com.galnerel.udt3.loginutils;

import com.umeng.socialize.PlatformConfig;

/**
 * Registers the QQ, WeChat and Weibo app keys with the share library (placeholder keys).
 */
public class UMAppid {

    public static void Appid() {
        // These keys must be registered before a share or login through these platforms.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
    }

    public static void AppidFenXiang() {
        // Does the same registration as Appid.
        Appid();
    }
}
