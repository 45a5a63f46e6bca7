package com.lorleno.selvenix;

/** Shows the download's progress, or its error, in the download dialog. */
class DownloadProgressRunnable implements Runnable {
	private final DownLoadResACT activity;

	DownloadProgressRunnable(DownLoadResACT activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.messageView == null) return;
		if (activity.downloadError) {
			activity.messageView.setText("下载失败：" + activity.downloadStatusText + "\n请退出后重新下载！");
		} else {
			activity.messageView.setText("正在下载，请等待... \n已下载" + activity.downloadPercent
					+ "% \n 如进度一直未变化，建议用电脑下载！");
		}
	}
}
