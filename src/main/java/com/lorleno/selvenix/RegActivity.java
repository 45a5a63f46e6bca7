/*
 * Registration screen. onCreate binds the account, two password and city fields and the three
 * buttons, attaches listener objects that each receive this activity, and shows a
 * registration-notes dialog. onActivityResult takes a picked location back: KEY_TYPE 0 fills the
 * start province and city, 1 fills the destination. Until a result arrives, each name defaults to
 * "不限" and each id to "0". Package-visible fields let those listeners read and change the
 * activity's state.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.AppUtils;
import com.alletec.callconecct.common.LogUtil;
import com.alletec.callconecct.clas.UserInfo;

public class RegActivity extends Activity
{
	String startProvince = "不限";
	private String startCity = "不限";
	private String startProvinceId = "0";
	private String startCityId = "0";
	private String dstProvince = "不限";
	private String dstCity = "不限";
	private String dstProvinceId = "0";
	private String dstCityId = "0";
	private Button loginButton = null;
	private Button regButton = null;
	private Button returnButton = null;
	UserInfo userInfo = null;

	EditText passwordEdit = null;
	EditText accountEdit = null;
	EditText password2Edit = null;
	EditText cityEdit = null;
	String extraValue = "";
	boolean resultReady = false;
	ProgressDialog progressDialog = null;
	/**
	 * Created while the activity is constructed on the main thread, so anything posted to it, such
	 * as timeoutTask, runs on that thread.
	 */
	final Handler handler = new Handler();
	final Runnable timeoutTask = new RegTimeoutTask(this);

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.log("RegActivity", "------22222222222222222222222222222-------");
		// A null intent leaves all selections unchanged. getInt returns 0 when KEY_TYPE is absent,
		// so such a result is treated as a start location; any type other than 0 or 1 changes
		// nothing and is only logged.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			int type = bundle.getInt(AppConfig.KEY_TYPE);

			if (type == 0) {
				this.startProvince = bundle.getString(AppConfig.KEY_PROVINCE);
				this.startProvinceId = bundle.getString(AppConfig.KEY_PROVINCE_ID);
				this.startCity = bundle.getString(AppConfig.KEY_CITY);
				this.startCityId = bundle.getString(AppConfig.KEY_CITY_ID);

				// Only the start city is shown; the destination is kept in fields alone.
				this.cityEdit.setText(this.startCity);
			} else if (type == 1) {
				this.dstProvince = bundle.getString(AppConfig.KEY_PROVINCE);
				this.dstProvinceId = bundle.getString(AppConfig.KEY_PROVINCE_ID);
				this.dstCity = bundle.getString(AppConfig.KEY_CITY);
				this.dstCityId = bundle.getString(AppConfig.KEY_CITY_ID);
			}
			LogUtil.log("RegActivity", "------startProvice--------is -----" + this.startProvince + "------startProvinceId--------is -----" + this.startProvinceId + "------startCity--------is -----" + this.startCity + "------startCityId--------is -----" + this.startCityId + "------dstProvice--------is -----" + this.dstProvince + "------dstProvinceId--------is -----" + this.dstProvinceId + "------dstCity--------is -----" + this.dstCity + "------dstCityId--------is -----" + this.dstCityId);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_act);

		this.userInfo = new UserInfo();
		this.accountEdit = ((EditText) findViewById(R.id.etacout_reg));
		this.passwordEdit = ((EditText) findViewById(R.id.etpaswd_reg));
		this.password2Edit = ((EditText) findViewById(R.id.etpaswd2_reg));
		this.cityEdit = ((EditText) findViewById(R.id.etcity_reg));

		this.returnButton = ((Button) findViewById(R.id.returnBn_reg));
		this.loginButton = ((Button) findViewById(R.id.loginimgbtn_reg));
		this.regButton = ((Button) findViewById(R.id.regBn_reg));

		this.returnButton.setOnClickListener(new RegReturnListener(this));
		this.loginButton.setOnClickListener(new RegLoginListener(this));

		this.cityEdit.setOnClickListener(new RegCityListener(this));
		this.regButton.setOnClickListener(new RegSubmitListener(this));

		AppUtils.showDialog(this, "注册须知",
				"1、正确填写注册信息才能正确获取到你的点读资源;\n\n2、密码只能由英文字母和数字组成", "我知道了");
	}

}
