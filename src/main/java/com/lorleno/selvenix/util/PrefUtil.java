/*
 * Thin getters and setters over the same SharedPreferences that SharePreferenceUtil opens, so keys
 * written through either class are read by the other. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background. A read right after a put therefore
 * already sees the new value.
 */
package com.lorleno.selvenix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The other screens' settings, in the app's one preferences file; a missing string reads as "",
 * a missing number as 0.
 */
public class PrefUtil {

	private static SharedPreferences prefs(Context context) {
		return SharePreferenceUtil.prefs(context);
	}

	/**
	 * A missing boolean reads as false.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}
}
