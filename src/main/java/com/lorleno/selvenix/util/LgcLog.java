/*
 * Info logging through android.util.Log that showLog can switch off at run time.
 */
package com.lorleno.selvenix.util;

import android.util.Log;

public class LgcLog {
	public static boolean showLog = true;

	public static void i(String tag, String msg) {
		if (showLog) {
			Log.i(tag, msg);
		}
	}
}
