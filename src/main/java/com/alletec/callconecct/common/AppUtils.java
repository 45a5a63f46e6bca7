package com.alletec.callconecct.common;

import android.app.AlertDialog;
import android.content.Context;

import com.lorleno.selvenix.util.DataCst;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.IOException;

public class AppUtils {

	/** A notice with one button that closes it. */
	public static void showDialog(Context context, String title, String message, String button) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, null).show();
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
