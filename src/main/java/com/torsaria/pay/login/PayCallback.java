/*
 * Single-method callback for a finished payment, carrying order, result and amount.
 */
package com.torsaria.pay.login;

/** What a payment started from the recharge page answers: resultCode 0 when paid. */
public interface PayCallback {
	void onPayFinish(String orderNo, int resultCode, String resultString, float money);
}
