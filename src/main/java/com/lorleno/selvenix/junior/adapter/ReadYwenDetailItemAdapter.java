/*
 * Renders reading-detail rows through the quick adapter base class. For each row, convert styles
 * the bean's English and Chinese lines from the font and size preferences. It then chooses which
 * lines, and whether the tv_chakan placeholder, are visible, based on displayMode, the bean's
 * clickToShow flag and showChinese. Tapping the placeholder reports the holder's current layout
 * position to OnRdetailAdapterClick.onDetailItemClick. Every colour lookup goes through the
 * activity field, so setActivity must be called before any row binds; setters and reloadSettings
 * only change fields, which rows pick up on their next bind.
 */
package com.lorleno.selvenix.junior.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.ReadYwenItemBean;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * Item adapter over MultiItemEntity entries. Only TYPE_PLAIN rows are filled in, each as a ReadYwenItemBean.
 * Style settings are read when built and again on reloadSettings.
 */
public class ReadYwenDetailItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Both types are registered with the same layout in the constructor; the base class picks a
     * row's type from its entity's item type.
     */
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_TRANSLATED = 1;

    /**
     * Null until setActivity is called; convert reads resources from it for every colour, so it
     * must be set before rows are bound.
     */
    private Activity activity;
    private OnRdetailAdapterClick listener=null;
    private Typeface fontEnglish,fontChinese;
    private int fontMode=1;
    private int textSizeLevel =2;//1最小，2中，3大 4最大
    /**
     * Built once in the constructor: 100x80 dp, centre-cropped, with 4 dp rounded corners,
     * auto-rotate and fade-in.
     */
    public ImageOptions imageOptions;
    /**
     * Checked after the display-mode step, so when it is false it overrides that step and hides
     * both the Chinese line and the placeholder.
     */
    private boolean showChinese=true;
    /**
     * For any other value, a row whose clickToShow is false keeps the visibility its recycled
     * holder already had for the three text views.
     */
    private int displayMode=0;//0全显示，1只显示英文，2只显示中文

    public void setShowChinese(boolean showChinese) {
        this.showChinese = showChinese;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setListener(OnRdetailAdapterClick listener){
        this.listener=listener;
    }

    /**
     * The list is handed to the base class; context is used only in this constructor, for assets
     * and preferences, and is not stored.
     */
    public ReadYwenDetailItemAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_PLAIN, R.layout.item_ywenreaddetail_list);
        addItemType(TYPE_TRANSLATED, R.layout.item_ywenreaddetail_list);

        // dip2px converts the dp sizes into pixels for the current screen density.
        imageOptions= new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(100), DensityUtil.dip2px(80))
                .setAutoRotate(true)//设置图像自动旋转
                .setFadeIn(true)//设置加载图像时将显示动画。
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)//加载时占位图的填充样式
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//图像的拉伸
                .setRadius(DensityUtil.dip2px(4))//设置圆角
                .build();

        // If loading fails, the typeface stays null and convert leaves the view's typeface
        // unchanged for that font mode.
        try {
            //设置字体
            fontEnglish = Typeface.createFromAsset(context.getAssets(), "fonts/genar.TTF");
            fontChinese = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        fontMode=PrefUtil.getInt(context.getApplicationContext(), PrefKeys.FONT_TYPE);//默认字体，
        textSizeLevel =PrefUtil.getInt(context.getApplicationContext(), PrefKeys.FONT_SIZE);//默认字号
    }

    public interface OnRdetailAdapterClick{
        void onDetailItemClick(int position);
        void onDetailItemPlay(int position,String word);
        void onDetailItemSelect(int position);
    }

    /**
     * Uses the base adapter's mContext, because this class does not keep the constructor's
     * context; like the constructor, it only updates fields.
     */
    public void reloadSettings(){
        try {
            //设置字体
            fontEnglish = Typeface.createFromAsset(mContext.getAssets(), "fonts/genar.TTF");
            fontChinese = Typeface.createFromAsset(mContext.getAssets(), "fonts/segoeui.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        fontMode=PrefUtil.getInt(mContext.getApplicationContext(), PrefKeys.FONT_TYPE);//默认字体，
        textSizeLevel =PrefUtil.getInt(mContext.getApplicationContext(), PrefKeys.FONT_SIZE);//默认字号
    }


    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // TYPE_PLAIN items are cast to ReadYwenItemBean, so any entity reporting that type must be
        // one.
        switch (holder.getItemViewType()) {
            case TYPE_PLAIN:
                final ReadYwenItemBean plain = (ReadYwenItemBean) item;
                // Same rule as the other reading adapters: 1 or anything at or below 0 picks
                // fontEnglish, 2 picks fontChinese, and other values leave the typeface untouched.
                if(fontMode<=0||fontMode==1){
                    if(fontEnglish!=null) {
                        ((TextView) holder.getView(R.id.tv_en)).setTypeface(fontEnglish);
                        ((TextView) holder.getView(R.id.tv_ch)).setTypeface(fontEnglish);
                    }
                }else if(fontMode==2){
                    if(fontChinese!=null) {
                        ((TextView) holder.getView(R.id.tv_en)).setTypeface(fontChinese);
                        ((TextView) holder.getView(R.id.tv_ch)).setTypeface(fontChinese);
                    }
                }

                // Example: level 2 gives 18 sp English and 14 sp Chinese; a level outside 1 to 4
                // keeps the holder's previous sizes.
                if(textSizeLevel ==1){//较小
                    ((TextView) holder.getView(R.id.tv_en)).setTextSize(16);
                    ((TextView) holder.getView(R.id.tv_ch)).setTextSize(14);
                }else if(textSizeLevel ==2){//中等
                    ((TextView) holder.getView(R.id.tv_en)).setTextSize(18);
                    ((TextView) holder.getView(R.id.tv_ch)).setTextSize(14);
                }else if(textSizeLevel ==3){//较大
                    ((TextView) holder.getView(R.id.tv_en)).setTextSize(20);
                    ((TextView) holder.getView(R.id.tv_ch)).setTextSize(16);
                }else if(textSizeLevel ==4){//最大
                    ((TextView) holder.getView(R.id.tv_en)).setTextSize(24);
                    ((TextView) holder.getView(R.id.tv_ch)).setTextSize(20);
                }


                // The Chinese text is set before any visibility decision and is trimmed, so the
                // Chinese name must not be null.
                holder.setText(R.id.tv_ch, plain.getChinesename().trim());
                // Full mode, or a bean whose clickToShow flag is set, shows both lines and hides
                // the placeholder. For example, displayMode 1 with clickToShow true renders that
                // row as in mode 0.
                if(displayMode==0||plain.isClickToShow()){
                    ((TextView) holder.getView(R.id.tv_en)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_ch)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_chakan)).setVisibility(View.GONE);
                }else{
                    // The placeholder appears only when there is a Chinese name to reveal, and
                    // tv_ch is hidden in this mode.
                    if(displayMode==1){//只显示英文时,中文要显示“点击显示注解”
                        holder.setText(R.id.tv_chakan,"(点击显示注解)");
                        if(plain.isPlay()){
                            holder.setTextColor(R.id.tv_chakan,activity.getResources().getColor(R.color.readch));
                        }else{
                            holder.setTextColor(R.id.tv_chakan,activity.getResources().getColor(R.color.readch));
                        }
                        if(StringUtil.isNotEmpty(plain.getChinesename())){
                            ((TextView) holder.getView(R.id.tv_chakan)).setVisibility(View.VISIBLE);
                        }else{
                            ((TextView) holder.getView(R.id.tv_chakan)).setVisibility(View.GONE);
                        }
                        ((TextView) holder.getView(R.id.tv_en)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_ch)).setVisibility(View.GONE);
                    }else if(displayMode==2){//只显示中文时，英文要显示“点击显示原文”
                        holder.setText(R.id.tv_chakan,"(点击显示原文)");
                        // The placeholder colour follows the play state, the same as the English
                        // line below: enpress while playing, readen otherwise. It shows only when
                        // an English name exists.
                        if(plain.isPlay()){
                            holder.setTextColor(R.id.tv_chakan,activity.getResources().getColor(R.color.enpress));
                        }else{
                            holder.setTextColor(R.id.tv_chakan,activity.getResources().getColor(R.color.readen));
                        }
                        if(StringUtil.isNotEmpty(plain.getEnglishname())){
                            ((TextView) holder.getView(R.id.tv_chakan)).setVisibility(View.VISIBLE);
                        }else{
                            ((TextView) holder.getView(R.id.tv_chakan)).setVisibility(View.GONE);
                        }

                        ((TextView) holder.getView(R.id.tv_en)).setVisibility(View.GONE);
                        ((TextView) holder.getView(R.id.tv_ch)).setVisibility(View.VISIBLE);
                    }
                }
                // Because this runs after the mode logic, a row with clickToShow set still loses
                // its Chinese line and placeholder when showChinese is false.
                if(!showChinese){
                    ((TextView) holder.getView(R.id.tv_ch)).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.tv_chakan)).setVisibility(View.GONE);
                }

                ((TextView) holder.getView(R.id.tv_chakan)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time through getLayoutPosition, so it
                        // reflects the row's current place rather than its place when it was
                        // bound.
                        if(listener!=null){
                            listener.onDetailItemClick(holder.getLayoutPosition());
                        }
                    }
                });
                ((TextView) holder.getView(R.id.tv_en)).setText(Html.fromHtml(plain.getEnglishname()));
                // The English line, set just above through Html.fromHtml so that markup renders as
                // styling, uses enpress while the bean plays and readen otherwise; the Chinese
                // line is always readch.
                if(plain.isPlay()){
                    holder.setTextColor(R.id.tv_en,activity.getResources().getColor(R.color.enpress));
                    holder.setTextColor(R.id.tv_ch,activity.getResources().getColor(R.color.readch));
                }else{
                    holder.setTextColor(R.id.tv_en,activity.getResources().getColor(R.color.readen));
                    holder.setTextColor(R.id.tv_ch,activity.getResources().getColor(R.color.readch));
                }
                break;
            // Rows of any other view type keep the layout exactly as it was inflated.
            default:
                break;
        }
    }
}
