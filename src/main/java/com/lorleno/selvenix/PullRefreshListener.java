/*
 * Pull-to-refresh on the records page.
 */
package com.lorleno.selvenix;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the list down reads the records again. */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	private final MymanageAct activity;

	PullRefreshListener(MymanageAct activity) {
		this.activity = activity;
	}

	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The pull indicator is reset first; recreate then runs the activity's lifecycle again,
		// which reads the records anew.
		refreshView.onRefreshComplete();
		activity.recreate();
	}
}
