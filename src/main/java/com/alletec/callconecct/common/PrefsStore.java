package com.alletec.callconecct.common;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preferences file; a missing value reads as "" or false. */
public class PrefsStore {
	private final SharedPreferences prefs;

	public PrefsStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public String getValue(String key) {
		return prefs.getString(key, "");
	}

	public void setValue(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
