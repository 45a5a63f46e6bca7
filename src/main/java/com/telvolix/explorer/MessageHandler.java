/*
 * Handler through which the scan reports back, so adapters and the dialog are touched on the
 * handler's thread. show is static so that the toggle listener can redraw without sending a
 * message.
 */
package com.telvolix.explorer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** The scan (run()) is done: 0 shows what it found, 1 ends the waiting. */
class MessageHandler extends Handler {
	private final CopyOfShowAppActivity activity;

	MessageHandler(CopyOfShowAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			show(activity);
		} else if (msg.what == 1) {
			activity.progressDialog.dismiss();
			activity.setProgressBarIndeterminateVisibility(false);
		}
	}

	static void show(CopyOfShowAppActivity activity) {
		// Picks the list by showAll and rebuilds both adapters, so grid and list stay in step
		// whichever is visible; an empty list reveals noActivityText.
		activity.displayedPackages = activity.showAll ? activity.installedPackages : activity.userPackages;
		activity.gridView.setAdapter(new AppGridAdapter(activity, activity, activity.displayedPackages));
		activity.listView.setAdapter(new AppListAdapter(activity, activity, activity.displayedPackages));
		activity.noActivityText.setVisibility(activity.displayedPackages.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
