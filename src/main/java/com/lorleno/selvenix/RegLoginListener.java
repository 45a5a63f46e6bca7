/*
 * Opens the login page from the registration page.
 */
package com.lorleno.selvenix;

class RegLoginListener extends RegisterClickListener {
	RegLoginListener(RegActivity activity) {
		super(activity, LoginActivity.class);
	}
}
