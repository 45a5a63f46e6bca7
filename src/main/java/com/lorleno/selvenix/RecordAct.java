/*
 * Shows a user's consumption records and totals. onCreate registers UpdateReceiver, binds the
 * three total labels and the list, and posts a form-encoded Cons/GetCons request through
 * HttpHelper tagged "GetRecord" when an account phone is set. UpdateReceiver turns an "UpDateData"
 * broadcast carrying JSON into label text and RecordItem rows in the list the adapter was built
 * from. The receiver is registered in onCreate and unregistered in onDestroy, so broadcasts count
 * only while the activity exists.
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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.DeviceInfo;
import com.alletec.callconecct.common.LogUtil;
import com.alletec.callconecct.clas.RecordAdapter;
import com.alletec.callconecct.clas.RecordItem;
import com.alletec.callconecct.net.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the consumption record list and totals, filled by broadcasts with action "RecordAct"
 * handled in its UpdateReceiver.
 */
public class RecordAct extends Activity
{
	/**
	 * The receiver clears and refills this same list object and then notifies the adapter it was
	 * handed in onCreate, so the list is changed in place rather than replaced.
	 */
	ArrayList records = new ArrayList();
	public ListView recordList;
	public RecordAdapter adapter;
	public TextView totalCountText;
	public TextView totalCostText;
	public TextView remainCostText;
	private UpdateReceiver updateReceiver;
	public Button userButton;
	private RadioGroup tabGroup = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.record_act);
		this.updateReceiver = new UpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("RecordAct");
		// The three-argument overload with RECEIVER_NOT_EXPORTED exists only from API 33; it keeps
		// broadcasts from other apps out, while older versions use the plain registration.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(this.updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(this.updateReceiver, filter);
		}
		this.totalCountText = ((TextView) findViewById(R.id.textView1));
		this.totalCostText = ((TextView) findViewById(R.id.textView2));
		this.remainCostText = ((TextView) findViewById(R.id.textView3));
		this.recordList = ((ListView) findViewById(R.id.recordlist));
		this.adapter = new RecordAdapter(this, this.records);
		this.recordList.setAdapter(this.adapter);
		this.recordList.setDivider(null);
		this.tabGroup = (RadioGroup) this.findViewById(R.id.main_tab);
		this.tabGroup.setOnCheckedChangeListener(new RecordTabListener(this));
		// With no account phone the user gets an activation alert and no request is sent, so the
		// list stays empty; accountPhone must not be null or equals throws.
		if (AppConfig.accountPhone.equals("")) {
			DeviceInfo.showAlert(this, AlertAct.TYPE_DIAL, "TA接收时来电将显示为你的号码，请使用你本人的手机号码激活账号！");
		} else {
			try {
				List params = new ArrayList();
				params.add(new BasicNameValuePair("service",
						"Cons"));
				params.add(new BasicNameValuePair("action",
						"GetCons"));
				params.add(new BasicNameValuePair("param1",
						AppConfig.accountId));
				params.add(new BasicNameValuePair("param2", "1"));
				params.add(new BasicNameValuePair("param3", "10"));
				// The UTF-8 constructor declares UnsupportedEncodingException; any failure in
				// building or posting is only printed, leaving the list empty.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						params, "UTF-8");
				HttpHelper.post(this, entity, "GetRecord");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.userButton = ((Button) findViewById(R.id.img_btn_user));
		this.userButton.setOnClickListener(new UserButtonListener(this));
		this.adapter.notifyDataSetChanged();
		// The online flag only picks the toast text; the request above was already attempted
		// either way.
		if (!AppConfig.isOnline) {
			Toast.makeText(this, "您当前是离线状态,无法更新", Toast.LENGTH_LONG).show();
		} else
			Toast.makeText(this, "正在读取数据...", Toast.LENGTH_LONG).show();
	}

	public static class UpdateReceiver extends BroadcastReceiver
	{
		final RecordAct activity;

		public UpdateReceiver(RecordAct activity)
		{
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				if (intent.hasExtra("Event"))
				{
					String event = intent.getStringExtra("Event");
					if (event.equals("UpDateData"))
					{
						// A missing DataTypeId defaults to 0, which passes the check; only
						// negative ids are skipped.
						int dataTypeId = intent.getIntExtra("DataTypeId", 0);
						if (dataTypeId >= 0)
						{
							String data = intent.getStringExtra("Data");
							// A missing or malformed Data string, or any absent key, throws and
							// lands in the catch below. The totals are written before the list is
							// cleared, so if "Cons" is missing the labels show new totals while
							// the old rows stay.
							JSONObject result = new JSONObject(data);
							this.activity.totalCountText.setText("合计：" + result.getString("ConsCount") + "条");
							this.activity.totalCostText.setText("总消费：" + result.getString("XCost") + "点");
							this.activity.remainCostText.setText("剩余" + result.getString("YCost") + "点");
							JSONArray entries = result.getJSONArray("Cons");
							// If, say, the third entry lacks "Phone", the list keeps only the
							// first two entries and the adapter is not notified.
							this.activity.records.clear();
							for (int j = 0; j < entries.length(); j++)
							{
								RecordItem item = new RecordItem();
								item.setFields(entries.getJSONObject(j).getString("Phone"), entries.getJSONObject(j).getString("Cost"), entries.getJSONObject(j).getString("Addtime"));
								this.activity.records.add(item);
							}
							this.activity.adapter.notifyDataSetChanged();
						}
					}
				}
			}
			catch (Exception e)
			{
				LogUtil.log("RecordAct", "UpdateReceiver Exception");
				e.printStackTrace();
			}
		}
	}

	public void onDestroy() {
		unregisterReceiver(this.updateReceiver);
		super.onDestroy();
	}
}
