/*
 * Opens the profile page from the records page.
 */
package com.lorleno.selvenix;

class UserButtonListener extends RegisterClickListener {
	UserButtonListener(RecordAct activity) {
		super(activity, UserInfoAct.class);
	}
}
