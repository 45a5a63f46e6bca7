/*
 * Plain stand-in for a ShareSDK platform (sign-in service): showUser signs in at once and hands
 * the listener this device's user of the platform.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.name = name;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.db = new PlatformDb(name.toLowerCase() + "_" + (device == null ? "device" : device));
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.signedIn;
    }

    public void removeAccount() {
        db.signedIn = false;
    }

    public void removeAccount(boolean removeCookie) {
        removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    /**
     * Signs in at once and reports only a userId, with the account argument unused; ShareSDK's
     * showUser asks the platform and can end in onError or onCancel.
     */
    public void showUser(String account) {
        db.signedIn = true;
        complete(ACTION_USER_INFOR);
    }

    /** One-key share through this platform. */
    public void share(PlatformActionListener callback) {
        complete(ACTION_SHARE, callback);
    }

    private void complete(int action) {
        complete(action, listener);
    }

    private void complete(final int action, final PlatformActionListener l) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("userId", db.getUserId());
                l.onComplete(Platform.this, action, res);
            }
        });
    }
}
