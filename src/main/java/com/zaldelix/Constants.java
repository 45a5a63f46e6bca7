/*
 * Holds the WeChat app, merchant and API key strings; AppRegister reads APP_ID.
 */
package com.zaldelix;

public class Constants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "YOUR_MCH_ID";
	public static final String API_KEY = "YOUR_API_KEY";
}
