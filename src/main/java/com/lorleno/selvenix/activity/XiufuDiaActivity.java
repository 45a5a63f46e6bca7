/*
 * Runs a one-tap repair screen that empties local data folders and then closes. The continue
 * button starts it by asking for external storage read and write access, and only once both are
 * granted does startDownload lock the screen and launch RepairTask. RepairTask calls
 * clearDataDirectories off the main thread. Its onPostExecute reports the outcome and finishes the
 * activity. The isDownLoading flag is shared by the click handlers, the task and the permission
 * callback, and while it is set the screen cannot be closed or restarted.
 */
package com.lorleno.selvenix.activity;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.ebookinfo_list_item;
import com.lorleno.selvenix.busevent.MserviceEvent;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.UrlUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 一键修复
 */
public class XiufuDiaActivity extends BaseActivity {
	@ViewInject(R.id.tv_state)
	private TextView tv_state;
	@ViewInject(R.id.bn_goon)
	private Button bn_goon;
	@ViewInject(R.id.lt_btn)
	private LinearLayout lt_btn;
	private String downLoadPath_service;
	private String zipDownLoad;
	private String target;

	private Callback.Cancelable cancelable = null;
	private Handler myHandler = new Handler();
	/**
	 * This flag is set at the start of startDownload and cleared by RepairTask on both the success
	 * and failure paths. While it is true, the close icon refuses to finish and the continue
	 * button does nothing.
	 */
	private boolean isDownLoading = false;
	/**
	 * This request code is matched in onRequestPermissionsResult, so the repair starts only for
	 * the answer to this screen's own request.
	 */
	private final static int Permission_Requeset_code = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The keep-screen-on flag is set before super.onCreate and the layout, so the display
		// stays awake for the whole repair.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_xiufu);
		initView();
	}

	private void initView() {
		tv_state.setText("此功能可以查找并修复各种问题；\n请放心使用~");
	}


	/**
	 * Read and write are both required: if either one is missing, both are requested together, and
	 * startDownload then runs only from onRequestPermissionsResult.
	 */
	private void requestPermission() {
		if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 没有访问文件权限
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Permission_Requeset_code);

		} else {
			// 有访问文件使用权限
			startDownload();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results follow the order of the requested array, so grantResults[0] is the
		// READ_EXTERNAL_STORAGE answer. An empty array, as when the dialog is dismissed, falls
		// through to the refusal toast.
		if (requestCode == Permission_Requeset_code) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 允许使用文件
				startDownload();
			} else {
				ToastUtil.show(context, "拒绝权限后无法智能修复");
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The busy flag is set and the button hidden before the task starts, so a second tap on
	 * bn_goon cannot launch a second RepairTask.
	 */
	private void startDownload() {
		isDownLoading = true;

		bn_goon.setVisibility(View.INVISIBLE);
		lock();
		tv_state.setText("正在修复，请等待...");
		new RepairTask().execute();

	}

	/**
	 * The close icon is ignored while a repair is running, so the activity stays alive until
	 * onPostExecute finishes it.
	 */
	@Event(value = R.id.iv_close, type = View.OnClickListener.class)
	private void oniv_closeClick(View v) {
		if (isDownLoading) {
			ToastUtil.show(context, "修复中，不能关闭！");
			return;
		}
		finish();
	}

	private Runnable command = new Runnable() {
		@Override
		public void run() {
			try {
				if (XiufuDiaActivity.this.context != null) {
					Toast.makeText(XiufuDiaActivity.this.context, "更新成功，现在可以点读啦", Toast.LENGTH_LONG).show();
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * This button is the only entry into the repair flow, and taps that arrive while a repair is
	 * running are dropped.
	 */
	@Event(value = R.id.bn_goon, type = View.OnClickListener.class)
	private void onbn_goonClick(View v) {
		if (!isDownLoading) {
			// 权限
			requestPermission();

		}
	}

	@Event(value = R.id.bn_cancel, type = View.OnClickListener.class)
	private void onbn_cancelClick(View v) {
		finish();
	}

	/**
	 * Clears the data folders off the main thread. The result string is empty, or null when
	 * clearing failed.
	 */
	private class RepairTask extends AsyncTask<String, String, String> {
		private ArrayList<ebookinfo_list_item> list2;

		@Override
		protected String doInBackground(String... params) {
			LogUtil.log("=========GetBookListTask=======:=====");
			// Any exception here is printed and null is returned, so onPostExecute unlocks and
			// reports the failure.
			try {
				//清空缓存数据
				clearDataDirectories();
			} catch (Exception e) {
				// This clears the flag from the worker thread, and onPostExecute clears it again
				// on the main thread.
				isDownLoading = false;
				e.printStackTrace();
				return null;
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Runs on the main thread once clearing ends. It unlocks, clears the busy flag, posts an
		 * MserviceEvent tagged "check_newzip" and closes the dialog. A failed clearing posts no
		 * event and shows a failure toast instead.
		 */
		@Override
		protected void onPostExecute(String result) {
			// unlock runs before the result is checked, so the screen is released on both the
			// failure and success paths.
			unlock();
			isDownLoading = false;
			if (result == null) {
				ToastUtil.show(context, "修复失败！");
				finish();
				return;
			}
			//检测新版本
			MserviceEvent mserviceEvent = new MserviceEvent("check_newzip");
			mserviceEvent.setFlag(true);
			EventBus.getDefault().post(mserviceEvent);
			ToastUtil.show(context,"修复成功！");
			finish();
		}
	}
	/**
	 * Called from RepairTask.doInBackground, so it runs off the main thread, and any exception it
	 * throws reaches the catch there. External storage is handled only when it is mounted. The
	 * .lldiandu tree and the 321diandu folder are created if missing, then each direct child of
	 * .lldiandu/data is deleted. The internal files directory gets the same treatment afterwards.
	 * The download folders are only ever created, never emptied.
	 */
	private void clearDataDirectories() {
		String internalDataPath = getFilesDir().getPath() + "/.lldiandu/data";
		String internalDownloadPath = getFilesDir().getPath() + "/.lldiandu/lldownload";

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 优先sdcard文件
			//清空sdcard缓存目录.lldiandu/data
			String sdRootPath = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu";
			String sdDataPath = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu/data";
			String pcPath = Environment.getExternalStorageDirectory().getPath() + "/321diandu";
			String sdDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu/lldownload";

			File sdRootDir = new File(sdRootPath);
			File sdDataDir = new File(sdDataPath);
			File pcDir = new File(pcPath);
			File sdDownloadDir = new File(sdDownloadPath);
			if (!sdRootDir.exists()) {
				sdRootDir.mkdirs();
			}
			if (!pcDir.exists()) {
				pcDir.mkdirs();
			}
			if (!sdDownloadDir.exists()) {
				sdDownloadDir.mkdirs();
			}
			if (!sdDataDir.exists()) {
				sdDataDir.mkdirs();
			}
			// Only the children of data are handed to UrlUtil.DeleteFile, so the data folder
			// itself remains for later writes.
			for (File datasub : sdDataDir.listFiles()) {
				LogUtil.log("=======delete sdcard datasub====:" + datasub.getPath());
				UrlUtil.DeleteFile(datasub);
			}
		}
		// Internal storage is cleared whether or not external storage was mounted.
		File dataDir = new File(internalDataPath);
		File downloadDir = new File(internalDownloadPath);
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		
		
		File[] datasubs = dataDir.listFiles();
		for (File datasub : datasubs) {
			LogUtil.log("=======delete flash datasub====:" + datasub.getPath());
			UrlUtil.DeleteFile(datasub);
		}


	}
}
