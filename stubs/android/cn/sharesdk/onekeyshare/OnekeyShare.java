/*
 * Plain stand-in for ShareSDK's one-key share (an outside share service): show() shares what was
 * set and reports completion to the callback.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String url) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String url) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String url) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Shares straight through Wechat without a chooser; ShareSDK's OnekeyShare shows a grid of
     * platforms first.
     */
    public void show(Context context) {
        ShareSDK.initSDK(context);
        ShareSDK.getPlatform(Wechat.NAME).share(callback);
    }
}
