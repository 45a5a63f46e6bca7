/*
 * Binds article entries to rows with the multi-type quick adapter: only type 0 has a layout, and
 * convert casts each item to BbcArticleListBean.Data to set its title and menu name.
 */
package com.lorleno.selvenix.junior.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.BbcArticleListBean;

import java.util.List;

/**
 * A menu's articles, one a row: the title and the menu.
 */
public class ArticleListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ArticleListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_article);
    }

    /**
     * Overwrites the library's mContext field with the given context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Any item that is not a BbcArticleListBean.Data fails this cast with a
        // ClassCastException.
        BbcArticleListBean.Data article = (BbcArticleListBean.Data) item;
        helper.setText(R.id.tv_title, article.getTitle()).setText(R.id.tv_menu, article.getMenuName());
    }
}
