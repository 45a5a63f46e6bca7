/*
 * Holds one selectable book entry with its id, name, icon, stage and type text, its parent group's
 * id and names, and two positions. Its natural order sorts by parent position and then by position
 * inside the parent. A sorted list therefore keeps each group together and in order.
 */
package com.lorleno.selvenix.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class BookSelectItem implements Serializable, Comparable<BookSelectItem> {
    private String iconurl;
    private String ParentId;
    private String id;
    private String namech;
    private String subType;
    private String subStage;
    private int subPos;
    private String ParentName;
    private String ParentNameInfo;
    private int ParentPos;
    /**
     * Named with an is prefix, so its accessors are isShowInLL and setShowInLL; it is false unless
     * set.
     */
    private boolean isShowInLL;

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNamech() {
        return namech;
    }

    public void setNamech(String namech) {
        this.namech = namech;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubStage() {
        return subStage;
    }

    public void setSubStage(String subStage) {
        this.subStage = subStage;
    }

    public int getSubPos() {
        return subPos;
    }

    public void setSubPos(int subPos) {
        this.subPos = subPos;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    public String getParentNameInfo() {
        return ParentNameInfo;
    }

    public void setParentNameInfo(String parentNameInfo) {
        ParentNameInfo = parentNameInfo;
    }

    public int getParentPos() {
        return ParentPos;
    }

    public void setParentPos(int parentPos) {
        ParentPos = parentPos;
    }

    public boolean isShowInLL() {
        return isShowInLL;
    }

    public void setShowInLL(boolean showInLL) {
        isShowInLL = showInLL;
    }

    /**
     * Compares by ParentPos first and falls back to SubPos only on a tie. For example, (ParentPos
     * 1, SubPos 3) against (1, 5) gives 1-1 = 0, then 3-5 = -2, so the first comes earlier; (2, 0)
     * against (1, 9) gives 2-1 = 1, so the first comes later whatever its SubPos.
     */
    @Override
    public int compareTo(@NonNull BookSelectItem bookSelectItem) {
        if (this.getParentPos() - bookSelectItem.getParentPos() == 0)
            return this.getSubPos() - bookSelectItem.getSubPos();
        return this.getParentPos() - bookSelectItem.getParentPos();
    }
}
