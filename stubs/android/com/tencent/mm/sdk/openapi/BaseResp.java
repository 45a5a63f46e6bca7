/* Stand-in for the WeChat SDK's answer: errCode 0 is success. */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
}
