/*
 * Click handler that flips showList and shows exactly one of listView and gridView. Both already
 * hold adapters for the same packages, so only visibility changes.
 */
package com.telvolix.explorer;

import android.view.View;

/** Switches between the grid and the list. */
class ViewToggleListener implements View.OnClickListener {
	private final CopyOfShowAppActivity activity;

	ViewToggleListener(CopyOfShowAppActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showList = !activity.showList;
		activity.listView.setVisibility(activity.showList ? View.VISIBLE : View.GONE);
		activity.gridView.setVisibility(activity.showList ? View.GONE : View.VISIBLE);
	}
}
