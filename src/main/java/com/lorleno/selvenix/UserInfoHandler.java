/*
 * Handles account answers posted from worker threads. msg.obj must be the JSONObject answer. A
 * "200" code saves the returned user, makes it the current account, updates the page and shows a
 * success notice. Any other code shows the server's message as a failure notice.
 */
package com.lorleno.selvenix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.DeviceInfo;
import com.alletec.callconecct.common.PrefsStore;

import org.json.JSONObject;

/**
 * Answers of the account calls ({"code","message","result"}), posted from worker threads: a good
 * one is kept and shown, and is the account the next calls and the remembered login use, with its
 * message as a success popup; a bad one shows a fail popup.
 */
class UserInfoHandler extends Handler {
	private final UserInfoAct activity;

	UserInfoHandler(UserInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject answer = (JSONObject) msg.obj;
		// A missing code gives an empty string, which counts as a failure.
		if (!"200".equals(answer.optString("code"))) {
			DeviceInfo.showAlert(activity, AlertAct.TYPE_FAIL, answer.optString("message"));
			return;
		}
		JSONObject user = answer.optJSONObject("result");
		save(activity, user);
		// The chained assignment sets the activity's copy and the AppConfig global to the same
		// value, and later account calls read from these.
		activity.userInfo.account = AppConfig.currentAccount = user.optString("account");
		activity.userInfo.password = AppConfig.currentPassword = user.optString("password");
		PrefsStore login = new PrefsStore(activity, AppConfig.loginPrefsName);
		// The remembered password is only updated when remember-password is on, so a changed
		// password does not leak into a login that was not set to remember it.
		if (login.getBoolean(AppConfig.KEY_REMEMBER_PASSWORD)) login.setValue(AppConfig.KEY_PASSWORD, AppConfig.currentPassword);
		activity.phoneText.setText("账号（手机）：" + user.optString("phone"));
		activity.cityText.setText("城市：" + user.optString("city"));
		activity.balanceText.setText("账户余额：" + user.optString("balance") + "点");
		activity.schoolText.setText("学校：" + user.optString("school"));
		activity.nameText.setText("姓名：" + user.optString("name"));
		DeviceInfo.showAlert(activity, AlertAct.TYPE_SUCCESS, answer.optString("message"));
	}

	/** Keeps the account as the server gave it: the profile prefs and the signed-in state. */
	static void save(Context context, JSONObject user) {
		// Copies seven profile fields into the dataFileName prefs and sets the id, phone and vip
		// globals. Missing string keys are stored as empty, and a missing vip flag means false.
		PrefsStore prefs = new PrefsStore(context, AppConfig.dataFileName);
		prefs.setValue(AppConfig.KEY_PHONE, user.optString("phone"));
		prefs.setValue(AppConfig.KEY_ACCOUNT, user.optString("account"));
		prefs.setValue(AppConfig.KEY_PASSWORD, user.optString("password"));
		prefs.setValue(AppConfig.KEY_USER_CITY, user.optString("city"));
		prefs.setValue(AppConfig.KEY_SCHOOL, user.optString("school"));
		prefs.setValue(AppConfig.KEY_NAME, user.optString("name"));
		prefs.setValue(AppConfig.KEY_BALANCE, user.optString("balance"));
		AppConfig.accountId = user.optString("id");
		AppConfig.accountPhone = user.optString("phone");
		AppConfig.isVipUser = user.optBoolean("vip");
	}
}
