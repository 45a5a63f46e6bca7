/*
 * Plain stand-in for the pay SDK (billing, an outside service). Every payment answers unpaid;
 * only a test's own call to answerPaidForTest makes it answer paid.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class PayConnect {
    /** The SDK's name for its own pay account (PayInfoReader keeps accounts by it). */
    public static String PAY_NAME = "torsaria_pay";
    private static PayConnect instance;
    private static boolean paidForTest;

    /** Sets the SDK up for an app id and market channel; the stand-in needs neither. */
    public static PayConnect getInstance(String appId, String channel, Context context) {
        return getInstance(context);
    }

    public static PayConnect getInstance(Context context) {
        if (instance == null) instance = new PayConnect();
        return instance;
    }

    /** Only tests call this. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "device" : id;
    }

    public void pay(final Context context, final String orderId, String userId, final float price,
                    final String goodsName, String goodsDesc, String notifyUrl, final PayResultListener listener) {
        final boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayFinish(context, orderId, paid ? 0 : -1, paid ? "支付成功" : "未支付", 1, price, goodsName);
            }
        });
    }

    /** What a payment answers: paid only when a test said so. */
    static boolean answersPaid() {
        return paidForTest;
    }

    public void close() {
    }

    public void closePayView(Context context) {
    }

    public void confirm(String orderId, int payType) {
    }
}
