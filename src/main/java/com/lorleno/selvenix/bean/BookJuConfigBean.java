/*
 * Models a configuration response: BaseBean fields plus a Configdata payload holding an MUpdate
 * update descriptor, a top-ad flag, two icon strings and a notice title and body. The nested
 * classes are static and Serializable, so they can be created without an outer BookJuConfigBean
 * and passed through Java serialization on their own. Every member is a plain getter or setter
 * with no checks or conversions, so each field stays null, false or 0 until it is set.
 */
package com.lorleno.selvenix.bean;

import java.io.Serializable;

/**
 * Null until set; callers must check it before reading nested values.
 */
public class BookJuConfigBean extends BaseBean {
    private Configdata data;

    public Configdata getData() {
        return data;
    }

    public void setData(Configdata data) {
        this.data = data;
    }

    /**
     * Payload of the response; being static, it needs no enclosing instance.
     */
    public static class Configdata implements Serializable {
        private MUpdate mupdate;
        /**
         * The accessors are named isShowbaiduTopad and setShowbaiduTopad, so bean-style tools see
         * the property as showbaiduTopad while field-based tools see isShowbaiduTopad; keep both
         * names in mind when renaming. It defaults to false when never set.
         */
        private boolean isShowbaiduTopad;
        private String juniorIconBefore;
        private String ebookIconBefore;
        private String noticeTitle;
        private String noticeContent;

        public boolean isShowbaiduTopad() {
            return isShowbaiduTopad;
        }

        public void setShowbaiduTopad(boolean showbaiduTopad) {
            isShowbaiduTopad = showbaiduTopad;
        }

        public BookJuConfigBean.MUpdate getMupdate() {
            return mupdate;
        }

        public void setMupdate(BookJuConfigBean.MUpdate mupdate) {
            this.mupdate = mupdate;
        }

        public String getEbookIconBefore() {
            return ebookIconBefore;
        }

        public void setEbookIconBefore(String ebookIconBefore) {
            this.ebookIconBefore = ebookIconBefore;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getJuniorIconBefore() {
            return juniorIconBefore;
        }

        public void setJuniorIconBefore(String juniorIconBefore) {
            this.juniorIconBefore = juniorIconBefore;
        }
    }

    /**
     * Update descriptor: the current version code is an int, but every other field, including the
     * must-update version and the show-tips flag, is kept as a String, so any numeric or boolean
     * comparison needs the caller to parse the text first.
     */
    public static class MUpdate implements Serializable {
        /**
         * 应用程序当前版本号
         */
        private int android_app_now_version_Code;
        /**
         * 应用程序当前版本名称
         */
        private String android_app_now_version_name;
        /**
         * 应用程序必须要更新版本号
         */
        private String android_app_must_update_version;
        //应用程序必须要更新提示
        private String android_app_must_update_log;
        /**
         * Held as text rather than a boolean; this class does not interpret its value.
         */
        private String android_app_isshow_update_tips;
        private String android_app_apk_url;
        private String android_app_change_log;
        private String android_app_update_tips;
        /**
         * Held as text; the meaning of its values is decided outside this class.
         */
        private String android_app_apk_downLoad_mode;

        /**
         * Returns 0 when the code was never set, since int fields default to zero.
         */
        public int getAndroid_app_now_version_Code() {
            return android_app_now_version_Code;
        }

        public void setAndroid_app_now_version_Code(int android_app_now_version_Code) {
            this.android_app_now_version_Code = android_app_now_version_Code;
        }

        public String getAndroid_app_now_version_name() {
            return android_app_now_version_name;
        }

        public void setAndroid_app_now_version_name(String android_app_now_version_name) {
            this.android_app_now_version_name = android_app_now_version_name;
        }

        public String getAndroid_app_must_update_version() {
            return android_app_must_update_version;
        }

        public void setAndroid_app_must_update_version(String android_app_must_update_version) {
            this.android_app_must_update_version = android_app_must_update_version;
        }

        public String getAndroid_app_must_update_log() {
            return android_app_must_update_log;
        }

        public void setAndroid_app_must_update_log(String android_app_must_update_log) {
            this.android_app_must_update_log = android_app_must_update_log;
        }

        public String getAndroid_app_isshow_update_tips() {
            return android_app_isshow_update_tips;
        }

        public void setAndroid_app_isshow_update_tips(String android_app_isshow_update_tips) {
            this.android_app_isshow_update_tips = android_app_isshow_update_tips;
        }

        public String getAndroid_app_apk_url() {
            return android_app_apk_url;
        }

        public void setAndroid_app_apk_url(String android_app_apk_url) {
            this.android_app_apk_url = android_app_apk_url;
        }

        public String getAndroid_app_change_log() {
            return android_app_change_log;
        }

        public void setAndroid_app_change_log(String android_app_change_log) {
            this.android_app_change_log = android_app_change_log;
        }

        public String getAndroid_app_update_tips() {
            return android_app_update_tips;
        }

        public void setAndroid_app_update_tips(String android_app_update_tips) {
            this.android_app_update_tips = android_app_update_tips;
        }

        public String getAndroid_app_apk_downLoad_mode() {
            return android_app_apk_downLoad_mode;
        }

        public void setAndroid_app_apk_downLoad_mode(String android_app_apk_downLoad_mode) {
            this.android_app_apk_downLoad_mode = android_app_apk_downLoad_mode;
        }
    }
}
