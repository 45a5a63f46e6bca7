/*
 * Return button of the registration page; it only closes the page.
 */
package com.lorleno.selvenix;

class RegReturnListener extends ReturnClickListener {
	RegReturnListener(RegActivity activity) {
		super(activity);
	}
}
