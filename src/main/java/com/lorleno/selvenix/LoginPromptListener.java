/*
 * Opens the login page from the profile page, either from a view or a dialog button.
 */
package com.lorleno.selvenix;

class LoginPromptListener extends RegisterClickListener {
	LoginPromptListener(UserInfoAct activity) {
		super(activity, LoginActivity.class);
	}
}
