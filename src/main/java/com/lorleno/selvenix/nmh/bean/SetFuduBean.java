/*
 * An EventBus event; a FragmentNmhRead clears its mark when the flag is true.
 */
package com.lorleno.selvenix.nmh.bean;

/**
 * Tells the pages that the repeat's start and end tracks are being chosen (true) or are chosen.
 */
public class SetFuduBean {
    private boolean settingFudu;

    public boolean isSettingFudu() {
        return settingFudu;
    }

    public void setSettingFudu(boolean settingFudu) {
        this.settingFudu = settingFudu;
    }
}
