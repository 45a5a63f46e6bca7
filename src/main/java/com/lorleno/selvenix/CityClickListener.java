package com.lorleno.selvenix;

class CityClickListener extends PhoneClickListener {
	CityClickListener(UserInfoAct activity) {
		super(activity, "城市", activity.cityText);
	}
}
