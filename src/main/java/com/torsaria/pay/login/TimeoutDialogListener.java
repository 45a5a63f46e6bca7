/*
 * Same dismiss-and-finish behaviour as DialogOkListener, built from a RechargeClickListener's
 * fragment.
 */
package com.torsaria.pay.login;

/** The order ran out: back out of the recharge page to try again. */
class TimeoutDialogListener extends DialogOkListener {
	TimeoutDialogListener(RechargeClickListener listener) {
		super(listener.fragment);
	}
}
