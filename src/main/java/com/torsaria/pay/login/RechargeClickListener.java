/*
 * A click listener that starts a payment for one channel position through its owning
 * RechargeFragment. The constructor takes a snapshot of the amount from RechargeFragment.money,
 * the pay name from PayConnect, the account that PayInfoReader returns for that name, and fixed
 * goods and subject strings. onClick stamps a fresh order time and hands all of these, with the
 * shared callback from RechargeFragment.getCallback(), to fragment.startPay.
 */
package com.torsaria.pay.login;

import android.app.AlertDialog;
import android.view.View;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayTools;

import java.util.List;

class RechargeClickListener implements View.OnClickListener {
	final RechargeFragment fragment;
	int channelType;
	List channelList;
	String orderTime;
	String payAccount;
	String goodsName;
	float amount;
	String payName;
	String description;
	String subject;
	String extra;

	/**
	 * position is an index into channels, not a channel code; startPay reads the code at that
	 * index. The amount is copied here, so a later change to RechargeFragment.money does not reach
	 * a listener that already exists.
	 */
	RechargeClickListener(final RechargeFragment fragment, int position, List channels) {
                super();
                orderTime = "";
                payAccount = "";
                goodsName = "";
                amount = 0.0F;
                payName = "";
                description = "";
                subject = "";
                extra = "";
                this.fragment = fragment;
                channelType = position;
                channelList = channels;
                amount = RechargeFragment.money;
                payName = PayConnect.PAY_NAME;
                // Creating a PayInfoReader needs the fragment to be attached, because
                // getActivity() supplies its context.
                payAccount = (new PayInfoReader(fragment.getActivity())).getAccount(payName);
                goodsName = "\u4F59\u989D\u94B1\u5305";
                subject = "\u4F59\u989D\u94B1\u5305\u5145\u503C";
                extra = "";
        }

	@Override
	public void onClick(View v) {
		// Recomputed on every click, so each tap sends its own order time as a decimal string of
		// epoch milliseconds.
		orderTime = "" + System.currentTimeMillis();
		// When PayTools.isNull reports the time as empty, no payment starts, and a dialog closes
		// through a TimeoutDialogListener bound to this listener.
		if (PayTools.isNull(orderTime)) {
			new AlertDialog.Builder(fragment.getActivity()).setTitle("提示")
					.setMessage("订单已超时，请返回重试").setPositiveButton("确定", new TimeoutDialogListener(this)).create()
					.show();
		} else {
			// Positions 0 to 4 all make the same startPay call, and any other position does
			// nothing. In a list of more than five channels, the rows after the fifth therefore
			// start no payment.
			switch (channelType) {
			case 0:
				fragment.startPay(fragment.getActivity(), orderTime, payAccount, amount, goodsName, subject,
						extra, RechargeFragment.getCallback(), channelType, channelList);
				break;

			case 1:
				fragment.startPay(fragment.getActivity(), orderTime, payAccount, amount, goodsName, subject,
						extra, RechargeFragment.getCallback(), channelType, channelList);
				break;

			case 2:
				fragment.startPay(fragment.getActivity(), orderTime, payAccount, amount, goodsName, subject,
						extra, RechargeFragment.getCallback(), channelType, channelList);
				break;

			case 3:
				fragment.startPay(fragment.getActivity(), orderTime, payAccount, amount, goodsName, subject,
						extra, RechargeFragment.getCallback(), channelType, channelList);
				break;

			case 4:
				fragment.startPay(fragment.getActivity(), orderTime, payAccount, amount, goodsName, subject,
						extra, RechargeFragment.getCallback(), channelType, channelList);
				break;

			default:
				break;
			}
		}
	}
}
