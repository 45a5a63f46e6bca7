/*
 * The settings page: a return button and the same bottom tabs, where picking "more" again opens a
 * fresh copy of this page.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

/** The more tab of the older program's pages. */
public class SettingActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_act);
		((Button) findViewById(R.id.returnBn_setting)).setOnClickListener(new ReturnClickListener(this));
		((RadioGroup) findViewById(R.id.main_tab)).setOnCheckedChangeListener(new RadioTabListener(this));
	}
}
