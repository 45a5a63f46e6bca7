/*
 * Reads the "account" string from a private preferences file named after the pay service; a
 * missing entry returns the given default.
 */
package com.torsaria.pay.login;

import android.content.Context;

/** The pay account kept for a pay service (a preferences file by its name). */
class PayInfoReader {
	private final Context context;

	PayInfoReader(Context context) {
		this.context = context;
	}

	String getAccount(String payName) {
		return context.getSharedPreferences(payName, Context.MODE_PRIVATE).getString("account", "");
	}
}
