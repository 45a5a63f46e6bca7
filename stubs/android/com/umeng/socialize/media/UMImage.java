/*
 * Plain stand-in for the Umeng share SDK, an outside service: a picture sent with a share, by
 * address or resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final Object image;

    public UMImage(Context context, String url) {
        image = url;
    }

    public UMImage(Context context, int resId) {
        image = resId;
    }
}
