/*
 * Opens the city picker from the registration page. It passes KEY_TYPE 0 and request code 0, and
 * the pick comes back to RegActivity with that request code.
 */
package com.lorleno.selvenix;

import android.content.Intent;
import android.view.View;

import com.alletec.callconecct.common.AppConfig;

/** Picks the city: CityChooseAct answers with a start-area pick. */
class RegCityListener implements View.OnClickListener {
	private final RegActivity activity;

	RegCityListener(RegActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, CityChooseAct.class);
		intent.putExtra(AppConfig.KEY_TYPE, 0);
		activity.startActivityForResult(intent, 0);
	}
}
