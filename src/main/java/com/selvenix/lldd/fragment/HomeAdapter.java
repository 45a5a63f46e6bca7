/*
 * List adapter for e-books. Each row shows the item's ebook_ch_name and version code, a trial or
 * full-version label when the item asks for one, the cover loaded through ImageLoader, and a
 * delete icon toggled by is_todelete. The list is held by reference, and setList swaps it without
 * refreshing the list view, so callers must call notifyDataSetChanged afterwards.
 */
package com.selvenix.lldd.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.ebookinfo_list_item;
import com.lorleno.selvenix.util.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
	/**图片的图标引擎对象*/
	private ImageLoader imageLoader;
	private List<ebookinfo_list_item> mList;//电子书列表

	private Context context;

	/**
	 * 
	 * 构造方法
	 * 
	 * */
	public HomeAdapter(Context context,List<ebookinfo_list_item> bookList) {
		super();
		this.context = context;
		this.mList = bookList;
		imageLoader = ImageLoader.getInstance();
	}
	/**
	 * 设置数据列表
	 */
	public void setList(List<ebookinfo_list_item> list){
        this.mList = list;
	}
	/**
	 * 请求的总item数目
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView  == null) {
			view=LayoutInflater.from(context).inflate(R.layout.item_ebook, null);
		}else{
			view=convertView;
		}
		ImageView iv_icon=(ImageView)view.findViewById(R.id.iv_icon);
		TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
		TextView tv_size=(TextView)view.findViewById(R.id.tv_size);
		TextView tv_isbuy=(TextView)view.findViewById(R.id.tv_isbuy);
		tv_title.setText(mList.get(position).ebook_ch_name+"               ");
		tv_size.setText("点读版本："+mList.get(position).versionCode);
		ImageView iv_delete=(ImageView)view.findViewById(R.id.iv_delete);
		// is_paytextVisibility decides whether the label appears at all; is_paymoney then picks
		// the full-version or trial wording.
		if(mList.get(position).is_paytextVisibility){
			tv_isbuy.setVisibility(View.VISIBLE);
			if(mList.get(position).is_paymoney){
			  tv_isbuy.setText("正式版");
			}else{
			  tv_isbuy.setText("试用版");
			}
		}
        // A row without a cover address gets the empty-address picture, not the cover its reused view showed.
		imageLoader.displayImage(mList.get(position).imageUrl, iv_icon, UrlUtil.getImageOption());
		if(mList.get(position).is_todelete){
			iv_delete.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so a row has the same layout with
			// or without the delete icon.
			iv_delete.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
