/*
 * Holds a response whose result is a single ItemWentiResult record rather than a list. The record
 * holds an issue id, a module type, grade and subject codes, picture and sound URLs, text, a
 * price, an answer count and an adopt_reply_id. It also holds the creator id and name, an issue
 * status, a deletion flag and a creation time. Names and types match TiwenListBean.ItemTiwen, so
 * values can be copied across field by field.
 */
package com.lorleno.selvenix.bean;

import java.io.Serializable;

public class WentiItemBean extends BaseBean {
    /**
     * This is null until set, so callers must check it before reading any record field.
     */
    private ItemWentiResult result;

    public ItemWentiResult getResult() {
        return result;
    }

    public void setResult(ItemWentiResult result) {
        this.result = result;
    }
    /**
     * An inner class marked Serializable, created only through an enclosing WentiItemBean; its
     * getters mirror those of ItemTiwen.
     */
    public class ItemWentiResult implements Serializable{
        private int issue_id;
        /**
         * module_type is a String while edu_grade_type and subject_type are int codes, so only the
         * ints read 0 when absent.
         */
        private String module_type;
        private int edu_grade_type;
        private int subject_type;
        private String pictureurl;
        private String words;
        private String soundurl;
        /**
         * price and times_answer read 0 when not set.
         */
        private int price;
        private int times_answer;
        /**
         * Kept as a String, so it stays null when unset and needs parsing before it can match an
         * int reply_id.
         */
        private String adopt_reply_id;
        private int creator_id;
        private int issue_status;
        /**
         * is_deleted reads false when unset, so an absent flag is treated the same as not deleted.
         */
        private boolean is_deleted;
        private String creation_time;
        private String creator_name;

        public int getIssue_id() {
            return issue_id;
        }

        public void setIssue_id(int issue_id) {
            this.issue_id = issue_id;
        }

        public String getModule_type() {
            return module_type;
        }

        public void setModule_type(String module_type) {
            this.module_type = module_type;
        }

        public int getEdu_grade_type() {
            return edu_grade_type;
        }

        public void setEdu_grade_type(int edu_grade_type) {
            this.edu_grade_type = edu_grade_type;
        }

        public int getSubject_type() {
            return subject_type;
        }

        public void setSubject_type(int subject_type) {
            this.subject_type = subject_type;
        }

        public String getPictureurl() {
            return pictureurl;
        }

        public void setPictureurl(String pictureurl) {
            this.pictureurl = pictureurl;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getSoundurl() {
            return soundurl;
        }

        public void setSoundurl(String soundurl) {
            this.soundurl = soundurl;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getTimes_answer() {
            return times_answer;
        }

        public void setTimes_answer(int times_answer) {
            this.times_answer = times_answer;
        }

        public String getAdopt_reply_id() {
            return adopt_reply_id;
        }

        public void setAdopt_reply_id(String adopt_reply_id) {
            this.adopt_reply_id = adopt_reply_id;
        }

        public int getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(int creator_id) {
            this.creator_id = creator_id;
        }

        public int getIssue_status() {
            return issue_status;
        }

        public void setIssue_status(int issue_status) {
            this.issue_status = issue_status;
        }

        public boolean isIs_deleted() {
            return is_deleted;
        }

        public void setIs_deleted(boolean is_deleted) {
            this.is_deleted = is_deleted;
        }

        public String getCreation_time() {
            return creation_time;
        }

        public void setCreation_time(String creation_time) {
            this.creation_time = creation_time;
        }

        public String getCreator_name() {
            return creator_name;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
        }
    }
}
