/*
 * Feeds a RecyclerView from a flat list of book items in which unit-header rows and entry rows
 * share one layout. Each bound row shows either its header part or its entry part and hides the
 * other. The holder looks up all the views once, and bindItem picks which part to show from the
 * item's flag. A click on an entry row passes its adapter position to the OnUnitListClick that was
 * set, if there is one.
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
import com.lorleno.selvenix.junior.EventMsg.BookYwenJsonBean;

import java.util.List;

public class UnitYwenItemAdapter extends RecyclerView.Adapter {

    /**
     * Null until setListener is called. The click handler reads this field each time, so clicks
     * are dropped while it stays null.
     */
    private OnUnitListClick listener = null;

    public OnUnitListClick getListener() {
        return listener;
    }

    public void setListener(OnUnitListClick listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of a clicked entry row. bindItem attaches no click handler for
     * header rows.
     */
    public interface OnUnitListClick {
        void onUnitClick(int pos);
    }

    /**
     * Holds both the header views and the entry views, because every row inflates the same layout
     * and bindItem switches which group is visible.
     */
    static class UnitViewHolder extends RecyclerView.ViewHolder {
        public TextView unitNameView;
        public ImageView iconView;
        public LinearLayout itemLayout;
        public LinearLayout unitLayout;
        public TextView nameView;
        public TextView authorView;

        public UnitViewHolder(View convertView) {
            super(convertView);
            unitNameView = (TextView) convertView.findViewById(R.id.tv_unitname);
            iconView = (ImageView) convertView.findViewById(R.id.iv_right);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.lt_item);
            unitLayout = (LinearLayout) convertView.findViewById(R.id.lt_unit);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            authorView = (TextView) convertView.findViewById(R.id.tv_authername);
        }
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept as given. getItemCount and bindItem read it directly on every
     * call, so it must not be null.
     */
    private List<BookYwenJsonBean.Bookitem> items;

    public UnitYwenItemAdapter(Context context, List<BookYwenJsonBean.Bookitem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates UnitViewHolder instances.
        bindItem((UnitViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public UnitViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it.
        View contentView = inflater.inflate(R.layout.item_ywenunit_list, parent, false);
        UnitViewHolder viewHolder = new UnitViewHolder(contentView);
        return viewHolder;
    }


    public void bindItem(final UnitViewHolder holder, final int position) {
        // Header rows show only the unit name, while entry rows show name, author and a status
        // icon. Both branches set visibility explicitly because a recycled holder keeps the state
        // of the last row it showed.
        if (items.get(position).isIsunitNmaeItem()) {
            holder.unitLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.unitNameView.setText(items.get(position).getUnitname());
        } else {
            holder.unitLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(items.get(position).getUnitname());
            holder.authorView.setText(items.get(position).getAuther());

            // Icon choice: an item flagged as not downloaded shows the download icon. Otherwise an
            // item with audio shows the play icon, and one without audio hides the icon. For
            // example, a downloaded item with no mp3 shows no icon.
            if (items.get(position).isnotDownload()) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.mipmap.downloaditem);
            } else {
                if(items.get(position).isHaveMp3()){
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.mipmap.bofang);

                }else{
                    holder.iconView.setVisibility(View.GONE);
                }

            }

            // The listener field is read at click time rather than at bind time, so a listener set
            // after binding still receives clicks.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUnitClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
