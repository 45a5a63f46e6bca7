package com.lorleno.selvenix.nmh.bean;

/**
 * A page's thumbnail: its page number and its image file.
 */
public class ThumbImageBean {
    private int pageNum;
    private String imgPath;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
