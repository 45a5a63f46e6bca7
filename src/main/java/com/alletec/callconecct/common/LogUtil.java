package com.alletec.callconecct.common;

import com.lorleno.selvenix.util.LgcLog;

public class LogUtil {
	public static void log(String tag, String msg) {
		LgcLog.i(tag, msg);
	}
}
