package com.lorleno.selvenix;

class ChargeInfoListener extends RegisterClickListener {
	ChargeInfoListener(UserInfoAct activity) {
		super(activity, MymanageAct.class);
	}
}
