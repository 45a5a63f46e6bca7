/*
 * Registers the WeChat app ID with the WeChat SDK each time a broadcast reaches this receiver,
 * building a fresh API object per broadcast.
 */
package com.zaldelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, null);
		// The ID comes from Constants because none was passed when creating the API object.
		wxAPI.registerApp(Constants.APP_ID);
	}
}
