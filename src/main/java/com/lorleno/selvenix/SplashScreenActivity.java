/*
 * Launch screen: shows the splash layout, starts GSMPService, and schedules SplashTask on a
 * main-thread handler 2500 ms later. When NetworkUtil reports no connection it shows a toast, but
 * the delayed launch stays scheduled.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.net.GSMPService;
import com.lorleno.selvenix.util.NetworkUtil;

import java.io.File;

public class SplashScreenActivity extends Activity {

	private Handler handler = new Handler();
	private Runnable launchTask = new SplashTask(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_activity);
		new File(AppConfig.storageDir + AppConfig.dataFileName).exists();
		startService(new Intent(this, GSMPService.class));
		this.handler.postDelayed(this.launchTask, 2500);
		if (!NetworkUtil.isConnected(this)) {
			Toast.makeText(this, "网络未连接", Toast.LENGTH_LONG).show();
		}

	}
}
