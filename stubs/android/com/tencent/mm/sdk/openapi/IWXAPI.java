/* Stand-in for the WeChat SDK's IWXAPI (a sign-in, share and pay service, not rebuilt): only registration. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
