/*
 * Plain page for editing the custom lists; its only control is the return button.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

/** Editing the custom lists, opened from the custom tab. */
public class ListEditAct extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listedit_act);
		((Button) findViewById(R.id.returnBn_listedit)).setOnClickListener(new ReturnClickListener(this));
		// The result is set here, so the caller gets RESULT_OK however the page is closed,
		// including with the return button.
		setResult(RESULT_OK);
	}
}
