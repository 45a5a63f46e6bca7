/*
 * Base screen that the app's activities extend. onCreate locks portrait, builds one reusable
 * loading dialog with a running frame animation, creates the Script helper and registers a
 * receiver for the "HOMEBACK" broadcast. The home button wired by setTitle sends that broadcast,
 * so every live BaseActivity that has not called canHomefinish(false) finishes, the sender
 * included. lock, unlock, showProgress and dismissProgress all drive the single mProgressDialog,
 * so onCreate must run before them. onDestroy closes the dialog and unregisters the receiver that
 * onCreate registered.
 */
package com.selvenix.lldd.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.activity.Script;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sizhiyuan.zydroid.ZyActivity;

import org.xutils.x;

public class BaseActivity extends ZyActivity {
    /**
     * Created in onCreate; showProgress and dismissProgress skip a null dialog, so before onCreate
     * they do nothing.
     */
    private Dialog mProgressDialog;

    protected Script javascript;
    protected BroadcastReceiver bcrHomeBack;
    /**
     * Read by the HOMEBACK receiver; true by default, so an activity finishes on that broadcast
     * unless canHomefinish(false) was called.
     */
    private boolean  canHomefinish = true;
    protected Context mcontext;
    protected Context context;
    protected Activity currentActivity;
    protected ImageLoader imageLoader;
    private Button  bn_home;
    public BaseActivity() {
        imageLoader = ImageLoader.getInstance();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
        mcontext = this;
        context = this;
        currentActivity = this;
        // The loading layout becomes the dialog window's content, and the window is made
        // transparent, centred and full width with content height, so only the layout's own
        // background shows.
        View view = View.inflate(this, R.layout.dialog_loading, null);
        mProgressDialog = new Dialog(this, R.style.my_alertdialog);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        Window win = mProgressDialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setGravity(Gravity.CENTER);
        win.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setContentView(view);
        ImageView img = (ImageView) win.findViewById(R.id.img_loading);
        img.setImageResource(R.drawable.loading_animation);
        // loading_animation must be an animation-list drawable or this cast throws; starting it
        // here means the frames are already running whenever the dialog is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
        animationDrawable.start();
        javascript = new Script(this);
        bcrHomeBack = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(canHomefinish) {
                    finish();
                }
            }
        };
        IntentFilter it=new IntentFilter();
        it.addAction("HOMEBACK");
        registerReceiver(bcrHomeBack, it);
    }
    public  void canHomefinish(boolean canfinish){
        canHomefinish = canfinish;
    }
    public void setTitle(String title) {
        // On a null or empty title the method returns before wiring the back and home buttons, so
        // those buttons then do nothing.
        if (title == null || TextUtils.isEmpty(title)) return;
        TextView tvTitle = (TextView) findViewById(R.id.common_title);
        tvTitle.setText(title);
        ImageButton common_back = (ImageButton) findViewById(R.id.common_back);
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout must contain common_title, common_back and bn_home, or findViewById returns
        // null and these calls throw.
        bn_home   =  (Button) findViewById(R.id.bn_home);
        bn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent();
                it.setAction("HOMEBACK");
                sendBroadcast(it);
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs after the layout is set because it looks up the annotated views in that
        // content.
        x.view().inject(this);
    }

    /** Shows the progress dialog, which Back can't close until unlock(). */
    public void lock() {
        mProgressDialog.setCancelable(false);
        showProgress();
    }

    public void unlock() {
        mProgressDialog.setCancelable(true);
        dismissProgress();
    }

    public void showProgress() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy closes the dialog window while its activity still
        // exists; the unregister pairs with the register in onCreate.
        dismissProgress();
        super.onDestroy();
        mcontext=null;
        unregisterReceiver(bcrHomeBack);
    }
}
