/*
 * Click handler that starts a ChannelPayment for the order held in RechargeFragment's static
 * fields. It passes 0, an empty integer list and the balance label, and the result goes to
 * RechargeFragment.getCallback().
 */
package com.torsaria.pay.login;

import android.view.View;

import com.torsaria.pay.ChannelPayment;

import java.util.ArrayList;

/** Pays the order from the balance. */
class SubmitClickListener implements View.OnClickListener {
	private final RechargeFragment fragment;

	SubmitClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		new ChannelPayment().startPayment(fragment.getActivity(), RechargeFragment.orderNo,
				RechargeFragment.accountId, RechargeFragment.money, RechargeFragment.goodsName,
				RechargeFragment.remark, RechargeFragment.extra, RechargeFragment.getCallback(), 0,
				new ArrayList<Integer>(), "余额支付");
	}
}
