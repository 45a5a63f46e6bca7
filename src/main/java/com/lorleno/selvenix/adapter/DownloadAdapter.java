/*
 * Binds each DownloadbookBean.Data entry to an item_downloadlist row showing the book name, the
 * version as text and a cover image loaded through xUtils. All rows share one ImageOptions. A tap
 * on a row's download button goes to whatever OnDownloadClick listener is set at the moment of the
 * tap, with the row's current adapter position. If no listener is set, the tap does nothing.
 */
package com.lorleno.selvenix.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.DownloadbookBean;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DownloadAdapter extends BaseQuickAdapter<DownloadbookBean.Data, BaseViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<DownloadbookBean.Data> data;

    /**
     * Built once in the constructor and reused for every cover: 60 by 110 dp converted to pixels
     * for the device density, centre-cropped, with book_default shown if loading fails.
     */
    public ImageOptions imageOptions;


    /**
     * Callback for download-button taps; pos is the adapter position of the tapped row.
     */
    public interface OnDownloadClick {
        public void onDownloadClick(int pos);
    }

    private OnDownloadClick downloadClickListener = null;


    public OnDownloadClick getDownloadClickListener() {
        return downloadClickListener;
    }

    public void setDownloadClickListener(OnDownloadClick downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    public DownloadAdapter(Context context, @Nullable List<DownloadbookBean.Data> data) {
        super(R.layout.item_downloadlist, data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(60), DensityUtil.dip2px(110))
                .setAutoRotate(true).setFadeIn(true)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.book_default).build();
    }

    /**
     * Runs each time a row is bound, so a recycled view gets its click listener replaced on every
     * rebind rather than stacked.
     */
    @Override
    protected void convert(final BaseViewHolder helper, DownloadbookBean.Data item) {
        //点击下载按钮
        helper.getView(R.id.bn_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadClickListener != null) {
                    // The position is read when the tap happens, not at bind time, so it stays
                    // correct after rows move; RecyclerView returns -1 (NO_POSITION) if the row is
                    // no longer bound.
                    downloadClickListener.onDownloadClick(helper.getAdapterPosition());
                }
            }
        });
        //设置书名
        helper.setText(R.id.tv_name, item.getNamech());
        //设置版本
        helper.setText(R.id.tv_version, item.getVersion() + "");
        //设置封面
        x.image().bind((ImageView) (helper.getView(R.id.iv_icon)), item.getIconurl(), imageOptions);
    }
}
