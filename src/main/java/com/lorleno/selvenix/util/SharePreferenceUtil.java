/*
 * Opens the app's single private preferences file by a fixed name and reads or writes strings,
 * booleans, ints and longs in it. Missing booleans come back false and missing numbers come back
 * 0.
 */
package com.lorleno.selvenix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app; a missing string reads as "".
 */
public class SharePreferenceUtil {
	/**
	 * Changing this name points every reader, PrefUtil included, at a new empty file, so all saved
	 * settings would read as defaults.
	 */
	private static final String NAME = "selvenix";

	/**
	 * Package-private so that PrefUtil opens exactly this file instead of naming its own.
	 */
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getSharedStringData(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setSharedStringData(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static boolean getSharedBooleanData(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setSharedBooleanData(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getSharedIntData(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void setSharedIntData(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static long getSharedlongData(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	public static void setSharedlongData(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}
}
