package com.alletec.callconecct.clas;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Consumption records (RecordItem), one RecordItemView each. */
public class RecordAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList records;

	public RecordAdapter(Context context, ArrayList records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordItemView view = convertView instanceof RecordItemView ? (RecordItemView) convertView
				: new RecordItemView(context);
		RecordItem item = (RecordItem) records.get(position);
		view.bind("号码：" + item.phone, "消费：" + item.cost + "点", "时间：" + item.addtime);
		return view;
	}
}
