package com.lorleno.selvenix;

import android.content.DialogInterface;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.DeviceInfo;
import com.alletec.callconecct.common.PrefsStore;
import com.alletec.callconecct.net.HttpHelper;
import com.lorleno.selvenix.util.DataCst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Moves points from this account to the one typed in, within the balance; a done recharge is
 * added to the records MymanageAct lists.
 */
class ChargeConfirmListener implements DialogInterface.OnClickListener {
	private final UserInfoAct activity;
	private final int balance;

	ChargeConfirmListener(UserInfoAct activity, int balance) {
		this.activity = activity;
		this.balance = balance;
	}

	public void onClick(DialogInterface dialog, int which) {
		final String target = activity.chargeAccountEdit.getText().toString().trim();
		final String points = activity.chargeDataEdit.getText().toString().trim();
		int count = points.matches("[0-9]{1,9}") ? Integer.parseInt(points) : 0;
		if (target.equals("") || count <= 0) {
			DeviceInfo.showAlert(activity, AlertAct.TYPE_FAIL, "请输入充值账号和点数");
			return;
		}
		if (count > balance) {
			DeviceInfo.showAlert(activity, AlertAct.TYPE_FAIL, "余额不足，充值失败");
			return;
		}
		final String account = activity.userInfo.account;
		final String password = activity.userInfo.password;
		new Thread() {
			public void run() {
				JSONObject answer = HttpHelper.post(DataCst.reduceAcountUrl, "account", account,
						"password", password, "target", target, "count", points);
				if ("200".equals(answer.optString("code"))) {
					addRecord(target, points, account, answer.optJSONObject("result").optString("balance"));
				}
				activity.messageHandler.obtainMessage(0, answer).sendToTarget();
			}
		}.start();
	}

	private void addRecord(String target, String points, String account, String remaining) {
		PrefsStore store = new PrefsStore(activity, AppConfig.recordsPrefsName);
		try {
			String saved = store.getValue(AppConfig.KEY_RECORDS);
			JSONArray records = saved.equals("") ? new JSONArray() : new JSONArray(saved);
			records.put(new JSONObject()
					.put(AppConfig.KEY_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
					.put(AppConfig.KEY_RECHARGE_ACCOUNT, target).put(AppConfig.KEY_RECHARGE_POINTS, points)
					.put(AppConfig.KEY_MY_ACCOUNT, account).put(AppConfig.KEY_REMAINING_POINTS, remaining));
			store.setValue(AppConfig.KEY_RECORDS, records.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
