package com.lorleno.selvenix.util;

import java.util.List;

public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	public static boolean isNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}

	/** A server id ("12", "12.0", " 12") as a number; 0 when it is none. */
	public static int parseId(String id) {
		try {
			return (int) Double.parseDouble(id.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** An address as given by a caller, trimmed, with its spaces encoded; "" for none. */
	public static String formatUrl(String url) {
		return url == null ? "" : url.trim().replace(" ", "%20");
	}
}
