/*
 * Shows BookJsonBean.Bookitem entries as item_unit_list rows. Each row has the unit name and a
 * right-hand icon chosen from the item's isnotDownload flag. Row taps are reported, with the
 * position from binding, to an optional OnUnitListClick. The list is kept by reference and read on
 * each bind and on each count.
 */
package com.lorleno.selvenix.junior.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.BookJsonBean;

import java.util.List;

public class UnitItemAdapter extends RecyclerView.Adapter<UnitItemAdapter.UnitItemViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<BookJsonBean.Bookitem> items;
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private OnUnitListClick listener=null;

    /**
     * Creates the inflater once from context for reuse in onCreateViewHolder.
     */
    public UnitItemAdapter(Context context, List<BookJsonBean.Bookitem> items){
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
    }

    public OnUnitListClick getListener() {
        return listener;
    }

    public void setListener(OnUnitListClick listener){
        this.listener=listener;
    }

    public interface OnUnitListClick{
        void onUnitItemClick(int position);

    }

    @Override
    public UnitItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_unit_list,parent,false);
        UnitItemViewHolder holder = new UnitItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(UnitItemViewHolder holder,final int position) {
        holder.tvUnitName.setText(items.get(position).getUnitname());
        // When isnotDownload is true, the row shows the download icon, otherwise the play icon;
        // both branches set an image, so a recycled holder never keeps the previous row's icon.
        if(items.get(position).isnotDownload()){
            holder.ivRight.setImageResource(R.mipmap.downloaditem);
        }else{
            holder.ivRight.setImageResource(R.mipmap.bofang);
        }
            // The listener is read when the row is tapped, and the position passed is the one
            // captured during this bind.
            holder.ltItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onUnitItemClick(position);
                    }
                }
            });//end of click
    }

    @Override
    public int getItemCount() {
            // Reads the shared list's current size.
            return items.size();
    }

    /*
    viewholder
     */
    static class UnitItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUnitName;
        public ImageView ivRight;
        public LinearLayout ltItem;
        /**
         * Looks up the three child views once per holder, so each bind reuses them.
         */
        public UnitItemViewHolder(View parent) {
            super(parent);
            tvUnitName = (TextView) parent.findViewById(R.id.tv_unitname);
            ivRight = (ImageView) parent.findViewById(R.id.iv_right);
            ltItem = (LinearLayout) parent.findViewById(R.id.lt_item);
        }
    }
}
