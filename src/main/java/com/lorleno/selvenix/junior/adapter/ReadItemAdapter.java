/*
 * Binds a list of ReadItemBean entries into item_read_list rows, each with an English line, a
 * Chinese line and an info icon. The constructor loads two asset typefaces and reads the font and
 * size preferences. reloadSettings repeats that load, and onBindViewHolder applies the current
 * values to each row it binds, so rows only change once they are bound again. Row taps and icon
 * taps go to an optional OnReadListClick listener, along with the row's position.
 */
package com.lorleno.selvenix.junior.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.util.List;

public class ReadItemAdapter extends RecyclerView.Adapter<ReadItemAdapter.ReadItemViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<ReadItemBean> items;
    /**
     * Null until setReadListener is called; while it is null, taps on a row or its icon do
     * nothing.
     */
    private OnReadListClick readListener=null;
    private Typeface fontEnglish,fontChinese;
    /**
     * In onBindViewHolder, 1 or any value at or below 0 picks fontEnglish for both lines, 2 picks
     * fontChinese, and any other value leaves the view's typeface as it was.
     */
    private int fontMode=1;
    /**
     * Levels 1 to 4 map to fixed English and Chinese sizes in onBindViewHolder; any other value
     * leaves the recycled view's sizes unchanged.
     */
    private int textSizeLevel =2;
    private boolean hideChinese=false;
    /**
     * Combined in onBindViewHolder with a non-empty check on the Chinese name; when false, the
     * Chinese line is hidden on every row.
     */
    private boolean showChinese=true;

    public void setShowChinese(boolean showChinese) {
        this.showChinese = showChinese;
    }

    public void setHideChinese(boolean hideChinese) {
        this.hideChinese = hideChinese;
    }


    /**
     * Keeps the list by reference, so later changes to it show up in getItemCount and in binding
     * without copying.
     */
    public ReadItemAdapter(Context context, List<ReadItemBean> items){
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            // If loading either asset throws, the exception is printed and any typeface not yet
            // assigned stays null, so binding skips the typeface step for that font mode.
            try {
                //设置字体
                fontEnglish = Typeface.createFromAsset(context.getAssets(), "fonts/genar.TTF");
                fontChinese = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both preferences are read through the application context and replace the field
            // initializers.
            fontMode=PrefUtil.getInt(context.getApplicationContext(), PrefKeys.FONT_TYPE);//默认字体，
            textSizeLevel =PrefUtil.getInt(context.getApplicationContext(), PrefKeys.FONT_SIZE);//默认字号
    }

    public OnReadListClick getReadListener() {
        return readListener;
    }

    public void setReadListener(OnReadListClick readListener) {
        this.readListener = readListener;
    }

    /**
     * Reloads the typefaces and rereads the preferences exactly as the constructor does; it only
     * updates fields and does not refresh any rows.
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
     * Each method receives the position captured when the tapped row was last bound.
     */
    public interface OnReadListClick{
        void onReadItemClick(int position);
        void onReadInfoClick(int position);

    }

    @Override
    public ReadItemViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view=inflater.inflate(R.layout.item_read_list,parent,false);
        ReadItemViewHolder holder = new ReadItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ReadItemViewHolder holder,final int position) {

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
        // Example: level 3 gives 18 sp English and 16 sp Chinese, while level 5 matches no branch
        // and keeps whatever sizes the holder already had.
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

            // Both names are trimmed before display, so neither may be null.
            holder.tvEnglish.setText(items.get(position).getEnglishname().trim());
            holder.tvChinese.setText(items.get(position).getChinesename().trim());
            // The colours are set on every bind, so a recycled holder never keeps the play
            // highlight of a previous row; a playing item uses colorPrimary for both lines.
            if(items.get(position).isPlay()){
                holder.tvEnglish.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.tvChinese.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }else{
                holder.tvEnglish.setTextColor(context.getResources().getColor(R.color.readen));
                holder.tvChinese.setTextColor(context.getResources().getColor(R.color.readch));
            }

        // The icon shows when either trimmed name is non-empty; for example, English "Hello" with
        // an empty Chinese name still shows it. It is hidden only when both are blank.
        if(StringUtil.isNotEmpty(items.get(position).getEnglishname().trim())||StringUtil.isNotEmpty(items.get(position).getChinesename().trim())){
            //只要有详情文章就显示
            holder.ivInfo.setVisibility(View.VISIBLE);
            holder.ivInfo.setImageResource(R.mipmap.wenzhangdetail);
            holder.ivInfo.setImageAlpha(180);
        }else{
            //没有详情文章就不显示
            holder.ivInfo.setVisibility(View.GONE);
        }

        // Unlike the icon check, this tests the untrimmed Chinese name.
        if(StringUtil.isNotEmpty(items.get(position).getChinesename())&&showChinese){//有中文翻译且允许显示才显示中文翻译
            holder.tvChinese.setVisibility(View.VISIBLE);
        }else{
            holder.tvChinese.setVisibility(View.GONE);
        }


            // readListener is read at tap time, so a listener set after binding still receives
            // taps; the position passed is the one from this bind.
            holder.ltItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(readListener!=null){
                        readListener.onReadItemClick(position);
                    }
                }
            });//end of click

            holder.ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(readListener!=null){
                        readListener.onReadInfoClick(position);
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
    static class ReadItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvEnglish,tvChinese;
        public ImageView ivInfo;
        public LinearLayout ltItem;

        /**
         * Looks up the four child views once per holder, so binding does not search the layout
         * again.
         */
        public ReadItemViewHolder(View parent) {
            super(parent);
            tvEnglish = (TextView) parent.findViewById(R.id.tv_en);
            tvChinese = (TextView) parent.findViewById(R.id.tv_ch);
            ivInfo = (ImageView) parent.findViewById(R.id.iv_info);
            ltItem = (LinearLayout) parent.findViewById(R.id.lt_item);
        }
    }
}
