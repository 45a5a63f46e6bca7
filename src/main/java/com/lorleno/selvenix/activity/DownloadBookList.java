/*
 * Lists the downloadable resource packages of one book, whose id arrives in the "id" extra, and
 * downloads the chosen package to local storage. onResume fetches the list when the device is
 * online. A row click stores its position in selectedIndex, then a storage-permission check calls
 * downloadZip for that row, either at once or later from onRequestPermissionsResult. downloadZip
 * creates the directories, picks a download directory and starts a resumable xUtils GET; its
 * callbacks drive a modal progress dialog whose views are kept in static fields. On success it
 * posts an EventBus event, returns RESULT_OK with "resultfinish" set to 100 and finishes.
 */
package com.lorleno.selvenix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.adapter.DownloadAdapter;
import com.lorleno.selvenix.bean.DownloadbookBean;
import com.lorleno.selvenix.busevent.MserviceEvent;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.widget.SwipeRefreshHelper;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StorageUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.thbs.progressbutton.MasterLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DownloadBookList extends BaseActivity implements DownloadAdapter.OnDownloadClick {
    /**
     * Request code that links requestPermissions in checkStoragePermission to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0x04;
    @ViewInject(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.rv_list)
    public RecyclerView recyclerView;
    private DownloadAdapter adapter;
    /**
     * The same list instance is handed to DownloadAdapter, so it is only ever mutated in place;
     * selectedIndex indexes into it.
     */
    private List<DownloadbookBean.Data> bookList = new ArrayList<>();
    private String title = "";
    private String bookId = "";
    /**
     * Handle of the running download, kept so the dialog's close button can cancel it; the success
     * and error callbacks clear it.
     */
    private Callback.Cancelable downloadTask = null;
    /**
     * These static dialog views are assigned in showDownloadDialog and read by the download
     * callbacks, which skip their updates while the views are still null.
     */
    static MasterLayout masterLayout = null;
    static TextView stateText = null;
    static ImageButton closeButton = null;
    static Dialog downloadDialog = null;
    /**
     * Stays -1 until a row is clicked; the permission and download paths call
     * bookList.get(selectedIndex), so they must only run after onDownloadClick.
     */
    private int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectbooklist);
        // Extras set by SecletBookActivity; "id" becomes the ParentId query parameter in
        // loadBookList.
        title = getIntent().getStringExtra("title");
        bookId = getIntent().getStringExtra("id");
        setTitle(title);
        initRecyclerView();
        initSwipeRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The list is refetched on every resume, including a return from the system permission
        // dialog; when offline a toast is shown and the current list is kept.
        if (!NetworkUtil.isConnected(context)) {
            Toast.makeText(context, "网络未连接，请连接网络后下载！", Toast.LENGTH_SHORT).show();
        } else {
            loadBookList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void checkStoragePermission() {
        // Both read and write must already be granted to download immediately; otherwise both are
        // requested and the download continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadZip(bookList.get(selectedIndex).getZipurl());
        } else {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Only the first result, READ_EXTERNAL_STORAGE by the order of the request, is
            // checked; a denial leaves the screen idle.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadZip(bookList.get(selectedIndex).getZipurl());
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            // 设置下拉刷新的按钮的颜色
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            // Pull-to-refresh repeats the same request as onResume.
            SwipeRefreshHelper.init(swipeLayout, new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadBookList();
                }
            });
        }
    }

    protected void initRecyclerView() {
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(manager);
        adapter = new DownloadAdapter(context, bookList);
        adapter.setDownloadClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadBookList() {
        Map<String, String> params = new HashMap<>();
        params.put("ParentId", bookId);
        ApiRequest request = new ApiRequest(StorageUtil.BASE_URL + "/book/getebookversionlist?", context, params);
        // The progress indicator shown here is dismissed in both the success and the error
        // callback.
        showProgress();
        RequestManager.getInstance().execute(request, new RequestCallback() {
            @Override
            public void successEnd(String result) {
                try {
                    // Indicators are cleared before parsing, so they are gone even if the JSON
                    // handling below throws.
                    dismissProgress();
                    SwipeRefreshHelper.setRefreshing(swipeLayout, false);
                    DownloadbookBean downloadBean = GsonHolder.getInstance().getGson().fromJson(result, DownloadbookBean.class);
                    // Base URL for cover images comes from preferences, with the built-in constant
                    // as the fallback when that value is empty.
                    String xmlurl = PrefUtil.getString(context, "XML_ICON_BEFORE");
                    if (!StringUtil.isNotEmpty(xmlurl)) {
                        xmlurl = "http://images.example/imgEbook/";
                    }
                    // Each id and parentId is normalised through StringUtil.parseId and turned
                    // back into a String, and the icon URL becomes base + id + ".jpg", so id "12"
                    // gives base + "12.jpg".
                    for (int i = 0; i < downloadBean.getData().size(); i++) {
                        downloadBean.getData().get(i).setId(StringUtil.parseId(downloadBean.getData().get(i).getId()) + "");
                        downloadBean.getData().get(i).setParentId(StringUtil.parseId(downloadBean.getData().get(i).getParentId()) + "");
                        downloadBean.getData().get(i).setIconurl(xmlurl + downloadBean.getData().get(i).getId() + ".jpg");
                    }
                    // Clear then addAll keeps the instance the adapter holds; on any exception the
                    // previous list stays on screen.
                    bookList.clear();
                    bookList.addAll(downloadBean.getData());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                dismissProgress();
                SwipeRefreshHelper.setRefreshing(swipeLayout, false);
            }
        });
    }

    @Override
    public void onDownloadClick(int position) {
        // The position is stored first because the asynchronous permission result carries no row
        // information.
        selectedIndex = position;
        // Android 6.0+ 请求读写权限
        checkStoragePermission();

    }

    /**
     * 下载资源包
     */
    public void downloadZip(String url) {
        // An empty URL starts nothing: no dialog and no toast.
        if (StringUtil.isNotEmpty(url)) {
            // Placeholders are filled with the book id: for id 35, a URL ending "[key].zip" ends
            // "35.zip" and one ending "[keyn].zip" ends "35_n.zip".
            url = url.replace("[key]", bookList.get(selectedIndex).getId() + "");
            url = url.replace("[keyn]", bookList.get(selectedIndex).getId() + "_n");

            // Directories are created first, because on external storage getDownloadDir returns a
            // path only if the directory already exists.
            createDataDirs();
            String downloadDir = getDownloadDir();

            // An empty string means no usable directory or too little space, so nothing is
            // downloaded.
            if (!"".equals(downloadDir)) {
                RequestParams params = new RequestParams(url);
                // Auto-resume continues a partial file. Auto-rename is off so the file keeps the
                // fixed name <dir>/<id>.src, which is the path a resume needs to find again.
                params.setAutoResume(true);//断点下载
                params.setAutoRename(false);
                params.setSaveFilePath(downloadDir + File.separator + bookList.get(selectedIndex).getId() + ".src");//指定保存路径
                params.setCancelFast(true);
                // The Cancelable is stored so the close button in showDownloadDialog can stop this
                // request.
                downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        // 下载成功，通知检查新资源包
                        MserviceEvent event = new MserviceEvent("check_newzip");
                        event.setFlag(true);
                        EventBus.getDefault().post(event);

                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                            downloadDialog = null;
                        }
                        if (downloadTask != null) {
                            downloadTask = null;
                        }
                        // The application context is used because the activity finishes right
                        // after.
                        Toast.makeText(context.getApplicationContext(), "下载成功，现在可以点读啦", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // 100 is the value SecletBookActivity.onActivityResult checks before
                        // finishing itself as well.
                        intent.putExtra("resultfinish", 100);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("--------------", "--onError--");
                        // The failure toast appears only while the dialog exists, so an error
                        // after the user closed the dialog shows no failure message.
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                            downloadDialog = null;
                            Toast.makeText(context.getApplicationContext(), "下载失败，请稍后再试~", Toast.LENGTH_LONG).show();
                        }
                        if (downloadTask != null) {
                            downloadTask = null;
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onWaiting() {
                        // The dialog is created here, and onLoading only updates it once
                        // showDownloadDialog has set the static views.
                        Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
                        showDownloadDialog();
                        if (stateText != null && masterLayout != null) {
                            masterLayout.animation();
                            stateText.setText("正在下载，请等待...");
                        }
                        Log.e("--------------", "--onStart--");
                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // The percentage is computed in long arithmetic before the int cast:
                        // current 512 of total 2048 gives 100*512/2048 = 25.
                        int progress = (int) (100 * current / total);
                        if (stateText != null && masterLayout != null) {
                            masterLayout.cusview.setupprogress(progress);
                            stateText.setText("已下载：" + progress + "%");
                        }
                    }
                });
            }
        }
    }

    /**
     * @return 下载目录，为空则目录不存在或存储空间不足
     */
    private String getDownloadDir() {
        // Internal path, returned only when external storage is not mounted.
        String filespath = getFilesDir().getPath() + "/.lldiandu/lldownload";
        String BPATH = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            BPATH = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu";
            filespath = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu/lldownload";
            // With external storage mounted, the path is returned only if the lldownload directory
            // exists and UrlUtil.getSDavbleMb() exceeds 80; otherwise the method returns ""
            // without a toast and without trying internal storage.
            if (new File(filespath).exists()) {//判断是否存在
                if (UrlUtil.getSDavbleMb() > 80) {//判断空间
                    return filespath;
                }
            }

        } else {//外部存储不可用，使用内部存储
            // Internal storage uses the same threshold of 80 against UrlUtil.getSysMb() and shows
            // a toast when it is not met.
            if (UrlUtil.getSysMb() > 80) {
                return filespath;
            } else {
                Toast.makeText(context, "存储空间不足", Toast.LENGTH_SHORT).show();
            }
        }

        return "";
    }

    void showDownloadDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        //1.得到LayoutInflater对象后，调用它的inflate()
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_download, null);
        downloadDialog = new AlertDialog.Builder(context).create();
        downloadDialog.show();
        downloadDialog.setContentView(layout);
        // The dialog cannot be dismissed by back or an outside touch, so the close button is the
        // only way out while downloading.
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);

        masterLayout = (MasterLayout) layout.findViewById(R.id.MasterLayout01);
        masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masterLayout.flg_frmwrk_mode == 1) {

                }
                if (masterLayout.flg_frmwrk_mode == 2) {

                }
                if (masterLayout.flg_frmwrk_mode == 3) {

                }
            }
        });
        stateText = (TextView) layout.findViewById(R.id.tv_state);
        closeButton = (ImageButton) layout.findViewById(R.id.dialog_close);
        // Cancelling also nulls downloadTask and downloadDialog, so later download callbacks find
        // no dialog to dismiss and show no failure toast.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadDialog != null) {
                    if (downloadTask != null) {
                        downloadTask.cancel();
                        downloadTask = null;
                    }
                    downloadDialog.dismiss();
                    downloadDialog = null;
                    Toast.makeText(context, "下载已取消", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void createDataDirs() {
        // The internal data and lldownload directories are always ensured; the four external ones
        // only when storage is mounted. mkdirs creates missing parents, so the order of the calls
        // does not matter.
        String filespath = getFilesDir().getPath() + "/.lldiandu/data";
        String zippath = getFilesDir().getPath() + "/.lldiandu/lldownload";
        String sdRootPath = "";
        String sdDataPath = "";
        String pcPath = "";
        String sdDownloadPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdRootPath = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu";
            sdDataPath = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu/data";
            pcPath = Environment.getExternalStorageDirectory().getPath() + "/321diandu";
            sdDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu/lldownload";
            File sdRootDir = new File(sdRootPath);
            File sdDataDir = new File(sdDataPath);
            File pcDir = new File(pcPath);
            File sdDownloadDir = new File(sdDownloadPath);
            //不存在则创建目录
            if (!sdRootDir.exists()) {
                sdRootDir.mkdirs();//创建文件夹
            }
            if (!pcDir.exists()) {
                pcDir.mkdirs();//创建文件夹
            }
            if (!sdDownloadDir.exists()) {
                sdDownloadDir.mkdirs();//创建文件夹
            }
            if (!sdDataDir.exists()) {
                sdDataDir.mkdirs();//创建文件夹
            }

        }
        File dataDir = new File(filespath);
        File downloadDir = new File(zippath);
        if (!dataDir.exists()) {
            dataDir.mkdirs();//创建文件夹
        }
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();//创建文件夹
        }
    }
}
