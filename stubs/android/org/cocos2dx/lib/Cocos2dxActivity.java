/*
 * Plain stand-in for the cocos2d-x engine's activity (a native engine, not rebuilt here):
 * it opens and shows which book folder the app handed it through JNIgetvaluehelper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorleno.selvenix.JNIgetvaluehelper;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows that value as text; cocos2d-x runs its native engine instead.
        TextView view = new TextView(this);
        view.setText(String.valueOf(JNIgetvaluehelper.getPackageName()));
        setContentView(view);
    }
}
