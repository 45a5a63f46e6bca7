/*
 * Stand-in for EasyDialog (com.michael.easydialog), which no registry here serves: a small
 * bubble with a layout, shown beside a view and closed by a touch outside it.
 */
package com.michael.easydialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyDialog {
    private final Activity activity;
    private View layout;
    private View attached;
    private int background;
    private boolean touchOutsideDismiss;
    private PopupWindow window;

    public EasyDialog(Activity activity) {
        this.activity = activity;
    }

    public EasyDialog setLayout(View layout) {
        this.layout = layout;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        background = color;
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        attached = view;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        touchOutsideDismiss = dismiss;
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        return this;
    }

    public EasyDialog show() {
        layout.setBackgroundColor(background);
        window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(touchOutsideDismiss);
        window.setFocusable(touchOutsideDismiss);
        if (!activity.isFinishing()) window.showAsDropDown(attached);
        return this;
    }

    public void dismiss() {
        if (window != null) window.dismiss();
    }
}
