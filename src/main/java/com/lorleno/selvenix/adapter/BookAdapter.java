/*
 * Sectioned grid of book series. Header items use item_book_head and show their header text. Other
 * items use item_book and show the series name and its cover picture.
 */
package com.lorleno.selvenix.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.BookSlectSection;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The series grid: a header per group, then its series as picture and name.
 */
public class BookAdapter extends BaseSectionQuickAdapter<BookSlectSection, BaseViewHolder> {
    /**
     * Built once and shared by every row. The book_default picture shows while a cover loads and
     * when it fails.
     */
    private final ImageOptions imageOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.book_default).setLoadingDrawableId(R.mipmap.book_default).build();

    public BookAdapter(Context context, List<BookSlectSection> data) {
        super(R.layout.item_book, R.layout.item_book_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, BookSlectSection item) {
        helper.setText(R.id.tv_head, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookSlectSection item) {
        helper.setText(R.id.tv_name, item.getItemData().getNamech());
        // xUtils loads the cover into the row's image view; a recycled row gets the new address
        // bound to it.
        x.image().bind((ImageView) helper.getView(R.id.iv_icon), item.getItemData().getIconurl(), imageOptions);
    }
}
