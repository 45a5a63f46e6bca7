/*
 * Plain stand-in for Alibaba's feedback SDK, an outside service (not rebuilt here): it only logs
 * that the feedback page was asked for, with the user's details.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

import org.json.JSONObject;

public class FeedbackAPI {
    private static JSONObject extInfo;

    public static void setAppExtInfo(JSONObject info) {
        extInfo = info;
    }

    /**
     * Only logs; Alibaba's SDK opens a feedback page.
     */
    public static void openFeedbackActivity() {
        Log.d("FeedbackAPI", "openFeedbackActivity " + extInfo);
    }
}
