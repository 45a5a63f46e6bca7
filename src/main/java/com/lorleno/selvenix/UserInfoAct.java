/*
 * Account screen with profile rows and top-up actions. onCreate binds views, sets up PayConnect,
 * hides the charge button when payments are disabled and the VIP-only buttons and label for
 * ordinary users, and attaches click listeners that each receive this activity. onResume reloads
 * the profile from PrefsStore on every return to the foreground, or asks the user to log in. The
 * dialog helpers build dialogs whose buttons delegate to listener objects, and package-visible
 * fields such as payAmount hold state those objects can reach.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.AppUtils;
import com.alletec.callconecct.common.PrefsStore;
import com.alletec.callconecct.clas.UserInfo;
import com.torsaria.pay.PayConnect;

public class UserInfoAct extends Activity {
	public TextView phoneText;
	public TextView cityText;
	public TextView schoolText;
	public TextView nameText;
	public TextView passwordText;
	public TextView balanceText;

	public LinearLayout phoneLayout;
	public LinearLayout cityLayout;
	public LinearLayout schoolLayout;
	public LinearLayout nameLayout;
	public LinearLayout passwordLayout;
	public LinearLayout accountLayout;

	public Button chargeButton;
	public Button chargeUserButton;
	public Button chargeInfoButton;

	private Button returnButton = null;
	private Handler handler = new Handler();
	String phoneNumber = null;
	String password = null;

	EditText chargeAccountEdit = null;
	EditText chargeDataEdit = null;
	PrefsStore prefs = null;
	UserInfo userInfo = null;
	String extraText = "";
	boolean resultReady = false;
	int payAmount = 0;
	String tagText = "";
	String tagValue = "";
	float rating = 5.0F;
	String defaultPlan = "朗朗点读正式版";
	String planName = "购买朗朗点读正式版";
	String note = "";

	public Handler messageHandler = new UserInfoHandler(this);

	private Spinner planSpinner = null;

	/**
	 * Reads the balance fresh from stored preferences and hands it to ChargeConfirmListener, so
	 * the value is fixed when the dialog opens. The stored value must parse as a decimal integer,
	 * or parseInt throws and no dialog appears. Each call reassigns the two EditText fields to the
	 * newest dialog's inputs.
	 */
	protected final void showChargeDialog() {
		final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		View dialogView = getLayoutInflater().inflate(
				R.layout.chargdialogview,
				(ViewGroup) this.findViewById(R.id.lincharg_layout));
		int balance = Integer.parseInt(new PrefsStore(this, AppConfig.dataFileName)
				.getValue(AppConfig.KEY_BALANCE));
		this.chargeAccountEdit = ((EditText) dialogView
				.findViewById(R.id.etacount_dia));
		this.chargeDataEdit = ((EditText) dialogView
				.findViewById(R.id.etdata_dia));
		builder.setTitle("给其他账户充值");
		builder.setView(dialogView);
		builder.setPositiveButton("现在充值",
				new ChargeConfirmListener(this, balance));
		builder.setNegativeButton("取消充值",
				new ChargeCancelListener(this));
		builder.create().show();
	}

	/**
	 * A new input layout is inflated per call and passed, with the tag and the TextView to update,
	 * to InputConfirmListener; the title is the prompt prefix plus the tag.
	 */
	protected final void showInputDialog(String tag, TextView destTextView) {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.input_layout, null);
		new AlertDialog.Builder(this).setIcon(null).setTitle("请输入" + tag)
				.setView(layout)
				.setPositiveButton("确定", new InputConfirmListener(this, layout, tag, destTextView))
				.setNegativeButton("取消", new InputCancelListener(this))
				.show();
	}

	protected final void showAmountDialog() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 starts checked, but setSingleChoiceItems does not call ChargeAmountListener for
		// that initial check; it fires only when the user taps an item.
		builder.setSingleChoiceItems(R.array.paynum, 0, new ChargeAmountListener(this));
		builder.setTitle("请选择充值金额");
		builder.setPositiveButton("去充值", new ChargeGoListener(this));
		builder.setNegativeButton("以后再说",new ChargeLaterListener(this));
		builder.create().show();
	}

	/**
	 * Shown from onResume whenever the user is not logged in, offering login or registration.
	 */
	protected final void showNotLoggedInDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲，您还没有登陆呢！没有账号去注册一个幺~");
		builder.setTitle("还未登录");
		builder.setPositiveButton("去登录", new LoginPromptListener(this));
		builder.setNegativeButton("去注册",new RegPromptListener(this));
		builder.create().show();
	}

	public static class UpdateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userinfo_act);
		// onDestroy fetches this instance again with getInstance(this) and closes it.
		PayConnect.getInstance("YOUR_WAPS_APP_ID", "mumayi",this);
		this.returnButton = ((Button) findViewById(R.id.returnBn_uinfo));
		this.returnButton.setOnClickListener(new UserInfoReturnListener(this));

		this.phoneLayout = ((LinearLayout) this.findViewById(R.id.li_phone));
		this.cityLayout = ((LinearLayout) this.findViewById(R.id.li_city));
		this.passwordLayout = ((LinearLayout) this.findViewById(R.id.li_psw));
		this.accountLayout = ((LinearLayout) this.findViewById(R.id.li_count));
		this.schoolLayout = ((LinearLayout) this.findViewById(R.id.li_school));
		this.nameLayout = ((LinearLayout) this.findViewById(R.id.li_name));

		this.phoneText = ((TextView) findViewById(R.id.phone));
		this.cityText = ((TextView) findViewById(R.id.city));
		this.passwordText = ((TextView) findViewById(R.id.psw));
		this.balanceText = ((TextView) findViewById(R.id.balance));
		this.schoolText = ((TextView) findViewById(R.id.school));
		this.nameText = ((TextView) findViewById(R.id.name));

		this.chargeButton = ((Button) findViewById(R.id.btn_charg));
		// GONE also removes the button from the layout; its listener is still set below but cannot
		// be reached while hidden.
		if(!AppUtils.isPayEnabled()){
			this.chargeButton.setVisibility(View.GONE);
			
		}
		this.chargeButton.setOnClickListener(new ChargeClickListener(this));
		
		this.chargeUserButton = ((Button) findViewById(R.id.btn_chargUser));
		this.chargeUserButton.setOnClickListener(new ChargeUserListener(this));
		this.chargeInfoButton = ((Button) findViewById(R.id.btn_charginfo));
		this.chargeInfoButton.setOnClickListener(new ChargeInfoListener(this));
		// Ordinary users lose both VIP buttons and the account label, and the heading is rewritten
		// to name their user type.
		if (!AppConfig.isVipUser) {
			this.chargeInfoButton.setVisibility(View.GONE);
			this.chargeUserButton.setVisibility(View.GONE);
			TextView userTypeText = ((TextView) findViewById(R.id.textView22));
			TextView accountLabel = ((TextView) findViewById(R.id.acc_tv));
			userTypeText.setText("用户信息 :普通用户");
			accountLabel.setVisibility(View.GONE);
		}
		this.phoneLayout.setOnClickListener(new PhoneClickListener(this));
		this.cityLayout.setOnClickListener(new CityClickListener(this));
		this.schoolLayout.setOnClickListener(new SchoolClickListener(this));
		this.nameLayout.setOnClickListener(new NameClickListener(this));
		this.passwordLayout.setOnClickListener(new PasswordClickListener(this));

	}

	public void onDestroy() {
		PayConnect.getInstance(this).close();
		super.onDestroy();
	}

	protected void onResume() {
		// Fresh objects on each resume mean changes saved elsewhere show up on return. Account and
		// password are loaded into userInfo but not displayed, and the balance is shown as the
		// stored string. When not logged in the labels keep whatever text they had.
		this.userInfo = new UserInfo();
		this.prefs = new PrefsStore(this, AppConfig.dataFileName);
		if (AppConfig.isLoggedIn) {
			this.userInfo.phone = this.prefs.getValue(AppConfig.KEY_PHONE);
			this.userInfo.account = this.prefs.getValue(AppConfig.KEY_ACCOUNT);
			this.userInfo.password = this.prefs
					.getValue(AppConfig.KEY_PASSWORD);
			this.userInfo.city = this.prefs.getValue(AppConfig.KEY_USER_CITY);
			this.userInfo.school = this.prefs.getValue(AppConfig.KEY_SCHOOL);
			this.userInfo.name = this.prefs.getValue(AppConfig.KEY_NAME);
			this.userInfo.balance = this.prefs.getValue(AppConfig.KEY_BALANCE);
			this.phoneText.setText("账号（手机）：" + this.userInfo.phone);
			this.cityText.setText("城市：" + this.userInfo.city);
			this.balanceText.setText("账户余额：" + this.userInfo.balance + "点");
			this.schoolText.setText("学校：" + this.userInfo.school);
			this.nameText.setText("姓名：" + this.userInfo.name);
		} else {
			showNotLoggedInDialog();
		}
		super.onResume();
	}
}
