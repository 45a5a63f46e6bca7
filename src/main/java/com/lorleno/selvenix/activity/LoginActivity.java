/*
 * Signs a user in either with a phone number and password or through Wechat or QZone
 * authorization, then caches the account the server returns in shared preferences. Both paths post
 * to the same user/login endpoint on a configurable host. On success each path writes the account
 * fields and calls getbuyBookList, which fetches the purchased-book list, marks each book as paid
 * and closes the screen. Third-party login runs in steps: onClick picks the platform and sets
 * otherlogin_type, authorize asks ShareSDK for the user, the listener callbacks post a message to
 * handler, and handleMessage passes the platform user id to otherLogin.
 */
package com.lorleno.selvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.selvenix.lldd.base.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.BuyBookInfoListBean;
import com.lorleno.selvenix.bean.LoginBean;
import com.lorleno.selvenix.util.DataCst;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.sizhiyuan.zydroid.util.ZyInjector;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/** 登录界面 **/
public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {

	// header
	@ZyInjector(id = R.id.common_title)
	private TextView common_title;
	@ZyInjector(id = R.id.common_back, click = "onClick")
	private ImageButton common_back;

	@ZyInjector(id = R.id.et_phone)
	private EditText et_phone;
	@ZyInjector(id = R.id.et_psd)
	private EditText et_psd;

	@ZyInjector(click = "onClick", id = R.id.tv_getpwd)
	private TextView tv_getpwd;
	@ZyInjector(click = "onClick", id = R.id.tv_register)
	private TextView tv_register;
	@ZyInjector(click = "onClick", id = R.id.login_login_txt)
	private TextView login_login_txt;
	@ZyInjector(click = "onClick", id = R.id.iv_wxin_login)
	private ImageView iv_wxin_login;
	@ZyInjector(click = "onClick", id = R.id.iv_qq_login)
	private ImageView iv_qq_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		common_title.setText("登录");
		// Prefills the phone field with the number saved by the last successful phone login.
		// "".equals(null) is false, so a missing value still reaches the null check and is
		// skipped.
		String phoneStr = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "loginphone");
		if (!"".equals(phoneStr) && phoneStr != null) {
			et_phone.setText(phoneStr);
		}
		// Built with this activity as its Callback on the UI thread, so the ShareSDK listener
		// methods can hand their results to handleMessage, where Toasts and the next request start
		// on that thread whatever thread ShareSDK calls back on.
		handler = new Handler(this);
		ShareSDK.initSDK(LoginActivity.this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library can measure how long this
		// screen is shown.
		MobclickAgent.onResume(this); // 统计分析
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计分析
	}

	/** 检查登录的信息 **/
	public void checkLoginMember() {
		String username = et_phone.getText().toString().trim();
		String password = et_psd.getText().toString().trim();
		// The number must be exactly 11 characters after trimming. A 10-character entry fails here
		// and no request is sent.
		if (username == null || "".equals(username) || username.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (password == null || "".equals(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			showProgress();
			RequestParams params = new RequestParams();
			params.addBodyParameter("type", "phone");
			params.addBodyParameter("name", username);
			params.addBodyParameter("secret", password);
			String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
			// Uses the host saved under "api_host" when present, otherwise the fixed default.
			if (api_host == null || "".equals(api_host)) {
				api_host = "http://203.0.113.10:100/";
			}
			new HttpUtils()
					.send(HttpRequest.HttpMethod.POST, api_host + "user/login?", params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							dismissProgress();
							Log.e("regAppMember", msg);
							Toast.makeText(mcontext, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dismissProgress();
							try {
								// An exception from parsing or from a missing result object lands
								// in the catch, which only prints the stack trace. The progress
								// dialog is already dismissed and the screen stays open with no
								// message.
								LoginBean logbean = new Gson().fromJson(responseInfo.result, LoginBean.class);
								if (UrlUtil.checkerrorCode(logbean.getCode())) {
									Toast.makeText(mcontext, getString(R.string.code_sucess), Toast.LENGTH_SHORT).show();
									SharePreferenceUtil.setSharedStringData(getApplicationContext(),
											"login_type", logbean.getResult()
													.getLogin_type());
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "username",
											logbean.getResult().getUsername());
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "identity",
											logbean.getResult().getIdentity());
									// Only the phone path stores loginphone, which is what
									// onCreate reads back.
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "loginphone", username);
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "loginjson", responseInfo.result);

									// userid and accesskey must be written before getbuyBookList
									// runs, because it reads both back from preferences rather
									// than taking them as arguments.
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "userid", logbean.getResult().getUser_id());
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "password", logbean.getResult().getPassword());
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "accesskey", logbean.getResult().getAccesskey());
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "faceurl", logbean.getResult().getFace_url());
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "nickname", logbean.getResult().getNick_name());
									SharePreferenceUtil.setSharedIntData(getApplicationContext(), "wealth", logbean.getResult().getWealth());
									SharePreferenceUtil.setSharedIntData(getApplicationContext(), "level", logbean.getResult().getLevel());

									// Closing the screen is left to getbuyBookList, so the
									// activity stays open until the purchase list answers.
									getbuyBookList();
								} else {
									Toast.makeText(mcontext, logbean.getMessage(), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
		}

	}

	/** 获取已经购买的书籍 **/
	public void getbuyBookList() {
		// When no user id is stored it returns without calling finish, leaving the login screen
		// open.
		String user_id = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid");
		if (user_id == null || "".equals(user_id)) {
			Log.v("---ogetbuyBookListr", "user_id no data");
			return;
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid"));
			params.addBodyParameter("accesskey", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "accesskey"));
			// This request goes to its own fixed address and ignores the api_host setting. Its
			// failure callback only logs, so the screen stays open.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:82/book.purchase.list.aspx", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("getbuyBookList---------", msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Log.v("getbuyBookList--------", responseInfo.result);
								BuyBookInfoListBean buyBeans = new Gson().fromJson(responseInfo.result, BuyBookInfoListBean.class);
								if (UrlUtil.checkerrorCode(buyBeans.getCode())) {
									SharePreferenceUtil.setSharedStringData(getApplicationContext(), "mbuylist", responseInfo.result);
									// For each purchased book, sets the preference key formed by
									// the book key plus DataCst.IsPayXmlSUbName to true if it is
									// not already set. Keys of books no longer listed are left as
									// they are.
									for (int i = 0; i < buyBeans.getResult().size(); i++) {
										if (!SharePreferenceUtil.getSharedBooleanData(getApplicationContext(),
												buyBeans.getResult().get(i).getBook_key()
														+ DataCst.IsPayXmlSUbName)) {
											SharePreferenceUtil.setSharedBooleanData(
													getApplicationContext(),
													buyBeans.getResult().get(i)
															.getBook_key() + DataCst.IsPayXmlSUbName, true);
										}
									}
									// clicktimes is set to 7 only when at least one purchase is
									// returned.
									if (buyBeans.getResult() != null && buyBeans.getResult().size() > 0) {
										SharePreferenceUtil.setSharedIntData(mcontext.getApplicationContext(),
												"clicktimes", 7);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// Runs after every successful response, including an error code or a
							// parse exception, so the screen closes once the server has answered.
							finish();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		// Register and password recovery both open RegActivity, told apart by regType 0 or 1, and
		// close this screen.
		case R.id.tv_register:
			Intent intent = new Intent(this, RegActivity.class);
			intent.putExtra("regType", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_getpwd:
			Intent intent2 = new Intent(this, RegActivity.class);
			intent2.putExtra("regType", 1);
			startActivity(intent2);
			finish();
			break;
		case R.id.login_login_txt:
			checkLoginMember();
			break;
		case R.id.iv_wxin_login:
			// Before switching platforms, the account of the previously chosen one is removed and
			// the ShareSDK cache cleared, so an earlier Wechat or QQ session is not reused.
			if (nowPlat != null && nowPlat.isValid()) {
				nowPlat.removeAccount(true);
				ShareSDK.deleteCache();
			}
			nowPlat = ShareSDK.getPlatform(Wechat.NAME);
			// Recorded here and sent later by otherLogin as the "type" body field.
			otherlogin_type = "wechat";
			authorize(nowPlat);
			break;
		case R.id.iv_qq_login:
			if (nowPlat != null && nowPlat.isValid()) {
				nowPlat.removeAccount(true);
				ShareSDK.deleteCache();
			}
			nowPlat = ShareSDK.getPlatform(QZone.NAME);
			otherlogin_type = "qq";
			authorize(nowPlat);
			break;
		default:
			break;
		}
	}

	/**
	 * nowPlat keeps the last platform chosen in onClick. otherlogin_type starts as "qq" and is
	 * overwritten on every third-party tap.
	 */
	Platform nowPlat = null;
	private Handler handler;
	private String otherlogin_type = "qq";// wechat,qq
	private static final int MSG_SMSSDK_CALLBACK = 1;
	/**
	 * Message codes that the ShareSDK callbacks post to handler. They must match the cases in
	 * handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	// 执行授权,获取用户信息
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		// Drops any stored authorization so the user is asked again.
		if (plat.isValid()) {
			plat.removeAccount();
		}
		Toast.makeText(this, "正在加载...", Toast.LENGTH_SHORT).show();
		// Results come back through onComplete, onError and onCancel of this activity.
		// showUser(null) requests the current user's profile, reported with ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.e("oauth", "-------onComplete-----------");
		// Only user-info results are forwarded. Other actions on the platform are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// Carries the platform user id at index 0 and the profile map at index 1.
			// handleMessage reads only the id.
			msg.obj = new Object[] { platform.getDb().getUserId(), res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.e("oauth", "-------onError-----------");
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// Prints the error for every action, including those not forwarded to the handler.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.e("oauth", "-------onCancel-----------");
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			// 取消授权
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 授权成功
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			// The cast relies on onComplete always packing an Object[] with the user id first.
			Object[] objs = (Object[]) msg.obj;
			String userId = (String) objs[0];
			otherLogin(userId);
		}
			break;
		}
		// Returning false lets the Handler fall through to its own handleMessage, which adds
		// nothing for a plain Handler.
		return false;
	}

	public void otherLogin(String userid) {
		showProgress();
		RequestParams params = new RequestParams();

		// Sends the same body fields as the phone login, with type taken from the chosen platform
		// and name set to the platform user id.
		params.addBodyParameter("type", otherlogin_type);
		params.addBodyParameter("name", userid);
		params.addBodyParameter("secret", "123456");
		// Same host choice as checkLoginMember: the saved api_host, or the fixed default when it
		// is absent or empty.
		String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
		if (api_host == null || "".equals(api_host)) {
			api_host = "http://203.0.113.10:100/";
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, api_host + "user/login?", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgress();
				Log.e("regAppMember", msg);
				Toast.makeText(mcontext, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgress();
				try {
					// As in checkLoginMember, an exception from parsing or a missing result only
					// prints the stack trace and leaves the screen open.
					LoginBean logbean = new Gson().fromJson(responseInfo.result, LoginBean.class);
					if (UrlUtil.checkerrorCode(logbean.getCode())) {

						Toast.makeText(mcontext, getString(R.string.code_sucess), Toast.LENGTH_SHORT).show();

						// Writes the same keys as the phone path except loginphone, so the phone
						// field prefill is left unchanged.
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "login_type", logbean.getResult().getLogin_type());
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "username", logbean.getResult().getUsername());
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "identity", logbean.getResult().getIdentity());
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "loginjson", responseInfo.result);

						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "userid", logbean.getResult().getUser_id());
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "password", logbean.getResult().getPassword());
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "accesskey", logbean.getResult().getAccesskey());
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "faceurl", logbean.getResult().getFace_url());

						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "nickname", logbean.getResult().getNick_name());
						SharePreferenceUtil.setSharedIntData(getApplicationContext(), "wealth", logbean.getResult().getWealth());
						SharePreferenceUtil.setSharedIntData(getApplicationContext(), "level", logbean.getResult().getLevel());

						// Must follow the userid and accesskey writes above, because
						// getbuyBookList reads them from preferences and closes the screen once
						// its request succeeds.
						getbuyBookList();
					} else {
						Toast.makeText(mcontext, logbean.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

}
