/*
 * Opens a fixed page, from either a view click or a dialog button. The page defaults to
 * RegActivity; subclasses pass other pages.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/** Opens the registration (or, for the listeners built on it, another page). */
class RegisterClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final Activity activity;
	private final Class page;

	RegisterClickListener(Activity activity) {
		this(activity, RegActivity.class);
	}

	RegisterClickListener(Activity activity, Class page) {
		this.activity = activity;
		this.page = page;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, page));
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, page));
	}
}
