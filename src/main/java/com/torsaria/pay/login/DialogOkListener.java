/*
 * Dialog button listener that dismisses the dialog and finishes the hosting activity, skipping
 * finish once the fragment is detached.
 */
package com.torsaria.pay.login;

import android.content.DialogInterface;

/** Closes the recharge page. */
class DialogOkListener implements DialogInterface.OnClickListener {
	private final RechargeFragment fragment;

	DialogOkListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (fragment.getActivity() != null) fragment.getActivity().finish();
	}
}
