/*
 * Feeds an AdapterView such as a ListView with one row per WentiListBean.ItemWenti. Each row is an
 * item_qda_list layout showing the entry's creator name, picture, formatted time, grade plus
 * subject label, price, answer count and text. The constructor keeps the caller's list and builds
 * the image display options once. getView binds the row for a position and puts a click handler on
 * tv_nowanser. That handler reads the stored accesskey preference and opens LoginActivity when the
 * key is missing or empty; otherwise it opens AnserActivity with the entry and a type flag in the
 * extras.
 */
package com.lorleno.selvenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.activity.AnserActivity;
import com.lorleno.selvenix.activity.LoginActivity;
import com.lorleno.selvenix.bean.WentiListBean;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.StaticUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WentiAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as is, not copied, so edits to it appear once
     * notifyDataSetChanged is called. It must not be null, because getCount and getView read it
     * directly.
     */
    private List<WentiListBean.ItemWenti> mlist;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    public WentiAdapter(Context context,List<WentiListBean.ItemWenti> list) {
        this.context = context;
        this.mlist = list;
        if(imageLoader==null) {
            imageLoader = ImageLoader.getInstance();
        }
        if(options==null) {
            // One option set is shared by every row. The login_input_bg drawable is the
            // placeholder while an image loads and when its URL is empty. Images are cached in
            // memory and on disc, so rows scrolled back into view do not download again.
            options = new DisplayImageOptions.Builder().cacheInMemory()
            .showStubImage(R.drawable.login_input_bg)
            .showImageForEmptyUri(R.drawable.login_input_bg)
            .showImageOnFail(R.drawable.login_input_bg)  //加载图片出现问题，会显示默认图片的
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
        }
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
        // The row position doubles as the id, so ids change whenever items are removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused when one is given, and only a missing view is inflated. Every
        // field below must therefore be set again on each call, or values from another position
        // would stay visible.
        if(view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_qda_list,null);
        }
        ImageView iv_wenti = (ImageView) view.findViewById(R.id.iv_wenti);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_kmu = (TextView) view.findViewById(R.id.tv_kmu);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_anser = (TextView) view.findViewById(R.id.tv_anser);
        TextView tv_nowanser = (TextView) view.findViewById(R.id.tv_nowanser);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(mlist.get(position).getCreator_name());
        imageLoader.displayImage(mlist.get(position).getPictureurl(),iv_wenti,options);
        tv_time.setText(StaticUtil.getStandardDate(mlist.get(position).getCreation_time()));
        // Both int codes become strings for the UrlUtil lookups, and the two results are joined
        // with no separator; grade 3 and subject 2 are passed as "3" and "2".
        tv_kmu.setText(UrlUtil.getChGradeStr(mlist.get(position).getEdu_grade_type()+"")+UrlUtil.getChSubjectStr(mlist.get(position).getSubject_type()+""));
        // Joining with an empty string matters, because TextView.setText(int) would read the
        // number as a string resource id; a price of 5 must become the text "5".
        tv_price.setText(mlist.get(position).getPrice()+"");
        tv_anser.setText(mlist.get(position).getTimes_answer()+"回答");
        tv_info.setText(mlist.get(position).getWords());
        // A new listener is set on every bind, so a recycled row always acts on its current
        // position, which the final parameter captures.
        tv_nowanser.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key is read when the view is clicked, not when the row is bound, so logging
                // in after the list is shown takes effect without rebinding.
                String accesskey = SharePreferenceUtil.getSharedStringData(context.getApplicationContext(),"accesskey");
                if(accesskey==null||"".equals(accesskey)) {
                    Intent intent = new Intent(context,LoginActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, AnserActivity.class);
                    Bundle mbundle = new Bundle();
                    // putSerializable requires the item type to be Serializable. The entry travels
                    // under the key questInfo, and the type extra is set to 1.
                    mbundle.putSerializable("questInfo", mlist.get(position));
                    mbundle.putInt("type", 1);
                    intent.putExtras(mbundle);
                    context.startActivity(intent);
                    Log.e("----------", position + "");
                }
            }
        });
        return view;
    }
}
