/*
 * Shows the account's points and level, both read as ints from shared prefs. For example, wealth
 * 120 and level 3 give two lines, points 120 and level Lv3.
 */
package com.lorleno.selvenix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.selvenix.lldd.base.BaseActivity;
import com.sizhiyuan.zydroid.util.ZyInjector;

/** The account's wealth from the Me tab: its points and level. */
public class MoneyActivity extends BaseActivity {
	@ZyInjector(id = R.id.tv_wealth)
	private TextView tv_wealth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		setTitle("账户财富");
		tv_wealth.setText("积分 " + SharePreferenceUtil.getSharedIntData(mcontext, "wealth")
				+ "\n等级 Lv" + SharePreferenceUtil.getSharedIntData(mcontext, "level"));
	}
}
