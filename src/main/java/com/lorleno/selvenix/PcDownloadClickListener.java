/*
 * Shows how to download the chosen book's pack with a computer. It gives the pack's full address
 * and the phone folder to copy it into, so the app can install it when this page opens again. With
 * no book chosen, it shows a short message and stops.
 */
package com.lorleno.selvenix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.lorleno.selvenix.util.DataCst;

/** Downloading with a computer: the pack's address, and where to copy it so the app unpacks it. */
class PcDownloadClickListener implements View.OnClickListener {
	private final DownLoadResACT activity;

	PcDownloadClickListener(DownLoadResACT activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.bookTitle.equals("")) {
			Toast.makeText(activity, "请选择要下载的书本！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The address is baseUrl plus the title plus the download suffix, and the folder is
		// LLDD_SUB_OLD followed by DOWNLOAD_SUB. The button has no listener, so it only closes the
		// dialog.
		new AlertDialog.Builder(activity).setTitle("电脑下载")
				.setMessage("用电脑下载：\n" + activity.baseUrl + activity.bookTitle + DataCst.DOWNLOAD_SUFFIX
						+ "\n\n下载后复制到手机的 " + DataCst.LLDD_SUB_OLD + DataCst.DOWNLOAD_SUB
						+ " 文件夹，再打开本页即可安装。")
				.setPositiveButton("确定", null).show();
	}
}
