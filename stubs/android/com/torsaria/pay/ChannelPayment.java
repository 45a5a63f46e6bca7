/*
 * Plain stand-in for the pay SDK's channel payment (bank card, Alipay, Tenpay): billing, not
 * rebuilt. Every payment answers unpaid, unless a test called PayConnect.answerPaidForTest.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torsaria.pay.login.PayCallback;

import java.util.List;

public class ChannelPayment {

	public void startPayment(Context context, String orderNo, String accountId, float money, String goodsName,
			String remark, String extra, PayCallback callback, int lastCheck, List<Integer> channelList,
			String channelLabel) {
		answer(callback, orderNo, money, channelLabel);
	}

	static void answer(final PayCallback callback, final String orderNo, final float money, final String label) {
		final boolean paid = PayConnect.answersPaid();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onPayFinish(orderNo, paid ? 0 : -1, label + (paid ? "成功" : "未支付"), money);
			}
		});
	}
}
