/*
 * Return button of the login page; it only closes the page.
 */
package com.lorleno.selvenix;

class LoginClickListener extends ReturnClickListener {
	LoginClickListener(LoginActivity activity) {
		super(activity);
	}
}
