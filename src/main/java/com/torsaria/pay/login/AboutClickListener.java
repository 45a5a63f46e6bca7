/*
 * Click handler on the recharge page that opens PayTools' info dialog about the wallet balance,
 * using the hosting activity.
 */
package com.torsaria.pay.login;

import android.view.View;

import com.torsaria.pay.PayTools;

class AboutClickListener implements View.OnClickListener {
	private final RechargeFragment fragment;

	AboutClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		PayTools.showDialog(fragment.getActivity(), "关于余额钱包", "余额钱包里的钱可用于支付本应用内的商品。",
				android.R.drawable.ic_dialog_info, null);
	}
}
