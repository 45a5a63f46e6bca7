/*
 * Fetches the web settings from the server and caches them in shared prefs. It stores the
 * page-script address under "javascript" and the Discover page address under "faxian_index". The
 * getters read those values back and fall back to the UrlUtil defaults when nothing usable is
 * stored. The listener is called once on both success and failure, so callers can always go on.
 */
package com.lorleno.selvenix;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.bean.SettingInfoBean;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.UrlUtil;

/**
 * The web pages' settings (the Discover page and the page-script list), refreshed from the
 * settings call; onok() is called whether the server answers or not.
 */
public class WebSettingManager {

	public interface OnOkListener {
		void onok();
	}

	/**
	 * listener must not be null; it is called from both callbacks.
	 */
	public static void updateSetting(final Context context, final OnOkListener listener) {
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://download.readerapp.example/config/setting.aspx", null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Any parse problem, including a missing nested object, is caught here, so
						// a bad body leaves the old values in place.
						try {
							SettingInfoBean bean = new Gson().fromJson(responseInfo.result, SettingInfoBean.class);
							// The values are stored only when checkerrorCode accepts the code.
							if (UrlUtil.checkerrorCode(bean.getCode())) {
								SettingInfoBean.Serv serv = bean.getResult().getItf().getServ();
								SharePreferenceUtil.setSharedStringData(context, "javascript", serv.getJavascript());
								SharePreferenceUtil.setSharedStringData(context, "faxian_index", serv.getFaxian_index());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This comes after the try, so onok runs whether or not parsing worked.
						listener.onok();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listener.onok();
					}
				});
	}

	public static String getItfServ_javascipt(Context context) {
		String url = SharePreferenceUtil.getSharedStringData(context, "javascript");
		// An empty stored value means no setting has been saved, so the built-in default is used.
		return "".equals(url) ? UrlUtil.JAVASCRIPT : url;
	}

	public static String getItfServ_faxian_index(Context context) {
		String url = SharePreferenceUtil.getSharedStringData(context, "faxian_index");
		return "".equals(url) ? UrlUtil.FAXIAN_INDEX : url;
	}
}
