/*
 * Lets the user pick a textbook and grade, downloads the matching resource file with FinalHttp,
 * and follows the rest of the job through "DownLoad_rv" broadcasts handled by UpdateReceiver.
 * fillBookSpinner and fillGradeSpinner turn the books array into spinner entries and set
 * bookTitle, which startDownload turns into the file name and URL. The receiver copies progress,
 * unzip and analysis results into fields of this activity and sends messageHandler codes 0 to 3,
 * which show or dismiss the progress dialog. When analysis ends, unzipDir is stored before message
 * 2, so needsInstall reads config.xml from that folder and may call showInstallDialog.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

import org.xmlpull.v1.XmlPullParser;

import com.alletec.callconecct.clas.BookInfo;
import com.alletec.callconecct.common.LogUtil;
import com.ui.widget.spinner.SpinnerItem;
import com.ui.widget.spinner.SpinnerItemAdapter;

public class DownLoadResACT extends Activity  {

	private Spinner bookSpinner = null;
	private Spinner gradeSpinner = null;
	
	/**
	 * Number of filled entries at the front of books; fillBookSpinner reads books[0] through
	 * books[bookCount - 1], so it must not exceed the array's 20 slots.
	 */
	int bookCount = 0;
	
	AlertDialog.Builder dialogBuilder = null;
	Dialog dialog = null;
    TextView messageView = null;
    
    private String dialogText = "";
    
    String unzipDir = "";
    String apkPath = "";
    String packageName = "";
    int spareIndex = 0;
    
    private Button okButton = null;
    
    private static String fileName = "";
    String bookTitle = "";
	String baseUrl = "";
	/**
	 * Forwarded as the isinstalllApk extra in the unzip request that the receiver broadcasts.
	 */
	boolean installAfterUnzip = true;
	
	/**
	 * Package names accepted for installation; needsInstall can report true only for a name found
	 * here.
	 */
	List packageNameList = new ArrayList();

	boolean unzipDone = false;
	int unzipSize = 0;
	    
	BookInfo[] books = new BookInfo[20];

    /**
     * Twelve labels indexed by position in a book's gradeFlags string; oldEditionGradeNames pairs
     * with it slot for slot.
     */
    private final String[] gradeNames = {
    		"一年级上册", "一年级下册",
    		"二年级上册", "二年级下册",
    		"三年级上册", "三年级下册",
    		"四年级上册", "四年级下册",
    		"五年级上册", "五年级下册",
    		"六年级上册", "六年级下册",
    };

    private final String[] oldEditionGradeNames = {
    		"一年级上册(老版)", "一年级下册(老版)",
    		"二年级上册(老版)", "二年级下册(老版)",
    		"三年级上册(老版)", "三年级下册(老版)",
    		"四年级上册(老版)", "四年级下册(老版)",
    		"五年级上册(老版)", "五年级下册(老版)",
    		"六年级上册(老版)", "六年级下册(老版)",
    };
    
	// Opens the system installer for the given APK file
	static void installApk(Context context, String apkFile) {
		// The content URI comes from the FileProvider whose authority is the app's package name
		// plus ".fileprovider"; FLAG_GRANT_READ_URI_PERMISSION lets the installer read the file,
		// and FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkFile));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	// Reads config.xml and the APK from the unpacked folder; true when the package
	// is in the candidate list but not installed yet
	final boolean needsInstall() {
		boolean needed = false;
		List<PackageInfo> pakages;
		PackageManager packageManager = null;
		boolean installed = false;
		boolean listed = false;
		
		packageManager = getPackageManager();
		pakages = packageManager.getInstalledPackages(0);
		// Returns false at once when unzipDir does not exist; otherwise the scan also leaves
		// packageName, dialogText and apkPath set from the folder, which later steps read.
		File dataDirFile = new File(unzipDir);
		if (!dataDirFile.exists()) 
			return needed;
		
			LogUtil.log("DownLoadResACT", "-------in---InstanllApk---- if----");
			File[] fileArr = dataDirFile.listFiles();
			for (File en : fileArr) {	
				if (en.getName().equals("config.xml")) {
					LogUtil.log("DownLoadResACT", "-------in---InstanllApk---- config----");
					FileInputStream input = null;
					try {
						input = new FileInputStream(en);
						XmlPullParser xmlPar = Xml.newPullParser();
						xmlPar.setInput(input, "UTF-8");
						int eventType = xmlPar.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							LogUtil.log("DownLoadResACT", "-------in---while---- config----");
							switch (eventType) {
							case XmlPullParser.START_TAG:
							{
								LogUtil.log("DownLoadResACT", "-------in---while---- START_TAG----");
								String tag;	
								tag = xmlPar.getName();
								// nextText leaves the parser on this element's end tag, so
								// dialoagStr is picked up when its own start tag comes round.
								if ("pkgname".equals(tag)) {							
									packageName = xmlPar.nextText();
									LogUtil.log("DownLoadResACT", " -unzippkgName----------------------" + packageName);
								}
								
								tag = xmlPar.getName();
								if ("dialoagStr".equals(tag)) {							
									dialogText = xmlPar.nextText();
									LogUtil.log("DownLoadResACT", " -dialgCapStr----------------------" + dialogText);
								}
								break;
							}
							case XmlPullParser.END_TAG:
								break;
							default:
								break;
							}
							eventType = xmlPar.next();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (input != null) input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				// If several APK files sit in the folder, the last one listed wins, and listFiles
				// gives no fixed order.
				if (en.getName().endsWith(".apk")) {
					
					try {
						apkPath = en.getCanonicalPath();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				
			}	

			// installed becomes true when any package on the device has the name read from
			// config.xml.
			for (int i = 0; i < pakages.size(); i++) {
				PackageInfo packageInfo = pakages.get(i);
				if (packageInfo.packageName.equals(packageName)) {
					LogUtil.log("DownLoadResACT", "-------in---check is--or--notInsatll---- apk----"
							+  packageInfo.packageName);
					installed = true;
					break;
				} else {
					LogUtil.log("DownLoadResACT", "-------in-333--isnotInsatll---- apk----"
							+  packageInfo.packageName);					
				}
			}
			
			for (int i = 0; i < packageNameList.size(); i++) {		
				LogUtil.log("DownLoadResACT", "------nowCpapgNameList--- apk----"
							+  packageNameList.get(i));
				if (packageNameList.get(i).equals(packageName)) {
					listed = true;
					break;
				}
			}
			// Example: a package in packageNameList but absent from the device gives true; one
			// already installed gives false whatever the list holds.
			if ((!installed) && listed) {
				needed = true;
			}	
			
		return needed;
		}	
	
	
	public final void fillBookSpinner() {
		// Slot 0 is a placeholder with value 0, and each book gets value 1 and its own books
		// index. Because the first book also has index 0, only the value tells it apart from the
		// placeholder.
		final List<SpinnerItem> list = new ArrayList<SpinnerItem>();	
		
		SpinnerItem item = new SpinnerItem();
		item.setName("请选择");
		item.setIndex(0);
		item.setValue(0);
		list.add(item);	
		for (int i = 0; i < bookCount; i++) {
				item = new SpinnerItem();
				item.setName(books[i].name);
				item.setIndex(i);
				item.setValue(1);
				list.add(item);
		}	
		SpinnerItemAdapter bookAdapter = new SpinnerItemAdapter(
				this, list);
		bookSpinner.setAdapter(bookAdapter);
		bookSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				SpinnerItem item = (SpinnerItem) bookSpinner.getSelectedItem();
				// Both branches pass the same arguments; fillGradeSpinner branches on the value
				// itself, so picking the placeholder yields a grade list holding only a
				// placeholder.
				if (item.getValue() == 1) {
					fillGradeSpinner(item.getIndex(), item.getValue());
				} else {
					fillGradeSpinner(item.getIndex(), item.getValue());
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				fillGradeSpinner(0,0);
			}
		});
	}
	
	public final void fillGradeSpinner(int index, int select) {
		final List<SpinnerItem> list = new ArrayList<SpinnerItem>();
		SpinnerItem item;

		// Value 0 means the book placeholder is chosen, so the grade list gets only a placeholder,
		// whose value 0 later leaves bookTitle untouched.
		if (select == 0) {
			item = new SpinnerItem();
			item.setName("请选择");
			item.setIndex(index);
			item.setValue(select);
			list.add(item);
		} else {
		// one character per grade: "1" current edition, "2" current and old edition
		String grade = books[index].gradeFlags;
		// Characters other than "1" and "2" add nothing. Current editions get value i + 1 and old
		// editions i + 21, so for the flags "0120" position 1 yields value 2, and position 2
		// yields values 3 and 23.
		for (int i = 0; i < grade.length(); i++) {
			if (grade.substring(i, i + 1).equals("1")) {
    			item = new SpinnerItem();
				item.setName(gradeNames[i]);
				item.setIndex(index);
				item.setValue(i + 1);
				list.add(item);
						}
			if (grade.substring(i, i + 1).equals("2")) {
				item = new SpinnerItem();
				item.setName(gradeNames[i]);
				item.setIndex(index);
				item.setValue(i + 1);
				list.add(item);		
				item = new SpinnerItem();
				item.setName(oldEditionGradeNames[i]);
				item.setIndex(index);
				item.setValue(i + 20 + 1 );
				list.add(item);			
					}
			}
		}
		
		SpinnerItemAdapter bookAdapter = new SpinnerItemAdapter(
				this, list);
		
		gradeSpinner.setAdapter(bookAdapter);
		
		
		gradeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				SpinnerItem item = (SpinnerItem) gradeSpinner.getSelectedItem();
				int gradeValue = item.getValue();
				if (gradeValue > 0) {
					// The title is the book name followed by the grade value: a book named "X"
					// with value 23 gives "X23", which startDownload turns into "X23.src". Picking
					// the placeholder keeps the previous title.
					bookTitle = books[item.getIndex()].name + gradeValue;
					okButton.setText("更新");
					// Every selection replaces the button's listener, so a click downloads the
					// latest choice.
					okButton.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							startDownload();
						}

					});
					
				} 

				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}});
	}
	
// 下载
 
	private Button pcDownButton = null;	
	private Button downButton = null;
	private Button returnButton = null;
	String dataDir = null;
	String downloadDir = null;
	
	/**
	 * Handle returned by FinalHttp.download for the transfer started in startDownload.
	 */
	HttpHandler downloadHandler = null;
	
	String pendingText = "";
	
	boolean downloading = false;
    boolean downloadError = false;
	String extraText = "";
	
	ProgressDialog progressDialog = null;
	String progressTitle = "";
	String progressMessage = "";
	int downloadPercent = 0;
	String downloadStatusText = "";
	
	/**
	 * The receiver posts these runnables with delays. messageHandler below is created along with
	 * the activity, so its messages are handled on the main thread.
	 */
	final Handler uiHandler = new Handler();
	final Runnable updateViewRunnable = new DownloadProgressRunnable(this);
			
	final Runnable timeoutRunnable = new InstallTimeoutRunnable(this);
	
	/**
	 * Codes: 0 shows a new indeterminate, non-cancelable progress dialog with the current
	 * progressTitle and progressMessage; 1 closes it and clears downloading; 2 closes it after
	 * analysis and runs the install check; 3 closes it and reports a timeout. Codes 1 to 3 dismiss
	 * whichever dialog code 0 last created.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				progressDialog = ProgressDialog.show(
						DownLoadResACT.this, progressTitle,
						progressMessage, true, false);
			}
				break;
			case 1: {
				progressDialog.dismiss();				
				downloading = false;
				Toast.makeText(getApplicationContext(),
						"下载成功！",
						Toast.LENGTH_SHORT).show();
				LogUtil.log("DownLoadResACT", "--mess1--下载成功！");
			}
				break;
			case 2: {
				progressDialog.dismiss();
				// Needs unzipDir to be set first; the receiver stores it right before sending this
				// message.
				if (needsInstall()) showInstallDialog();
				Toast.makeText(getApplicationContext(),
						"下载成功，请查看通知栏或者相应文件夹，安装后即可使用功能！",
						Toast.LENGTH_SHORT).show();				
				}
				break;
			case 3: {
				progressDialog.dismiss();
				String errorInfo = "下载超时，请退出后重新下载!";
				Toast.makeText(getApplicationContext(),
						errorInfo,
						Toast.LENGTH_SHORT).show();
				LogUtil.log("DownLoadResACT", errorInfo);
			}
			default:
				break;
			}

		}
	};
	
	/**
	 * Holds the activity directly and writes its fields. It is registered in onCreate and
	 * unregistered in onDestroy, so it lives exactly as long as the activity.
	 */
	public static class UpdateReceiver extends BroadcastReceiver {
		public UpdateReceiver(DownLoadResACT activity) {
			this.activity = activity;
		}

		final DownLoadResACT activity;

		@Override
		public void onReceive(Context context, Intent intent) {

			// The three extras are checked independently, so one intent can carry progress, unzip
			// and analysis data at once.
			try {
				if(intent.hasExtra("updatedownAct")) {
					activity.downloadError = intent.getBooleanExtra("Isdownerror", false);	
					activity.downloading = intent.getBooleanExtra("Isdowloading", false);
					activity.downloadPercent = intent.getIntExtra("Downpersent", 0);
					activity.downloadStatusText = intent.getStringExtra("DownShowString");
					// The view update runs 100 ms later on uiHandler rather than inside onReceive.
					activity.uiHandler.postDelayed(activity.updateViewRunnable, 100);
				}

				// An unzipSize extra marks the download as finished, so progress is forced to 100%
				// first.
				if(intent.hasExtra("unzipSize")) 	{
					activity.downloading = false;
					activity.downloadPercent = 100;						
					activity.uiHandler.postDelayed(activity.updateViewRunnable, 100);

					activity.unzipSize = intent.getIntExtra("unzipSize", 0);
					LogUtil.log("DownLoadResACT", "UpdateReceiver --unzipSize---"+activity.unzipSize);
					// A positive size shows the install progress dialog, arms a 60 s timeout and
					// broadcasts a "GoalCall_Service" request to unzip now. It then zeroes
					// unzipSize so the same value is not acted on twice.
					if(activity.unzipSize > 0) {
						activity.progressTitle = "安装数据包";
						activity.progressMessage = "正在安装数据包，请等待...";
						activity.messageHandler.sendEmptyMessage(0);
						activity.uiHandler.postDelayed(activity.timeoutRunnable, 60000);	
						Intent intentCpa = new Intent("GoalCall_Service");				
						intentCpa.putExtra("unZipFIleDown","unzipnow");
						intentCpa.putExtra("isinstalllApk",activity.installAfterUnzip);
						activity.sendBroadcast(intentCpa);	
						activity.unzipSize = 0;						
					}
				}

				if (intent.hasExtra("IsshowProgress")) {
					LogUtil.log("DownLoadResACT", "UpdateReceiver ---Receiver ---IsshowProgress--");
					// true opens the analysis dialog with a 30 s timeout; false delivers the
					// unpacked folder in CpaSubStr.
					if (intent.getBooleanExtra("IsshowProgress", false)) {// 分析数据包				

						activity.progressTitle = "分析数据包";
						activity.progressMessage = "正在分析数据包，请等待";
						activity.messageHandler.sendEmptyMessage(0);

						activity.uiHandler.postDelayed(activity.timeoutRunnable, 30000);
					} else {// 分析数据包结束
						// Stored before message 2 is sent because the handler's needsInstall reads
						// unzipDir.
						activity.unzipDir = intent.getStringExtra("CpaSubStr");
						activity.messageHandler.sendEmptyMessage(2);
					}
				}
			} catch (Exception e) {
				// Any failure is logged and swallowed, so the remaining extras in that intent are
				// skipped.
				LogUtil.log("DownLoadResACT", "updatedownActUpdateReceiver Exception");
				e.printStackTrace();
			}
		}

	}

	private UpdateReceiver receiver;
	
	public final void startDownload() {
		// Clears the results of the previous install check, then requires a non-empty bookTitle
		// from the grade spinner. While a download is running, it only brings back the progress
		// dialog.
		dialogText = "";
		unzipDir = "";
		apkPath = "";
		packageName = "";
		
			if (bookTitle.equals("")) {
				Toast.makeText(getApplicationContext(),
						"请选择要下载的书本！", Toast.LENGTH_SHORT).show();
			} else {
					// fileName is static, so every instance of this activity shares it.
					fileName = bookTitle + ".src";
						if (downloading) {
							if ( progressDialog != null && !progressDialog.isShowing())
							{
								progressDialog.show();
							}
							
							Toast.makeText(getApplicationContext(),
										"有任务正在下载，请到通知栏查看进度！",
										Toast.LENGTH_SHORT).show();
								} else {
							Toast.makeText(getApplicationContext(),
										"正在下载，请等待... \n已下载0% \n 如进度一直未变化，建议用电脑下载！",							
										Toast.LENGTH_SHORT).show();
							// External storage is used when it is mounted, otherwise the app's
							// internal files folder; both get the same lldiandu/lldownload subpath
							// plus a data subfolder.
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/lldiandu/lldownload";
							LogUtil.log("DownLoadResACT", "sdcard----------------------saaaaaaa"+downloadDir);								
							}else 
							{
								downloadDir = getFilesDir().getPath ()
							+"/lldiandu/lldownload";
								LogUtil.log("DownLoadResACT", "data file path---------------------saaaaaaa"+downloadDir);
							}
							
							
									
							File file = new File(downloadDir);
							if (!file.exists()) {
								file.mkdirs();
							}	
							
							dataDir = downloadDir+"/data/";
							File fileData = new File(dataDir);
							if(!fileData.exists()){
								fileData.mkdirs();
							}
							
							// From here on, downloadDir names the target file, not the folder. It
							// is rebuilt from scratch on every call, so the suffix does not pile
							// up.
							downloadDir = downloadDir + "/" + fileName;							
							
							LogUtil.log("DownLoadResACT", "DownloadFileName--------------"+bookTitle);
							
							// The URL is baseUrl followed by the same file name used for the local
							// copy.
							String url = baseUrl + fileName;
							
							final String path = downloadDir;
							final String datathpath = dataDir;
							
							LogUtil.log("DownLoadResACT", "---------- "+path+"---------- "+datathpath);
							FinalHttp fh = new FinalHttp();
							
							// Resume is off, so each download starts from the beginning;
							// DownloadFileCallBack gets this activity and the save path.
							downloadHandler = fh.download(url, 
							    path, // save path
							    false, // no resume
							    new DownloadFileCallBack(this, path)); 	 
							
							// The dialog is not cancelable, so only its single button, handled by
							// CancelDownloadListener, closes it. messageView is kept in a field
							// after the starting text is set.
							dialogBuilder = new AlertDialog.Builder(this);
							dialogBuilder.setTitle("正在下载");
							LayoutInflater inflater = getLayoutInflater();						
							View myview = inflater.inflate(R.layout.dialogview, (ViewGroup)findViewById(R.id.lin_layout));
							messageView = (TextView) myview.findViewById(R.id.tv_mesg);
							messageView.setText("正在下载，请等待... \n已下载0% \n 如进度一直未变化，建议用电脑下载！");
							CheckBox cb =(CheckBox) myview.findViewById(R.id.cxrempawd_lgin);						
							// The layout's checkbox is hidden in this dialog.
							cb.setVisibility(View.GONE);
							dialogBuilder.setView(myview);
							dialogBuilder.setPositiveButton("取消下载", new CancelDownloadListener(this));
							dialogBuilder.setCancelable(false);
							dialog = dialogBuilder.create();
							dialog.show();
									}
			}
	}
	protected final void showInstallDialog() {
		// The message is dialogText, read from config.xml by needsInstall. The positive button
		// goes to InstallNowListener, and the negative one only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(dialogText);
		builder.setTitle("应用安装");
		builder.setPositiveButton("现在安装", new InstallNowListener(this));
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// add flag for always on screen

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		
		setContentView(R.layout.truck_ser_act);
		
		//进度更新状态更新广播跟新启动UI
		receiver = new UpdateReceiver(this);
		// Registered here and unregistered in onDestroy; the pair must stay balanced, since
		// unregisterReceiver throws for a receiver that is not registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("DownLoad_rv");
		this.registerReceiver(receiver, filter);
		
		returnButton = (Button) findViewById(R.id.returnBn__tkser);
		new BookListTask(this).execute("");
		

		
		returnButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
				finish();
            }
            
        });
		
		downButton = (Button) findViewById(R.id.down_button);
		pcDownButton = (Button) findViewById(R.id.pcdown_button);
		
		pcDownButton.setOnClickListener(new PcDownloadClickListener(this));
		
		downButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				startDownload();
				
			}
			
		});
		
		bookSpinner = (Spinner) findViewById(R.id.spinner1);
		gradeSpinner = (Spinner) findViewById(R.id.spinner2);
		okButton = (Button) findViewById(R.id.cityBn_ok);
		
		bookSpinner.setPrompt("选择教材");
		gradeSpinner.setPrompt("选择年级");

	}
	
	@Override
	public void onDestroy() {
		
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Runs LookFileTask every time the activity comes to the foreground, not just on first
		// start.
		new LookFileTask(this).execute("");

		
	}	

}
