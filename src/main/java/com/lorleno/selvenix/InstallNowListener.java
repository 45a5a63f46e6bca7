/*
 * Dialog button that installs the downloaded pack, using the path kept in the activity's apkPath.
 */
package com.lorleno.selvenix;

import android.content.DialogInterface;

class InstallNowListener implements DialogInterface.OnClickListener {
	private final DownLoadResACT activity;

	InstallNowListener(DownLoadResACT activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		DownLoadResACT.installApk(activity, activity.apkPath);
	}
}
