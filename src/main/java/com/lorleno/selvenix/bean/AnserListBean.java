/*
 * Holds a response whose result carries a total count, a flag for whether the set already has an
 * adopted entry, and a list of AnserInfo records. Each record describes one reply: its issue and
 * reply ids, author, grade and subject codes, text, picture and sound URLs, and status flags.
 * AnserInfo is a static nested Serializable class, so a single record can be placed in an Intent
 * or Bundle on its own, without the enclosing bean.
 */
package com.lorleno.selvenix.bean;

import java.io.Serializable;
import java.util.List;

public class AnserListBean extends BaseBean {
    private WentiResult result;

    public WentiResult getResult() {
        return result;
    }

    public void setResult(WentiResult result) {
        this.result = result;
    }

    /**
     * This is an inner, non-static class, so creating one with new needs an enclosing
     * AnserListBean instance.
     */
    public class WentiResult {
        /**
         * The field keeps the is prefix, but its accessors are isHaveAdopted and setHaveAdopted.
         * Anything that maps by field name therefore sees isHaveAdopted.
         */
        private boolean  isHaveAdopted;
        /**
         * total is kept separately from list and is not computed from its size here, so the two
         * can differ.
         */
        private int total;
        private List<AnserInfo> list;

        public boolean isHaveAdopted() {
            return isHaveAdopted;
        }

        public void setHaveAdopted(boolean haveAdopted) {
            isHaveAdopted = haveAdopted;
        }

        /**
         * The getter is named getLists although the field is list. It returns the stored
         * reference, which is null if the list was never set.
         */
        public List<AnserInfo> getLists() {
            return list;
        }

        public void setLists(List<AnserInfo> lists) {
            this.list = lists;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public static class AnserInfo implements Serializable{
        /**
         * Ids and codes are ints, so an unset value reads 0 and cannot be told apart from a real
         * 0. The String fields read null instead.
         */
        private int issue_id;
        private int creator_id;
        private String creation_time;
        private String creator_name;
        private int edu_grade_type;
        private int subject_type;
        /**
         * Booleans read false when never set, so a missing is_deleted or be_adopted counts as not
         * deleted and not adopted.
         */
        private boolean is_deleted;
        private int reply_status;
        private String words;
        private String pictureurl;
        private boolean be_adopted;
        private int reply_id;
        private String soundurl;
        public String getCreator_name() {
            return creator_name;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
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

        public int getIssue_id() {
            return issue_id;
        }

        public void setIssue_id(int issue_id) {
            this.issue_id = issue_id;
        }

        public int getReply_id() {
            return reply_id;
        }

        public void setReply_id(int reply_id) {
            this.reply_id = reply_id;
        }

        public boolean isBe_adopted() {
            return be_adopted;
        }

        public void setBe_adopted(boolean be_adopted) {
            this.be_adopted = be_adopted;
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

        public int getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(int creator_id) {
            this.creator_id = creator_id;
        }

        public int getReply_status() {
            return reply_status;
        }

        public void setReply_status(int reply_status) {
            this.reply_status = reply_status;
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

        public String getSoundurl() {
            return soundurl;
        }

        public void setSoundurl(String soundurl) {
            this.soundurl = soundurl;
        }
    }
}
