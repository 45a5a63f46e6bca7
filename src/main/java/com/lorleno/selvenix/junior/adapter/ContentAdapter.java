/*
 * Binds daily sentence entries to rows: item type 0 maps to the row layout, and convert casts each
 * item to EveryDayenBean and fills three TextViews by chaining setText calls on the holder.
 */
package com.lorleno.selvenix.junior.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.EveryDayenBean;

import java.util.List;

/**
 * The daily sentences, one a row: the day, the English and its Chinese.
 */
public class ContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ContentAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_everyday);
    }

    /**
     * Takes an Activity and stores it in the library's mContext field.
     */
    public void setContext(Activity activity) {
        mContext = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Only EveryDayenBean items can be in the list, because any other type fails this cast.
        EveryDayenBean bean = (EveryDayenBean) item;
        helper.setText(R.id.tv_date, bean.getDateline())
                .setText(R.id.tv_en, bean.getContent())
                .setText(R.id.tv_ch, bean.getNote());
    }
}
