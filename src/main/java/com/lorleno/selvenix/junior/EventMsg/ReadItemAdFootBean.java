/*
 * List entry with no data of its own, whose only behaviour is reporting item type 3 to the
 * multi-item list adapter.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReadItemAdFootBean extends BaseBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3;
    }
}
