/*
 * Payment result handler for the recharge page. It ignores results once the fragment is detached
 * and adds money to the static balance only on code 0. Otherwise it always shows resultString in a
 * dialog.
 */
package com.torsaria.pay.login;

import com.torsaria.pay.PayTools;

/** Shows how a payment ended; a paid recharge adds to the balance shown. */
class PayCallbackImpl implements PayCallback {
	private final RechargeFragment fragment;

	PayCallbackImpl(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void onPayFinish(String orderNo, int resultCode, String resultString, float money) {
		if (fragment.getActivity() == null) return;
		if (resultCode == 0) {
			RechargeFragment.balance += money;
			fragment.balanceView.setText("￥" + PayTools.getDecFormat(RechargeFragment.balance));
		}
		PayTools.showDialog(fragment.getActivity(), "提示", resultString, android.R.drawable.ic_dialog_info, null);
	}
}
