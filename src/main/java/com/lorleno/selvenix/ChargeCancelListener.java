package com.lorleno.selvenix;

import android.content.DialogInterface;

/** Closes the dialog. */
class ChargeCancelListener implements DialogInterface.OnClickListener {
	final UserInfoAct activity;

	ChargeCancelListener(UserInfoAct activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
