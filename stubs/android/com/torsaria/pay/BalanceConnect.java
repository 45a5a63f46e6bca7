/* Plain stand-in for the pay SDK's prepaid-card payment: billing, answers unpaid (see ChannelPayment). */
package com.torsaria.pay;

import android.content.Context;

import com.torsaria.pay.login.PayCallback;

public class BalanceConnect {
	private static BalanceConnect instance;

	public static BalanceConnect getInstance(Context context) {
		if (instance == null) instance = new BalanceConnect();
		return instance;
	}

	public void cardPay(Context context, String orderNo, String accountId, float money, String goodsName,
			String remark, String extra, PayCallback callback) {
		ChannelPayment.answer(callback, orderNo, money, "充值卡充值");
	}
}
