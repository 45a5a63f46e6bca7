/*
 * Plain stand-in for the Umeng share SDK, an outside service (not rebuilt here): open() lists the
 * platforms; the one chosen gets the share, which reports start and success to the callback.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private Object media;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        String[] names = new String[platforms.length];
        for (int i = 0; i < names.length; i++) names[i] = platforms[i].name();
        // No platform is contacted. Picking one logs the media and reports start and success at
        // once, so onError and onCancel never fire, unlike the SDK, which reports success only
        // after the share goes through.
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("ShareAction", platforms[which] + ": " + media);
                if (callback != null) {
                    callback.onStart(platforms[which]);
                    callback.onResult(platforms[which]);
                }
            }
        }).show();
    }
}
