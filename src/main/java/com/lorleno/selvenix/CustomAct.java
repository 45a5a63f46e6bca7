/*
 * Screen with a tab bar, a return button and a create link. onCreate registers UpdateReceiver for
 * broadcasts with the "CustomAct" action, then posts the GetCustom form through HttpHelper. The
 * tab listener opens ListEditAct for the custom tab. For the more tab it opens SettingActivity and
 * closes this screen. The other tabs only record an index in currentTab. The receiver handles
 * "UpDateList" events by parsing the "Custom" array from the broadcast's JSON data. It is
 * unregistered in onDestroy, which must stay paired with the registration in onCreate.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

import com.alletec.callconecct.net.HttpHelper;
import com.alletec.callconecct.common.LogUtil;

public class CustomAct extends Activity{
	private Button returnButton = null;

	private TextView createText;
	private RadioGroup tabGroup = null;
	/**
	 * Set to 1 through 4 by the list, wrong, star and more tabs. The custom tab leaves it
	 * unchanged.
	 */
	public int  currentTab = 0;

	private UpdateReceiver updateReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE );
		this.setContentView(R.layout.custom_act);

		// 声明读数据表单更新UI广播接收器
		updateReceiver = new UpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only broadcasts whose action is exactly "CustomAct" reach the receiver.
		filter.addAction("CustomAct");
		registerReceiver(updateReceiver, filter);
		returnButton = (Button)this.findViewById(R.id.returnBn_custom);
		createText = (TextView)this.findViewById(R.id.tx_create);

		// 获取自定义列表信息
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The request is sent as url-encoded UTF-8 form fields: service, action, and param1
			// through param3, with param2 "1" and param3 "10".
			params.add(new BasicNameValuePair("service", "Custom"));
			params.add(new BasicNameValuePair("action", "GetCustom"));
			params.add(new BasicNameValuePair("param1", "00000000-0000-0000-0000-000000000000"));
			params.add(new BasicNameValuePair("param2", "1"));
			params.add(new BasicNameValuePair("param3", "10"));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			// "GetCustom" is the tag passed to HttpHelper along with the form body.
			HttpHelper.post(this, entity, "GetCustom");
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
		
		tabGroup = (RadioGroup)this.findViewById(R.id.main_tab);
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup checkedGroup, int checkedId) {
				Intent   intent = new Intent();
				switch(checkedId){
				case R.id.tab_custom:
					Intent listEditIntent = new Intent();
					listEditIntent.setClass(CustomAct.this, ListEditAct.class);
					// Started with request code 0; this class does not override onActivityResult.
					startActivityForResult(listEditIntent, 0);
					
					// Passing 0 for both animations makes the switch happen without a transition.
					overridePendingTransition(0, 0);
					break;

				case R.id.tab_list:
					currentTab = 1;	
					break;

				case R.id.tab_wrong:
					currentTab = 2;
					break;
				case R.id.tab_star:
					currentTab = 3;
					break;
				case R.id.tab_more:
					currentTab = 4;
					intent.setClass(CustomAct.this, SettingActivity.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
					// Finishing after starting settings removes this screen, so back from settings
					// does not return here.
					finish();
					break;
					
				default:
					break;
				}
			}			
		});
		
		returnButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		createText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent   intent = new Intent();
				intent.setClass(CustomAct.this, CreateAct.class);
				startActivity(intent);
			}
		});

	}
	/**
	 * 自定义列表更新广播接收器
	 *
	 */
	public static class UpdateReceiver extends BroadcastReceiver {
		final CustomAct activity; 
		public UpdateReceiver(CustomAct activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Broadcasts without an "Event" extra, or with another event name, are ignored.
				if(intent.hasExtra("Event")){		
					String event = intent.getStringExtra("Event");		
					if (event.equals("UpDateList")) {
						// A missing DataTypeId defaults to 0, which passes the >= 0 check. Only
						// negative values skip the parsing.
						int  datatypeId = intent.getIntExtra("DataTypeId", 0);
						LogUtil.log("VoiceContAct", "ddddddddddddddddddddddddddddddddd---" + datatypeId);		
						if (datatypeId>=0)							
						{	
                            JSONObject result;
                            String data = intent.getStringExtra("Data");
                            // "Data" must be a JSON object with a "Custom" array. A missing or
                            // malformed value throws, and the catch below logs it.
                            result = new JSONObject(data);
                            JSONArray customs = result.getJSONArray("Custom");
                            for (int i = 0; i < customs.length(); i++)
                            {
                            }
							}
						}
					} 
				
			} catch (Exception e) {
				LogUtil.log("VoiceContAct", "UpdateReceiver Exception");
				e.printStackTrace();
			}
		}
	}	
	
	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreate before the activity is torn down.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
