/*
 * Logs at debug level under one fixed tag; String.valueOf lets a null message log as "null".
 */
package com.lorleno.selvenix.junior.common;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "selvenix";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
