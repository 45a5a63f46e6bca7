/*
 * Dial handler for the tapped TextView: it strips everything but digits and hyphens from its text
 * and opens the dialer with that number, without placing the call.
 */
package com.torsaria.pay.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/** Dials the service number shown. */
class TelephoneClickListener implements View.OnClickListener {
	private final RechargeFragment fragment;

	TelephoneClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		String number = ((TextView) v).getText().toString().replaceAll("[^0-9-]", "");
		fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
