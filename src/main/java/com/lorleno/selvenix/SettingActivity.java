package com.lorleno.selvenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

/** The more tab: the older program's other pages. */
public class SettingActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_act);
		((Button) findViewById(R.id.returnBn_setting)).setOnClickListener(new ReturnClickListener(this));
		((RadioGroup) findViewById(R.id.main_tab)).setOnCheckedChangeListener(new RadioTabListener(this));
		findViewById(R.id.set_user).setOnClickListener(new RegisterClickListener(this, UserInfoAct.class));
		findViewById(R.id.set_record).setOnClickListener(new RegisterClickListener(this, RecordAct.class));
		findViewById(R.id.set_download).setOnClickListener(new RegisterClickListener(this, DownLoadResACT.class));
		findViewById(R.id.set_voice).setOnClickListener(new RegisterClickListener(this, VoiceContAct.class));
		findViewById(R.id.set_intro).setOnClickListener(new RegisterClickListener(this, GoalcallIntrAct.class));
	}
}
