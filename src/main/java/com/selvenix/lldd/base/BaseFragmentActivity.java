/*
 * Adds two helpers on top of BaseActivity: a showProgress overload that discards its text, and a
 * network check. The check only shows a toast and does not stop the caller from going on.
 */
package com.selvenix.lldd.base;

import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.NetworkUtil;

/**
 * The base of the screens made of fragments: BaseActivity (a support FragmentActivity with the
 * title bar, the progress dialog and xUtils injection) and the calls those screens add.
 */
public class BaseFragmentActivity extends BaseActivity {

    /** The loading dialog, which has no text line: the message is not shown. */
    public void showProgress(String message) {
        showProgress();
    }

    /** Tells the user when the network is down. */
    public void checkNetwork() {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(this, "网络未连接，请检查网络设置");
        }
    }
}
