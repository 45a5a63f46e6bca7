/* Stand-in for the pay SDK's PayTools: the small helpers its pages call. */
package com.torsaria.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DecimalFormat;

public class PayTools {

	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	/** An amount with two decimals. */
	public static String getDecFormat(float f) {
		return new DecimalFormat("0.00").format(f);
	}

	public static void showDialog(Context context, String title, String message, int icon,
			DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", ok).show();
	}
}
