package com.lorleno.selvenix.junior.EventMsg;

/**
 * No settable state: the only field is a constant tag string.
 */
public class ReadSettingRefesh extends BaseBean {
    private final String ReadSettingRefesh = "ReadSettingRefesh";

    public ReadSettingRefesh() {
    }
}
