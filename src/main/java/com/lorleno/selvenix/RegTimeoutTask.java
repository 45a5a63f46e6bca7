/*
 * Registration timeout. It acts only while resultReady is still false, closing the wait dialog if
 * there is one and showing a network-timeout notice.
 */
package com.lorleno.selvenix;

import com.alletec.callconecct.common.AppUtils;

/** The registration took too long. */
class RegTimeoutTask implements Runnable {
	private final RegActivity activity;

	RegTimeoutTask(RegActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.resultReady) {
			if (activity.progressDialog != null) activity.progressDialog.dismiss();
			AppUtils.showDialog(activity, "注册超时", "网络不给力，请稍后再试", "确定");
		}
	}
}
