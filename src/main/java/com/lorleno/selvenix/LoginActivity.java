/*
 * Runs the login screen. onCreate reads the auto-login flag from the launching Intent, seeds and
 * reads the login preferences, fills the fields and attaches listeners, and may then start an
 * automatic login. validateInput copies the typed account and password into this activity's fields
 * and into AppConfig's shared current values before checking them. The listener and task objects
 * receive this activity, so they can reach its package-private fields such as handler, timeoutTask
 * and loadingDialog. An automatic login shows a progress dialog and schedules timeoutTask on the
 * handler created with the activity.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.AppUtils;
import com.alletec.callconecct.common.PrefsStore;

public class LoginActivity extends Activity {

	private Button returnButton = null;
	private Button registerButton = null;
	private Button loginButton = null;
	private Button exitButton = null;
	private TextView accountLabel = null;
	private TextView passwordLabel = null;
	EditText accountInput = null;
	EditText passwordInput = null;
	private CheckBox rememberPasswordBox = null;
	private CheckBox autoLoginBox = null;
	String account = "";
	String password = "";
	boolean autoLoginRequested = false;
	boolean rememberPassword = false;
	boolean autoLogin = false;
	PrefsStore preferences = null;
	ProgressDialog loadingDialog = null;
	String statusText = "";
	final Handler handler = new Handler();
	final Runnable timeoutTask = new TimeoutRunnable(this);


	/**
	 * Returns false and shows a dialog when the account is empty, which is checked first, or else
	 * when the password is empty. The values reach AppConfig even when they are rejected.
	 */
	final boolean validateInput() {
		boolean success = false;
		this.account = this.accountInput.getText().toString();
		this.password = this.passwordInput.getText().toString();
		AppConfig.currentAccount = this.account;
		AppConfig.currentPassword = this.password;
		if (this.account.equals("")) {
			AppUtils.showDialog(this, "登录账号为空", "登陆账号不能为空", "确定");
		} else if (this.password.equals("")) {
			AppUtils.showDialog(this, "登录密码为空", "登陆密码不能为空", "确定");
		} else {
			success = true;
		}
		return success;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_act);
		Intent intent = getIntent();
		if (intent.hasExtra("isautoLogin")) {
			this.autoLoginRequested = intent.getBooleanExtra("isautoLogin",
					false);
		}
		this.preferences = new PrefsStore(this, AppConfig.loginPrefsName);
		// A first run is detected by KEY_FIRST_RUN reading false. That run sets the flag and
		// stores remember-password and auto-login as true, so the reads below return true until
		// the user changes them.
		if (this.preferences.getBoolean(AppConfig.KEY_FIRST_RUN) == false) {
			this.rememberPassword = true;
			this.autoLogin = true;
			this.preferences.setBoolean(AppConfig.KEY_FIRST_RUN, true);
			this.preferences.setBoolean(AppConfig.KEY_REMEMBER_PASSWORD,
					this.rememberPassword);
			this.preferences.setBoolean(AppConfig.KEY_AUTO_LOGIN,
					this.autoLogin);
		}
		returnButton = (Button) findViewById(R.id.returnBn_lgin);
		registerButton = (Button) findViewById(R.id.regfreeBn_lgin);
		loginButton = (Button) findViewById(R.id.lgbn_lgin);
		exitButton = (Button) findViewById(R.id.exitbn_lgin);
		accountLabel = (TextView) findViewById(R.id.tvacount_lgin);
		passwordLabel = (TextView) findViewById(R.id.tvpaswd_lgin);
		this.accountInput = ((EditText) findViewById(R.id.etacount_lgin));
		this.passwordInput = ((EditText) findViewById(R.id.etpaswd_lgin));
		this.rememberPasswordBox = ((CheckBox) findViewById(R.id.cxrempawd_lgin));
		this.autoLoginBox = ((CheckBox) findViewById(R.id.cxatlg_lgin));
		returnButton.setOnClickListener(new LoginClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		loginButton.setOnClickListener(new LoginButtonListener(this));
		exitButton.setOnClickListener(new ExitClickListener(this));

		this.rememberPasswordBox
				.setOnCheckedChangeListener(new RememberPasswordListener(this));
		this.autoLoginBox
				.setOnCheckedChangeListener(new AutoLoginListener(this));
		// With a session already active, the fields show the shared AppConfig values. Remembered
		// credentials loaded below overwrite them.
		if (AppConfig.isLoggedIn) {
			Toast.makeText(this, "您已经登录！", Toast.LENGTH_SHORT).show();
			this.accountInput.setText(AppConfig.currentAccount);
			this.passwordInput.setText(AppConfig.currentPassword);
		}
		this.rememberPassword = this.preferences
				.getBoolean(AppConfig.KEY_REMEMBER_PASSWORD);
		this.autoLogin = this.preferences
				.getBoolean(AppConfig.KEY_AUTO_LOGIN);
		if (this.autoLogin == true) {
			this.autoLoginBox.setChecked(true);
		}
		if (this.rememberPassword == true) {
			this.account = this.preferences
					.getValue(AppConfig.KEY_ACCOUNT);
			this.password = this.preferences
					.getValue(AppConfig.KEY_PASSWORD);
			this.accountInput.setText(this.account);
			this.passwordInput.setText(this.password);
			this.rememberPasswordBox.setChecked(true);
		}
		// Auto-login needs both preferences on, no active session and non-empty stored
		// credentials. account and password stay "" unless remember-password loaded them above.
		// validateInput then re-reads them from the fields into AppConfig before AutoLoginTask
		// starts.
		if ((this.rememberPassword == true) && (this.autoLogin == true)
				&& (!AppConfig.isLoggedIn)) {
			if ((!this.password.equals("")) && (!this.account.equals(""))) {
				if (validateInput() == true) {
					if (validateInput() == true) {
						new AutoLoginTask(this).execute(new String[] { "" });
						this.loadingDialog = ProgressDialog.show(this, "正在登录",
								"请等待哦....");
						// The delay is 10000 ms, so timeoutTask runs ten seconds after the login
						// starts unless it is removed from the handler first.
						this.handler.postDelayed(this.timeoutTask, 10000L);
					}
				}
			}
		}
	}
}
