/*
 * Carries a fixed ReadSettingRefesh tag string, set once in the constructor, on top of BaseBean.
 */
package com.lorleno.selvenix.bean;

public class WentiRefesh extends BaseBean {
    private final String ReadSettingRefesh;

    public WentiRefesh() {
        ReadSettingRefesh = "ReadSettingRefesh";
    }
}
