/*
 * Loads the practice questions from one JSON asset, yuwen.json or english.json as chosen at
 * construction, and keeps those whose term and unit both match. Gson parses the whole file on
 * every call. Nothing is cached, so each call reads and filters the asset again.
 */
package com.lorleno.selvenix.junior.widget;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lorleno.selvenix.junior.EventMsg.PracticeInfo;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The practice questions shipped with the app (assets/practice), English or Chinese, picked by
 * term and unit. Null when they can't be read.
 */
public class PracticeLoader {
    private final Context context;
    private final boolean isYuwen;

    public PracticeLoader(Context context) {
        this(context, false);
    }

    public PracticeLoader(Context context, boolean isYuwen) {
        this.context = context;
        this.isYuwen = isYuwen;
    }

    public List<PracticeInfo> loadPractices(int term, int unit) {
        // The asset is chosen only by isYuwen; the one-argument constructor passes false, so it
        // reads english.json. The reader is closed by try-with-resources even when parsing fails.
        try (Reader in = new InputStreamReader(context.getAssets().open(isYuwen ? "practice/yuwen.json" : "practice/english.json"), "UTF-8")) {
            List<PracticeInfo> all = GsonHolder.getInstance().getGson().fromJson(in, new TypeToken<List<PracticeInfo>>() {
            }.getType());
            List<PracticeInfo> found = new ArrayList<>();
            for (PracticeInfo p : all) {
                // Both fields must match; for term 1, unit 3, an entry with term 1 and unit 2 is
                // skipped. No match gives an empty list, not null.
                if (p.getTerm() == term && p.getUnit() == unit) found.add(p);
            }
            return found;
        } catch (Exception e) {
            // Any failure is logged, including a file that parses to null and then throws in the
            // loop. The caller sees null only in that case, and an empty list when nothing
            // matched.
            LogUtil.log("practice not read: " + e);
            return null;
        }
    }
}
