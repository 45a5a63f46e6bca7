/*
 * Install timeout check, posted to run after a delay. It reports a timeout as message 3 only when
 * the progress dialog is still up.
 */
package com.lorleno.selvenix;

/** Installing or analysing the pack is still going on when time is up. */
class InstallTimeoutRunnable implements Runnable {
	private final DownLoadResACT activity;

	InstallTimeoutRunnable(DownLoadResACT activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.messageHandler.sendEmptyMessage(3);
		}
	}
}
