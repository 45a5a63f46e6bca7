/*
 * Message object with no settable state; every instance carries only the same fixed name string.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

public class ReadSettingRefesh extends BaseBean {
    private final String ReadSettingRefesh = "ReadSettingRefesh";

    public ReadSettingRefesh() {
    }
}
