package com.alletec.callconecct.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorleno.selvenix.AlertAct;

public class DeviceInfo {

	/** Shows the result popup: type AlertAct.TYPE_SUCCESS, TYPE_DIAL or TYPE_FAIL. */
	public static void showAlert(Context context, int type, String info) {
		Intent intent = new Intent(context, AlertAct.class);
		intent.putExtra("type", type);
		intent.putExtra("info", info);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
