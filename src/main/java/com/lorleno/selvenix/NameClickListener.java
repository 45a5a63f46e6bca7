/*
 * Edits the name field, using its label and the page's nameText.
 */
package com.lorleno.selvenix;

class NameClickListener extends PhoneClickListener {
	NameClickListener(UserInfoAct activity) {
		super(activity, "姓名", activity.nameText);
	}
}
