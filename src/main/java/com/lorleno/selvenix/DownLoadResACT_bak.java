/*
 * A simpler screen using the same layout. The book spinner lists every non-empty name among all 20
 * books entries, and fillGradeSpinner shows a single entry holding a given title;
 * BakBookSelectedListener and BakGradeSelectedListener handle the selections. startDownload
 * downloads nothing: it unzips a fixed archive, 123.zip, from the lldiandu folder into that same
 * folder. Once posted, updateRunnable refreshes the percentage text from pendingText and
 * downloading every 800 ms.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

import com.alletec.callconecct.clas.BookInfo;
import com.alletec.callconecct.common.AppUtils;
import com.alletec.callconecct.common.LogUtil;
import com.ui.widget.spinner.SpinnerItem;
import com.ui.widget.spinner.SpinnerItemAdapter;

public class DownLoadResACT_bak extends Activity  {
	
	private Spinner bookSpinner = null;
	private Spinner gradeSpinner = null;
	
	private Button okButton = null;
	
	private int defaultLevel = 2;
	    
	BookInfo[] books = new BookInfo[20];
	
	private int selectedIndex = 0;
	
	// 初始化书本和学年	
	public final void fillBookSpinner() {
		final List<SpinnerItem> list = new ArrayList<SpinnerItem>();
		
		
		SpinnerItem placeholder = new SpinnerItem();
		placeholder.setName("请选择");
		placeholder.setIndex(0);
		placeholder.setValue(0);
		list.add(placeholder);
		
		// All 20 slots are read, so every books entry and its name must be non-null. Every item
		// gets index 0, so the index does not identify the book.
		for (int i = 0; i < 20; i++) {
			if (!books[i].name.equals("")) {
				SpinnerItem item = new SpinnerItem();
				item.setName(books[i].name);
				item.setIndex(0);
				item.setValue(1);
				list.add(item);
			}
		}
		
		SpinnerItemAdapter bookAdapter = new SpinnerItemAdapter(
				this, list);
		
		bookSpinner.setAdapter(bookAdapter);
		
		bookSpinner.setOnItemSelectedListener(new BakBookSelectedListener(this));
	}
	
	public final void fillGradeSpinner(String title) {
		final List<SpinnerItem> list = new ArrayList<SpinnerItem>();
		
		
		// The single item carries the given title as its name, with index and value 0.
		SpinnerItem item = new SpinnerItem();
		item.setName(title);
		item.setIndex(0);
		item.setValue(0);
		list.add(item);
		
		
		SpinnerItemAdapter bookAdapter = new SpinnerItemAdapter(
				this, list);
		
		gradeSpinner.setAdapter(bookAdapter);
		gradeSpinner.setOnItemSelectedListener(new BakGradeSelectedListener(this));
	}
	
	// 下载	
	private Button downButton = null;
	private static boolean downloading = false;
	private static String apkFileName = "";
	private Button returnButton = null;
	String dataDir = null;
	String downloadDir = null;
	
	String pendingText = "";
	
	ProgressDialog progressDialog = null;
	
	final Handler uiHandler = new Handler();
	final Runnable updateRunnable = new Runnable() {

		public void run() {
			
			
			LogUtil.log("DownLoadResACT", "FLAG_DOWNLOADING---pendingText---"+pendingText);
			
			// An empty pendingText gives the preparing text; while downloading, the "准备" prefix is
			// dropped, so that case shows "下载...".
			String text = (pendingText.equals("")) ? "准备下载..."
					: ("正在下载" + pendingText);
			
			if (downloading) {
				text = text.replace("准备", "");
			}
			
			TextView tv = (TextView) findViewById(R.id.percentage_tv);
			
			
		
			tv.setText(text);
			
			// Reposts itself, so it keeps running every 800 ms until it is removed from uiHandler.
			uiHandler.postDelayed(updateRunnable, 800);
		}

	};
	
	
	
	public final void startDownload() {
		// apkFileName is fixed and appears only in the toast below.
		apkFileName = "12.apk";
		if (downloading) {
			Toast.makeText(getApplicationContext(),
						"有任务正在下载，请到通知栏查看进度！",
						Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(),
					"Choosen country: " + apkFileName,
					Toast.LENGTH_SHORT).show();
			
			// External storage is used when mounted, otherwise internal files; the archive and its
			// extraction target share the same lldiandu folder.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				downloadDir = Environment.getExternalStorageDirectory().getPath() + "/lldiandu";
			} else {
				downloadDir = getFilesDir().getPath() + "/lldiandu";
			}

			File file = new File(downloadDir);   

			if(!file.exists())		      
				file.mkdirs();
			
			dataDir = downloadDir;
			downloadDir = downloadDir + "/123.zip";
			
			
			File zipFile = new File(downloadDir);
			
			try {
				// ZipException is a subclass of IOException, so it must be caught first. Both show
				// the same failure toast, and the method then returns normally.
				AppUtils.unzip(zipFile, dataDir);
			} catch (ZipException e) {
				Toast.makeText(getApplicationContext(), "解压失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(), "解压失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.truck_ser_act);
		returnButton = (Button) findViewById(R.id.returnBn__tkser);
		
		new BakBookListTask(this).execute("");
		
		
		returnButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) { 
                    finish();
            }
            
        });
		
		downButton = (Button) findViewById(R.id.down_button);
		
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

}
