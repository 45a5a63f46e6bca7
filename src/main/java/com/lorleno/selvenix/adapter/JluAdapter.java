/*
 * Binds the user's question records into item_jilu_list rows, the same layout HuidaAdapter uses,
 * showing the question picture, its answer count and its text. The list is held by reference, so
 * rows the owner adds appear after notifyDataSetChanged.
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
import com.lorleno.selvenix.bean.TiwenListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JluAdapter extends BaseAdapter {

	private Context context;
	private List<TiwenListBean.ItemTiwen> mlist;

	private ImageLoader imageLoader;
	 private DisplayImageOptions options;

	public JluAdapter(Context context, List<TiwenListBean.ItemTiwen> list) {
		this.context = context;
		this.mlist = list;
		imageLoader = ImageLoader.getInstance();
		// Same caching and placeholder setup as HuidaAdapter: memory and disk cache, with one
		// drawable for loading, an empty URL and failure.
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
			// A view is inflated only when none is recycled; all three fields are set again on
			// each bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jilu_list, null);
		}
		ImageView iv_1=(ImageView) convertView.findViewById(R.id.iv_1);
		TextView tv_anser=(TextView) convertView.findViewById(R.id.tv_stitle);
	   TextView tv_title=(TextView) convertView.findViewById(R.id.tv_title);
	   
		imageLoader.displayImage(mlist.get(position).getPictureurl(), iv_1, options);
		// The tv_stitle slot that HuidaAdapter uses for adoption status holds the count here,
		// joined to a fixed suffix; a count of 4 gives text starting with "4".
		tv_anser.setText(mlist.get(position).getTimes_answer()+"回答");
		tv_title.setText(mlist.get(position).getWords());
		
		
		
		return convertView;
	}


}
