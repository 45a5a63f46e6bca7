/*
 * Holds the payment merchant constants: partner ID, seller account, private key and public key.
 */
package com.lorleno.selvenix.util;

public final class Keys
{
	
	// 商户PID
	public static final String DEFAULT_PARTNER = "";
	// 商户收款账号
	public static final String DEFAULT_SELLER = "";
	// 商户私钥
	public static final String PRIVATE = "";
	// 公钥
	public static final String PUBLIC = "";
}
