/*
 * Mutable state for one reading entry shown in a multi-type list. It holds word and sentence text,
 * a start and end time, an optional WordInfo, and playback flags for playing, loop count, two-way
 * repeat and click-to-show. getItemType always returns 0 as the view type for these entries,
 * distinct from the footer beans' 2 and 3. Every accessor only stores or returns a field.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReadItemBean extends BaseBean implements MultiItemEntity {
    /**
     * Fixed per instance and exposed through getReadItemBean; ReadYwenItemBean returns the same
     * string.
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
     * Null until setMwordinfo, so callers of getMwordinfo must handle null.
     */
    private WordInfo mwordinfo = null;
    private String wordname;
    private String englishname;
    private String chinesename;
    /**
     * startTime and endTime default to 0 and are stored independently; no ordering between them is
     * enforced here.
     */
    private int startTime;
    private int endTime;
    private boolean isPlay = false;//是否正在播放
    /**
     * Only setNowPlayTimes changes the count; nothing in this class increments or resets it.
     */
    private int nowPlayTimes = 0; //正在循环播放次数
    private boolean isTwoways = false; //是否开启双向复读
    /**
     * Null until set, and kept even while isTwoways is false.
     */
    private String twowaysmp3; //双向复读句子的mp3音频

    public boolean isTwoways() {
        return isTwoways;
    }

    public void setTwoways(boolean twoways) {
        isTwoways = twoways;
    }

    public String getTwowaysmp3() {
        return twowaysmp3;
    }

    public void setTwowaysmp3(String twowaysmp3) {
        this.twowaysmp3 = twowaysmp3;
    }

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
     * Defaults to false and is toggled only through setClickToShow.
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
