/*
 * Wraps one Data object holding an app update notice and sharing details. It covers the version
 * name and code, the forced-update version and log, tips, change log, download URL and mode, plus
 * share title, message, image and target URL. Every method only stores or returns a field, and
 * nothing here compares versions or decides whether to show tips.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

public class UpdateShareBean extends BaseBean{
    /**
     * Null until setData, so callers must check it before reading any update or share field.
     */
    private  Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner class, so creating a Data instance directly needs an enclosing UpdateShareBean.
     */
    public  class Data{
        /**
         * Kept as a String, while nowVersionCode is an int, so comparing the two means parsing
         * this value first.
         */
        private String mustUpdateVersion;

        public String getMustUpdateVersion() {
            return mustUpdateVersion;
        }

        public void setMustUpdateVersion(String mustUpdateVersion) {
            this.mustUpdateVersion = mustUpdateVersion;
        }

        public String getIsShowupdateTips() {
            return isShowupdateTips;
        }

        public void setIsShowupdateTips(String isShowupdateTips) {
            this.isShowupdateTips = isShowupdateTips;
        }

        /**
         * A String, not a boolean; the boolean ishashowUpdateMsg below is a separate field, and
         * neither one sets the other.
         */
        private String isShowupdateTips;
        private String apkUrl;

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public boolean ishashowUpdateMsg() {
            return ishashowUpdateMsg;
        }

        public void setIshashowUpdateMsg(boolean ishashowUpdateMsg) {
            this.ishashowUpdateMsg = ishashowUpdateMsg;
        }

        /**
         * Starts false; only setIshashowUpdateMsg changes it, and its getter is named
         * ishashowUpdateMsg().
         */
        private boolean ishashowUpdateMsg = false;

        public String getApkDownLoadMode() {
            return apkDownLoadMode;
        }

        public void setApkDownLoadMode(String apkDownLoadMode) {
            this.apkDownLoadMode = apkDownLoadMode;
        }

        /**
         * Free-form String; nothing here restricts which modes it may hold.
         */
        private String apkDownLoadMode;
        public String getMustUpdateLog() {
            return mustUpdateLog;
        }

        public void setMustUpdateLog(String mustUpdateLog) {
            this.mustUpdateLog = mustUpdateLog;
        }

        private String mustUpdateLog;

        public String getNowVersionName() {
            return nowVersionName;
        }

        public void setNowVersionName(String nowVersionName) {
            this.nowVersionName = nowVersionName;
        }

        private String nowVersionName;
        private String bookImgbefore;
        /**
         * Defaults to 0 until set, so an unset code reads as lower than any positive code.
         */
        private int nowVersionCode;
        private String shareTitle;
        /**
         * changeLog, updateTips and mustUpdateLog are three separate strings; setting one leaves
         * the others unchanged.
         */
        private String changeLog;
        private String shareMsg;
        private String shareImgUrl;
        /**
         * The four share fields are independent strings, each null until its setter runs.
         */
        private String shareTargetUrl;

        public String getUpdateTips() {
            return updateTips;
        }

        public void setUpdateTips(String updateTips) {
            this.updateTips = updateTips;
        }

        private String updateTips;

        public String getChangeLog() {
            return changeLog;
        }

        public void setChangeLog(String changeLog) {
            this.changeLog = changeLog;
        }

        public int getNowVersionCode() {
            return nowVersionCode;
        }

        public void setNowVersionCode(int nowVersionCode) {
            this.nowVersionCode = nowVersionCode;
        }

        public String getBookImgbefore() {
            return bookImgbefore;
        }

        public void setBookImgbefore(String bookImgbefore) {
            this.bookImgbefore = bookImgbefore;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareMsg() {
            return shareMsg;
        }

        public void setShareMsg(String shareMsg) {
            this.shareMsg = shareMsg;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public String getShareTargetUrl() {
            return shareTargetUrl;
        }

        public void setShareTargetUrl(String shareTargetUrl) {
            this.shareTargetUrl = shareTargetUrl;
        }
    }
}
