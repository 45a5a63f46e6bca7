package com.alletec.callconecct.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alletec.callconecct.common.AppUtils;
import com.alletec.callconecct.common.LogUtil;
import com.lorleno.selvenix.util.DataCst;

import java.io.File;
import java.io.IOException;

/**
 * The older program's background service. Screens talk to it by broadcast: on "GoalCall_Service"
 * with unZipFIleDown="unzipnow" it unpacks each downloaded pack (*.src in the download folder)
 * into the data folder and answers "DownLoad_rv" with IsshowProgress=false and CpaSubStr, the
 * folder it unpacked to.
 */
public class GSMPService extends Service {

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("unzipnow".equals(intent.getStringExtra("unZipFIleDown"))) {
				new Thread() {
					public void run() {
						unzipPacks();
					}
				}.start();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter("GoalCall_Service");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Where DownLoadResACT saves packs. */
	public static File downloadDir(Context context) {
		String root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory().getAbsolutePath()
				: context.getFilesDir().getPath();
		return new File(root + DataCst.LLDD_SUB_OLD + DataCst.DOWNLOAD_SUB);
	}

	final void unzipPacks() {
		File dir = downloadDir(this);
		File[] files = dir.listFiles();
		String unzipped = "";
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			if (!name.endsWith(DataCst.DOWNLOAD_SUFFIX)) continue;
			File dest = new File(dir, DataCst.UNZIP_DATA_SUB + "/"
					+ name.substring(0, name.length() - DataCst.DOWNLOAD_SUFFIX.length()));
			try {
				AppUtils.unzip(files[i], dest.getPath());
				files[i].delete();
				unzipped = dest.getPath();
			} catch (IOException e) {
				LogUtil.log("GSMPService", "unzip failed " + name);
			}
		}
		final Intent answer = new Intent("DownLoad_rv");
		answer.putExtra("IsshowProgress", false);
		answer.putExtra("CpaSubStr", unzipped);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				sendBroadcast(answer);
			}
		});
	}
}
