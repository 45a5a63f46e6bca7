/*
 * Adapts the xUtils CommonCallback: onSuccess passes the body to successEnd, the one method a
 * subclass must write. Errors are only logged, and cancelling and finishing do nothing, so a
 * subclass that needs them must override them.
 */
package com.lorleno.selvenix.junior.net;

import com.lorleno.selvenix.junior.common.LogUtil;

import org.xutils.common.Callback;

/**
 * The answer of an {@link ApiRequest}, on the main thread: the body as text, or the error.
 */
public abstract class RequestCallback implements Callback.CommonCallback<String> {

    public abstract void successEnd(String result);

    @Override
    public void onSuccess(String result) {
        successEnd(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.log("request failed: " + ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
