/*
 * Shows the app name and its installed versionName. If the package lookup fails, the error is
 * printed and the text keeps its layout default.
 */
package com.lorleno.selvenix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.selvenix.lldd.base.BaseActivity;
import com.sizhiyuan.zydroid.util.ZyInjector;

/** "More" from the Me tab: the app and its version. */
public class MoreActivity extends BaseActivity {
	@ZyInjector(id = R.id.tv_version)
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		setTitle("更多");
		try {
			tv_version.setText(getString(R.string.app_name) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
