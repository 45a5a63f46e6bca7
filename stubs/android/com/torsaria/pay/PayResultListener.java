/* Stand-in for the pay SDK's result callback. */
package com.torsaria.pay;

import android.content.Context;

public interface PayResultListener {
    void onPayFinish(Context payViewContext, String orderId, int resultCode, String resultString,
                     int payType, float amount, String goodsName);
}
