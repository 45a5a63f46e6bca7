/*
 * Holds only a reference to the recharge fragment, visible to the classes in this package.
 */
package com.torsaria.pay.login;

class RechargeItemHandlerImpl implements RechargeItemHandler {
	final RechargeFragment fragment;

	RechargeItemHandlerImpl(RechargeFragment fragment) {
		this.fragment = fragment;
	}
}
