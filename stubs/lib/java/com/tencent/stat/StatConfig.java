// Stand-in for com.tencent.stat.StatConfig (Tencent MTA analytics): no-op.
package com.tencent.stat;

public class StatConfig {

    public static void setDebugEnable(boolean enable) {
    }
}
