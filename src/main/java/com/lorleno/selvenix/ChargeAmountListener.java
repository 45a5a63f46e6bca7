package com.lorleno.selvenix;

import android.content.DialogInterface;

/** The amount picked (yuan), from the paynum entries. */
class ChargeAmountListener implements DialogInterface.OnClickListener {
	private final UserInfoAct activity;

	ChargeAmountListener(UserInfoAct activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		String amount = activity.getResources().getStringArray(R.array.paynum)[which];
		activity.payAmount = Integer.parseInt(amount.replaceAll("\\D", ""));
	}
}
