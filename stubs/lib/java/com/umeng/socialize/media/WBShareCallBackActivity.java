// Stand-in for com.umeng.socialize.media.WBShareCallBackActivity (UMeng social SDK): Weibo callback screen, does nothing.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
