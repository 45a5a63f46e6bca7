/*
 * Binds a question and its answers into item_question rows for the question's owner, with row 0
 * being the question. The isHaveadopte flag, set by the caller, decides the adopt control: while
 * it is false every answer row shows the control, and once it is true only the adopted answer
 * keeps it, unclickable. Tapping the control changes its text and reports the row with its issue
 * and reply ids through OnImageClick, which also receives image taps.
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
import com.lorleno.selvenix.util.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MytwenDetailAdapter extends BaseAdapter {
	/**
	 * imageclick gets the tapped row; cainaclick also gets that row's issue id and reply id.
	 */
	public interface OnImageClick{ public void imageclick(int position); 
	public void cainaclick(int position,int issueid,int replyid);
	};
	private OnImageClick onImageclick=null;
	/**
	 * Read on each bind, so a change shows only on rows bound after it, such as after
	 * notifyDataSetChanged.
	 */
	private boolean isHaveadopte=false;
	private Context context;
	private List<AnserListBean.AnserInfo> mlist;

	private ImageLoader imageLoader;

	public MytwenDetailAdapter(Context context, List<AnserListBean.AnserInfo> list) {
		this.context = context;
		this.mlist = list;
		imageLoader = ImageLoader.getInstance();
	}
	
	
	
	public boolean isHaveadopte() {
		return isHaveadopte;
	}



	public void setHaveadopte(boolean isHaveadopte) {
		this.isHaveadopte = isHaveadopte;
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
		return position;
	}



	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_question, null);
		}
		ImageView iv_wenti=(ImageView) convertView.findViewById(R.id.iv_wenti);
		TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_kmu=(TextView) convertView.findViewById(R.id.tv_kmu);
		TextView tv_time=(TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_price=(TextView) convertView.findViewById(R.id.tv_price);
		TextView tv_info=(TextView) convertView.findViewById(R.id.tv_info);
		LinearLayout lt_caina=(LinearLayout) convertView.findViewById(R.id.lt_caina);
		final TextView tv_caina=(TextView) convertView.findViewById(R.id.tv_caina);
		LinearLayout lt_name=(LinearLayout) convertView.findViewById(R.id.lt_name);
		// The price container is hidden on every row.
		convertView.findViewById(R.id.container_price).setVisibility(View.GONE);
		if (position==0) {
			tv_kmu.setText(UrlUtil.getChGradeStr(""+mlist.get(position).getEdu_grade_type())+UrlUtil.getChSubjectStr(""+mlist.get(position).getSubject_type()));
			tv_kmu.setVisibility(View.VISIBLE);
			tv_name.setText(mlist.get(position).getCreator_name());
		}else {
			tv_name.setText(mlist.get(position).getCreator_name());
			tv_kmu.setVisibility(View.GONE);
		}
		
		// The text changes only when a listener is registered, and it is changed before the
		// listener is told.
		tv_caina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onImageclick!=null) {
					tv_caina.setText("已采纳");
					// The ids are read from the list at tap time, through the position captured
					// for this bind.
					onImageclick.cainaclick(position,mlist.get(position).getIssue_id(),mlist.get(position).getReply_id());
				}
				
			}
		});
		
		// the first row is the question itself; only answers can be adopted
		if (position!=0) {
			// Example with rows 0 to 2 where row 2 is adopted: with the flag true, row 1 hides the
			// control and row 2 shows it unclickable; with the flag false, both rows show it.
			if (isHaveadopte) {
				if (mlist.get(position).isBe_adopted()) {
					lt_caina.setVisibility(View.VISIBLE);
					tv_caina.setText("已采纳");
					tv_caina.setClickable(false);
				} else {
					lt_caina.setVisibility(View.GONE);
				}
			}
			if (!isHaveadopte) {
				lt_caina.setVisibility(View.VISIBLE);
			}
		} else {
			lt_caina.setVisibility(View.GONE);
		}
		
		imageLoader.displayImage(mlist.get(position).getPictureurl(), iv_wenti, UrlUtil.getImageOption());
		// The creation time is shown as stored, without the formatting AnserAdapter applies.
		tv_time.setText(mlist.get(position).getCreation_time());
		
		tv_info.setText(mlist.get(position).getWords());
		
		iv_wenti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onImageclick!=null) {
					onImageclick.imageclick(position);
				}
				
			}
		});
		return convertView;
	}


}
