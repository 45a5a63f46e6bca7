package com.lorleno.selvenix;

/**
 * Checks that a string is really set. Null, blank and the exact text "null" are rejected, but "
 * null" or "NULL" pass.
 */
public class Util {
	/** A value that is really there: not null, not empty and not "null". */
	public static boolean isStrCanUse(String str) {
		return str != null && !"".equals(str.trim()) && !"null".equals(str);
	}
}
