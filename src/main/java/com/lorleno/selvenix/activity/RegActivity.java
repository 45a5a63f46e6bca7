/*
 * Serves two flows chosen by the integer "regType" intent extra: 0 registers a new account by
 * phone number and 1 recovers a password. Both flows read the same phone, code and two password
 * boxes. The code button asks the server to send a verification code and, on an accepted reply,
 * starts TimeCount, which disables that button and shows the seconds left. The submit row checks
 * input locally and then posts to a path under the stored "api_host" or a fixed fallback host. On
 * a success code the phone is saved under "loginphone", LoginActivity is opened and this screen
 * finishes.
 */
package com.lorleno.selvenix.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.BaseBean;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.sizhiyuan.zydroid.util.ZyInjector;
import com.umeng.analytics.MobclickAgent;

public class RegActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The whole row is the submit control; its clicks, like those of tv_reg_getcode, reach onClick
	 * through the annotation's click attribute.
	 */
	@ZyInjector(click = "onClick", id = R.id.reg_lt)
	private LinearLayout reg_lt;

	@ZyInjector(id = R.id.tv_info)
	private TextView tv_info;

	@ZyInjector(id = R.id.et_reg_tel)
	private EditText et_reg_tel;

	@ZyInjector(id = R.id.et_reg_code)
	private EditText et_reg_code;

	@ZyInjector(id = R.id.et_reg_setpwd)
	private EditText et_reg_setpwd;

	@ZyInjector(id = R.id.et_reg_setpwd2)
	private EditText et_reg_setpwd2;

	@ZyInjector(id = R.id.reg_tv)
	private TextView reg_tv;

	/**
	 * TimeCount switches this view's text and clickability, so it is the only guard against
	 * repeated code requests while a countdown runs.
	 */
	@ZyInjector(click = "onClick", id = R.id.tv_reg_getcode)
	private TextView tv_reg_getcode;

	// 发送验证码
	@ZyInjector(id = R.id.lt_smscode)
	private LinearLayout lt_smscode;
	//验证和设置新手机号
	@ZyInjector(id = R.id.lt_reg_tel_new)
	private LinearLayout lt_reg_tel_new;
	// 发送验证
	@ZyInjector(click = "onClick", id = R.id.lt_reg_getcode)
	private LinearLayout lt_reg_getcode;

	@ZyInjector(id = R.id.et_reg_tel_new)
	private EditText et_reg_tel_new;

	private String phone = "";

	/**
	 * Replaced by a new countdown on every accepted code request; kept as a field so onDestroy can
	 * cancel it.
	 */
	private TimeCount time;

	/**
	 * Last trimmed phone read by getCode, checkRegMember or checkGetPsdMember. The success
	 * callbacks save this field, not the box, so it holds the number that was sent unless another
	 * action reads the box again before the reply arrives.
	 */
	private String tel = "";
	/**
	 * Stays -1 when the extra is missing, and any value other than 0 or 1 is kept as is; in both
	 * cases the submit row does nothing and the title and labels keep their layout defaults.
	 */
	private int regType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_sgyliao);

		if (getIntent().hasExtra("regType")) {
			regType = getIntent().getIntExtra("regType", -1);
			// Registration hides lt_smscode, while recovery keeps it and instead renames the
			// button and shows tv_info.
			if (regType == 0) {
				setTitle("注册");
				lt_smscode.setVisibility(View.GONE);
			} else if (1 == regType) {
				setTitle("找回密码");
				reg_tv.setText("确定");
				tv_info.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session that onPause closes; the two calls must stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null until a code request is accepted; cancelling stops onTick and onFinish from
		// touching the views of a destroyed screen.
		if (time != null) {
			time.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reg_getcode:
			getCode();
			break;
		case R.id.reg_lt:// 注册
			if (regType == 0) {
				checkRegMember();
			} else if (1 == regType) {
				// 找回密码
				checkGetPsdMember();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 * 
	 */
	public void getCode() {
		tel = et_reg_tel.getText().toString().trim();
		// Only the length is checked: exactly 11 characters after trimming, with digits not
		// enforced, so an empty box fails too.
		if (("").equals(tel) || tel.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", tel);
		HttpUtils http = new HttpUtils();
		// The phone reaches the server through the URL built by UrlUtil.getCode; the params object
		// is not passed to send.
		http.send(HttpRequest.HttpMethod.GET, UrlUtil.getCode(tel),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						dismissProgress();
						// A failure is only logged: the user sees no message and no countdown
						// starts, so the button stays usable.
						Log.v("getCode", msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissProgress();
						try {
							Log.v("getCode", responseInfo.result);
							BaseBean bean = new Gson().fromJson(
									responseInfo.result, BaseBean.class);
							// The countdown starts only when the reply code is accepted, but the
							// server's message is shown either way.
							if (UrlUtil.checkerrorCode(bean.getCode())) {
								// 100000 ms in steps of 1000 ms gives about 100 seconds, so the
								// button first reads about "99秒" and counts down.
								time = new TimeCount(100000, 1000);
								time.start();
							}
							Toast.makeText(mcontext, bean.getMessage(),
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 
	 * 注册
	 */

	public void checkRegMember() {
		tel = et_reg_tel.getText().toString().trim();
		if (("").equals(tel) || tel.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}

		String str_reg_code = et_reg_code.getText().toString().trim();
		String str_psd1 = et_reg_setpwd.getText().toString().trim();
		String str_psd2 = et_reg_setpwd2.getText().toString().trim();
		// Checks run in this order and only the first failing one is shown: first password empty,
		// then confirmation empty, then mismatch.
		if ("".equals(str_psd1)) {

			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if ("".equals(str_psd2)) {

			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
		} else if (!str_psd1.equals(str_psd2)) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			showProgress();
			RequestParams params = new RequestParams();
			// Registration sends the phone as "name" and the password as "secret", with the code
			// as typed.
			params.addBodyParameter("name", tel);
			params.addBodyParameter("vcode", str_reg_code);
			params.addBodyParameter("secret", str_psd1);
			params.addBodyParameter("type", "phone");
			HttpUtils http = new HttpUtils();
			String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
			// A null or empty stored host falls back to the fixed host; the path is appended
			// directly, so a stored host has to end with "/".
			if(api_host == null || "".equals(api_host)){
				api_host = "http://203.0.113.10:100/";
			}
			http.send(HttpRequest.HttpMethod.POST,api_host+"user/reg?", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String msg) {
							dismissProgress();
							Log.e("checkRegMember", msg);
							Toast.makeText(mcontext, getString(R.string.network_erro),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.v("checkRegMember", responseInfo.result);
							dismissProgress();
							// Any exception while parsing the reply or reading the bean lands in
							// the catch and shows a generic toast.
							try {
								BaseBean bean = new Gson().fromJson(
										responseInfo.result, BaseBean.class);
								if (UrlUtil.checkerrorCode(bean.getCode())) {
									Toast.makeText(mcontext,
											getString(R.string.code_sucess),
											Toast.LENGTH_SHORT).show();
									// Saves tel under "loginphone" before LoginActivity is opened.
									SharePreferenceUtil.setSharedStringData(
											getApplicationContext(),
											"loginphone", tel);
									baseStartActivity(mcontext, LoginActivity.class);
									// Finishing removes this screen, so Back from the login screen
									// does not return here.
									finish();
								} else {
									Toast.makeText(mcontext,bean.getMessage(),
											Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								Toast.makeText(mcontext,"异常",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();

							}
						}
					});
		}

	}

	/**
	 * 
	 * 找回密码
	 */

	public void checkGetPsdMember() {
		tel = et_reg_tel.getText().toString().trim();
		if (("").equals(tel) || tel.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}

		String str_reg_code = et_reg_code.getText().toString().trim();
		String str_psd1 = et_reg_setpwd.getText().toString().trim();
		String str_psd2 = et_reg_setpwd2.getText().toString().trim();
		// Unlike registration, the code box must not be empty; the password checks then follow in
		// the same order.
		if ("".equals(str_reg_code)) {

			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if ("".equals(str_psd1)) {

			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if ("".equals(str_psd2)) {

			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
		} else if (!str_psd1.equals(str_psd2)) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			showProgress();
			RequestParams params = new RequestParams();
			// Recovery uses different field names from registration: "phone" and "new_password"
			// instead of "name" and "secret".
			params.addBodyParameter("phone", tel);
			params.addBodyParameter("vcode", str_reg_code);
			params.addBodyParameter("new_password", str_psd1);
			params.addBodyParameter("type", "phone");
			HttpUtils http = new HttpUtils();
			String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
			if(api_host == null || "".equals(api_host)){
				api_host = "http://203.0.113.10:100/";
			}
			http.send(HttpRequest.HttpMethod.POST,api_host+"user/password/recover?", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String msg) {
							dismissProgress();
							Log.e("checkRegMember", msg);
							Toast.makeText(mcontext, getString(R.string.network_erro),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.v("checkRegMember", responseInfo.result);
							dismissProgress();
							try {
								BaseBean bean = new Gson().fromJson(
										responseInfo.result, BaseBean.class);
								if (UrlUtil.checkerrorCode(bean.getCode())) {
									Toast.makeText(mcontext,
											getString(R.string.code_sucess),
											Toast.LENGTH_SHORT).show();
									SharePreferenceUtil.setSharedStringData(
											getApplicationContext(),
											"loginphone", tel);
									baseStartActivity(mcontext, LoginActivity.class);
									finish();
								} else {
									Toast.makeText(mcontext,bean.getMessage(),
											Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								// Here a parse failure is only printed, with no toast, so the user
								// gets no feedback.
								e.printStackTrace();

							}
						}
					});
		}

	}

	/*
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_reg_getcode.setText("重新验证");
			tv_reg_getcode.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is switched off on every tick, which also holds if the first tick comes
			// after a click.
			tv_reg_getcode.setClickable(false);
			// Integer division truncates, so 4500 ms left shows as "4秒" and the last second shows
			// "0秒".
			tv_reg_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
