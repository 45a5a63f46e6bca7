/*
 * Binds the contents list, which mixes heading rows and section rows. Each row picks its layout
 * from getItemType(): 0 gives the title layout, 1 the page layout. convert() then casts by the
 * same number. setActivity() must be called before any section row is bound, because the page
 * label is formatted through the activity.
 */
package com.lorleno.selvenix.nmh.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.nmh.activity.NmhMainActivity;
import com.lorleno.selvenix.nmh.bean.MuluPageBean;
import com.lorleno.selvenix.nmh.bean.MuluTitleBean;

import java.util.List;

/**
 * The book's contents: unit headings (type 0) and their sections with the page each starts on
 * (type 1).
 */
public class MuluAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private NmhMainActivity activity;

    public MuluAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type numbers match what MuluTitleBean and MuluPageBean return from getItemType();
        // a row whose bean doesn't match would fail the cast in convert().
        addItemType(0, R.layout.item_nmh_mulu_title);
        addItemType(1, R.layout.item_nmh_mulu_page);
    }

    public void setActivity(NmhMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == 0) {
            helper.setText(R.id.tv_unit, ((MuluTitleBean) item).getUnit());
        } else {
            MuluPageBean page = (MuluPageBean) item;
            helper.setText(R.id.tv_title, page.getTitle());
            // The page number fills the nmh_page format string, so the label's wording lives in
            // resources.
            helper.setText(R.id.tv_page, activity.getString(R.string.nmh_page, page.getPage()));
        }
    }
}
