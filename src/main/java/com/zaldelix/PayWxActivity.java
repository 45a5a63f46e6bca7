/*
 * Activity that registers with the WeChat SDK and sends a PayReq built from its intent extras.
 * When WeChat calls back through onResp, it forwards errCode and errStr as a broadcast and closes.
 * The activity is itself the IWXAPIEventHandler, so handleIntent routes any response carried by
 * the launching intent to onResp.
 */
package com.zaldelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays an order (extras "ordersNo", "oderZmoney") with WeChat Pay and sends WeChat's answer back
 * to the app as the "YGPAYRESULT" broadcast ("wxresulttype": 0 when paid, "msg").
 */
public class PayWxActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		api.handleIntent(getIntent(), this);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = getIntent().getStringExtra("ordersNo");
		req.extData = getIntent().getStringExtra("oderZmoney");
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent result = new Intent("YGPAYRESULT");
		// setPackage limits delivery of the broadcast to receivers in this app.
		result.setPackage(getPackageName());
		result.putExtra("wxresulttype", resp.errCode);
		result.putExtra("msg", resp.errStr);
		sendBroadcast(result);
		finish();
	}
}
