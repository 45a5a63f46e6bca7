/*
 * Login timeout. It closes the wait dialog if one is showing, sets the status text, and shows a
 * network-timeout notice.
 */
package com.lorleno.selvenix;

import com.alletec.callconecct.common.AppUtils;

/** The login took too long. */
class TimeoutRunnable implements Runnable {
	private final LoginActivity activity;

	TimeoutRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
		activity.statusText = "登录超时";
		AppUtils.showDialog(activity, "登录超时", "网络不给力，请稍后再试", "确定");
	}
}
