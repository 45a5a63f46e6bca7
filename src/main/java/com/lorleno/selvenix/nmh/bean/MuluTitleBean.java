/*
 * A heading row in the contents, holding the unit's name.
 */
package com.lorleno.selvenix.nmh.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A unit's heading in the contents.
 */
public class MuluTitleBean implements MultiItemEntity {
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int getItemType() {
        // Type 0 selects MuluAdapter's heading layout.
        return 0;
    }
}
