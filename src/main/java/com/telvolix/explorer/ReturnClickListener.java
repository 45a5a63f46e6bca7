package com.telvolix.explorer;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
	private final CopyOfShowAppActivity activity;

	ReturnClickListener(CopyOfShowAppActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
