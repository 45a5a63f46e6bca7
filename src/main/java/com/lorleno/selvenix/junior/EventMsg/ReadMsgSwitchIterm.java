/*
 * Message object holding one flag, isdoplay, which starts false and changes only through
 * setIsdoplay, alongside a fixed private name string.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

public class ReadMsgSwitchIterm extends BaseBean {
    private final String ReadMsgSwitchIterm = "ReadMsgSwitchIterm";
    private boolean isdoplay = false;

    public boolean isdoplay() {
        return isdoplay;
    }

    public void setIsdoplay(boolean isdoplay) {
        this.isdoplay = isdoplay;
    }
}
