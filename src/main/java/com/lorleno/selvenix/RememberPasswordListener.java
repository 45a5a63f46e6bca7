/*
 * Remember-password checkbox. The choice is kept in the activity and written to its preferences as
 * soon as it changes, before any login.
 */
package com.lorleno.selvenix;

import android.widget.CompoundButton;

import com.alletec.callconecct.common.AppConfig;

class RememberPasswordListener implements CompoundButton.OnCheckedChangeListener {
	private final LoginActivity activity;

	RememberPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.rememberPassword = checked;
		activity.preferences.setBoolean(AppConfig.KEY_REMEMBER_PASSWORD, checked);
	}
}
