/*
 * Shows TabwebviewJsonBean.Item entries as item_tutor_list rows holding each item's unit name. Row
 * taps are reported, with the position from binding, to an optional OnTutorListClick. The list is
 * kept by reference, so its current size drives getItemCount and binding reads its current
 * entries.
 */
package com.lorleno.selvenix.junior.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.TabwebviewJsonBean;

import java.util.List;

public class TutorItemAdapter extends RecyclerView.Adapter<TutorItemAdapter.TutorItemViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<TabwebviewJsonBean.Item> items;
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private OnTutorListClick listener=null;

    /**
     * Creates the inflater once from context, and onCreateViewHolder reuses it for every row.
     */
    public TutorItemAdapter(Context context, List<TabwebviewJsonBean.Item> items){
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
    }

    public OnTutorListClick getListener() {
        return listener;
    }

    public void setListener(OnTutorListClick listener){
        this.listener=listener;
    }

    public interface OnTutorListClick{
        void onTutorItemClick(int position);

    }

    @Override
    public TutorItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_tutor_list,parent,false);
        TutorItemViewHolder holder = new TutorItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TutorItemViewHolder holder,final int position) {
        // The name is set on every bind, so a recycled holder shows the current item's unit name,
        // not the previous one's.
        holder.tvUnitName.setText(items.get(position).getUnitname());

            // listener is looked up at tap time, so one set after binding still works; the
            // position is the one from this bind.
            holder.ltItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onTutorItemClick(position);
                    }
                }
            });//end of click
    }

    @Override
    public int getItemCount() {
            // Reads the shared list's size on each call.
            return items.size();
    }

    /*
    viewholder
     */
    static class TutorItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUnitName;
        public LinearLayout ltItem;
        /**
         * Looks up the name view and the row container once per holder.
         */
        public TutorItemViewHolder(View parent) {
            super(parent);
            tvUnitName = (TextView) parent.findViewById(R.id.tv_unitname);
            ltItem = (LinearLayout) parent.findViewById(R.id.lt_item);
        }
    }
}
