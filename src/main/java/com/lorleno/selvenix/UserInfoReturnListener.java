/*
 * Return button of the profile page; it only closes the page.
 */
package com.lorleno.selvenix;

class UserInfoReturnListener extends ReturnClickListener {
	UserInfoReturnListener(UserInfoAct activity) {
		super(activity);
	}
}
