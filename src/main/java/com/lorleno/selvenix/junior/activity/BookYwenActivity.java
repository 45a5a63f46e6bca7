/*
 * Shows the units of one textbook as a list and lets the user open a unit or download its missing
 * files. When online it asks the server for the book's current version and JSON address. When
 * offline, or when that request fails, it picks the highest-versioned matching local file instead.
 * Either way, loadBookFile then reads a cached copy or downloads one, but only once storage
 * permission is held. The decoded book JSON is flattened into unitList, which the adapter shares,
 * and each lesson row is flagged by whether its files exist in subDataDir. Tapping a flagged row
 * downloads and unpacks them; tapping a complete row opens ReadYwenActivity.
 */
package com.lorleno.selvenix.junior.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.selvenix.lldd.base.BaseFragmentActivity;
import com.google.gson.Gson;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.BookItemJsonBean;
import com.lorleno.selvenix.junior.EventMsg.BookJsonBean;
import com.lorleno.selvenix.junior.EventMsg.BookYwenJsonBean;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.adapter.UnitYwenItemAdapter;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.widget.FileUtil;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.SrcDownload;
import com.lorleno.selvenix.junior.widget.SrcSDownload;
import com.lorleno.selvenix.junior.widget.TipDialog;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.StorageUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xutils.view.annotation.ViewInject;
import org.zeroturnaround.zip.ZipUtil;

/**
 * The adapter calls back into onUnitClick with a row's position in unitList, which includes header
 * rows.
 */
public class BookYwenActivity extends BaseFragmentActivity implements UnitYwenItemAdapter.OnUnitListClick {

    private String bookId = "";
    private String bookName = "";
    /**
     * Set only from a successful book info response, so on the offline path it keeps its empty
     * start value.
     */
    private String jsonFileUrl = "";

    /**
     * File name, not a full path, relative to subDataDir. It must be set before loadBookFile runs,
     * including the deferred run that onRequestPermissionsResult triggers.
     */
    private String localFileName = "";
    private String subDataDir = "";
    /**
     * Created on first use and then reused; its listener is replaced on every download so the
     * callbacks use the current localPath.
     */
    private SrcDownload srcDownloader = null;
    private boolean showChinese = false;

    /**
     * Mixed list: header rows flagged by isIsunitNmaeItem carry only a unit title, and the other
     * rows are the book's own items. The adapter holds this same list, so changes show after
     * notifyDataSetChanged.
     */
    private List<BookYwenJsonBean.Bookitem> unitList = new ArrayList<>();

    private BookYwenJsonBean bookJson = null;
    @ViewInject(R.id.rv_final)
    public RecyclerView rvFinal;
    private UnitYwenItemAdapter adapter;

    /**
     * The decoded book text kept as is, so it can be handed whole to ReadYwenActivity.
     */
    private String bookJsonStr = "";

    /**
     * Book files are named prefix + bookId + version + ".json"; for bookId "12" and version "3"
     * that is juniorywenbook123.json.
     */
    private static final String FILE_PREFIX = "juniorywenbook";
    /**
     * Request code that links the permission request in checkStoragePermission to its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ywen_book);
        bookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookChname");
        subDataDir = getIntent().getStringExtra("subDataName");
        // Chinese display defaults to on when the caller passes no flag; the value is only
        // forwarded to the reading screen.
        showChinese = getIntent().getBooleanExtra("isShowChinese", true);
        setTitle(bookName);
        initUnitList();
        // Loading always starts after initUnitList, because buildUnitList later notifies the
        // adapter that was created there.
        if (NetworkUtil.isConnected(currentActivity)) {
            fetchBookInfo();
        } else {
            loadNewestLocalFile();
        }
    }

    private void initUnitList() {
        // The adapter is given unitList itself rather than a copy, so rows appended later appear
        // without setting the data again.
        adapter = new UnitYwenItemAdapter(currentActivity, unitList);
        adapter.setListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(currentActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFinal.setLayoutManager(linearLayoutManager);
        rvFinal.setAdapter(adapter);
    }

    /**
     * 没有网络
     */
    private void loadNewestLocalFile() {
        // 遍历所有文件，读取到本地最新的文件名
        try {
            List<String> localFileNameList = new ArrayList<>();
            // If subDataDir does not exist, listFiles returns null and the loop throws; the empty
            // catch absorbs this and localFileName stays as it was.
            File[] fileList = new File(subDataDir).listFiles();
            localFileNameList.clear();
            for (File file : fileList) {
                if (file.getName().startsWith(FILE_PREFIX + bookId.trim())) {
                    localFileNameList.add(file.getName());
                    LogUtil.log("===============" + file.getName());
                }
            }
            // Keeps the first name, then replaces it only when a later name parses to a strictly
            // higher version. Ties keep the earlier entry, and unparseable names count as -1.
            for (int i = 0; i < localFileNameList.size(); i++) {
                if (i == 0) {
                    localFileName = localFileNameList.get(i);
                } else {
                    int version = parseVersion(localFileNameList.get(i));
                    int newestVersion = parseVersion(localFileName);
                    if (version > newestVersion) {
                        localFileName = localFileNameList.get(i);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Without permission this only starts the request, and loading resumes in
        // onRequestPermissionsResult.
        if (checkStoragePermission()) {
            loadBookFile();
        }
    }

    /*
     * get version from filename.
     */
    private int parseVersion(String fileName) {
        int version;
        try {
            // Cuts the text between the prefix and the last dot. For example,
            // "juniorywenbook123.json" gives chars 14 to 17, which is "123", so the result is 123.
            // A name with no dot or with non-digit text there gives -1.
            fileName = fileName.substring(FILE_PREFIX.length(), fileName.lastIndexOf('.'));
            version = Integer.parseInt(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            version = -1;
        }
        return version;
    }

    /*
     * make sure every entry of the archive stays inside the target directory.
     */
    private static void checkArchiveEntries(File archive, File targetDir) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so an entry like "../x" resolves to a
        // path outside the directory and is rejected.
        String basePath = targetDir.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/dir2" from passing as inside
        // "/data/dir".
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        ZipFile zipFile = new ZipFile(archive);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryPath = new File(targetDir, entry.getName()).getCanonicalPath();
                // An entry that resolves to the directory itself is allowed. The first entry
                // outside it throws, and the finally block still closes the archive.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * 请求网络
     */
    private void fetchBookInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("id", bookId);
        // Only the book id is sent; the reply supplies both the JSON file address and the version
        // used to name the local copy.
        ApiRequest request = new ApiRequest(StorageUtil.BASE_URL + "/book/getbookbyid?", currentActivity, map);
        showProgress();
        RequestManager.getInstance().execute(request, new RequestCallback() {
            @Override
            public void successEnd(String json) {
                dismissProgress();
                try {
                    LogUtil.log("==============" + json);
                    BookItemJsonBean bookInfo = new Gson().fromJson(json, BookItemJsonBean.class);
                    jsonFileUrl = bookInfo.getData().getJsonfileurl();
                    // The version is trimmed like bookId, so a padded value from the server does
                    // not produce a file name that never matches the cache.
                    localFileName = FILE_PREFIX + bookId.trim() + bookInfo.getData().getVersion().trim() + ".json";
                    if (checkStoragePermission()) {
                        loadBookFile();
                    }
                } catch (Exception e) {
                    // A malformed reply or a missing data or version field lands here and falls
                    // back to whatever local copy exists.
                    e.printStackTrace();
                    // 解析失败时改为加载本地文件
                    loadNewestLocalFile();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgress();
                // Network or server failure also falls back to the newest local file instead of
                // leaving the list empty.
                loadNewestLocalFile();
            }
        });
    }

    /**
     * 解析图书json
     */
    private void parseBookJson(String json) {
        if (StringUtil.isNotEmpty(json)) {
            BookJsonBean bb = GsonHolder.getInstance().getGson().fromJson(json, BookJsonBean.class);
        }
    }

    private void loadBookFile() {
        LogUtil.log("=================" + subDataDir);
        // Used both to test the cache and as the download target, so a finished download is parsed
        // from the same path.
        final String localPath = subDataDir + "/" + localFileName;
        if (new File(localPath).exists()) {
            // 本地有就直接解析了
            parseBookFile(localPath);
        } else {
            // 本地没有就去联网下载
            if (srcDownloader == null) {
                srcDownloader = new SrcDownload(currentActivity);
            }
            srcDownloader.setDownloadListener(new SrcDownload.OnDownloadState() {
                @Override
                public void onCancelled() {
                    dismissProgress();
                }

                @Override
                public void onSuccess(File result) {
                    dismissProgress();
                    // The result file is ignored, because the downloader was told to save to
                    // localPath.
                    parseBookFile(localPath);
                }

                @Override
                public void onError() {
                    dismissProgress();
                    checkNetwork();
                    ToastUtil.show(currentActivity, "加载数据失败");
                }
            });
            showProgress();
            // The URL is empty unless fetchBookInfo succeeded earlier.
            srcDownloader.download(localPath, jsonFileUrl);
        }
    }

    /**
     * 检查权限
     */
    private boolean checkStoragePermission() {
        boolean granted = true;
        /**
         * 检查是否存在读写文件权限
         */
        if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            granted = false;
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                // Only the first result, the read permission, decides. On denial the screen
                // closes rather than asking again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retries with the localFileName chosen before the request, which is why that
                    // field must already be set.
                    loadBookFile();
                } else {
                    finish();
                    ToastUtil.show(currentActivity, "请同意权限才能继续");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void parseBookFile(String fileName) {
        try {
            // The stored file is passed through SignUtil.decode before JSON parsing. Any read,
            // decode or parse exception is only printed, so the list keeps its previous content.
            bookJsonStr = SignUtil.decode(FileUtil.readFile(fileName));
            if (StringUtil.isNotEmpty(bookJsonStr)) {
                bookJson = GsonHolder.getInstance().getGson().fromJson(bookJsonStr, BookYwenJsonBean.class);
                buildUnitList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildUnitList() {
        // The rows are built only on the first call; later calls, such as after a unit download,
        // skip to refreshing the download and audio flags.
        if (unitList.size() == 0) {
            unitList.clear();
            for (int i = 0; i < bookJson.getBookitem().size(); i++) {
                if (bookJson.getBookitem().get(i).getUnitname() != null) {
                    // A unit name packs up to three parts, using the first "_" and the first "z".
                    // For example, "U1_Poemzwriter" yields a header "U1", the name "Poem" and the
                    // author "writer".
                    int underscoreIndex = bookJson.getBookitem().get(i).getUnitname().indexOf("_");
                    int zIndex = bookJson.getBookitem().get(i).getUnitname().indexOf("z");
                    // A "_" at index 0 is not treated as a header split, since the check needs a
                    // non-empty title before it.
                    if (underscoreIndex > 0) {
                        BookYwenJsonBean.Bookitem bookitem = new BookYwenJsonBean.Bookitem();
                        bookitem.setUnitname(bookJson.getBookitem().get(i).getUnitname().substring(0, underscoreIndex));
                        bookitem.setIsunitNmaeItem(true);
                        unitList.add(bookitem);
                        if (zIndex > 0) {
                            bookJson.getBookitem().get(i).setAuther(bookJson.getBookitem().get(i).getUnitname().substring(zIndex + 1));
                            bookJson.getBookitem().get(i).setUnitname(bookJson.getBookitem().get(i).getUnitname().substring(underscoreIndex + 1, zIndex));
                        } else {
                            bookJson.getBookitem().get(i).setUnitname(bookJson.getBookitem().get(i).getUnitname().substring(underscoreIndex + 1));
                            bookJson.getBookitem().get(i).setAuther("");
                        }
                    } else {
                        // Without an underscore, "Poemzwriter" becomes the name "Poem" with the
                        // author "writer". A name with neither marker keeps its text, and its
                        // author is set to "".
                        if (zIndex > 0) {
                            bookJson.getBookitem().get(i).setAuther(bookJson.getBookitem().get(i).getUnitname().substring(zIndex + 1));
                            bookJson.getBookitem().get(i).setUnitname(bookJson.getBookitem().get(i).getUnitname().substring(0, zIndex));
                        } else {
                            bookJson.getBookitem().get(i).setAuther("");
                        }
                    }
                }
                // Stores the item's index in the book's own list, which differs from its row index
                // in unitList once header rows are inserted.
                bookJson.getBookitem().get(i).setUnitPos(i);
                unitList.add(bookJson.getBookitem().get(i));
            }
        }
        // Header rows are skipped. A row with an empty data list keeps its current download flag
        // and gets haveMp3 false.
        for (int i = 0; i < unitList.size(); i++) {
            if (!unitList.get(i).isIsunitNmaeItem()) {
                boolean isFileMissing = false;
                boolean isHaveMusic = false;
                for (int j = 0; j < unitList.get(i).getData().size(); j++) {
                    String txtfilename = SignUtil.encodeName(unitList.get(i).getData().get(j).getTextfile(), SignUtil.getKey());
                    // 地址中还没有加密后的文件名时，插到地址最后一个字符之前
                    if (!unitList.get(i).getData().get(j).getMp3url1().contains(SignUtil.encodeName(unitList.get(i).getData().get(j).getMp3name(), SignUtil.getKey()))) {
                        // Splits off the last character. For example, "base/!" with the encoded
                        // name "N" becomes "base/N!". The contains check keeps repeated calls from
                        // inserting it twice.
                        String url = unitList.get(i).getData().get(j).getMp3url1().substring(0, unitList.get(i).getData().get(j).getMp3url1().length() - 1);
                        String flag = unitList.get(i).getData().get(j).getMp3url1().substring(unitList.get(i).getData().get(j).getMp3url1().length() - 1);
                        unitList.get(i).getData().get(j).setMp3url1(url + SignUtil.encodeName(unitList.get(i).getData().get(j).getMp3name(), SignUtil.getKey()) + flag);
                    }
                    // A unit counts as downloaded only if every entry has both its encoded text
                    // file and its encoded audio file; after one miss, later present entries
                    // cannot clear the flag.
                    if (new File(subDataDir + "/" + txtfilename).exists()
                            && new File(subDataDir + "/" + SignUtil.encodeName(unitList.get(i).getData().get(j).getMp3name(), SignUtil.getKey())).exists()) {
                        if (!isFileMissing) {
                            unitList.get(i).setIsnotDownload(false);
                        }
                    } else {
                        isFileMissing = true;
                        unitList.get(i).setIsnotDownload(true);
                    }
                    if (StringUtil.isNotEmpty(unitList.get(i).getData().get(j).getMp3name())) {
                        isHaveMusic = true;
                    }
                }
                unitList.get(i).setHaveMp3(isHaveMusic);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 选着某个单元的位置
     */
    @Override
    public void onUnitClick(final int unitPos) {
        // unitPos indexes unitList, so header rows and lesson rows share the same numbering here.
        if (unitList.get(unitPos).isnotDownload()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setTitle("提示");
            builder.setMessage("本单元数据还未下载，是否现在下载？");
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<SrcSDownload.DownloadItem> items = new ArrayList<>();

                    // 将文本加入到下载队列中
                    SrcSDownload.DownloadItem txtItem = new SrcSDownload.DownloadItem();
                    txtItem.parseUrlFlag(bookJson.getBookinfo().getTxtdownloadurl());
                    // The text item is saved under the encoded bookId + separator + version, while
                    // each audio item is saved under the same encoded name that buildUnitList
                    // checks for.
                    txtItem.setSavePath(subDataDir + "/" + SignUtil.encodeName(bookId + PrefKeys.SEPARATOR + bookJson.getBookinfo().getVersion(), SignUtil.getKey()));
                    items.add(txtItem);
                    for (int j = 0; j < unitList.get(unitPos).getData().size(); j++) {
                        SrcSDownload.DownloadItem downloadItem = new SrcSDownload.DownloadItem();
                        // parseUrlFlag reads the address in the form built by buildUnitList, with
                        // the encoded file name placed before the final character.
                        downloadItem.parseUrlFlag(unitList.get(unitPos).getData().get(j).getMp3url1());
                        downloadItem.setSavePath(subDataDir + "/" + SignUtil.encodeName(unitList.get(unitPos).getData().get(j).getMp3name(), SignUtil.getKey()));
                        items.add(downloadItem);
                    }
                    final SrcSDownload downloader = new SrcSDownload(currentActivity, items);
                    downloader.setDownloadListener(new SrcSDownload.OnDownloadState() {
                        @Override
                        public void onSuccess(ArrayList<SrcSDownload.DownloadItem> downloadItems) {
                            try {
                                showProgress("正在解压...");
                                for (int i = 0; i < downloadItems.size(); i++) {
                                    // Only items whose flag reports isForceUpdate are unpacked.
                                    // Each one is checked against subDataDir first, and a failing
                                    // archive is skipped without stopping the rest.
                                    if (downloadItems.get(i).isForceUpdate()) {
                                        try {
                                            File targetDir = new File(subDataDir);
                                            checkArchiveEntries(downloadItems.get(i).getFile(), targetDir);
                                            ZipUtil.unpack(downloadItems.get(i).getFile(), targetDir);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                dismissProgress();
                                ToastUtil.show(currentActivity, "下载成功，开始学习吧！");
                                // Because unitList is already built, this only recomputes the
                                // download flags, so the unit just fetched becomes openable.
                                buildUnitList();
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {
                            // The failure message depends on whether the device is online at the
                            // moment of the error.
                            if (NetworkUtil.isConnected(currentActivity)) {
                                new TipDialog(currentActivity, "下载失败，请按以下步骤重试：\n1、检查是否正确联网。\n2、点击本页面右上角删除按钮，删除后重新下载\n3、若还不能下载，则为资源地址错误，请反馈给我们进行修复（qq:123456789）").show();
                            } else {
                                new TipDialog(currentActivity, "检测到您还未连接网络，请连接网络后下载哦").show();
                            }
                        }

                        @Override
                        public void onCancelled() {
                            ToastUtil.show(currentActivity, "下载已取消");
                        }
                    });
                    downloader.start();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        } else {
            Intent intent = new Intent(currentActivity, ReadYwenActivity.class);
            intent.putExtra("bookJsonStr", bookJsonStr);
            intent.putExtra("title", unitList.get(unitPos).getUnitname());
            intent.putExtra("subStr", subDataDir);
            // The reader gets the whole book JSON plus the item's index in the book list, not the
            // row position in unitList.
            intent.putExtra("unitPos", unitList.get(unitPos).getUnitPos());
            intent.putExtra("readType", 0);
            intent.putExtra("isShowChinese", showChinese);
            startActivity(intent);
        }
    }
}
