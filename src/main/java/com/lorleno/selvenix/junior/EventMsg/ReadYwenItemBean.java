/*
 * Mutable state for one reading entry in a multi-type list, matching ReadItemBean without the
 * two-way repeat fields. It holds texts, start and end times, an optional WordInfo and flags for
 * playing, loop count and click-to-show. getItemType returns 0, the same code as ReadItemBean, so
 * the two share a view type.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReadYwenItemBean extends BaseBean implements MultiItemEntity {
    /**
     * Holds the text ReadItemBean, not ReadYwenItemBean, so getReadItemBean returns the same
     * string for both classes.
     */
    private final String ReadItemBean = "ReadItemBean";

    public WordInfo getMwordinfo() {
        return mwordinfo;
    }

    public void setMwordinfo(WordInfo mwordinfo) {
        this.mwordinfo = mwordinfo;
    }

    public String getWordname() {
        return wordname;
    }

    public void setWordname(String wordname) {
        this.wordname = wordname;
    }

    /**
     * Null until setMwordinfo; getMwordinfo returns null before that.
     */
    private WordInfo mwordinfo = null;
    private String wordname;
    private String englishname;
    private String chinesename;
    /**
     * Stored as given and independent of each other; no ordering between startTime and endTime is
     * enforced.
     */
    private int startTime;
    private int endTime;
    private boolean isPlay = false;//是否正在播放
    /**
     * Starts at 0 and is changed only by setNowPlayTimes.
     */
    private int nowPlayTimes = 0; //正在循环播放次数

    public int getNowPlayTimes() {
        return nowPlayTimes;
    }

    public void setNowPlayTimes(int nowPlayTimes) {
        this.nowPlayTimes = nowPlayTimes;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getReadItemBean() {
        return ReadItemBean;
    }

    public String getEnglishname() {
        return englishname;
    }

    public void setEnglishname(String englishname) {
        this.englishname = englishname;
    }

    public String getChinesename() {
        return chinesename;
    }

    public void setChinesename(String chinesename) {
        this.chinesename = chinesename;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
    /**
     * Starts false; only setClickToShow changes it.
     */
    private boolean isClickToShow =false;

    public boolean isClickToShow() {
        return isClickToShow;
    }

    public void setClickToShow(boolean clickToShow) {
        isClickToShow = clickToShow;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
