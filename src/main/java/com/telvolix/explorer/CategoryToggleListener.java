/*
 * Click handler that flips the activity's showAll flag and redraws through MessageHandler.show. It
 * does nothing until userPackages has been set.
 */
package com.telvolix.explorer;

import android.view.View;

/** Switches between the sample apps and all installed packages. */
class CategoryToggleListener implements View.OnClickListener {
	private final CopyOfShowAppActivity activity;

	CategoryToggleListener(CopyOfShowAppActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.userPackages == null) return;
		activity.showAll = !activity.showAll;
		MessageHandler.show(activity);
	}
}
