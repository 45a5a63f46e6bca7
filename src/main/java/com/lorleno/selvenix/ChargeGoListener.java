package com.lorleno.selvenix;

import android.content.Context;
import android.content.DialogInterface;

import com.alletec.callconecct.common.DeviceInfo;
import com.alletec.callconecct.net.HttpHelper;
import com.lorleno.selvenix.util.DataCst;
import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;

/**
 * Pays the amount picked through the pay SDK; once paid, the server adds as many points to the
 * account (one a yuan).
 */
class ChargeGoListener implements DialogInterface.OnClickListener {
	private final UserInfoAct activity;

	ChargeGoListener(UserInfoAct activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		final String account = activity.userInfo.account;
		final String password = activity.userInfo.password;
		String orderId = account + System.currentTimeMillis();
		PayConnect.getInstance(activity).pay(activity, orderId, account, activity.payAmount,
				activity.defaultPlan, activity.planName, "", new PayResultListener() {
					public void onPayFinish(Context context, final String orderId, int resultCode,
							String resultString, int payType, final float amount, String goodsName) {
						PayConnect.getInstance(context).closePayView(context);
						if (resultCode != 0) {
							DeviceInfo.showAlert(activity, AlertAct.TYPE_FAIL, "充值未完成：" + resultString);
							return;
						}
						new Thread() {
							public void run() {
								activity.messageHandler.obtainMessage(0, HttpHelper.post(DataCst.addAcountUrl,
										"account", account, "password", password,
										"count", String.valueOf((int) amount), "order", orderId)).sendToTarget();
							}
						}.start();
					}
				});
	}
}
