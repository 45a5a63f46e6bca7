/*
 * Works through downloadItems in order, using currentIndex as a cursor. start sets the cursor to 0
 * and calls download, and each finished item goes through onFileDone. onFileDone posts
 * MSG_NEXT_FILE to the handler, which either downloads the next item or, after the last one,
 * closes the dialog and hands the whole list to the listener. One progress dialog is shared by all
 * items, retitled with each item's position while it loads and closed only when the last item
 * ends. The handler is created with the object on the constructing thread's Looper, so the object
 * must be built on a thread that has one, such as the main thread.
 */
package com.lorleno.selvenix.junior.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.lorleno.selvenix.junior.common.LogUtil;

/**
 * Downloads a list of items one after another, passing the index along through a Handler.
 * onSuccess fires once after the last item. An error or cancel on any item stops the chain.
 */
public class SrcSDownload implements MdowloadProgressDia.OnProgressCancel,Serializable {

    /**
     * One queue entry: savePath and url are inputs, while downloaded and file are filled in by
     * onFileDone once the item is saved or found on disk. url has no plain setter and is set only
     * through parseUrlFlag.
     */
    public static class DownloadItem {
        private String savePath;
        private String url;
        private boolean forceUpdate = false;

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        private boolean downloaded = false;
        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUrl() {
            return url;
        }

        //strip the last flag character in url
        public void parseUrlFlag(String urlStr){
            // Null or empty input leaves url and forceUpdate unchanged. Otherwise the last
            // character is dropped from url and read as the flag, and only "1" sets forceUpdate.
            // So "a.zip1" gives url "a.zip" with forceUpdate true, "a.zip0" gives forceUpdate
            // false, and a one-character string leaves url empty.
            if(urlStr==null||urlStr.length()==0)
                return;
            url = urlStr.substring(0,urlStr.length()-1);
            String flag = urlStr.substring(urlStr.length()-1);
            if(flag.equals("1"))
                forceUpdate = true;
            else
                forceUpdate = false;
            LogUtil.log("----------"+urlStr.substring(urlStr.length()-1)+"============="+url);

        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        private File file;

    }

    public interface OnDownloadState {
        void onSuccess(ArrayList<DownloadItem> downloads);
        void onCancelled();
        void onError();
    }
    private Activity activity;
    /**
     * Held by reference, and the same list is passed to onSuccess with each item's downloaded and
     * file fields filled in.
     */
    private ArrayList<DownloadItem> downloadItems = new ArrayList<>();

    public ArrayList<DownloadItem> getDownloadItems() {
        return downloadItems;
    }

    public void setDownloadItems(ArrayList<DownloadItem> downloadItems) {
        this.downloadItems = downloadItems;
    }

    private boolean showProgress = true;
    private MdowloadProgressDia progressDialog = null;
    private Callback.Cancelable downloadTask = null;
    private OnDownloadState downloadListener = null;

    public SrcSDownload(Activity activity,ArrayList<DownloadItem> downloadItems) {
        this.activity = activity;
        this.downloadItems = downloadItems;
    }


    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }


    public OnDownloadState getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(OnDownloadState downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Index of the item in progress; it is -1 until start runs, and every callback reads it to
     * find its item.
     */
    private int currentIndex = -1;
    public void start(){
        // An empty list reports onError and starts nothing.
        if(downloadItems.size()>0){
            // Calling start again restarts from the first item, and download skips items already
            // on disk.
            currentIndex = 0;

            download(this.downloadItems.get(currentIndex).getSavePath(), this.downloadItems.get(currentIndex).getUrl());
        }else if (downloadListener != null)
            downloadListener.onError();
    }
    public final static int MSG_NEXT_FILE = 1;
    /**
     * Advancing through a message rather than calling download from onFileDone makes each step
     * begin after the current callback returns. A run of files already on disk therefore does not
     * nest calls on the stack.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_NEXT_FILE:{
                    // With three items, finishing index 2 gives 3 < 3 false, so the list is
                    // complete and onSuccess fires.
                    if(currentIndex+1<downloadItems.size()){
                        currentIndex++;
                        download(downloadItems.get(currentIndex).getSavePath(),downloadItems.get(currentIndex).getUrl());

                    }else{
                        // The last item may have been on disk already, with no request to close
                        // the dialog an earlier item opened.
                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                            downloadTask = null;
                        }
                        if (downloadListener != null)
                            downloadListener.onSuccess(downloadItems);
                    }
                    break;
                }

            }
        }
    };
    private void onFileDone(File file){
        // Marks the item at currentIndex before the message is sent, because handling the message
        // moves the index.
        downloadItems.get(currentIndex).setDownloaded(true);
        downloadItems.get(currentIndex).setFile(file);
        Message message = new Message();
        message.what = MSG_NEXT_FILE;
        handler.sendMessage(message);
    }

    /**
     * Results are recorded against downloadItems.get(currentIndex), so currentIndex must name the
     * item whose path and url are passed in.
     */
    public void download(final String savePath, String urlPath) {

        File file = new File(savePath);
        // an already present file counts as downloaded
        if (file.exists() && file.isFile()) {
            // Unlike the single-file downloader, an existing file is kept and no request is made.
            // If onFileDone throws, the code falls through and requests the file anyway.
            try {
                onFileDone(file);
                return;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        RequestParams requestParams = new RequestParams(urlPath);
        requestParams.setAutoResume(true);
        requestParams.setAutoRename(false);
        requestParams.setSaveFilePath(savePath);
        requestParams.setCancelFast(true);
        downloadTask = x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {

                // The dialog is closed here only for the last item, so it stays up between items
                // and the next item's progress reuses it.
                if(currentIndex==downloadItems.size()-1&&SrcSDownload.this.progressDialog!=null&&SrcSDownload.this.progressDialog.isShowing()){
                    SrcSDownload.this.progressDialog.dismiss();
                    SrcSDownload.this.downloadTask = null;
                }
                LogUtil.log("sucesss----" + result.getName() + "-------------------------------" + result.getPath()+"------downloadurl -"+downloadItems.get(currentIndex).getUrl());
               // Marks the item and queues MSG_NEXT_FILE, which either starts the next item or
               // finishes the list.
               onFileDone(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error on any item closes the dialog and sends no MSG_NEXT_FILE, so later
                // items are not fetched. Items already marked downloaded show how far the list
                // got.
                if(SrcSDownload.this.progressDialog!=null&&SrcSDownload.this.progressDialog.isShowing()){
                    SrcSDownload.this.progressDialog.dismiss();
                    SrcSDownload.this.downloadTask = null;
                }
                if (downloadListener != null)
                    downloadListener.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if(SrcSDownload.this.progressDialog!=null&&SrcSDownload.this.progressDialog.isShowing()){
                    SrcSDownload.this.progressDialog.dismiss();
                    SrcSDownload.this.downloadTask = null;
                }
                if (downloadListener != null)
                    downloadListener.onCancelled();

            }

            @Override
            public void onFinished() {
                // Uses the same last-item guard as onSuccess, so the dialog stays open when each
                // earlier item ends.
                if(currentIndex==downloadItems.size()-1&&SrcSDownload.this.progressDialog!=null&&SrcSDownload.this.progressDialog.isShowing()){
                    SrcSDownload.this.progressDialog.dismiss();
                    SrcSDownload.this.downloadTask = null;
                }
            }

            @Override
            public void onWaiting() {
                if (showProgress) {
                    if (progressDialog == null) {
                        progressDialog = new MdowloadProgressDia(activity);
                        progressDialog.setCancelListener(SrcSDownload.this);

                    }
                    // Clears the bar left from the previous item before this item's bytes arrive.
                    progressDialog.setMax(0);
                    progressDialog.setProgress(0);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogUtil.log("total" + current + "-------------------------------" + total);
                if (showProgress) {
                    if (progressDialog == null) {
                        progressDialog = new MdowloadProgressDia(activity);
                        progressDialog.setCancelListener(SrcSDownload.this);
                    }
                    // Set on every progress tick with a 1-based position, replacing the default
                    // title: index 1 in a list of 3 shows position 2 of 3.
                    progressDialog.setTitle("正在下载第"+(currentIndex+1)+"个文件，共"+downloadItems.size()+"个文件");
                    progressDialog.setMax((int)(total / 1024));
                    progressDialog.setProgress((int)(current / 1024));
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }

            }
        });
    }

    /**
     * Cancels only the current request. onCancelled then tells the listener, and no next file is
     * queued.
     */
    @Override
    public void onCancel() {
        if(downloadTask!=null&&!downloadTask.isCancelled())
            downloadTask.cancel();

    }
}
