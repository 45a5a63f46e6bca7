/*
 * Message object carrying one float percentage, 0 until set; setPercent stores any value, with no
 * clamping to a range.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

public class ReadRefreshPersnt extends BaseBean {
    private final String ReadRefreshPersnt = "ReadRefreshPersnt";

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    private float percent = 0;
}
