/*
 * Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat here: registering an app id
 * only keeps it (registeredAppId), as WeChat would for the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static volatile String registeredAppId;

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				registeredAppId = id != null ? id : appId;
				return registeredAppId != null;
			}
		};
	}

	/** The app id last registered, or null. */
	public static String registeredAppId() {
		return registeredAppId;
	}
}
