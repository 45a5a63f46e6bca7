package com.lorleno.selvenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply-list response. total is stored apart from the list, so it need not equal
 * getLists().size().
 */
public class HuidaListBean extends BaseBean {
    private WentiResult result;

    public WentiResult getResult() {
        return result;
    }

    public void setResult(WentiResult result) {
        this.result = result;
    }

    public class WentiResult {
        private int total;
        private List<ItemHuida> list;

        /**
         * The accessors say lists while the field is list. Field-based mappers read the key
         * "list".
         */
        public List<ItemHuida> getLists() {
            return list;
        }

        public void setLists(List<ItemHuida> lists) {
            this.list = lists;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * This is an inner class, so serializing an instance also writes the hidden reference to its
     * HuidaListBean, which must itself be serializable. It has no soundurl, grade or subject
     * fields, unlike AnserListBean.AnserInfo.
     */
    public class ItemHuida implements Serializable {
        private int issue_id;
        private int reply_id;
        private boolean be_adopted;
        private String pictureurl;
        private String words;
        private int creator_id;
        private int reply_status;
        private boolean is_deleted;
        private String creator_name;
        private String creation_time;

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

        public String getCreator_name() {
            return creator_name;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
        }

        public String getCreation_time() {
            return creation_time;
        }

        public void setCreation_time(String creation_time) {
            this.creation_time = creation_time;
        }
    }
}
