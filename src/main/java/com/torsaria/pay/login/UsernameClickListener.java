/*
 * Click handler that shows RechargeFragment's static accountId in a short toast, read at click
 * time so the latest value appears.
 */
package com.torsaria.pay.login;

import android.view.View;
import android.widget.Toast;

/** The account the order is for. */
class UsernameClickListener implements View.OnClickListener {
	private final RechargeFragment fragment;

	UsernameClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Toast.makeText(fragment.getActivity(), "账号：" + RechargeFragment.accountId, Toast.LENGTH_SHORT).show();
	}
}
