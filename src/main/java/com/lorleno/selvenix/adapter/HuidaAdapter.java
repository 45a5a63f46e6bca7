/*
 * Binds the user's answer records into item_jilu_list rows showing the answer picture, a label
 * telling whether it was adopted, and the answer text. It reads from the list it was given, so the
 * owner fills that list and then calls notifyDataSetChanged.
 */
package com.lorleno.selvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.HuidaListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HuidaAdapter extends BaseAdapter {

	private Context context;
	private List<HuidaListBean.ItemHuida> mlist;

	private ImageLoader imageLoader;
	 private DisplayImageOptions options;

	public HuidaAdapter(Context context, List<HuidaListBean.ItemHuida> list) {
		this.context = context;
		this.mlist = list;
		imageLoader = ImageLoader.getInstance();
		// Memory and disk caching, with the same drawable shown while loading, for an empty URL
		// and on failure.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.showStubImage(R.drawable.login_input_bg)
        .showImageForEmptyUri(R.drawable.login_input_bg)
        .showImageOnFail(R.drawable.login_input_bg)
        .cacheInMemory(true) 
		.cacheOnDisc(true)
		.build();
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view is inflated only when none is recycled, and every field is set on each bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jilu_list, null);
		}
		ImageView iv_1=(ImageView) convertView.findViewById(R.id.iv_1);
		TextView tv_adopted=(TextView) convertView.findViewById(R.id.tv_stitle);
	   TextView tv_title=(TextView) convertView.findViewById(R.id.tv_title);
	   
		imageLoader.displayImage(mlist.get(position).getPictureurl(), iv_1, options);
		// Both branches set the label, so a recycled row never keeps the previous row's status.
		if (mlist.get(position).isBe_adopted()) {
			tv_adopted.setText("已被采纳  ");
		}else {
			tv_adopted.setText("未被采纳  ");
		}
		tv_title.setText(mlist.get(position).getWords());
		return convertView;
	}

}
