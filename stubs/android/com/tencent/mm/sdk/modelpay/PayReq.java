/* Stand-in for the WeChat SDK's payment request. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.openapi.BaseReq;

/**
 * The SDK's PayReq also carries nonceStr, timeStamp, packageValue and sign, which this stub lacks.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String extData;
}
