package com.lorleno.selvenix;

import android.content.DialogInterface;

/** Closes the dialog. */
class ChargeCancelListener implements DialogInterface.OnClickListener {
	ChargeCancelListener(UserInfoAct activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
