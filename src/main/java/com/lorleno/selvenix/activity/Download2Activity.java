/*
 * Lets the user pick a textbook version and grade and downloads that grade's zip to local storage.
 * onResume loads the version list for parentId from the server, selects the first version, and
 * chains a second loadBookList call that fills the grade list; the choice dialogs change these
 * picks and refetch grades when the version changes. The download button requires both picks and
 * storage permissions, then startDownload creates the storage folders, picks a target directory
 * with enough free space and streams the file through xUtils while a static progress dialog shows
 * the percentage. On success it posts a "check_newzip" event on EventBus and finishes.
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseActivity;
import com.google.gson.Gson;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.AppConfig;
import com.lorleno.selvenix.bean.BookJsonBean;
import com.lorleno.selvenix.busevent.MserviceEvent;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StorageUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.thbs.progressbutton.MasterLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Download2Activity extends BaseActivity {


    @ViewInject(R.id.lt_xiazai)
    private LinearLayout downloadLayout;

    @ViewInject(R.id.ltxzjcai)
    private LinearLayout subjectLayout;

    @ViewInject(R.id.ltxzbben)
    private LinearLayout versionLayout;

    @ViewInject(R.id.ltxznji)
    private LinearLayout gradeLayout;

    @ViewInject(R.id.tv_jiaocai)
    private TextView subjectText;

    @ViewInject(R.id.tv_banben)
    private TextView versionText;

    @ViewInject(R.id.tv_nianji)
    private TextView gradeText;

    private String pendingText = "";
    private String pendingTitle = "";

    /**
     * Handle of the running download; the dialog's close button cancels through it, and success,
     * error or that button reset it to null.
     */
    private Callback.Cancelable downloadTask = null;

    /**
     * Category whose children form the version list; "0" by default, which is also the value that
     * picks the English download title in onCreate.
     */
    private String parentId = "0";

    /**
     * These are static, so the progress dialog and its views are shared by every instance of this
     * activity; showDownloadDialog reassigns them and the download callbacks null-check them
     * before use.
     */
    static MasterLayout progressLayout = null;
    static TextView progressText = null;
    static ImageButton dialogCloseButton = null;
    static Dialog progressDialog = null;

    /**
     * Parsed responses of the two list requests and the current picks from them; choosing a
     * version clears selectedGrade until the new grade list arrives.
     */
    private BookJsonBean versionList = null;
    private BookJsonBean gradeList = null;
    private BookJsonBean.Bookitem selectedVersion = null;
    private BookJsonBean.Bookitem selectedGrade= null;

    private Handler handler = new Handler();


    final private static int PERMISSION_REQUEST_CODE = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the screen on for as long as this window is shown, so the display does not sleep
        // during a long download.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download2);

        if(getIntent().hasExtra("typePrentId")){
            parentId = getIntent().getStringExtra("typePrentId");}

        if(parentId.equals("0")){
            this.setTitle("初中英语下载");}
        else{
            this.setTitle("初中语文下载");}

        try {
            // Failures from StorageUtil.init are ignored; loadBookList later builds its request
            // URL from StorageUtil.BASE_URL.
            StorageUtil.init(this);
        } catch (Exception e) {

        }

    }

    //教材选择
    @Event(value = R.id.ltxzjcai, type = View.OnClickListener.class)
    private void onltxzjcaiClick(View v) {
        showChoiceDialog("请选择教材", 1);
    }

    //版本选择按钮
    @Event(value = R.id.ltxzbben, type = View.OnClickListener.class)
    private void onltxzbbenClick(View v) {
        showChoiceDialog("请选择版本", 2);
    }

    //年级选择
    @Event(value = R.id.ltxznji, type = View.OnClickListener.class)
    private void onltxznjiClick(View v) {
        showChoiceDialog("请选择年级", 3);
    }

    @Event(value = R.id.lt_xiazai, type = View.OnClickListener.class)
    private void onlt_xiazaiClick(View v) {
        // Both picks are required before permissions are checked, because startDownload reads the
        // URL and the file name from selectedGrade.
        if(this.selectedVersion==null){
            Toast.makeText(context, "请选择版本", Toast.LENGTH_SHORT).show();
            return;
        }
        if(this.selectedGrade==null){
            Toast.makeText(context, "请选择年级", Toast.LENGTH_SHORT).show();
            return;
        }

        requestStoragePermission();
    }

    private void requestStoragePermission(){
        // When both storage permissions are already granted, the download starts at once;
        // otherwise the answer arrives in onRequestPermissionsResult, which starts the download
        // from there.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){

            startDownload(selectedGrade.getZipurl());

        }else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(requestCode == PERMISSION_REQUEST_CODE){

            // Only the first result, the read permission in the order requested above, is checked
            // before downloading.
            if(grantResults.length>0&& grantResults[0]==PackageManager.PERMISSION_GRANTED) {

                startDownload(selectedGrade.getZipurl());

            }else {
                Toast.makeText(context, "拒绝权限后无法下载",Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showChoiceDialog(String title,final int type) {




        String[] items = null;
        // Item labels come from getNamech() of each entry in the loaded list; for type 1 neither
        // branch runs, so items stays null and the dialog shows only its title.
        if(2==type){
            // A null list means its request has not returned yet, so the user is told to retry
            // instead of getting an empty dialog.
            if(this.versionList==null){
                Toast.makeText(context, "数据还未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            items = new String[versionList.getData().size()];
            for (int i=0;i<versionList.getData().size();i++){
                items[i] = versionList.getData().get(i).getNamech();
            }
        }
        if(3==type){
            if(this.gradeList==null){
                Toast.makeText(context, "数据还未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            items = new String[gradeList.getData().size()];
            for (int j=0;j<gradeList.getData().size();j++){
                items[j] = gradeList.getData().get(j).getNamech();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Picking a version clears the grade and requests the grade list for that
                // version's converted id; that response then replaces gradeList and makes its
                // first entry the grade.
                if(2==type){
                    selectedVersion = versionList.getData().get(which);
                    selectedGrade = null;
                    loadBookList(StringUtil.parseId(selectedVersion.getId())+"");
                }

                if(3==type)
                {
                    selectedGrade = gradeList.getData().get(which);
                }

                updateSelectionLabels();
            }
        });
        builder.create().show();
    }
    private void updateSelectionLabels() {
        // Labels are only overwritten for non-null picks, so after a version change the old grade
        // label stays until loadBookList sets the new first grade.
        if(selectedVersion!=null){
            versionText.setText(selectedVersion.getNamech());
        }
        if(selectedGrade!=null){
            gradeText.setText(selectedGrade.getNamech());
        }
    }

    public void startDownload(String url)  {
        ensureStorageDirs();
        // An empty string from getDownloadDir means no usable directory (a missing folder or too
        // little space), so nothing is downloaded.
        final String targetDir =getDownloadDir();
        if("".equals(targetDir)){
            return;}

        LogUtil.log("-================url===="+url);
        RequestParams params = new RequestParams(url);
        // 设置断点续传
        params.setAutoResume(true);
        // With resume on and renaming off, a repeated download of the same grade writes to the
        // same file instead of a renamed copy.
        params.setAutoRename(false);
        // Saved as <dir>/<parseId(grade id)>.src; for example, a converted id of 12 gives
        // ".../lldownload/12.src".
        params.setSaveFilePath(targetDir+File.separator+StringUtil.parseId(selectedGrade.getId()) +".src");
        params.setCancelFast(true);
        // The returned Cancelable is kept so the dialog's close button can stop the request.
        downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {

                // EventBus listeners receive the check_newzip event with its flag set; then the
                // dialog closes and the activity finishes, with a toast on the application context
                // so it is not tied to the finishing activity.
                MserviceEvent mserviceEvent = new MserviceEvent("check_newzip");
                mserviceEvent.setFlag(true);
                EventBus.getDefault().post(mserviceEvent);
                if(progressDialog!=null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if(downloadTask!=null){
                    downloadTask = null;
                }
                Toast.makeText(context.getApplicationContext(), "下载成功，现在可以点读啦", Toast.LENGTH_LONG).show();
                finish();


            }

            // An error closes the dialog and drops the task without telling the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("--------------", "--onError--");
                if(progressDialog!=null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if(downloadTask!=null){
                    downloadTask = null;
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

            // onWaiting, not onStarted, opens the progress dialog and starts the MasterLayout
            // animation.
            @Override
            public void onWaiting() {
                Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
                showDownloadDialog("");
                if(progressText!=null && progressLayout!=null){
                    progressLayout.animation();
                    progressText.setText("正在下载，请等待...");
                }

                Log.e("--------------", "--onStart--");
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

                // Percent done, computed in long arithmetic before the cast so large files do not
                // overflow int: current 5,000,000 of total 20,000,000 gives 500,000,000 /
                // 20,000,000 = 25. Assumes total is greater than zero.
                int result = (int)(current*100/total);

                if(progressText!=null && progressLayout!=null){
                    progressLayout.cusview.setupprogress(result);
                    String progress="已下载："+result+"%";
                    progressText.setText(progress);
                }

                Log.e("--------------", total + "----" + current + "-----------" + (int)(current*100/total));
            }
        });
    }


        private String getDownloadDir() {
        // The internal path is the default. With external storage mounted, the external lldownload
        // folder is used only if it already exists and UrlUtil.getSDavbleMb() reports more than
        // 80; otherwise the method falls through to return "" without a toast. Without external
        // storage, the internal folder is used when UrlUtil.getSysMb() is above 80, else a
        // low-storage toast is shown.
        String donwloadDir = this.getFilesDir().getPath()+"/.lldiandu/lldownload" ;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            String sppath = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu";
            donwloadDir=Environment.getExternalStorageDirectory().getPath()+"/.lldiandu/lldownload" ;
            File file=new File(donwloadDir);
            if(file.exists()){
                if(UrlUtil.getSDavbleMb()>80){
                    return donwloadDir;
                }
            }

        }
        else{
            if(UrlUtil.getSysMb()>80){
                return donwloadDir;
            }else {
                Toast.makeText(context, "存储空间不足", Toast.LENGTH_SHORT).show();
            }
        }
        return "";
    }

    void showDownloadDialog(String msg) {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
        // The inflated layout is set after show() and replaces the AlertDialog's content; the
        // dialog ignores outside touches and back, leaving the close button as the only way to
        // dismiss it during a download.
        progressDialog = new AlertDialog.Builder(context).create();
        progressDialog.show();
        progressDialog.setContentView(layout);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);


        progressLayout = (MasterLayout) layout.findViewById(R.id.MasterLayout01);

        progressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (progressLayout.flg_frmwrk_mode == 1) {

                }

                if (progressLayout.flg_frmwrk_mode == 2) {

                }

                if (progressLayout.flg_frmwrk_mode == 3) {
                }
            }
        });

        progressText = (TextView) layout.findViewById(R.id.tv_state);
        dialogCloseButton = (ImageButton)layout.findViewById(R.id.dialog_close);
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //取消下载
                if(progressDialog!=null){
                    // Cancelling through downloadTask stops the xUtils request before the dialog
                    // is dismissed and both references are cleared.
                    if(downloadTask!=null){
                        downloadTask.cancel();
                        downloadTask = null;
                    }
                    progressDialog.dismiss();
                    progressDialog = null;
                    Toast.makeText(context, "下载已取消", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // The lists are reloaded on every resume when a network is available; loadBookList keeps
        // the current version and grade picks unless the grade's parent id no longer matches the
        // selected version's id.
        if(!NetworkUtil.isConnected(context)){

            Toast.makeText(context, "网络未连接，请连接网络后下载！", Toast.LENGTH_SHORT).show();


        }else{

            loadBookList(parentId);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so that Umeng analytics can measure how long this page is
        // visible.
        MobclickAgent.onPause(this);
    }

    // 创建数据和下载目录
    private void ensureStorageDirs() {
        // The internal data and lldownload folders are always created. With external storage
        // mounted, the matching .lldiandu folders and a 321diandu folder are created there too,
        // which getDownloadDir relies on because it only uses an external folder that already
        // exists.
        String binPath = this.getFilesDir().getPath()+"/.lldiandu/data";
        String donwloadDir = this.getFilesDir().getPath()+"/.lldiandu/lldownload" ;

        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            String sppath = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu";
            String spbinPath = Environment.getExternalStorageDirectory().getPath()+"/.lldiandu/data";
            String sppublicPath = Environment.getExternalStorageDirectory().getPath()+"/321diandu" ;
            String spdownloadDir=Environment.getExternalStorageDirectory().getPath()+"/.lldiandu/lldownload" ;
            File spfile=new File(sppath);
            File spfilebin=new File(spbinPath);
            File spfilepublic=new File(sppublicPath);
            File spdownloadfile=new File(spdownloadDir);
            if(!spfile.exists()){
                spfile.mkdirs();
            }
            if(!spfilepublic.exists()){
                spfilepublic.mkdirs();
            }
            if(!spdownloadfile.exists()){
                spdownloadfile.mkdirs();
            }
            if(!spfilebin.exists()){
                spfilebin.mkdirs();
            }
        }


        File file = new File(binPath);
        File downloadFolder=new File(donwloadDir);
        if(!file.exists()){
            file.mkdirs();
        }
        if(!downloadFolder.exists()){
            downloadFolder.mkdirs();
        }
    }

    public void loadBookList(final String categoryId){

        Map<String,Object> params = new HashMap<String, Object>();
        params.put("parentid",categoryId);

        ApiRequest request = new ApiRequest(StorageUtil.BASE_URL+"/book/getbooklist?",context,params);
        showProgress();
        RequestManager.getInstance().execute(request, new RequestCallback() {
            @Override
            public void successEnd(String result) {
                try {
                    dismissProgress();
                    // Each raw response is cached in preferences under BOOK_LIST_KEY plus the
                    // category id, for example BOOK_LIST_KEY + "0" for the top-level list.
                    PrefUtil.putString(context.getApplicationContext(), AppConfig.BOOK_LIST_KEY+categoryId,result);

                    // Categories "0" and "1" hold the version lists; their result is parsed only
                    // when no version is picked yet, and the first version's converted id then
                    // drives a second call that fetches its grades.
                    if(categoryId.equals("0")||categoryId.equals("1")){
                        if(selectedVersion==null){
                            versionList = new Gson().fromJson(result,BookJsonBean.class);
                            selectedVersion = versionList.getData().get(0);
                            selectedGrade = null;
                            loadBookList(StringUtil.parseId(selectedVersion.getId())+"");
                        }
                    }else{
                        // A grade response replaces gradeList when there is no grade or the
                        // current grade's parent id differs from the selected version's id; an
                        // empty data list makes get(0) throw, and the catch below absorbs it.
                        if(selectedGrade==null || !selectedGrade.getParentId().equals(selectedVersion.getId())){
                            gradeList = new Gson().fromJson(result,BookJsonBean.class);
                            selectedGrade = gradeList.getData().get(0);
                        }
                    }
                    updateSelectionLabels();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error only hides the progress indicator; versionList or gradeList stays null,
                // so the choice dialogs keep asking the user to retry.
                super.onError(ex, isOnCallback);
                dismissProgress();
            }
        });
    }

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if(context!=null)
                    Toast.makeText(context, "下载成功，现在可以点读啦", Toast.LENGTH_LONG).show();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
