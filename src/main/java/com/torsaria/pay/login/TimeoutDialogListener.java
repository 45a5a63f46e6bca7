package com.torsaria.pay.login;

import android.content.DialogInterface;

/** The order ran out: back out of the recharge page to try again. */
class TimeoutDialogListener implements DialogInterface.OnClickListener {
	private final RechargeClickListener listener;

	TimeoutDialogListener(RechargeClickListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		listener.fragment.getActivity().finish();
	}
}
