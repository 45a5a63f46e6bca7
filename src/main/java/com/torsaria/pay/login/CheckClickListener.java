/*
 * Click handler that shows the current order from RechargeFragment's static fields, read at click
 * time, with money formatted through PayTools.getDecFormat.
 */
package com.torsaria.pay.login;

import android.view.View;

import com.torsaria.pay.PayTools;

/** The order's details. */
class CheckClickListener implements View.OnClickListener {
	private final RechargeFragment fragment;

	CheckClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		PayTools.showDialog(fragment.getActivity(), "订单", "订单号：" + RechargeFragment.orderNo + "\n商品："
				+ RechargeFragment.goodsName + "\n金额：￥" + PayTools.getDecFormat(RechargeFragment.money),
				android.R.drawable.ic_dialog_info, null);
	}
}
