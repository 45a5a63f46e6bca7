/*
 * Event carrying one flag for the annotation switch; a new event has showChinese false until it is
 * set.
 */
package com.lorleno.selvenix.rxbus.event;

/**
 * The unit reader's annotation switch: whether the reading pages show the annotation lines.
 */
public class AnnotationEvent {
    private boolean showChinese;

    public boolean isShowChinese() {
        return showChinese;
    }

    public void setShowChinese(boolean showChinese) {
        this.showChinese = showChinese;
    }
}
