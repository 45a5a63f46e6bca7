/*
 * Lists installed packages whose names start with a fixed prefix and that are not system apps, and
 * shows them in both a grid and a list, launching the first declared activity of a tapped package.
 * run does the package scan on a background thread started from onCreate, then posts messages 0
 * and 1 to a MessageHandler; onActivityResult repeats the same scan on the UI thread and rebuilds
 * both adapters. displayedPackages points at either the full or the filtered list depending on
 * showAll, and item clicks index into it, so it must match whatever the adapters show.
 */
package com.telvolix.explorer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.ReturnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable is implemented by the activity itself so the scan can run on a plain Thread while
 * writing into its fields.
 */
public class CopyOfShowAppActivity extends Activity implements AdapterView.OnItemClickListener, Runnable{
	
	GridView gridView;
	ListView listView;
	private Button returnButton=null; 
	TextView noActivityText=null;
	
	ImageButton changeCategoryButton, changeViewButton;
	
	List installedPackages; //all packages
	List userPackages; //user packages
	/**
	 * Aliases installedPackages or userPackages, never a copy; positions from either view index
	 * into it.
	 */
	List displayedPackages;
	
	boolean showAll=false; //showall means show all packages
	boolean showList=false;
	
	ProgressDialog progressDialog;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  // Repeats the scan in run, so any change to the filtering rules must be made in both
		  // places.
		  installedPackages = getPackageManager().
		  getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_UNINSTALLED_PACKAGES);
		  userPackages = new ArrayList();
		  
			for (int i = 0; i < installedPackages.size(); i++) {
				PackageInfo packageInfo = (PackageInfo) installedPackages
						.get(i);
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				boolean isSystemApp = false;
				// Only the FLAG_SYSTEM bit is tested; updated system apps, which carry a separate
				// flag, are still excluded here.
				if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					isSystemApp = true;
				}
				boolean isMyApp = false;
				if (applicationInfo.packageName.startsWith("com.ljj.wchw.")) {
					isMyApp = true;
				}
				if (!isSystemApp && isMyApp)
					userPackages.add(packageInfo);
			}
			
			if(showAll)
			{
				displayedPackages=installedPackages;
			}
			else
			{
				displayedPackages=userPackages;
			}
			
			// Both adapters get the same list so switching views keeps positions consistent with
			// onItemClick.
			gridView.setAdapter(new AppGridAdapter(this, this, displayedPackages));
			listView.setAdapter(new AppListAdapter(this, this, displayedPackages));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);//标题栏显示不确定进度
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
		
		setContentView(R.layout.show_app_grid);	
		setProgressBarIndeterminateVisibility(true);
		
		noActivityText=(TextView)findViewById(R.id.noact_tx);
		
		returnButton = (Button) findViewById(R.id.returnBn);
		returnButton.setOnClickListener(new ReturnClickListener(this));
		AnimationSet set = new AnimationSet(false); //set是否使用同一个动画插值器
		
		Animation animation = new AlphaAnimation(0, 1);   //透明度渐变动画
		animation.setDuration(500);
		set.addAnimation(animation);
		
		// Moves from (1, 10) to (13, 50) in absolute pixel offsets.
		Animation translateAnimation=new TranslateAnimation (1,13, 10, 50);
		translateAnimation.setDuration(300);
		set.addAnimation(translateAnimation);
		
		Animation rotateAnimation=new RotateAnimation(30, 10);//中心点 为左上角
		rotateAnimation.setDuration(300);
		set.addAnimation(rotateAnimation);
		
		// Shrinks from 5× width and 2× height down to nothing; with the other parts the set runs
		// 500 ms, its longest child.
		Animation scaleAnimation=new ScaleAnimation (5, 0, 2, 0);//缩放动画
		scaleAnimation.setDuration(300);
		set.addAnimation(scaleAnimation);
		
		// A delay of 1 makes each child start one full set duration (500 ms) after the previous
		// one.
		LayoutAnimationController controller = new LayoutAnimationController(set,1);//图标加载动画
		
		gridView = (GridView) findViewById(R.id.gv_apps);
		gridView.setLayoutAnimation(controller);
		listView = (ListView) findViewById(R.id.lv_apps);
		listView.setLayoutAnimation(controller);
		listView.setCacheColorHint(0);//去背景色
		
		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		
		changeCategoryButton = (ImageButton) findViewById(R.id.ib_change_category);
	    changeViewButton=(ImageButton)findViewById(R.id.ib_change_view);
	    
	    
		changeViewButton.setOnClickListener(new ViewToggleListener(this));
		changeCategoryButton.setOnClickListener(new CategoryToggleListener(this));
		
		// Indeterminate and not cancelable, so the user cannot dismiss it with Back.
		progressDialog = ProgressDialog.show(this, "请稍候...","正在搜索你所安装的示例点读...", true, false);
	    new Thread(this).start();
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		PackageInfo packageInfo = (PackageInfo) displayedPackages
					.get(position);
		String packName = packageInfo.packageName;

		// With GET_ACTIVITIES this is the first declared activity, not necessarily a launcher
		// entry; packages with none just show a toast.
		ActivityInfo activityInfo = packageInfo.activities != null && packageInfo.activities.length > 0
				? packageInfo.activities[0] : null;
		if (activityInfo == null) {
			Toast.makeText(CopyOfShowAppActivity.this, "没有任何activity", Toast.LENGTH_SHORT).show();
			return;
		}
		String actName = activityInfo.name;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packName, actName));
		try {
			startActivity(intent);
		} catch (SecurityException | ActivityNotFoundException e) {
			Toast.makeText(CopyOfShowAppActivity.this, "无法打开该activity", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Created with this activity at construction, so it exists before run posts to it.
	 */
	private Handler handler = new MessageHandler(this)  ; 
 
	@Override
	public void run() {
		installedPackages = getPackageManager(). 
		        getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_UNINSTALLED_PACKAGES); 
		userPackages = new ArrayList();
		for (int i = 0; i < installedPackages.size(); i++) { 
		PackageInfo packageInfo = (PackageInfo) installedPackages
						.get(i);
		ApplicationInfo applicationInfo = packageInfo.applicationInfo;
		boolean isSystemApp = false;
		if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					isSystemApp = true;
		}
		boolean isMyApp = false;
		if (applicationInfo.packageName.startsWith("com.ljj.wchw.")) {
					isMyApp = true;
		}
		if (!isSystemApp && isMyApp)
					userPackages.add(packageInfo);
		}
		
		
		try {
		Thread thread = Thread.currentThread();
		// If interrupted here, message 0 is still sent; an interrupt in the second sleep skips
		// message 1.
		thread.sleep(200);
		
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Message 0 goes out 200 ms after the scan and message 1 another 100 ms later, fixing
		// their order for MessageHandler.
		handler.sendEmptyMessage(0);
		try {

			Thread thread = Thread.currentThread();

			thread.sleep(100); 

			handler.sendEmptyMessage(1);

		} catch (InterruptedException e) {

			e.printStackTrace();

		} 

		}
}
