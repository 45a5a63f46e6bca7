/*
 * Plain data holder for a book's id, names and price.
 */
package com.lorleno.selvenix.bean;

public class ebookInfo {
    public ebookInfo() {
    }

    public ebookInfo(Integer id, String name, Integer payValue) {
        super();
        this.id = id;
        // The single name argument is stored in ebookEnName, and ebookChName stays null.
        this.ebookEnName = name;
        this.payVAlue = payValue;
    }

    //书名
    public String ebookEnName;
    public String ebookChName;
    public Integer id;
    //书价格
    public Integer payVAlue;

}
