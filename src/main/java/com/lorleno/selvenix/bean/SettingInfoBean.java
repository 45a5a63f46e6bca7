/*
 * Holds a settings response whose result carries a description, an sms_access value, a
 * splash_screen value, an Upgrade block and an Itf block. Upgrade holds an app_version number, a
 * download URL, a change log and a force flag. Itf holds api_host plus a Serv block of ten String
 * entries, such as file_upload and sms_vcode. Callers reach a nested value by chaining getters,
 * for example getResult().getItf().getServ().getImg_req(). Each step in that chain can be null if
 * its part was absent.
 */
package com.lorleno.selvenix.bean;

public class SettingInfoBean extends BaseBean {
    private SettingResult result;

    public SettingResult getResult() {
        return result;
    }

    public void setResult(SettingResult result) {
        this.result = result;
    }
    public class SettingResult {
        private String desc;
        private Itf itf;
        private String sms_access;

        public String getSms_access() {
            return sms_access;
        }

        public void setSms_access(String sms_access) {
            this.sms_access = sms_access;
        }

        public String getSplash_screen() {
            return splash_screen;
        }

        public void setSplash_screen(String splash_screen) {
            this.splash_screen = splash_screen;
        }

        /**
         * This field is declared after its accessors. Java allows that, so where it is declared
         * has no effect.
         */
        private String splash_screen;
        /**
         * The accessor pair is named Upgrade while the field is android_upgrade, so searching for
         * one name finds only half of the wiring.
         */
        public Upgrade getUpgrade() {
            return android_upgrade;
        }

        public void setUpgrade(Upgrade upgrade) {
            this.android_upgrade = upgrade;
        }

        private Upgrade android_upgrade;

        public Itf getItf() {
            return itf;
        }

        public void setItf(Itf itf) {
            this.itf = itf;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * An inner class, so it can only be created through an enclosing SettingInfoBean.
     */
    public class Upgrade {
        /**
         * Stored as an int, so it compares numerically (12 is greater than 9) and reads 0 when not
         * set.
         */
        private int    app_version;
        private String download_url;
        private String change_log;

        public void setApp_version(int app_version) {
            this.app_version = app_version;
        }

        public int getApp_version() {
            return app_version;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setChange_log(String change_log) {
            this.change_log = change_log;
        }

        public String getChange_log() {
            return change_log;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        /**
         * This boolean getter uses the get prefix rather than is, and it returns false when the
         * value was never set.
         */
        public boolean getForce() {
            return force;
        }

        private boolean force;
    }

    public class Itf {
        /**
         * api_host is a plain String here, and nothing in this class joins it with the Serv
         * values.
         */
        private String api_host;
        private Serv serv;

        public String getApi_host() {
            return api_host;
        }

        public void setApi_host(String api_host) {
            this.api_host = api_host;
        }

        public Serv getServ() {
            return serv;
        }

        public void setServ(Serv serv) {
            this.serv = serv;
        }
    }

    public class Serv {
        /**
         * Each entry is an independent String that may be null; this class supplies no defaults.
         */
        private String faxian_index;
        private String javascript;
        private String book_dic_url;
        private String school_query;
        private String download_src;
        private String img_req;
        private String img_req_thumbnail;
        private String file_upload;
        private String file_upload_delete;
        private String sms_vcode;

        public String getSms_vcode() {
            return sms_vcode;
        }

        public void setSms_vcode(String sms_vcode) {
            this.sms_vcode = sms_vcode;
        }

        public String getFile_upload() {
            return file_upload;
        }

        public void setFile_upload(String file_upload) {
            this.file_upload = file_upload;
        }

        public String getFile_upload_delete() {
            return file_upload_delete;
        }

        public void setFile_upload_delete(String file_upload_delete) {
            this.file_upload_delete = file_upload_delete;
        }

        public String getImg_req_thumbnail() {
            return img_req_thumbnail;
        }

        public void setImg_req_thumbnail(String img_req_thumbnail) {
            this.img_req_thumbnail = img_req_thumbnail;
        }

        public String getImg_req() {
            return img_req;
        }

        public void setImg_req(String img_req) {
            this.img_req = img_req;
        }

        public String getDownload_src() {
            return download_src;
        }

        public void setDownload_src(String download_src) {
            this.download_src = download_src;
        }

        public String getSchool_query() {
            return school_query;
        }

        public void setSchool_query(String school_query) {
            this.school_query = school_query;
        }

        public String getBook_dic_url() {
            return book_dic_url;
        }

        public void setBook_dic_url(String book_dic_url) {
            this.book_dic_url = book_dic_url;
        }

        public String getJavascript() {
            return javascript;
        }

        public void setJavascript(String javascript) {
            this.javascript = javascript;
        }

        public String getFaxian_index() {
            return faxian_index;
        }

        public void setFaxian_index(String faxian_index) {
            this.faxian_index = faxian_index;
        }
    }
}
