package com.alletec.callconecct.common;

import android.content.Context;

import com.lorleno.selvenix.util.DataCst;
import com.lorleno.selvenix.util.UrlUtil;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.IOException;

public class AppUtils {

	/** A notice with one button that closes it. */
	public static void showDialog(Context context, String title, String message, String button) {
		UrlUtil.showDialog(context, title, message, button);
	}

	/** A paid version of the app sells nothing inside it. */
	public static boolean isPayEnabled() {
		return !DataCst.IsPayVersion;
	}

	public static void unzip(File zip, String destDir) throws IOException {
		try {
			ZipUtil.unpack(zip, new File(destDir));
		} catch (RuntimeException e) {
			throw new IOException(e);
		}
	}
}
