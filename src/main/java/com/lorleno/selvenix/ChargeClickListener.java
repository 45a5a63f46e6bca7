package com.lorleno.selvenix;

import android.view.View;

class ChargeClickListener implements View.OnClickListener {
	private final UserInfoAct activity;

	ChargeClickListener(UserInfoAct activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showAmountDialog();
	}
}
