/*
 * Edits the school field, using its label and schoolText.
 */
package com.lorleno.selvenix;

class SchoolClickListener extends PhoneClickListener {
	SchoolClickListener(UserInfoAct activity) {
		super(activity, "学校", activity.schoolText);
	}
}
