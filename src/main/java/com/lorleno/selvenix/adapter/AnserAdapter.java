/*
 * Binds a list of AnserListBean.AnserInfo rows into item_question views, where row 0 is the
 * question and later rows are answers. Row 0 shows a grade and subject line. Answer rows hide that
 * line and show the adopted label only when the answer is adopted. Image taps are forwarded with
 * the row position to an optional OnImageClick listener.
 */
package com.lorleno.selvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.AnserListBean;
import com.lorleno.selvenix.util.StaticUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnserAdapter extends BaseAdapter {
	public interface OnImageClick{ void imageclick(int position); }
	/**
	 * Null until setImageclickLsner is called; image taps are ignored while it is null.
	 */
	private OnImageClick onImageclick=null;
	private Context context;
	/**
	 * Held by reference, so the caller's changes to the list appear after notifyDataSetChanged.
	 */
	private List<AnserListBean.AnserInfo> mlist;
	
	private ImageLoader imageLoader;

	
	public AnserAdapter(Context context, List<AnserListBean.AnserInfo> list) {
		this.context = context;
		this.mlist = list;
		imageLoader = ImageLoader.getInstance();
	}
	
	public void setImageclickLsner(OnImageClick mImageclick){
		this.onImageclick = mImageclick;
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
		// The position doubles as the id, so ids shift when rows are inserted.
		return position;
	}

	


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view is inflated only when none is recycled, so every visibility and text below is
			// set on each bind to clear a previous row's state.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_question, null);
		}
		ImageView iv_wenti=(ImageView) convertView.findViewById(R.id.iv_wenti);
		TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_kmu=(TextView) convertView.findViewById(R.id.tv_kmu);
		TextView tv_time=(TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_price=(TextView) convertView.findViewById(R.id.tv_price);
		TextView tv_info=(TextView) convertView.findViewById(R.id.tv_info);
		LinearLayout lt_name=(LinearLayout) convertView.findViewById(R.id.lt_name);
		if (position==0) {
			// The numeric grade and subject types are turned into strings, mapped through UrlUtil
			// and joined into one line.
			tv_kmu.setText(UrlUtil.getChGradeStr(""+mlist.get(position).getEdu_grade_type())+UrlUtil.getChSubjectStr(""+mlist.get(position).getSubject_type()));
			tv_kmu.setVisibility(View.VISIBLE);
			tv_name.setText(mlist.get(position).getCreator_name());
		}else {
			tv_name.setText(mlist.get(position).getCreator_name());
			tv_kmu.setVisibility(View.GONE);
		}
		imageLoader.displayImage(mlist.get(position).getPictureurl(), iv_wenti, UrlUtil.getImageOption());
		// The creation time is formatted through StaticUtil.getStandardDate.
		tv_time.setText(StaticUtil.getStandardDate(mlist.get(position).getCreation_time()));
		
		tv_info.setText(mlist.get(position).getWords());
		
		// The price container is hidden on every row.
		convertView.findViewById(R.id.container_price).setVisibility(View.GONE);
		
		// A new listener is set on each bind, so a recycled view reports the position it currently
		// shows.
		iv_wenti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onImageclick!=null) {
					onImageclick.imageclick(position);
				}
				
			}
		});
		
		 LinearLayout lt_caina=(LinearLayout) convertView.findViewById(R.id.lt_caina);
	     TextView tv_caina=(TextView) convertView.findViewById(R.id.tv_caina);
		
		// the first row is the question itself; only answers can be adopted
		if (position!=0) {
			// Only adopted answers get the visible, non-clickable adopted label. Other answer rows
			// hide lt_caina.
			if (mlist.get(position).isBe_adopted()) {
				lt_caina.setVisibility(View.VISIBLE);
				tv_caina.setText("已采纳");
				tv_caina.setClickable(false);
			} else {
				lt_caina.setVisibility(View.GONE);
			}
		} else {
			lt_caina.setVisibility(View.GONE);
		}
		return convertView;
	}


}
