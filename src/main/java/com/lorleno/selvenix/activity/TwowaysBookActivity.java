/*
 * Shows a two-way book as one or two swipeable pages backed by a locally stored, encoded JSON
 * file. On creation it reads the book id, display name, data directory and Chinese-display flag
 * from the intent. It then picks the Twoway file with the highest number in subDataDir and, once
 * storage permission is held, reads it or downloads it to that path. The decoded JSON is parsed
 * into a BookJsonBean, and FragmentUnit pages are built according to which book parts it contains.
 * A segment tab bar and a ViewPager are then tied together so each follows the other.
 */
package com.lorleno.selvenix.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseFragmentActivity;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.BookJsonBean;
import com.lorleno.selvenix.junior.activity.ZkfdaoActivity;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.fragment.FragmentUnit;
import com.lorleno.selvenix.junior.widget.FileUtil;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.SrcDownload;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TwowaysBookActivity extends BaseFragmentActivity{

	
	@ViewInject(R.id.tv_righttitle)
	private TextView rightTitleView;
	@ViewInject(R.id.rv_title)
	private RelativeLayout titleBar;
	@ViewInject(R.id.tl_1)
	private SegmentTabLayout segmentTabLayout;
	@ViewInject(R.id.viewpaper)
	private ViewPager viewPager;
	@ViewInject(R.id.tv_common_title)
	private TextView titleView;
	@ViewInject(R.id.iv_common_back)
	private ImageView backButton;
	/**
	 * tabNames labels the two-page mode and also supplies the titles BookPagerAdapter returns;
	 * textTabNames and wordTabNames each hold the one label used when only that part exists.
	 */
	private String[] tabNames = {"课文","单词"};
	private String[] textTabNames = {"课文"};
	private String[] wordTabNames = {"单词"};
	/**
	 * Set by setupBookTabs: 0 when the book has both parts, 1 when it has only text, 2 when it has
	 * only words.
	 */
	private int selectedTabMode = 0;
	/**
	 * Filled by setupBookTabs before the adapter is attached, and read by BookPagerAdapter for
	 * page count and content.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private String bookId = "";
	private String bookChineseName = "";
	private String downloadUrl = "";
	/**
	 * Name of the highest-numbered Twoway file in subDataDir; stays empty when no name matches or
	 * the directory can't be listed.
	 */
	private String latestFileName = "";
	private String subDataDir = "";
	private SrcDownload srcDownload = null;
	private boolean showChinese = false;
	private static final String TWOWAY_PREFIX = "Twoway";
	private static final int PERMISSION_REQUEST_CODE = 0x4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
		setContentView(R.layout.activity_book);
		bookId = getIntent().getStringExtra("bookId");
		bookChineseName = getIntent().getStringExtra("bookChname");
		if (StringUtil.isNotEmpty(bookChineseName)) {
			// When a book name is given, the text-only title shows it instead of the default
			// label.
			textTabNames[0] = bookChineseName;
		}
		subDataDir = getIntent().getStringExtra("subDataName");
		// The Chinese display flag is true when the extra is missing, and it is passed to every
		// page.
		showChinese = getIntent().getBooleanExtra("isShowChinese", true);
		setupTitleBar(bookChineseName);
		rightTitleView.setVisibility(View.GONE);
		// The scan runs only after subDataDir has been read, because it lists that directory.
		openLatestBookFile();
	}
	
	/**
	 * Each view is looked up by id and changed only if it exists; the back button closes this
	 * screen.
	 */
	public void setupTitleBar(String title) {
		if (findViewById(R.id.tv_common_title) != null) {
			((TextView) findViewById(R.id.tv_common_title)).setText(title);
		}
		if (findViewById(R.id.iv_common_back) != null) {
			ImageView ibBack = (ImageView) findViewById(R.id.iv_common_back);
			ibBack.setVisibility(View.VISIBLE);
			ibBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	@Event(value = { R.id.tv_righttitle }, type = View.OnClickListener.class)
	private void ontv_righttitleClick(View view) {
		startActivity(new Intent(currentActivity,ZkfdaoActivity.class));
	}

	/**
	 * Keeps the first matching name, then replaces it only when a later name parses to a strictly
	 * larger index, so for indices 2, 5, 5 the first 5 wins and unparsable names (-1) lose to any
	 * parsed one. If storage permission is not yet held, loading continues from
	 * onRequestPermissionsResult.
	 */
	private void openLatestBookFile() {
		try {
			List<String> list = new ArrayList<String>();
			File dir = new File(subDataDir);
			File[] files = dir.listFiles();
			list.clear();
			for (File file : files) {
				if (file.getName().contains(TWOWAY_PREFIX)) {
					list.add(file.getName());
					LogUtil.log("===============" + file.getName());
				}
			}
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					latestFileName = list.get(i);
				} else {
					if (parseFileIndex(list.get(i)) > parseFileIndex(latestFileName)) {
						latestFileName = list.get(i);
					}
				}
			}
		} catch (Exception e) {
			// 目录不可读时忽略，沿用已找到的文件名
		}
		if (checkStoragePermission()) {
			loadOrDownloadBookFile();
		}
	}
	
	/**
	 * Parses the characters from position 14 up to the last '.' as an int; a name that is too
	 * short, has no dot or holds non-digits there yields -1.
	 */
	private int parseFileIndex(String fileName){
		int index = -1;
		try {
			index = Integer.parseInt(fileName.substring(14, fileName.lastIndexOf('.')));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}
	
	/**
	 * The page layout is chosen by which of bookitem and worditem are non-empty. Each page gets
	 * the whole JSON plus the id, directory, flags and a pos value.
	 */
	private void setupBookTabs(String json){
		if (StringUtil.isNotEmpty(json)) {
			BookJsonBean book = GsonHolder.getInstance().getGson().fromJson(json, BookJsonBean.class);
			if (StringUtil.isNotEmpty(book.getBookitem()) && StringUtil.isNotEmpty(book.getWorditem())) {
				selectedTabMode = 0;
				for (int i = 0; i < tabNames.length; i++) {
					Bundle arguments = new Bundle();
					arguments.putString("bookJsonStr", json);
					arguments.putString("bookId", bookId);
					arguments.putBoolean("isShowChinese", showChinese);
					arguments.putBoolean("isTwoways", true);
					arguments.putString("subDataName", subDataDir);
					arguments.putInt("pos", i);
					fragments.add(FragmentUnit.newInstance(arguments));
				}
				segmentTabLayout.setTabData(tabNames);
			}else if (!StringUtil.isNotEmpty(book.getBookitem()) && StringUtil.isNotEmpty(book.getWorditem())) {
				segmentTabLayout.setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(wordTabNames[0]);
				backButton.setImageResource(R.drawable.navigation_bar_back);
				titleView.setTextColor(Color.WHITE);
				titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				selectedTabMode = 2;
				for (int i = 0; i < wordTabNames.length; i++) {
					Bundle arguments = new Bundle();
					arguments.putString("bookJsonStr", json);
					arguments.putBoolean("isShowChinese", showChinese);
					arguments.putString("bookId", bookId);
					arguments.putString("subDataName", subDataDir);
					arguments.putBoolean("isTwoways", true);
					arguments.putInt("pos", 1);
					fragments.add(FragmentUnit.newInstance(arguments));
				}
				segmentTabLayout.setTabData(wordTabNames);
			}else if (StringUtil.isNotEmpty(book.getBookitem()) && !StringUtil.isNotEmpty(book.getWorditem())) {
				segmentTabLayout.setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(textTabNames[0]);
				backButton.setImageResource(R.drawable.navigation_bar_back);
				titleView.setTextColor(Color.WHITE);
				titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				selectedTabMode = 1;
				for (int i = 0; i < textTabNames.length; i++) {
					Bundle arguments = new Bundle();
					arguments.putString("bookJsonStr", json);
					arguments.putBoolean("isShowChinese", showChinese);
					arguments.putString("bookId", bookId);
					arguments.putString("subDataName", subDataDir);
					arguments.putBoolean("isTwoways", true);
					arguments.putInt("pos", i);
					fragments.add(FragmentUnit.newInstance(arguments));
				}
				segmentTabLayout.setTabData(textTabNames);
			}else{
				return;
			}
			viewPager.setAdapter(new BookPagerAdapter(getSupportFragmentManager()));
			// This listener and the page listener below keep the tab bar and the pager in step in
			// both directions.
			segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener(){

				@Override
				public void onTabSelect(int position) {
					viewPager.setCurrentItem(position);
				}

				@Override
				public void onTabReselect(int position) {
				}
				
			});
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					segmentTabLayout.setCurrentTab(position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

			});
		}
	}
	
	/**
	 * A file already on disk is loaded directly; otherwise it is downloaded to that same path and
	 * loaded on success. The SrcDownload instance is created once and reused, but its listener is
	 * replaced on each call. Progress is shown before the download starts and dismissed in every
	 * callback.
	 */
	private void loadOrDownloadBookFile(){
		LogUtil.log("================="+subDataDir);
		final String filePath = subDataDir+"/" + latestFileName;
		if (new File(filePath).exists()) {
			loadBookFile(filePath);
		}else{
			if (srcDownload == null) {
				srcDownload = new SrcDownload(currentActivity);
			}
			srcDownload.setDownloadListener(new SrcDownload.OnDownloadState(){

				@Override
				public void onCancelled() {
					dismissProgress();
				}

				@Override
				public void onSuccess(File f) {
					dismissProgress();
					loadBookFile(filePath);
				}

				@Override
				public void onError() {
					dismissProgress();
					// On failure the network state is checked and a load-failed toast is shown; no
					// pages are built.
					checkNetwork();
					ToastUtil.show(currentActivity, "加载数据失败");
				}
				
			});
			showProgress();
			srcDownload.download(filePath, downloadUrl);
		}
	}
	
	/**
	 * Reads, decodes and then parses the file; any exception is printed and leaves the screen
	 * without pages.
	 */
	private void loadBookFile(String filePath){
		try {
			String jsonStr = FileUtil.readFile(filePath);
			jsonStr = SignUtil.decode(jsonStr);
			setupBookTabs(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns true only when both read and write are granted. Otherwise it requests both under
	 * PERMISSION_REQUEST_CODE and returns false, so the next step runs in
	 * onRequestPermissionsResult.
	 */
	private boolean checkStoragePermission() {
		boolean granted = true;
		if (ContextCompat.checkSelfPermission(currentActivity,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(currentActivity,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
					PERMISSION_REQUEST_CODE);
			granted = false;
		}
		return granted;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// Only the first result (read storage) is checked. On denial a toast is shown and the
			// screen closes.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadOrDownloadBookFile();
			} else {
				finish();
				ToastUtil.show(currentActivity, "请同意权限才能继续");
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * Serves pages from the activity's fragments list by position, with the page count equal to
	 * the list size.
	 */
	private class BookPagerAdapter extends FragmentPagerAdapter{

		public BookPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabNames[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
	}
	
}
