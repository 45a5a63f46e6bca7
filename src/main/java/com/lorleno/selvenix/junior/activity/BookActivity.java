/*
 * Opens one book as one or two swipeable pages: text, words, or both. onCreate reads the intent
 * extras, then picks the book file name in one of two ways. Online, requestBookInfo asks the
 * server for the newest version's name and URL. Offline, or when that request fails,
 * loadNewestLocalBook scans subDataDir. Both paths call checkAndLoadBook once storage permission
 * is granted, or through onRequestPermissionsResult after the prompt. checkAndLoadBook reads the
 * file, downloading it first if it is absent, and hands the decoded JSON to initTabs. initTabs
 * builds one FragmentUnit per page and wires the tab strip and ViewPager together.
 */
package com.lorleno.selvenix.junior.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseFragmentActivity;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.BookItemJsonBean;
import com.lorleno.selvenix.junior.EventMsg.BookJsonBean;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.fragment.FragmentUnit;
import com.lorleno.selvenix.junior.widget.FileUtil;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.SrcDownload;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.StorageUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class BookActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tl_1)
    private SegmentTabLayout tabLayout;
    @ViewInject(R.id.viewpaper)
    private ViewPager viewPager;
    @ViewInject(R.id.tv_common_title)
    private TextView titleView;
    /**
     * Tab titles: "课文" at index 0 and "单词" at index 1. The single-tab arrays reuse the same
     * strings.
     */
    private String[] allTabTitles = {"课文", "单词"};
    private String[] textbookTabTitles = {"课文"};
    private String[] wordTabTitles = {"单词"};
    /**
     * Set by initTabs: 0 when the book has both text and words, 1 for text only, 2 for words only.
     */
    private int tabMode = 0;

    /**
     * initTabs appends to this list; TabPagerAdapter reads it for its page count and pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String bookId = "";
    private String bookChineseName = "";
    /**
     * Set only from the server reply; it stays empty on the offline path.
     */
    private String jsonFileUrl = "";
    /**
     * Set either from the server reply or by the local scan. checkAndLoadBook joins it to
     * subDataDir to form the file path.
     */
    private String jsonFileName = "";
    private String subDataDir = "";//用来保存下载的data数据的目录名
    /**
     * Created on the first download and reused after that; each checkAndLoadBook call replaces its
     * listener.
     */
    private SrcDownload srcDownloader = null;
    /**
     * The field starts false, but onCreate overwrites it with the extra, and a missing extra gives
     * true.
     */
    private boolean isShowChinese = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_book);

        bookId = getIntent().getStringExtra("bookId");
        bookChineseName = getIntent().getStringExtra("bookChname");
        subDataDir = getIntent().getStringExtra("subDataName");
        // When the extra is absent this defaults to true, not to the field's false.
        isShowChinese = getIntent().getBooleanExtra("isShowChinese", true);
        initTitleBar(bookChineseName);
        // Online, the server is asked for the newest file name and URL. Offline, the newest file
        // of this book already in the data directory is used.
        if(NetworkUtil.isConnected(currentActivity)){
            requestBookInfo();
        }else{
            loadNewestLocalBook();
        }
    }

    /**
     * Each view is looked up and null-checked before use, so a layout without a title or back icon
     * still works. When the back icon exists, it is shown and closes the screen.
     */
    public void initTitleBar(String name) {
        if (findViewById(R.id.tv_common_title) != null) {
            ((TextView) findViewById(R.id.tv_common_title)).setText(name);
        }
        if (findViewById(R.id.iv_common_back) != null) {
            ImageView iv = (ImageView) findViewById(R.id.iv_common_back);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    @Event(type = View.OnClickListener.class, value = R.id.tv_righttitle)
    private void ontv_righttitleClick(View view) {
        // Opens ZkfdaoActivity on top of this screen.
        startActivity(new Intent(currentActivity, ZkfdaoActivity.class));
    }

    /**
     * Offline path: picks the highest-versioned file of this book found in `subDataDir`. If the directory
     * cannot be listed, the exception is swallowed and `jsonFileName` keeps its previous value.
     */
    private void loadNewestLocalBook() {
        try {
            List<String> jsonList = new ArrayList<>();
            // listFiles returns null when subDataDir is not a readable directory; the loop below
            // then throws into the catch.
            File[] jsonFiles = new File(subDataDir).listFiles();
            jsonList.clear();
            for (File file : jsonFiles) {
                // Matches any name containing the prefix and this book's id, not just names
                // starting with them.
                if (file.getName().contains(BOOK_FILE_PREFIX + bookId.trim())) {
                    jsonList.add(file.getName());
                    LogUtil.log("===============" + file.getName());
                }
            }
            // The first match is taken, and each later match replaces it only if its version is
            // strictly greater. With versions 3, 7, 5 the result is 7. On a tie, the earlier file
            // in listing order is kept.
            for (int i = 0; i < jsonList.size(); i++) {
                if (i == 0) {
                    jsonFileName = jsonList.get(i);
                } else {
                    int curVersion = parseFileVersion(jsonList.get(i));
                    int myBestVersion = parseFileVersion(jsonFileName);
                    if (curVersion > myBestVersion) {
                        jsonFileName = jsonList.get(i);
                    }
                }
            }
        } catch (Exception e) {

        }
        // The scan picks only the name; the book is loaded now only if permission is already held.
        // Otherwise the permission prompt's result resumes loading.
        if (checkStoragePermission()) {
            checkAndLoadBook();
        }
    }

    /**
     * Shared by the local scan and the server path, so both expect names of the form prefix +
     * trimmed id + version + ".json".
     */
    private static final String BOOK_FILE_PREFIX = "juniorbook";

    /**
     * Returns -1 when the name is too short or the slice is not an integer. A file that cannot be
     * parsed therefore never replaces one that can.
     */
    private int parseFileVersion(String jsonFileName) {
        try {
            // version digits run from a fixed offset up to the file extension
            String verStr = jsonFileName.substring(14, jsonFileName.lastIndexOf('.'));
            return Integer.parseInt(verStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void requestBookInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", bookId);
        ApiRequest apiRequest = new ApiRequest(StorageUtil.BASE_URL + "/book/getbookbyid?", currentActivity, map);
        // Paired with dismissProgress in both callbacks, so the spinner closes whether the request
        // succeeds or fails.
        showProgress();
        RequestManager.getInstance().execute(apiRequest, new RequestCallback() {
            @Override
            public void successEnd(String result) {
                dismissProgress();
                try {
                    LogUtil.log("==============" + result);
                    BookItemJsonBean bookItemJsonBean = new Gson().fromJson(result, BookItemJsonBean.class);
                    jsonFileUrl = bookItemJsonBean.getData().getJsonfileurl();
                    // Example: id "1001" with version "7" gives "juniorbook10017.json", the
                    // pattern the local scan looks for.
                    jsonFileName = BOOK_FILE_PREFIX + bookId.trim() + bookItemJsonBean.getData().getVersion().trim() + ".json";
                    if (checkStoragePermission()) {
                        checkAndLoadBook();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadNewestLocalBook();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgress();
                loadNewestLocalBook();
            }
        });
    }

    /**
     * Nothing happens when the decoded text is empty. Otherwise the mode depends on which of
     * bookitem and worditem are non-empty.
     */
    private void initTabs(String bookJsonStr) {
        if (StringUtil.isNotEmpty(bookJsonStr)) {
            BookJsonBean bookJsonBean = GsonHolder.getInstance().getGson().fromJson(bookJsonStr, BookJsonBean.class);
            // Both parts present: two pages get pos 0 and 1, and the tab strip shows both titles.
            if (StringUtil.isNotEmpty(bookJsonBean.getBookitem()) && StringUtil.isNotEmpty(bookJsonBean.getWorditem())) {
                tabMode = 0;
                for (int i = 0; i < allTabTitles.length; i++) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookJsonStr", bookJsonStr);
                    bundle.putString("bookId", bookId);
                    bundle.putBoolean("isShowChinese", isShowChinese);
                    bundle.putString("subDataName", subDataDir);
                    bundle.putInt("pos", i);
                    FragmentUnit fragment = FragmentUnit.newInstance(bundle);
                    fragments.add(fragment);
                }
                tabLayout.setTabData(allTabTitles);// 设置Tab显示的内容
            } else if (!StringUtil.isNotEmpty(bookJsonBean.getBookitem()) && StringUtil.isNotEmpty(bookJsonBean.getWorditem())) {
                tabLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(wordTabTitles[0]);
                tabMode = 2;
                for (int i = 0; i < wordTabTitles.length; i++) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookJsonStr", bookJsonStr);
                    bundle.putBoolean("isShowChinese", isShowChinese);
                    bundle.putString("bookId", bookId);
                    bundle.putString("subDataName", subDataDir);
                    // pos is fixed at 1, the word page's index in the two-tab layout, not the loop
                    // index 0. The single page therefore gets the same pos it would have with both
                    // tabs.
                    bundle.putInt("pos", 1);
                    FragmentUnit fragment = FragmentUnit.newInstance(bundle);
                    fragments.add(fragment);
                }
                tabLayout.setTabData(wordTabTitles);// 设置Tab显示的内容
            } else if (StringUtil.isNotEmpty(bookJsonBean.getBookitem()) && !StringUtil.isNotEmpty(bookJsonBean.getWorditem())) {
                tabLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(textbookTabTitles[0]);
                tabMode = 1;
                for (int i = 0; i < textbookTabTitles.length; i++) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookJsonStr", bookJsonStr);
                    bundle.putBoolean("isShowChinese", isShowChinese);
                    bundle.putString("bookId", bookId);
                    bundle.putString("subDataName", subDataDir);
                    bundle.putInt("pos", i);
                    FragmentUnit fragment = FragmentUnit.newInstance(bundle);
                    fragments.add(fragment);
                }
                tabLayout.setTabData(textbookTabTitles);// 设置Tab显示的内容
            } else {
                // Neither part present: no pages, no adapter and no listeners are set, so the
                // screen stays empty.
                return;
            }
            // 设置显示Fargment的View
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
            // 设置Tab点击事件
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    viewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
            // 设置Page滑动事件
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    tabLayout.setCurrentTab(arg0);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    private void checkAndLoadBook() {
        LogUtil.log("=================" + subDataDir);
        // The file path depends on jsonFileName having been set by one of the two paths before
        // this runs.
        final String filePath = subDataDir + "/" + jsonFileName;
        if (new File(filePath).exists()) {
            loadBookFromFile(filePath);
        } else {
            if (srcDownloader == null) {
                srcDownloader = new SrcDownload(currentActivity);
            }
            // The listener is replaced on each call, so only the latest request's callbacks act.
            srcDownloader.setDownloadListener(new SrcDownload.OnDownloadState() {

                @Override
                public void onError() {

                    dismissProgress();
                    checkNetwork();
                    // On failure the book is not loaded; the network check runs and a toast
                    // reports that loading failed ("加载数据失败").
                    ToastUtil.show(currentActivity, "加载数据失败");
                }

                @Override
                public void onSuccess(File file) {

                    dismissProgress();
                    // Reads from filePath, not from the returned file, so the download must be
                    // written to filePath.
                    loadBookFromFile(filePath);
                }

                @Override
                public void onCancelled() {
                    dismissProgress();
                }
            });
            showProgress();
            // Downloads jsonFileUrl to filePath. On the offline path jsonFileUrl is still empty.
            srcDownloader.download(filePath, jsonFileUrl);
        }
    }

    /**
     * Reads the file, runs it through SignUtil.decode, then parses it in initTabs. Any exception
     * is only logged, and the screen stays without pages.
     */
    private void loadBookFromFile(String filePath) {
        try {
            String jsonStr = FileUtil.readFile(filePath);
            String decStr = SignUtil.decode(jsonStr);
            initTabs(decStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both read and write are granted. Otherwise it requests both and
     * returns false, and the caller stops. Loading then continues in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        int hasReadPermission = ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWirtePermission = ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasReadPermission != PackageManager.PERMISSION_GRANTED || hasWirtePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Tags the storage request so that onRequestPermissionsResult can recognise its answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x04;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, read access, is checked before loading. On denial the screen
            // says why and closes, without asking again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkAndLoadBook();
            } else {
                finish();
                ToastUtil.show(currentActivity, "请同意权限才能继续");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Serves the pages kept in fragments.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) { // 将每个选项的Tab显示
            // Titles are looked up in allTabTitles by position, whatever the current mode.
            return allTabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
