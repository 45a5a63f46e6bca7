/*
 * A horizontal progress dialog shows its counts in kb and is not closed by touches outside it. Its
 * title can be changed with setDialogTitle. With the one-argument constructor, a tap on its
 * negative button is passed on to an optional OnProgressCancel listener.
 */
package com.lorleno.selvenix.junior.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MdowloadProgressDia extends ProgressDialog {

    public interface OnProgressCancel {
        void onCancel();
    }

    private String dialogTitle = "下载中请等待";
    private OnProgressCancel cancelListener = null;

    public MdowloadProgressDia(Context context) {
        super(context);
        setTitle(dialogTitle);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCanceledOnTouchOutside(false);
        // The first placeholder takes the current progress and the second the max, so progress 512
        // with max 2048 reads as 512 kb/2048 kb.
        setProgressNumberFormat("%1d kb/%2d kb");
        setButton2("取消", new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read at click time, so one set after construction still receives
                // the tap.
                if (cancelListener != null)
                    cancelListener.onCancel();
            }
        });
    }

    public MdowloadProgressDia(Context context, int theme) {
        super(context, theme);
        setTitle(dialogTitle);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCanceledOnTouchOutside(false);
        setProgressNumberFormat("%1d kb/%2d kb");
        setButton2("取消", new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    public OnProgressCancel getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(OnProgressCancel cancelListener) {
        this.cancelListener = cancelListener;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        setTitle(this.dialogTitle);
    }

}
