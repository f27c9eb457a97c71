// Stand-in for com.umeng.socialize.media.UMImage (UMeng social SDK): an image for a share, not sent anywhere.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
