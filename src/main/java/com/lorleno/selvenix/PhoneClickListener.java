/*
 * Opens the activity's input dialog for one field. It passes a label, which must be one of the
 * labels in InputConfirmListener.FIELDS, and the TextView that will show the new value.
 */
package com.lorleno.selvenix;

import android.view.View;
import android.widget.TextView;

/** Edits one profile field (the phone; the listeners built on it, the others). */
class PhoneClickListener implements View.OnClickListener {
	private final UserInfoAct activity;
	private final String tag;
	private final TextView dest;

	/**
	 * The short constructor is the phone field; the subclasses pass their own label and view.
	 */
	PhoneClickListener(UserInfoAct activity) {
		this(activity, "手机", activity.phoneText);
	}

	PhoneClickListener(UserInfoAct activity, String tag, TextView dest) {
		this.activity = activity;
		this.tag = tag;
		this.dest = dest;
	}

	public void onClick(View v) {
		activity.showInputDialog(tag, dest);
	}
}
