/*
 * Runs at the end of the splash screen. It opens the login page with "isautoLogin" set to true,
 * then finishes the splash so Back cannot return to it.
 */
package com.lorleno.selvenix;

import android.content.Intent;

/** Hands on from the splash to the login, which logs in by itself when the account is remembered. */
class SplashTask implements Runnable {
	private final SplashScreenActivity activity;

	SplashTask(SplashScreenActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("isautoLogin", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
