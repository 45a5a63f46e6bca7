/*
 * Plain stand-in for ShareSDK, an outside share and sign-in service: it hands the app the
 * platforms it asks for; signing in and sharing complete on this device (see Platform, OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            p = new Platform(context, name);
            platforms.put(name, p);
        }
        return p;
    }

    public static void deleteCache() {
        platforms.clear();
    }
}
