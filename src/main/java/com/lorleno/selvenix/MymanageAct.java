/*
 * Lists saved recharge records, newest first. onCreate puts a vertical LinearLayout inside the
 * pull-to-refresh scroll view. onResume clears that layout and adds one RecordItemView per entry
 * of the JSON array stored under KEY_RECORDS, so the list is rebuilt each time the screen returns.
 * The refresh and return listeners receive this activity, and listLayout is public.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.PrefsStore;
import com.alletec.callconecct.clas.RecordItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MymanageAct extends Activity {

	public LinearLayout listLayout;
	private Button returnButton = null;
	private PullToRefreshScrollView scrollView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mymanage_act);
		this.scrollView = ((PullToRefreshScrollView) findViewById(R.id.pull_scrollview_tkser));

		this.scrollView.onRefreshComplete();
		this.scrollView.setOnRefreshListener(new PullRefreshListener(this));

		this.listLayout = new LinearLayout(this);
		// -1 is MATCH_PARENT for both width and height, and orientation 1 is VERTICAL, so the rows
		// stack top to bottom.
		this.listLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		this.listLayout.setOrientation(1);
		this.scrollView.addView(this.listLayout);

		returnButton=(Button)findViewById(R.id.returnBn__tkser);
		returnButton.setOnClickListener(new MymanageReturnListener(this));
	}

	@Override
	protected final void onResume() {
		super.onResume();
		this.listLayout.removeAllViews();
		try {
			String saved = new PrefsStore(this, AppConfig.recordsPrefsName)
					.getValue(AppConfig.KEY_RECORDS);
			final JSONArray jsonArray = new JSONArray(saved);
			// Walks from the last index down so the most recently appended record comes first. For
			// example, three records are added in the order index 2, 1, 0.
			for (int i = jsonArray.length() - 1; i >= 0; --i) {
				final JSONObject jsonObject = jsonArray.getJSONObject(i);
				final String time = jsonObject
						.getString(AppConfig.KEY_TIME);
				final String rechargeAccount = jsonObject
						.getString(AppConfig.KEY_RECHARGE_ACCOUNT);
				final String rechargePoints = jsonObject
						.getString(AppConfig.KEY_RECHARGE_POINTS);
				final String myAccount = jsonObject
						.getString(AppConfig.KEY_MY_ACCOUNT);
				final String remainingPoints = jsonObject
						.getString(AppConfig.KEY_REMAINING_POINTS);
				final RecordItemView recordItemView = new RecordItemView(this);
				recordItemView.bind("充值账号：" + rechargeAccount + "  充值：" + rechargePoints + "点",
						"我的账号：" + myAccount + "  时间：" + time, "剩余点数：" + remainingPoints);
				this.listLayout.addView(recordItemView);
			}
		} catch (JSONException ex) {
			// A malformed array or a missing key ends the loop here, and any rows already added
			// stay on screen.
			ex.printStackTrace();
		}
		// The toast appears whenever parsing added no rows.
		if (this.listLayout.getChildCount() == 0) {
			Toast.makeText(this, "亲，您还没有记录！", Toast.LENGTH_SHORT).show();
		}
	}
}
