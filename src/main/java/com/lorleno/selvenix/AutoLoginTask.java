package com.lorleno.selvenix;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.AppUtils;
import com.alletec.callconecct.net.HttpHelper;
import com.lorleno.selvenix.util.DataCst;

import org.json.JSONObject;

/**
 * Logs in with AppConfig.currentAccount and currentPassword. A good answer keeps the account
 * (and the password when it is to be remembered) and closes the login; started from the splash,
 * the program goes on to its custom lists.
 */
class AutoLoginTask extends AsyncTask<String, Void, JSONObject> {
	private final LoginActivity activity;

	AutoLoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return HttpHelper.post(DataCst.LogInUrl, "account", AppConfig.currentAccount,
				"password", AppConfig.currentPassword);
	}

	@Override
	protected void onPostExecute(JSONObject answer) {
		activity.handler.removeCallbacks(activity.timeoutTask);
		if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
		if (!"200".equals(answer.optString("code"))) {
			AppUtils.showDialog(activity, "登录失败", answer.optString("message"), "确定");
			return;
		}
		UserInfoHandler.save(activity, answer.optJSONObject("result"));
		AppConfig.isLoggedIn = true;
		AppConfig.isOnline = true;
		activity.preferences.setValue(AppConfig.KEY_ACCOUNT, AppConfig.currentAccount);
		activity.preferences.setValue(AppConfig.KEY_PASSWORD,
				activity.rememberPassword ? AppConfig.currentPassword : "");
		Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
		if (activity.autoLoginRequested) {
			activity.startActivity(new Intent(activity, CustomAct.class));
		}
		activity.finish();
	}
}
