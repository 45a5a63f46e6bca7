package com.lorleno.selvenix;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	private final DownLoadResACT activity;

	CancelDownloadListener(DownLoadResACT activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (activity.downloadHandler != null) activity.downloadHandler.stop();
		activity.downloading = false;
		dialog.dismiss();
	}
}
