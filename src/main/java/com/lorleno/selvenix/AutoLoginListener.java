package com.lorleno.selvenix;

import android.widget.CompoundButton;

import com.alletec.callconecct.common.AppConfig;

class AutoLoginListener implements CompoundButton.OnCheckedChangeListener {
	private final LoginActivity activity;

	AutoLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.autoLogin = checked;
		activity.preferences.setBoolean(AppConfig.KEY_AUTO_LOGIN, checked);
	}
}
