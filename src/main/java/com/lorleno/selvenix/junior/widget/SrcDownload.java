/*
 * Downloads one URL to a given file path through xUtils and reports success, error or cancellation
 * to an optional OnDownloadState listener. When showProgress is true, the waiting and loading
 * callbacks lazily create one MdowloadProgressDia, update its bar and show it, and the finishing
 * callbacks close it. The dialog's cancel button comes back here as onCancel, which cancels the
 * stored request, and xUtils then delivers onCancelled. The listener and showProgress are read
 * when each callback fires, not when download is called.
 */
package com.lorleno.selvenix.junior.widget;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.Serializable;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.lorleno.selvenix.junior.common.LogUtil;

public class SrcDownload implements MdowloadProgressDia.OnProgressCancel,Serializable {

    public interface OnDownloadState {
        void onSuccess(File file);
        void onCancelled();
        void onError();
    }
    private Activity activity;
    private boolean showProgress = true;
    /**
     * Created on the first progress callback and reused by later download calls on this instance,
     * with this object registered as its cancel listener.
     */
    private MdowloadProgressDia progressDialog = null;
    /**
     * Handle of the running request, used by onCancel; it is cleared when a callback dismisses the
     * dialog.
     */
    private Callback.Cancelable downloadTask = null;
    private OnDownloadState downloadListener = null;

    public SrcDownload(Activity activity) {
        this.activity = activity;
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
    void bindContext(Context context){

    }

    public void download(String savePath, String urlPath) {

        File file = new File(savePath);
        // Any file already at savePath is removed first, so each call fetches a fresh copy. A
        // directory at that path is left alone, and a failed delete does not stop the request.
        if (file.exists() && file.isFile()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        RequestParams requestParams = new RequestParams(urlPath);
        requestParams.setAutoResume(true);
        // With renaming off, the result is written to savePath itself rather than under a new
        // name.
        requestParams.setAutoRename(false);
        requestParams.setSaveFilePath(savePath);
        requestParams.setCancelFast(true);
        downloadTask = x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {

                if(SrcDownload.this.progressDialog!=null&&SrcDownload.this.progressDialog.isShowing()){
                    SrcDownload.this.progressDialog.dismiss();
                    SrcDownload.this.downloadTask = null;
                }
                LogUtil.log("total" + result.getName() + "-------------------------------" + result.getPath());

                if (downloadListener != null)
                    downloadListener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(SrcDownload.this.progressDialog!=null&&SrcDownload.this.progressDialog.isShowing()){
                    SrcDownload.this.progressDialog.dismiss();
                    downloadTask = null;
                }
                if (downloadListener != null)
                    downloadListener.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if(SrcDownload.this.progressDialog!=null&&SrcDownload.this.progressDialog.isShowing()){
                    SrcDownload.this.progressDialog.dismiss();
                    SrcDownload.this.downloadTask = null;
                }
                if (downloadListener != null)
                    downloadListener.onCancelled();

            }

            // xUtils calls this after whichever of onSuccess, onError or onCancelled ran, so the
            // dialog is normally closed by then and the isShowing check turns this into a no-op.
            @Override
            public void onFinished() {
                if(SrcDownload.this.progressDialog!=null&&SrcDownload.this.progressDialog.isShowing()){
                    SrcDownload.this.progressDialog.dismiss();
                    SrcDownload.this.downloadTask = null;
                }
            }

            @Override
            public void onWaiting() {
                if (showProgress) {
                    if (progressDialog == null) {
                        progressDialog = new MdowloadProgressDia(activity);
                        progressDialog.setCancelListener(SrcDownload.this);
                    }
                    // Max and progress go back to zero, so a dialog reused from an earlier
                    // download starts with an empty bar.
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
                        progressDialog.setCancelListener(SrcDownload.this);
                    }
                    // Byte counts become kb by integer division: total 2,500,000 and current
                    // 1,000,000 give max 2441 and progress 976.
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
     * Runs when the dialog's cancel button is tapped. The null and isCancelled checks skip the
     * call when no request is held or it was already cancelled. After a cancel, xUtils reports
     * through onCancelled.
     */
    @Override
    public void onCancel() {
        if(downloadTask!=null&&!downloadTask.isCancelled())
            downloadTask.cancel();

    }
}
