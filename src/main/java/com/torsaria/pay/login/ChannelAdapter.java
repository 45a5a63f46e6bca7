/*
 * Adapter for the recharge page's channel list. labels, types and images work in parallel:
 * position i pairs labels[i] with types[i], and the logo is looked up by that type in images. Each
 * row's click goes to a RechargeClickListener built with the row's position and the whole type
 * list.
 */
package com.torsaria.pay.login;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** The pay channel rows: logo and name; a tap pays through that channel. */
class ChannelAdapter extends BaseAdapter {
	private final RechargeFragment fragment;
	private final Context context;
	private final List<String> labels;
	private final List<Integer> types;
	private final Map<Integer, Integer> images;

	ChannelAdapter(RechargeFragment fragment, Context context, List<String> labels, List<Integer> types,
			Map<Integer, Integer> images) {
		this.fragment = fragment;
		this.context = context;
		this.labels = labels;
		this.types = types;
		this.images = images;
	}

	public int getCount() {
		return labels.size();
	}

	public Object getItem(int position) {
		return labels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh TextView is built on every call, ignoring convertView, so each row always gets
		// its own listener with its own position.
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(20, 20, 20, 20);
		row.setCompoundDrawablePadding(20);
		row.setCompoundDrawablesWithIntrinsicBounds(images.get(types.get(position)), 0, 0, 0);
		row.setText(labels.get(position));
		row.setOnClickListener(new RechargeClickListener(fragment, position, types));
		return row;
	}
}
