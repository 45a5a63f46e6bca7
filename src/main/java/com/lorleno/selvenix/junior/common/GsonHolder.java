/*
 * Keeps one shared Gson, created when the class loads, along with static helpers for URL encoding,
 * the current time and wrapping text as an HTML page. toHtml escapes each line and passes the
 * result to prepareHtml.
 */
package com.lorleno.selvenix.junior.common;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorleno.selvenix.util.TimeUtils;

/**
 * One Gson for the app, and small text helpers beside it.
 */
public class GsonHolder {
    private static final GsonHolder INSTANCE = new GsonHolder();
    /**
     * Gson instances are thread-safe, so this one instance serves every caller.
     */
    private final Gson gson = new Gson();

    public static GsonHolder getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    /** Text as a URL query value. */
    public static String urlEncode(String text) {
        return Uri.encode(text);
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return TimeUtils.getCurrentTimeInString();
    }

    /** An HTML fragment as a page in UTF-8. */
    public static String prepareHtml(String body) {
        return "<html><head><meta charset=\"utf-8\"/></head><body>" + body + "</body></html>";
    }

    /** Plain text as a page: escaped, one paragraph a line. */
    public static String toHtml(String text) {
        StringBuilder html = new StringBuilder();
        // String.valueOf turns null into the text "null", so null input shows that word instead of
        // throwing. For example, "a<b" followed by a newline and "c" becomes
        // <p>a&lt;b</p><p>c</p>.
        for (String line : String.valueOf(text).split("\n")) {
            html.append("<p>").append(TextUtils.htmlEncode(line)).append("</p>");
        }
        return prepareHtml(html.toString());
    }
}
