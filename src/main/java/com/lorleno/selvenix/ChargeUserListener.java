package com.lorleno.selvenix;

import android.view.View;

class ChargeUserListener implements View.OnClickListener {
	private final UserInfoAct activity;

	ChargeUserListener(UserInfoAct activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showChargeDialog();
	}
}
