/*
 * Holds a response whose result is a plain list of BuyInforesult records, not an object wrapping
 * the list. Each record holds user, book key, expend, purchase type, buy time and id values.
 */
package com.lorleno.selvenix.bean;

import java.util.List;

public class BuyBookInfoListBean extends BaseBean {
    /**
     * This is null when never set, so a missing result and an empty list are different states for
     * callers.
     */
    private List<BuyInforesult> result;

    public List<BuyInforesult> getResult() {
        return result;
    }

    public void setResult(List<BuyInforesult> result) {
        this.result = result;
    }

    public class BuyInforesult {
        /**
         * Every field is a String, ids and expend included. They need parsing before any numeric
         * use, and an unset value reads null rather than 0.
         */
        private String user_id;
        private String book_key;
        private String expend;
        private String purchase_type;
        private String buy_time;
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getBook_key() {
            return book_key;
        }

        public void setBook_key(String book_key) {
            this.book_key = book_key;
        }

        public String getExpend() {
            return expend;
        }

        public void setExpend(String expend) {
            this.expend = expend;
        }

        public String getPurchase_type() {
            return purchase_type;
        }

        public void setPurchase_type(String purchase_type) {
            this.purchase_type = purchase_type;
        }

        public String getBuy_time() {
            return buy_time;
        }

        public void setBuy_time(String buy_time) {
            this.buy_time = buy_time;
        }
    }
}
