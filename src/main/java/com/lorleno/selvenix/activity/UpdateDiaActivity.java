/*
 * Replaces a downloaded book with a new version in a dialog-style screen. It first checks the
 * network and the three intent extras. It then posts a deleteSrcitem event, deletes the old book
 * path and, three seconds later, checks storage permission. After that it downloads to a .src file
 * named after bookIntName, showing progress while it runs. On success it posts a check_newzip
 * event and closes half a second later with a toast. The close button cancels the running download
 * and offers to continue or quit.
 */
package com.lorleno.selvenix.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.busevent.MserviceEvent;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.thbs.progressbutton.MasterLayout;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UpdateDiaActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 0x3;
	@ViewInject(R.id.tv_state)
	private TextView stateText;
	@ViewInject(R.id.MasterLayout01)
	private MasterLayout progressButton;
	@ViewInject(R.id.lt_btn)
	private LinearLayout buttonLayout;
	
	private String oldBookPath;
	private String bookIntName;
	private String downloadUrl;
	/**
	 * Handle of the running xUtils request: null before the first download and after success or
	 * error; the close button uses it to cancel.
	 */
	private Callback.Cancelable downloadTask = null;
	private Handler handler = new Handler();
	/**
	 * Runs 500 ms after a successful download: it shows a toast if context is still set, then
	 * closes the screen, printing any exception.
	 */
	private Runnable successRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (context != null) {
					Toast.makeText(context, "更新成功，现在可以点读啦", Toast.LENGTH_LONG).show();
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		oldBookPath = getIntent().getStringExtra("delBookPath");
		bookIntName = getIntent().getStringExtra("ebookIntName");
		downloadUrl = StringUtil.formatUrl(getIntent().getStringExtra("ebookDownUrl"));
		startUpdate();
	}
	
	/**
	 * Order is fixed: the network check, then all three extras non-empty, then the delete event
	 * and file deletion, then the delayed download. Either failed check shows a toast and
	 * finishes.
	 */
	private void startUpdate(){
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.show(context, "网络未连接，请连接网络后更新！");
			finish();
		}else{
			if (!StringUtil.isNotEmpty(oldBookPath) || !StringUtil.isNotEmpty(bookIntName) || !StringUtil.isNotEmpty(downloadUrl)) {
				ToastUtil.show(context, "参数错误，请反馈给我们或稍后再试！");
				finish();
			}else{
				stateText.setText("正在删除旧版本，请等待...");
				// The event carries bookIntName so subscribers can drop that item; the old file is
				// deleted right after posting.
				MserviceEvent event = new MserviceEvent("deleteSrcitem");
				event.setDeleteitemintname(bookIntName);
				EventBus.getDefault().post(event);
				UrlUtil.DeleteFile(new File(oldBookPath));
				// The download starts 3 s after deletion, on a Handler bound to the thread running
				// onCreate.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
                        checkPermissionAndDownload();
					}
				}, 3000);
			}
		}
	}

    /**
     * Downloads at once only when both read and write are granted; otherwise it requests both, and
     * the result arrives in onRequestPermissionsResult under code 3.
     */
    private void checkPermissionAndDownload(){
        if(ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                PERMISSION_REQUEST_CODE);
        }else {
            downloadUpdate(downloadUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadUpdate(downloadUrl);
            } else {
                Toast.makeText(context, "拒绝权限后无法下载", Toast.LENGTH_SHORT).show();
                // A denial closes the screen rather than asking again.
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
	
	/**
	 * Cancelling keeps the dialog open, hides the progress button and shows the continue and
	 * cancel buttons with a confirmation message.
	 */
	@Event(value = { R.id.iv_close }, type = View.OnClickListener.class)
	private void oniv_closeClick(View view) {
		if (downloadTask != null) {
			downloadTask.cancel();
		}
		stateText.setText("您确定取消更新下载吗？");
		progressButton.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.VISIBLE);
	}
	
	@Event(value = { R.id.bn_goon }, type = View.OnClickListener.class)
	private void onbn_goonClick(View view) {
		// Continuing re-runs the permission check and download; with auto-resume on, xUtils can
		// pick up a partly saved file.
		buttonLayout.setVisibility(View.GONE);
        checkPermissionAndDownload();
	}

	@Event(value = { R.id.bn_cancel }, type = View.OnClickListener.class)
	private void onbn_cancelClick(View view) {
		finish();
	}
	
	/**
	 * Directories are created first so that the external download folder exists when
	 * getDownloadDir checks it. An empty path means no directory with enough free space was found.
	 */
	public void downloadUpdate(String uri) {
		// 保存文件路径
		createDataDirs();
		String dirPath = getDownloadDir();
		if ("".equals(dirPath)) {
			ToastUtil.show(context, "存储空间不足！");
			finish();
		}else{
			String saveFilePath = dirPath + File.separator + bookIntName+".src";
			// Rejects a book name that would place the file outside the download directory.
			if (!isInsideDir(new File(dirPath), new File(saveFilePath))) {
				ToastUtil.show(context, "参数错误，请反馈给我们或稍后再试！");
				finish();
				return;
			}
			RequestParams params = new RequestParams(downloadUrl);
			// Auto-rename is off so the file lands at exactly saveFilePath, where a resumed
			// download can find it.
			params.setAutoResume(true);
			params.setAutoRename(false);
			params.setSaveFilePath(saveFilePath);
			params.setCancelFast(true);
			downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.e("--------------","--onError--");
					ToastUtil.show(context, "更新失败，请手动下载~");
					if (downloadTask != null) {
						downloadTask = null;
					}
					finish();
				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(File file) {
					MserviceEvent event = new MserviceEvent("check_newzip");
					event.setFlag(true);
					EventBus.getDefault().post(event);
					progressButton.setVisibility(View.GONE);
					stateText.setText("恭喜你，更新成功~");
					if (downloadTask != null) {
						downloadTask = null;
					}
					handler.postDelayed(successRunnable, 500);
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {
					// Whole-percent progress from bytes, e.g. current 3,000,000 of total
					// 12,000,000 gives 300,000,000 / 12,000,000 = 25.
					int progress=(int)(current * 100 / total);
					if (stateText !=null && progressButton !=null) {
						progressButton.setVisibility(View.VISIBLE);
						progressButton.cusview.setupprogress(progress);
						stateText.setText("已下载："+progress+"%");
					}
					Log.e("--------------",total+"----"+current+"-----------"+ (int)(current * 100 / total));
				}

				@Override
				public void onWaiting() {
					if (stateText !=null && progressButton !=null) {
						progressButton.setVisibility(View.VISIBLE);
						progressButton.animation();
						stateText.setText("正在下载，请等待...");
					}
					Log.e("--------------","--onStart--");
				}

				@Override
				public void onStarted() {

				}
				
			});
		}
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and links. The trailing separator stops a
	 * sibling such as ".../lldownload2" from matching ".../lldownload". For example, bookIntName
	 * "../x" resolves beside the folder and gives false; an IOException also gives false.
	 */
	private boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * When external storage is mounted, the external download folder is returned only if it exists
	 * and UrlUtil.getSDavbleMb() reports more than 80. There is no fallback to internal storage in
	 * that case. When storage is not mounted, the internal folder is returned if
	 * UrlUtil.getSysMb() exceeds 80. Every other case returns "", after a toast in the unmounted
	 * branch.
	 */
	private String getDownloadDir(){
		String dirPath = getFilesDir().getPath()+"/.lldiandu"+"/"+"lldownload";
		boolean isExternalStorageExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? true : false;
		if (isExternalStorageExist) {
			String externalPath0 = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu";
			dirPath = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu"+"/"+"lldownload";
			File file = new File(dirPath);
			if(file.exists() && UrlUtil.getSDavbleMb()>80){//有sd卡
				return dirPath;
			}
		}else{
			if (UrlUtil.getSysMb() > 80) {
				return dirPath;
			}else{
				Toast.makeText(context, "存储空间不足", Toast.LENGTH_SHORT).show();
			}
		}
		return "";
	}
	
	/**
	 * Creates the external root, data, download and 321diandu folders when storage is mounted. The
	 * internal data and download folders are created in every case.
	 */
	private void createDataDirs(){
		String privatePath = getFilesDir().getPath()+"/.lldiandu"+"/"+"data";
		String preDownloadPath = getFilesDir().getPath()+"/.lldiandu"+"/"+"lldownload";
		boolean isExternalStorageExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? true : false;
		if (isExternalStorageExist) {
			String sdRootPath = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu";
			String sdDataPath = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu"+"/"+"data";
			String pcPath = Environment.getExternalStorageDirectory().getPath()+"/"+"321diandu";
			String sdDownloadPath = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu"+"/"+"lldownload";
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
		}
		File dataDir = new File(privatePath);
		File downloadDir = new File(preDownloadPath);
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
	}

}
