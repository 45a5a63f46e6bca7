/*
 * Binds ReadYwenItemBean entries into item_read_list rows. The English text is rendered as HTML,
 * and the Chinese line is prefixed with an annotation label. Font and size preferences are loaded
 * in the constructor and again by reloadSettings, then applied on every bind. setAnnotationVisible
 * switches the Chinese line between the bean's text and a fixed placeholder, and setShowChinese
 * can hide the line entirely. The info icon is hidden on each bind, and row taps go to an optional
 * OnReadListClick with the bound position.
 */
package com.lorleno.selvenix.junior.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.ReadYwenItemBean;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.util.List;

public class ReadYwenItemAdapter extends RecyclerView.Adapter<ReadYwenItemAdapter.ReadYwenItemViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<ReadYwenItemBean> items;
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private OnReadListClick listener =null;
    private Typeface fontEnglish,fontChinese;
    private int fontMode=1;
    private int textSizeLevel =2;
    private boolean hideChinese=false;
    private boolean showChinese=true;
    /**
     * When false, the Chinese line shows a fixed placeholder after the label instead of the bean's
     * text; whether the line is visible is still decided by showChinese and the bean's Chinese
     * name.
     */
    private boolean showAnnotation=true;

    public void setAnnotationVisible(boolean showAnnotation) {
        this.showAnnotation = showAnnotation;
    }

    public void setShowChinese(boolean showChinese) {
        this.showChinese = showChinese;
    }

    public void setHideChinese(boolean hideChinese) {
        this.hideChinese = hideChinese;
    }

    /**
     * Keeps the list by reference, so getItemCount and binding always see its current contents.
     */
    public ReadYwenItemAdapter(Context context, List<ReadYwenItemBean> items){
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            // Loads from the fonts/ asset folder. On failure the typefaces stay null, and binding
            // keeps the view's typeface.
            try {
                //设置字体
                fontEnglish = Typeface.createFromAsset(context.getAssets(), "fonts/genar.TTF");
                fontChinese = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These preference reads replace the field initializers.
            fontMode=PrefUtil.getInt(context.getApplicationContext(), PrefKeys.FONT_TYPE);//默认字体，
            textSizeLevel =PrefUtil.getInt(context.getApplicationContext(), PrefKeys.FONT_SIZE);//默认字号
    }

    public OnReadListClick getListener() {
        return listener;
    }

    public void setListener(OnReadListClick listener) {
        this.listener = listener;
    }

    /**
     * Repeats the constructor's loading; rows only show new settings when they are bound again.
     */
    public void reloadSettings(){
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

    /**
     * onYwenInfoClick is attached to the info icon, which onBindViewHolder sets to GONE.
     */
    public interface OnReadListClick{
        void onYwenItemClick(int position);
        void onYwenInfoClick(int position);
    }

    @Override
    public ReadYwenItemViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view=inflater.inflate(R.layout.item_read_list,parent,false);
        ReadYwenItemViewHolder holder = new ReadYwenItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ReadYwenItemViewHolder holder,final int position) {

        // 1 or anything at or below 0 picks fontEnglish, 2 picks fontChinese, and other values
        // keep the view's typeface.
        if(fontMode<=0||fontMode==1){
            if(fontEnglish!=null) {
                holder.tvEnglish.setTypeface(fontEnglish);
                holder.tvChinese.setTypeface(fontEnglish);
            }
        }else if(fontMode==2){
            if(fontChinese!=null) {
                holder.tvEnglish.setTypeface(fontChinese);
                holder.tvChinese.setTypeface(fontChinese);
            }
        }
        // Example: level 4 gives 22 sp English and 20 sp Chinese; values outside 1 to 4 keep
        // whatever sizes the recycled holder last had.
        if(textSizeLevel ==1){//较小
            holder.tvEnglish.setTextSize(14);
            holder.tvChinese.setTextSize(13);
        }else if(textSizeLevel==2){//中等
            holder.tvEnglish.setTextSize(16);
            holder.tvChinese.setTextSize(14);
        }else if(textSizeLevel==3){//较大
            holder.tvEnglish.setTextSize(18);
            holder.tvChinese.setTextSize(16);
        }else if(textSizeLevel==4){//最大
            holder.tvEnglish.setTextSize(22);
            holder.tvChinese.setTextSize(20);
        }
        // The English name is trimmed and parsed as HTML, so tags in it become styling; it must
        // not be null.
        holder.tvEnglish.setText(Html.fromHtml(items.get(position).getEnglishname().trim()));
        // Both branches start with the same label; with the annotation shown, the Chinese name is
        // trimmed, so it must not be null either.
        if(showAnnotation){
        holder.tvChinese.setText("【注解】 "+items.get(position).getChinesename().trim());
        }else{
        holder.tvChinese.setText("【注解】 ***正式版可显示***");
        }
            // The colours are reset on every bind: English is enpress while playing and readen
            // otherwise, and Chinese is always readch.
            if(items.get(position).isPlay()){
                holder.tvEnglish.setTextColor(context.getResources().getColor(R.color.enpress));
                holder.tvChinese.setTextColor(context.getResources().getColor(R.color.readch));
            }else{
                holder.tvEnglish.setTextColor(context.getResources().getColor(R.color.readen));
                holder.tvChinese.setTextColor(context.getResources().getColor(R.color.readch));
            }

                holder.ivInfo.setVisibility(View.GONE);
        // This tests the bean's raw Chinese name rather than the prefixed text, so a bean without
        // a Chinese name hides the line even though the label was set.
        if(showChinese&&StringUtil.isNotEmpty(items.get(position).getChinesename())){//有中文翻译且允许显示才显示中文翻译
            holder.tvChinese.setVisibility(View.VISIBLE);
        }else{
            holder.tvChinese.setVisibility(View.GONE);
        }


            // The listener is read at tap time, while the position is the one captured during this
            // bind.
            holder.ltItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onYwenItemClick(position);
                    }
                }
            });//end of click

            holder.ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onYwenInfoClick(position);
                    }
                }
            });//end of click
    }

    @Override
    public int getItemCount() {
            // Follows the current size of the shared list.
            return items.size();
    }

    /*
    viewholder
     */
    static class ReadYwenItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvEnglish,tvChinese;
        public ImageView ivInfo;
        public LinearLayout ltItem;

        /**
         * Finds the four child views once per holder, so binding reuses them.
         */
        public ReadYwenItemViewHolder(View itemView) {
            super(itemView);
            tvEnglish = (TextView) itemView.findViewById(R.id.tv_en);
            tvChinese = (TextView) itemView.findViewById(R.id.tv_ch);
            ivInfo = (ImageView) itemView.findViewById(R.id.iv_info);
            ltItem = (LinearLayout) itemView.findViewById(R.id.lt_item);
        }
    }
}
