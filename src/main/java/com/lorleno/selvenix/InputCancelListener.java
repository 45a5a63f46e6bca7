/*
 * Cancel button of the profile edit dialog; everything it does comes from ChargeCancelListener.
 */
package com.lorleno.selvenix;

class InputCancelListener extends ChargeCancelListener {
	InputCancelListener(UserInfoAct activity) {
		super(activity);
	}
}
