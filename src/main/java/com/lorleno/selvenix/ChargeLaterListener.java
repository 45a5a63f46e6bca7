package com.lorleno.selvenix;

class ChargeLaterListener extends ChargeCancelListener {
	ChargeLaterListener(UserInfoAct activity) {
		super(activity);
	}
}
