/*
 * Binds one thumbnail row per page: the page number as text, the image loaded from its local file,
 * and the selected state. The row is selected when its page number equals selectedPage.
 */
package com.lorleno.selvenix.nmh.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.nmh.bean.ThumbImageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The strip of page thumbnails; the page shown is marked.
 */
public class ThumbAdapter extends BaseQuickAdapter<ThumbImageBean, BaseViewHolder> {
    /**
     * -1 until set, so no row is selected at first.
     */
    private int selectedPage = -1;

    public ThumbAdapter(List<ThumbImageBean> data) {
        super(R.layout.item_nmh_thumb, data);
    }

    public void setSelectedPage(int selectedPage) {
        // Only the field changes; the list shows the new selection once rows are rebound.
        this.selectedPage = selectedPage;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThumbImageBean item) {
        helper.setText(R.id.tv_page, String.valueOf(item.getPageNum()));
        helper.itemView.setSelected(item.getPageNum() == selectedPage);
        ImageLoader.getInstance().displayImage("file://" + item.getImgPath(), (ImageView) helper.getView(R.id.iv_thumb));
    }
}
