/*
 * Base of the pages' return buttons: a click finishes the page it was built with.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.view.View;

/** A page's return button: closes the page. */
public class ReturnClickListener implements View.OnClickListener {
	final Activity activity;

	public ReturnClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
