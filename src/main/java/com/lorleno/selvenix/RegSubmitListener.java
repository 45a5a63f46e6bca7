/*
 * Registration submit. It checks the form, posts the account to the server on a worker thread, and
 * hands the answer back through the activity's handler to done(). A ten-second RegTimeoutTask
 * races the request. resultReady is shared with that task: false means the request is still
 * waiting, true means done() has run. On success the account is stored as the remembered login and
 * the login page replaces this one.
 */
package com.lorleno.selvenix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.AppUtils;
import com.alletec.callconecct.common.PrefsStore;
import com.alletec.callconecct.net.HttpHelper;
import com.lorleno.selvenix.util.DataCst;

import org.json.JSONObject;

/** Registers the account typed in; on success the login opens with it filled in. */
class RegSubmitListener implements View.OnClickListener {
	private final RegActivity activity;

	RegSubmitListener(RegActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		final String account = activity.accountEdit.getText().toString().trim();
		final String password = activity.passwordEdit.getText().toString();
		final String city = activity.cityEdit.getText().toString();
		// Only the first failing check is reported, in this order. The password must be one or
		// more ASCII letters or digits, so an empty value or "ab 12" is rejected. The account is
		// trimmed but the passwords are not.
		String problem = account.equals("") ? "账号不能为空"
				: !password.matches("[A-Za-z0-9]+") ? "密码只能由英文字母和数字组成"
				: !password.equals(activity.password2Edit.getText().toString()) ? "两次输入的密码不一致"
				: city.equals("") ? "请选择城市" : null;
		if (problem != null) {
			AppUtils.showDialog(activity, "注册", problem, "确定");
			return;
		}
		// The flag must be cleared before the timeout is posted, or a stale true from an earlier
		// try would hide the timeout.
		activity.resultReady = false;
		activity.progressDialog = ProgressDialog.show(activity, "正在注册", "请等待哦....");
		activity.handler.postDelayed(activity.timeoutTask, 10000L);
		new Thread() {
			public void run() {
				final JSONObject answer = HttpHelper.post(DataCst.RegUrl, "account", account,
						"password", password, "province", activity.startProvince, "city", city);
				// done() is posted to the handler so it runs on the handler's thread, where the
				// dialog and views can be touched.
				activity.handler.post(new Runnable() {
					public void run() {
						done(answer, account, password, city);
					}
				});
			}
		}.start();
	}

	private void done(JSONObject answer, String account, String password, String city) {
		// Set first, so a timeout that fires later stays silent, and the pending timeout is
		// removed too.
		activity.resultReady = true;
		activity.handler.removeCallbacks(activity.timeoutTask);
		activity.progressDialog.dismiss();
		// optString gives an empty string when the key is missing; the message is kept in
		// extraValue whatever the code.
		activity.extraValue = answer.optString("message");
		// Any code other than the string "200", including a missing code, counts as a failure.
		if (!"200".equals(answer.optString("code"))) {
			AppUtils.showDialog(activity, "注册失败", activity.extraValue, "确定");
			return;
		}
		activity.userInfo.account = account;
		activity.userInfo.password = password;
		activity.userInfo.city = city;
		PrefsStore login = new PrefsStore(activity, AppConfig.loginPrefsName);
		login.setValue(AppConfig.KEY_ACCOUNT, account);
		login.setValue(AppConfig.KEY_PASSWORD, password);
		Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
