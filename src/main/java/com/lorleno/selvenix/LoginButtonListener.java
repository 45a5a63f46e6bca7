/*
 * Login button. Nothing happens unless validateInput passes. The login task starts, then a wait
 * dialog shows and a ten-second timeoutTask is posted.
 */
package com.lorleno.selvenix;

import android.app.ProgressDialog;
import android.view.View;

/** Logs in with what was typed, as the auto-login does. */
class LoginButtonListener implements View.OnClickListener {
	private final LoginActivity activity;

	LoginButtonListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.validateInput()) {
			new AutoLoginTask(activity).execute(new String[] { "" });
			activity.loadingDialog = ProgressDialog.show(activity, "正在登录", "请等待哦....");
			activity.handler.postDelayed(activity.timeoutTask, 10000L);
		}
	}
}
