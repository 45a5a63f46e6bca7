/*
 * Plain stand-in for the WeChat SDK (sign-in and billing, an outside service): it registers the
 * app id and answers a payment as WeChat would when the user doesn't pay (errCode -2), unless a
 * test's own call to answerPaidForTest(true) says otherwise.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WXAPIFactory {
    private static boolean paidForTest;
    private static String registered;

    /** Only tests call this. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The app id last registered. */
    public static String registeredAppId() {
        return registered;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
                handler = h;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                final boolean paid = paidForTest;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BaseResp resp = new BaseResp();
                        resp.errCode = paid ? 0 : -2;
                        resp.errStr = paid ? "支付成功" : "用户取消";
                        if (handler != null) handler.onResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
