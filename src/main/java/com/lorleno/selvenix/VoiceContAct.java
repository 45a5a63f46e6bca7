/*
 * Voice content screen with a tab group and a back button, each handled by a listener given this
 * activity. onCreate registers UpdateReceiver for "VoiceCont_Msg" and onDestroy unregisters it.
 * The receiver handles an "UpDateList" event by parsing the Data JSON and reading its media count
 * and array without changing the screen; parse failures are caught and logged.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

import com.alletec.callconecct.common.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceContAct extends Activity
{
	private Button backButton = null;
	private RadioGroup tabGroup = null;
	private UpdateReceiver updateReceiver;
	/**
	 * Starts at 0 and is not assigned anywhere in this class.
	 */
	public int tabIndex = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voicecont_act);
		this.updateReceiver = new UpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("VoiceCont_Msg");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(this.updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(this.updateReceiver, filter);
		}
		this.backButton = ((Button) findViewById(R.id.returnBn_voicont));
		this.tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		this.tabGroup.setOnCheckedChangeListener(new VoiceTabListener(this));
		this.backButton.setOnClickListener(new VoiceBackListener(this));
	}

	public static class UpdateReceiver extends BroadcastReceiver
	{
		final VoiceContAct activity;

		public UpdateReceiver(VoiceContAct activity)
		{
			this.activity = activity;
		}

		public void onReceive(Context context, Intent intent)
		{
			try
			{
				if (intent.hasExtra("Event"))
				{
					String event = intent.getStringExtra("Event");
					if (event.equals("UpDateList"))
					{
						// A missing DataTypeId defaults to 0 and passes the check below.
						int dataTypeId = intent.getIntExtra("DataTypeId", 0);
						LogUtil.log("VoiceContAct", "ddddddddddddddddddddddddddddddddd---" + dataTypeId);
						if (dataTypeId >= 0)
						{
							String data = intent.getStringExtra("Data");
							JSONObject result = new JSONObject(data);
							// The count is discarded, but getInt still throws if MediaCount is
							// absent or not numeric, which stops processing before Media is read.
							result.getInt("MediaCount");
							JSONArray media = result.getJSONArray("Media");
							// The media entries are walked but not used.
							for (int k = 0; k < media.length(); k++)
							{
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				LogUtil.log("VoiceContAct", "UpdateReceiver Exception");
				e.printStackTrace();
			}
		}
	}

	public void onDestroy() {
		unregisterReceiver(this.updateReceiver);
		super.onDestroy();
	}

}
