package com.lorleno.selvenix;

import android.content.Intent;
import android.view.View;

import com.alletec.callconecct.net.GSMPService;

/** Leaves the program: stops its service and closes the login. */
class ExitClickListener extends ReturnClickListener {
	ExitClickListener(LoginActivity activity) {
		super(activity);
	}

	public void onClick(View v) {
		activity.stopService(new Intent(activity, GSMPService.class));
		activity.finish();
	}
}
