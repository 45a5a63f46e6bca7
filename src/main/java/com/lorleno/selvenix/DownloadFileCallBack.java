package com.lorleno.selvenix;

import android.content.Intent;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

/**
 * The pack's download: progress and errors go to the screen as "DownLoad_rv" broadcasts; the
 * finished file's size (unzipSize) starts its unpacking.
 */
class DownloadFileCallBack extends AjaxCallBack<File> {
	private final DownLoadResACT activity;
	private final String path;

	DownloadFileCallBack(DownLoadResACT activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onLoading(long count, long current) {
		Intent intent = new Intent("DownLoad_rv");
		intent.putExtra("updatedownAct", true);
		intent.putExtra("Isdowloading", true);
		intent.putExtra("Downpersent", count > 0 ? (int) (current * 100 / count) : 0);
		intent.putExtra("DownShowString", path);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onSuccess(File file) {
		if (activity.dialog != null) activity.dialog.dismiss();
		Intent intent = new Intent("DownLoad_rv");
		intent.putExtra("unzipSize", (int) file.length());
		activity.sendBroadcast(intent);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Intent intent = new Intent("DownLoad_rv");
		intent.putExtra("updatedownAct", true);
		intent.putExtra("Isdownerror", true);
		intent.putExtra("Isdowloading", false);
		intent.putExtra("DownShowString", strMsg);
		activity.sendBroadcast(intent);
	}
}
