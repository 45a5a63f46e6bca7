/*
 * Shows the launch screen with the app version and a fade-in, then waits for
 * WebSettingManager.updateSetting to call back. After that callback and a further delay it opens
 * MainActivity and finishes, so the splash screen is never left on the back stack. It also sets a
 * first-launch flag in shared preferences.
 */
package com.lorleno.selvenix.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.WebSettingManager;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.sizhiyuan.zydroid.util.ZyInjector;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
	@ZyInjector(id = R.id.text_appversion)
	private TextView text_appversion;

	private RelativeLayout layout;

	private void startApp() {
		// The flag is set to true whenever it reads false; this method only writes it and does not
		// branch on it.
		boolean isFirstTime = SharePreferenceUtil.getSharedBooleanData(this,
				"isFirstTime");
		if (!isFirstTime) {
			SharePreferenceUtil
					.setSharedBooleanData(this, "isFirstTime", true);
		}
		baseStartActivity(this, MainActivity.class);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		layout = (RelativeLayout) findViewById(R.id.rootView);
		MobclickAgent.updateOnlineConfig(this);
		text_appversion.setText(getVersion());
		// Fades the root view from 30% to full opacity over 2000 ms.
		AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
		fadeIn.setDuration(2000);
		layout.startAnimation(fadeIn);

		// MainActivity opens only after onok is called plus 1500 ms; if the callback never comes,
		// this screen stays open.
		WebSettingManager.updateSetting(this, new WebSettingManager.OnOkListener() {
			@Override
			public void onok() {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Skips startApp when the screen is already finishing, for example when
						// the user left during the delay.
						if (!isFinishing()) startApp();
					}
				}, 1500);
			}
		});
		Log.e("dawan", "-------start-----------");
	}

	/**
	 * Returns "版本" followed by versionName, or an empty string if reading the package info throws.
	 */
	public String getVersion() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			return "版本" + version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
