/*
 * Opens the registration page from the profile page.
 */
package com.lorleno.selvenix;

class RegPromptListener extends RegisterClickListener {
	RegPromptListener(UserInfoAct activity) {
		super(activity);
	}
}
