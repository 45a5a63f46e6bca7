/*
 * Adds up the size of the packs already in the download folder, on a background thread. If there
 * is anything to unpack and no download is running, it sends the total in a "DownLoad_rv"
 * broadcast.
 */
package com.lorleno.selvenix;

import android.content.Intent;
import android.os.AsyncTask;

import com.alletec.callconecct.net.GSMPService;
import com.lorleno.selvenix.util.DataCst;

import java.io.File;

/** Packs already in the download folder (copied there from a computer) are unpacked too. */
class LookFileTask extends AsyncTask<String, Void, Integer> {
	private final DownLoadResACT activity;

	LookFileTask(DownLoadResACT activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int size = 0;
		File[] files = GSMPService.downloadDir(activity).listFiles();
		// listFiles gives null when the folder is missing, and that case counts as zero.
		for (int i = 0; files != null && i < files.length; i++) {
			// Only names with the download suffix count; for example, packs of 3 MB and 5 MB give
			// a total of 8 MB.
			if (files[i].getName().endsWith(DataCst.DOWNLOAD_SUFFIX)) size += (int) files[i].length();
		}
		return size;
	}

	@Override
	protected void onPostExecute(Integer size) {
		// A zero total, or a download in progress, sends nothing.
		if (size > 0 && !activity.downloading) {
			Intent intent = new Intent("DownLoad_rv");
			intent.putExtra("unzipSize", size);
			activity.sendBroadcast(intent);
		}
	}
}
