package com.lorleno.selvenix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;

import com.alletec.callconecct.common.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tabbed screen that listens for broadcasts with action "VoiceCont_Msg".
 */
public class VoiceContAct extends Activity
{
	private Button backButton = null;
	private RadioGroup tabGroup = null;
	private UpdateReceiver updateReceiver;
	public int tabIndex = 0;

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(R.layout.voicecont_act);
		this.updateReceiver = new UpdateReceiver(this);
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

	/**
	 * Handles "UpDateList" events; any other Event value is ignored.
	 */
	public static class UpdateReceiver extends BroadcastReceiver
	{
		final VoiceContAct activity;

		public UpdateReceiver(VoiceContAct paramVoiceContAct)
		{
			this.activity = paramVoiceContAct;
		}

		public void onReceive(Context paramContext, Intent paramIntent)
		{
			try
			{
				if (paramIntent.hasExtra("Event"))
				{
					String str = paramIntent.getStringExtra("Event");
					if (str.equals("UpDateList"))
					{
						// A missing DataTypeId reads as 0 and passes the check below; only negative
						// values skip parsing.
						int i = paramIntent.getIntExtra("DataTypeId", 0);
						LogUtil.log("VoiceContAct", "ddddddddddddddddddddddddddddddddd---" + i);
						if (i >= 0)
						{
							str = paramIntent.getStringExtra("Data");
							JSONObject localJSONObject = new JSONObject(str);
							// Both lookups throw JSONException when the key is missing or has the
							// wrong type, which sends the broadcast to the catch block.
							localJSONObject.getInt("MediaCount");
							JSONArray localJSONArray = localJSONObject.getJSONArray("Media");
							// The media entries are walked but not used.
							for (int k = 0; k < localJSONArray.length(); k++)
							{
							}
						}
					}
				}
			}
			catch (Exception localException)
			{
				// Errors are only logged, and nothing on screen changes.
				LogUtil.log("VoiceContAct", "UpdateReceiver Exception");
				localException.printStackTrace();
			}
		}
	}

	public void onDestroy() {
		// Pairs with the registration in onCreate and runs before super.onDestroy.
		unregisterReceiver(this.updateReceiver);
		super.onDestroy();
	}

}
