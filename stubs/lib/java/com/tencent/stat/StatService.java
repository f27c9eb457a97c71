// Stand-in for com.tencent.stat.StatService (Tencent MTA analytics): no-op.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static boolean startStatService(Context context, String appKey, String requiredSdkVersion) throws MtaSDkException {
        return true;
    }
}
