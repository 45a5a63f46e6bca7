/*
 * Edits the password field, using its label and passwordText.
 */
package com.lorleno.selvenix;

class PasswordClickListener extends PhoneClickListener {
	PasswordClickListener(UserInfoAct activity) {
		super(activity, "密码", activity.passwordText);
	}
}
