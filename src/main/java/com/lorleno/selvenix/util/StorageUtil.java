/*
 * Exposes the server address from UrlUtil as a constant; init does nothing, so when or whether it
 * is called changes nothing.
 */
package com.lorleno.selvenix.util;

import android.content.Context;

/**
 * Where the book server is. Its address is the app's own; the HTTP proxy setting decides which
 * machine answers it.
 */
public class StorageUtil {
	public static final String BASE_URL = UrlUtil.SERVER_URL;

	/** Nothing to prepare: the address is fixed and the screens make their own folders. */
	public static void init(Context context) {
	}
}
