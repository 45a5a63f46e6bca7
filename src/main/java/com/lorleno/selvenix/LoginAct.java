/*
 * Shows the login_act layout without a title bar and attaches no handlers to it; LoginActivity
 * inflates the same layout and adds the login behaviour.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.alletec.callconecct.clas.homeButton;

public class LoginAct extends Activity {

	public int selectedTab = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_act);
	}
	private homeButton menuButtonOne = null;
	private homeButton menuButtonTwo = null;
	private homeButton menuButtonThree = null;
	private homeButton menuButtonFour = null;
	private homeButton menuButtonFive = null;
	private homeButton menuButtonSix = null;

}
