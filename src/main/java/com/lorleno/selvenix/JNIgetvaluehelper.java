/*
 * Static holder for the name the point-reading engine asks for; packageName stays null until
 * setPackageName is called.
 */
package com.lorleno.selvenix;

import android.os.Handler;

/**
 * What the point-reading engine reads from the app: the folder of the book to open. init() hands it
 * a handler, which nothing here posts to.
 */
public class JNIgetvaluehelper {
	private static String packageName;

	public static void init(Handler h) {
	}

	public static void setPackageName(String name) {
		packageName = name;
	}

	/** Called by the engine. */
	public static String getPackageName() {
		return packageName;
	}
}
