/*
 * Lets the user choose a textbook, then a version, then a grade from a catalog cached as JSON in
 * shared preferences, and downloads the chosen book file. onCreate parses the catalog into the
 * static bookinfobean, and three SelectItem fields hold each picker's labels and choice, with an
 * earlier choice clearing the later ones. The download button checks that all three levels are
 * chosen and that storage permissions are granted (asking for them if not, with
 * onRequestPermissionsResult taking over). download then creates the folders, picks a target
 * folder, fills a URL template and streams the file with HttpUtils. Progress shows in a static
 * dialog, and on success an event is posted and the activity finishes after a short delay.
 */
package com.lorleno.selvenix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.BookInfoListBean;
import com.lorleno.selvenix.busevent.MserviceEvent;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.sizhiyuan.zydroid.util.ZyInjector;
import com.thbs.progressbutton.MasterLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownloadActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * These views are shared statically and set each time showDownloadDialog inflates the progress
	 * dialog.
	 */
	static MasterLayout masterLayout = null;
	static TextView tv_state = null;
	static ImageButton dialog_close = null;
	/**
	 * Set to null by every dismissal in this class (success, failure, close button), so a non-null
	 * value means a download dialog is open.
	 */
	static Dialog dialog = null;
	
	/**
	 * Static, so it outlives this activity; when the stored catalog string is empty, onCreate
	 * leaves whatever value it already held.
	 */
	private static BookInfoListBean bookinfobean = null;
	
	@ZyInjector(id= R.id.tv_jiaocai)
	private TextView tv_jiaocai;
	@ZyInjector(id = R.id.tv_banben)
	private TextView tv_banben;
	@ZyInjector(id = R.id.tv_nianji)
	private TextView tv_nianji;
	@ZyInjector(click = "onClick",id = R.id.ltxzjcai)
	private LinearLayout ltxzjcai;
	@ZyInjector(click = "onClick",id = R.id.ltxzbben)
	private LinearLayout ltxzbben;
	@ZyInjector(click = "onClick",id = R.id.ltxznji)
	private LinearLayout ltxznji;
	@ZyInjector(click = "onClick",id = R.id.lt_xiazai)
	private LinearLayout lt_xiazai;
	
	
	private String businesstel  = "";
	private String type = "";
	/**
	 * The running download, kept so the close button and both completion callbacks can cancel it;
	 * it is set back to null each time.
	 */
	private HttpHandler handler = null;

	
	/**
	 * Request code for the storage request, matched again in onRequestPermissionsResult.
	 */
	private static final  int STORAGE_PERMISSIONS = 3;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        setTitle("点读下载");
		
		String bookinfolistStr = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "bookinfolist");
		if(bookinfolistStr != null && !"".equals(bookinfolistStr)){
			bookinfobean  = new Gson().fromJson(bookinfolistStr, BookInfoListBean.class);
		}
		
		try {
			// Failures are ignored here; checkForOpenOrGet checks the permissions again before any
			// download starts.
			UrlUtil.verifyStoragePermissions(this);
		} catch (Exception e1) {
		}
		
    }
    
    /**
     * One item per picker level; null means that level's list has not been built since the last
     * reset.
     */
    private SelectItem jiaocaiItem = null;
    private SelectItem banbenItem = null;
    private SelectItem nianjiItem = null;
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ltxzjcai:
			showListDialog("请选择教材",1);
			break;
		case R.id.ltxzbben:
			showListDialog("请选择版本",2);
			break;
		case R.id.ltxznji:
			showListDialog("请选择年纪",3);
			break;
		case R.id.lt_xiazai:
			// A picker closed without a row leaves its item with no name, which counts as not chosen.
			if(jiaocaiItem == null || "".equals(jiaocaiItem.selectName)){
				Toast.makeText(mcontext, "请选择教材", Toast.LENGTH_SHORT).show();
			}else if(banbenItem == null || "".equals(banbenItem.selectName)){
				Toast.makeText(mcontext, "请选择版本", Toast.LENGTH_SHORT).show();
			}else if(nianjiItem == null || "".equals(nianjiItem.selectName)){
				Toast.makeText(mcontext, "请选择年级", Toast.LENGTH_SHORT).show();
			}else{
				checkForOpenOrGet();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Downloads at once only when both read and write are granted; otherwise it asks for both and
	 * the download continues in onRequestPermissionsResult.
	 */
	private  void checkForOpenOrGet(){
		
		if ((ContextCompat.checkSelfPermission(mcontext, Manifest.permission.READ_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(mcontext,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
			download(nianjiItem.book_key);
		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == STORAGE_PERMISSIONS) {
			// Only the first result decides, which by the request's order is the read permission.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				download(nianjiItem.book_key);
			} else {
				Toast.makeText(mcontext, "拒绝权限后无法下载", Toast.LENGTH_SHORT).show();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * listStr keeps catalog order, so a row index maps straight back into the catalog lists;
	 * book_key is only filled for the grade level.
	 */
	private class SelectItem{
		public String[] listStr;
		public String selectName = "";
		public int  selectPos = 0;
		public String book_key = "";
	}

	private void showListDialog(String titleStr,final int pos) {
		
		if(bookinfobean == null){
			Toast.makeText(mcontext, "获取数据错误", Toast.LENGTH_SHORT).show();
		}else{
			// The version and grade lists depend on the earlier selections
			if(2 == pos && jiaocaiItem == null){
				Toast.makeText(mcontext, "请选择教材", Toast.LENGTH_SHORT).show();
				return;
			}
			if(3 == pos && (jiaocaiItem == null || banbenItem == null)){
				Toast.makeText(mcontext, "请选择版本", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Each opening builds a fresh item, so a picker closed without a choice leaves that
			// level with an empty name and selectPos 0.
			if(1 == pos){
				jiaocaiItem = new SelectItem();
				int size = bookinfobean.getResult().getBook_type_list().size();
				jiaocaiItem.listStr = new String[size];
				for (int i = 0; i < size; i++) {
					jiaocaiItem.listStr[i] = bookinfobean.getResult().getBook_type_list().get(i).getName();
				}
			}
			
			if(2 == pos){
				banbenItem = new SelectItem();
				int size = bookinfobean.getResult().getBook_type_list().get(jiaocaiItem.selectPos).getBook_version_list().size();
				banbenItem.listStr = new String[size];
				for (int i = 0; i < size; i++) {
					banbenItem.listStr[i] = bookinfobean.getResult().getBook_type_list().get(jiaocaiItem.selectPos).getBook_version_list().get(i).getName();
				}
			}
			
			if(3 == pos){
				nianjiItem = new SelectItem();
				int size = bookinfobean.getResult().getBook_type_list().get(jiaocaiItem.selectPos).getBook_version_list().get(banbenItem.selectPos).getBook_grade_list().size();
				nianjiItem.listStr = new String[size];
				for (int i = 0; i < size; i++) {
					// Grade label is the grade followed directly by the volume, with no separator
					// between them.
					nianjiItem.listStr[i] = bookinfobean.getResult().getBook_type_list().get(jiaocaiItem.selectPos).getBook_version_list().get(banbenItem.selectPos).getBook_grade_list().get(i).getBook_grade()+bookinfobean.getResult().getBook_type_list().get(jiaocaiItem.selectPos).getBook_version_list().get(banbenItem.selectPos).getBook_grade_list().get(i).getBook_volume();
				}
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this); 
			builder.setTitle(titleStr); 
			// getlistStr returns the array just built above for this pos.
			builder.setItems(getlistStr(pos), new DialogInterface.OnClickListener() {  
				@Override 
				public void onClick(DialogInterface dialog, int which) {
					// A new textbook changes the version and grade lists, so both later levels and
					// their labels are reset.
					if(1 == pos){
						jiaocaiItem.selectName = jiaocaiItem.listStr[which];
						jiaocaiItem.selectPos = which;
						
						tv_jiaocai.setText(jiaocaiItem.selectName);
						tv_banben.setText("选择版本");
						tv_nianji.setText("选择年纪");
						
						banbenItem = null;
						nianjiItem = null;
					}
					
					// A new version changes the grade list, so only the grade level is reset.
					if(2 == pos){
						banbenItem.selectName = banbenItem.listStr[which];
						banbenItem.selectPos = which;
						
						tv_banben.setText(banbenItem.selectName);
						tv_nianji.setText("选择年纪");
						
						nianjiItem = null;
					}
					
					if(3 == pos){
						nianjiItem.selectName = nianjiItem.listStr[which];
						nianjiItem.selectPos = which;
						
						tv_nianji.setText(nianjiItem.selectName);
						
						// The key is read by the same catalog path and row index as the label, and
						// it is the value later passed to download.
						nianjiItem.book_key = bookinfobean.getResult().getBook_type_list().get(jiaocaiItem.selectPos).getBook_version_list().get(banbenItem.selectPos).getBook_grade_list().get(which).getBook_key();
					}
					

				} 
			}); 
			builder.create().show();
		}
	}
	
	/**
	 * Only 1, 2 and 3 are passed by showListDialog; any other value gives null.
	 */
	private String[] getlistStr(int pos){
		if(1 == pos){
			return jiaocaiItem.listStr;
		}else if(2 == pos){
			return banbenItem.listStr;
		}else if(3 == pos){
			return nianjiItem.listStr;
		}else{
			return null;
		}
	}
	
	/**
	 * initEbookSub must run first: getdownloadSub only returns the external folder if it already
	 * exists. When no folder qualifies, nothing is downloaded.
	 */
	public void download(String bookkey) {
		initEbookSub();
		String downloadStr = getdownloadSub();
		if(!"".equals(downloadStr)){
			String book_own_url = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "download_src");
			if(book_own_url  == null || "".equals(book_own_url)){
				// Fallback template, used when no download_src preference is stored.
				book_own_url = "http://203.0.113.10:81/users/@src.aspx?key=[key]&type=[type]&";
			}
			book_own_url = book_own_url.replace("[key]", bookkey);
			// Example: bookkey "abc" turns "...key=[key]&type=[type]&" into "...key=abc&type=&".
			book_own_url = book_own_url.replace("[type]", "");
			
			Log.e("--------------", "-"+book_own_url);
			
			HttpUtils  http = new HttpUtils();
			// The file is saved as <folder>/<bookkey>.src.
			handler = http.download(book_own_url, downloadStr+File.separator+bookkey+".src", false, true ,new RequestCallBack<File>() {
				@Override
				public void onStart() {
					Toast.makeText(mcontext, "开始下载...", Toast.LENGTH_SHORT).show();
					// The dialog is built here, so the view checks below pass once onStart has
					// run.
					showDownloadDialog("");
					if(tv_state!=null&&masterLayout!=null){
						masterLayout.animation();
						tv_state.setText("正在下载，请等待...");
					}
					Log.e("--------------", "--onStart--");
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					// Multiplying before dividing keeps the fraction: current 2500 of total 10000
					// gives 250000/10000 = 25, while 2500/10000 would give 0.
					int persent = (int) (100*current/total);
					if(tv_state!=null&&masterLayout!=null){
						masterLayout.cusview.setupprogress(persent);
						tv_state.setText("已下载："+ persent + "%");
					}
					Log.e("--------------", total + "----" +current+ "-----------" +  (int) (100*current/total));
				}
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					Log.e("--------------", "--onSuccess--");
					// Posts an MserviceEvent tagged "check_newzip" on the default EventBus before
					// the dialog closes.
					EventBus.getDefault().post(new MserviceEvent("check_newzip"));
					
					if(dialog != null){
						dialog.dismiss();
						dialog = null;
					}
					if(handler != null){
						handler.cancel();
						handler = null;
					}
					// After 500 ms toastRunnable shows the success toast and finishes the
					// activity.
					toasthandler.postDelayed(toastRunnable, 500);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("--------------", "--onSuccess--"+msg);
					if(dialog != null){
						dialog.dismiss();
						dialog = null;
					}
					if(handler != null){
						handler.cancel();
						handler = null;
					}
				}
			});
		}
	}
	
	private String getdownloadSub(){
		// Internal-storage folder, the result when no SD card is mounted and space allows.
		String download_flash_sub = getFilesDir().getPath() + "/.lldiandu/lldownload";
		
		// With a card mounted, the external folder is returned only if it exists and getSDavbleMb
		// reports more than 80; otherwise "" comes back with no toast.
		if("mounted".equals(Environment.getExternalStorageState())){//判断是否有SD卡
			String s = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu";
			download_flash_sub = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu/lldownload";
			File download_sd_sub_file = new File(download_flash_sub);
			if(download_sd_sub_file.exists() && UrlUtil.getSDavbleMb() > 80){
				return download_flash_sub;
			}
		}else{
			// Without a card, the internal folder is used only when getSysMb reports more than 80;
			// otherwise the user is told space is short.
			if(UrlUtil.getSysMb() > 80){
				return download_flash_sub;
			}
			Toast.makeText(mcontext, "存储空间不足", Toast.LENGTH_SHORT).show();
		}
		return "";
	}
	
	/**
	 * Builds a non-cancelable dialog, so only the close button or the download callbacks can
	 * dismiss it, and stores its views in the static fields.
	 */
	void showDownloadDialog(String path) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mcontext).inflate(R.layout.dialog_download, null);
		dialog = new AlertDialog.Builder(mcontext).create();
        // setContentView comes after show() because an AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        dialog.show();
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        masterLayout = (MasterLayout) layout.findViewById(R.id.MasterLayout01);
		masterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(masterLayout.flg_frmwrk_mode==1){
					
				}
				if(masterLayout.flg_frmwrk_mode==2){
					
				}
				if(masterLayout.flg_frmwrk_mode==3){
					
				}
			}
		});
		tv_state = (TextView) layout.findViewById(R.id.tv_state);
		dialog_close = (ImageButton) layout.findViewById(R.id.dialog_close);
		dialog_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The download is cancelled before the dialog closes, so no later callback drives
				// the dismissed views.
				if(dialog != null){
					if(handler != null){
						handler.cancel();
						handler = null;
					}
					dialog.dismiss();
					dialog = null;
					Toast.makeText(mcontext, "下载已取消", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Created when the activity is constructed, so the delayed runnable is posted to the main
	 * thread.
	 */
	private Handler toasthandler = new Handler();
	private Runnable toastRunnable = new Runnable(){
		public void run() {
			try {
				// finish() runs whether or not the toast could be shown.
				if (mcontext != null) {
					Toast.makeText(mcontext, "下载成功，现在可以点读啦", Toast.LENGTH_LONG).show();
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls paired with onPause so each visible period is measured.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Makes the app's folders: the external ones only when a card is mounted, the internal data
	 * and download folders every time. mkdirs also creates missing parents, so the order of the
	 * calls does not matter.
	 */
	private void initEbookSub(){
		//本地或者SD卡存储
		String flash_data_sub = getFilesDir().getPath() + "/.lldiandu/data";
		String download_flash_sub = getFilesDir().getPath() + "/.lldiandu/lldownload";
		
		if("mounted".equals(Environment.getExternalStorageState())){//判断是否有SD卡
			//SD卡存储
			String sd_lldd_sub =Environment.getExternalStorageDirectory().getPath()+"/.lldiandu";
			String sd_data_sub = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu/data";
			String download_pc_sub = Environment.getExternalStorageDirectory().getPath()+"/321diandu";
			String download_sd_sub = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu/lldownload";
			
			File sd_lldd_sub_file = new File(sd_lldd_sub);
			File sd_data_sub_file = new File(sd_data_sub);
			File download_pc_sub_file = new File(download_pc_sub);
			File download_sd_sub_file = new File(download_sd_sub);
			
			if(!sd_lldd_sub_file.exists()){
				sd_lldd_sub_file.mkdirs();
			}
			  
			if(!download_pc_sub_file.exists()){
				download_pc_sub_file.mkdirs();
			}
			
			if(!download_sd_sub_file.exists()){
				download_sd_sub_file.mkdirs();
			}
			
			if(!sd_data_sub_file.exists()){
				sd_data_sub_file.mkdirs();
			}
		}
		//本地或者SD卡存储
		
		File flash_data_sub_file = new File(flash_data_sub);
		File download_flash_sub_file = new File(download_flash_sub);
		
		if(!flash_data_sub_file.exists()){
			flash_data_sub_file.mkdirs();
		}
		if(!download_flash_sub_file.exists()){
			download_flash_sub_file.mkdirs();
		}
	}

}
