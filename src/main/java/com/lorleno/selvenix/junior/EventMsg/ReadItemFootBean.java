/*
 * List entry without data, whose only behaviour is reporting item type 2, so the multi-type list
 * can give it its own layout.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReadItemFootBean extends BaseBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 2;
    }
}
