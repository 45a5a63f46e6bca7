/*
 * Stand-in for TH-ProgressButton's MasterLayout, which no registry serves: a round button that
 * shows download progress. flg_frmwrk_mode: 1 ready, 2 running, 3 done.
 */
package com.thbs.progressbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MasterLayout extends FrameLayout {
    public CusImage cusview;
    public int flg_frmwrk_mode = 1;

    public MasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cusview = new CusImage(context, this);
        addView(cusview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the running state. */
    public void animation() {
        flg_frmwrk_mode = 2;
        cusview.setupprogress(0);
    }
}
