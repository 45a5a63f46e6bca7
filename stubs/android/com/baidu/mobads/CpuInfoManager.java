/*
 * Stand-in for the Baidu Mobads content-feed SDK, an ad service that is not rebuilt: it hands
 * back the address of a channel's feed page (on the main thread) and contacts no ad service.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CpuInfoManager {

    public interface UrlListener {
        void onUrl(String url);
    }

    public static void getCpuInfoUrl(Context context, String appsid, int channelId, final UrlListener listener) {
        final String url = "http://cpu.baidu.com/" + channelId + "/" + appsid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUrl(url);
            }
        });
    }
}
