package com.lorleno.selvenix;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;

/**
 * Tabbed screen that listens for broadcasts with action "VoiceCont_Msg".
 */
public class VoiceContAct extends Activity
{
	private Button backButton = null;
	private RadioGroup tabGroup = null;
	private VoiceContAct$UpdateReceiver updateReceiver;
	public int tabIndex = 0;

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(R.layout.voicecont_act);
		this.updateReceiver = new VoiceContAct$UpdateReceiver(this);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("VoiceCont_Msg");
		// The RECEIVER_NOT_EXPORTED constant only exists from API 33; it limits the receiver to
		// this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(this.updateReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(this.updateReceiver, localIntentFilter);
		}
		this.backButton = ((Button) findViewById(R.id.returnBn_voicont));
		this.tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		this.tabGroup.setOnCheckedChangeListener(new VoiceTabListener(this));
		this.backButton.setOnClickListener(new VoiceBackListener(this));
	}

	public void onDestroy() {
		// Pairs with the registration in onCreate and runs before super.onDestroy.
		unregisterReceiver(this.updateReceiver);
		super.onDestroy();
	}

}
