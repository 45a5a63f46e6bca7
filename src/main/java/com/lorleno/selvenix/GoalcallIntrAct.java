/*
 * Shows the goalcall_intr_act screen without a title bar and passes this activity to the listeners
 * on its tab group and return button, so they can act on it.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

public class GoalcallIntrAct extends Activity {

	public int selectedTab = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the no-title feature to be requested before setContentView, or it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goalcall_intr_act);

		// 加载tab
		tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		tabGroup.setOnCheckedChangeListener(new RadioTabListener(this));
		returnButton = (Button) findViewById(R.id.returnBn_intro);
		returnButton.setOnClickListener(new ReturnClickListener(this));

	}

	private RadioGroup tabGroup = null;
	private Button returnButton = null;

}
