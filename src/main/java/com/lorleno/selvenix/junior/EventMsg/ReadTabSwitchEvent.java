/*
 * Event pairing a tab position with a string; tabPos defaults to 0 and subStr to null until their
 * setters run.
 */
package com.lorleno.selvenix.junior.EventMsg;

public class ReadTabSwitchEvent {
    public String getSubStr() {
        return subStr;
    }

    public void setSubStr(String subStr) {
        this.subStr = subStr;
    }

    public int getTabPos() {
        return tabPos;
    }

    public void setTabPos(int tabPos) {
        this.tabPos = tabPos;
    }
    private String subStr;
    private int tabPos;
}
