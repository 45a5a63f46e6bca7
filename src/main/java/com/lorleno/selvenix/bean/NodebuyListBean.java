/*
 * A Serializable holder for a single buylist string; unlike the other beans, it does not extend
 * BaseBean.
 */
package com.lorleno.selvenix.bean;

import java.io.Serializable;

public class NodebuyListBean  implements Serializable{

    private String buylist;

    public String getBuylist() {
        return buylist;
    }

    public void setBuylist(String buylist) {
        this.buylist = buylist;
    }
}
