/*
 * Shows the downloaded e-books as a swipe-to-delete list and opens a tapped book in the `demo`
 * reader activity, but only after gating the tap on a click counter, login, points and a per-book
 * paid flag. The book list arrives as an MHomeframentEvent on the EventBus, and this fragment
 * sends its requests back out as MserviceEvent posts. Cover icons come from a catalogue JSON
 * cached in preferences. A book's paid state is a boolean preference keyed by its int name plus
 * DataCst.IsPayXmlSUbName. That flag is set by points spending, by the payment listener and
 * broadcast receiver, by a marker file on external storage, and by server sync. The static
 * mpayInfo carries the current order from go2PayNow to the pay buttons and the result handlers.
 */
package com.selvenix.lldd.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selvenix.lldd.base.BaseFragment;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.JNIgetvaluehelper;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.Util;
import com.lorleno.selvenix.activity.DownloadActivity;
import com.lorleno.selvenix.activity.LoginActivity;
import com.lorleno.selvenix.activity.MainActivity;
import com.lorleno.selvenix.bean.BaseBean;
import com.lorleno.selvenix.bean.BookInfoListBean;
import com.lorleno.selvenix.bean.BuyBookInfoListBean;
import com.lorleno.selvenix.bean.ebookinfo_list_item;
import com.lorleno.selvenix.busevent.MHomeframentEvent;
import com.lorleno.selvenix.busevent.MserviceEvent;
import com.lorleno.selvenix.demo;
import com.lorleno.selvenix.util.DataCst;
import com.lorleno.selvenix.util.LgcLog;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.StaticUtil;
import com.lorleno.selvenix.util.TimeUtils;
import com.lorleno.selvenix.util.UrlUtil;
import com.lorleno.selvenix.util.zhifuPopupWindow;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;
import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayResultListener;
import com.zaldelix.PayWxActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.zeroturnaround.zip.commons.CopyFileFromAssets;
import org.zeroturnaround.zip.commons.FileSizeUtil;
import org.zeroturnaround.zip.commons.FileUtils;

/**
 * Serves as click listener for its own views and for the payment popup, and as share callback, so
 * all of those events come back into onClick and the Platform callbacks.
 */
public class HomeFragment extends BaseFragment implements OnClickListener,PlatformActionListener
{

	private final String TAG="HomeFragment";
	private HomeAdapter adapter;
	private DragSortListView listView;
	/**
	 * This same list object is handed to HomeAdapter and is cleared and refilled in place, never
	 * replaced. Positions from clicks and swipe removals index straight into it.
	 */
	private List<ebookinfo_list_item> mlist=new ArrayList<ebookinfo_list_item>();
	private TextView tv_info;
	private View view;
	private ImageView tv_righthome_menu;
	private zhifuPopupWindow menuWindow;
	private LinearLayout lt_jia;
	/**
	 * Static, so the order built in go2PayNow is still there when the payment result comes back.
	 * It is created lazily and reused, and each new order overwrites its fields.
	 */
	private static PayInfo mpayInfo=null;
	/**
	 * Filled lazily by check_sd_payFile with the hidden folder on external storage.
	 */
	private String sd_pay_file_path=null;
	/**
	 * Static catalogue parsed in onCreateView from the "bookinfolist" preference. While it is
	 * null, list loading skips the icon lookup.
	 */
	private static BookInfoListBean bookinfobean=null;
	/**
	 * Registered in onCreateView and unregistered in onDestroy; the two calls must stay paired.
	 */
	BroadcastReceiver bcrpayresult;
	/**
	 * Makes oncheckBookIstmpty run at most once per fragment instance, even though every list
	 * event calls it.
	 */
	private boolean ischeckPhotoerroe = false;
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
		};
	};
	
	
	/**
	 * Delivered on the main thread, so it can touch the adapter and views directly. Only the
	 * "listebook" message is acted on.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MHomeframentEvent event){
		if(getActivity() != null){
			if(getBaseActivity() != null){
				getBaseActivity().showProgress();
			}
			if(event.getMessage().equals("listebook")){
				 mlist.clear();
				mlist.addAll(event.getBooklist());
				 

				
				// For each book, walks the catalogue from type to version to grade looking for a
				// book_key equal to the book's int name. The break leaves only the grade loop, so
				// the remaining versions and types are still searched.
				for(int i=0;i<mlist.size();i++){
					
					// Without a catalogue the whole pass is skipped, and each item keeps the
					// imageUrl it arrived with.
					if(bookinfobean == null){
						break;
					}
					for(int j = 0; j < bookinfobean.getResult().getBook_type_list().size();j++){
						for(int k = 0 ; k <bookinfobean.getResult().getBook_type_list().get(j).getBook_version_list().size(); k++ ){
							for(int h = 0; h <bookinfobean.getResult().getBook_type_list().get(j).getBook_version_list().get(k).getBook_grade_list().size();h++ ){
								// Appending "" makes the int name a String for the comparison; a
								// null name becomes the text "null".
								if((mlist.get(i).ebookIntName+"").equals(bookinfobean.getResult().getBook_type_list().get(j).getBook_version_list().get(k).getBook_grade_list().get(h).getBook_key()))
								{
									
									mlist.get(i).imageUrl=bookinfobean.getResult().getBook_type_list().get(j).getBook_version_list().get(k).getBook_grade_list().get(h).getBook_icon();

									LgcLog.i("getEbookCHName"," image----------------------"+mlist.get(i).imageUrl);
									break;
								}
							}
						}
					}
				}
				LgcLog.i("getEbookCHName"," mlist----------------------"+mlist.size());
				
				 // The adapter already holds mlist, so setList plus notify just redraws it with
				 // the new icons.
				 adapter.setList(mlist);
				 adapter.notifyDataSetChanged();
				// tv_info is the empty-shelf hint, shown only when no book is listed.
				if(mlist.size() == 0)
				{
					tv_info.setVisibility(View.VISIBLE);
				}else{
					tv_info.setVisibility(View.GONE);
				}
				Log.i(TAG, "mHandlerdia--------------"+mlist.size());
				// The swipe hint appears once there are at least two books. The flag is saved only
				// when its button is tapped, and the dialog cannot be cancelled, so it keeps
				// coming back until acknowledged.
				boolean ishaveShowDia = SharePreferenceUtil.getSharedBooleanData(getActivity().getApplicationContext(), "ishaveshowdia");
				if(!ishaveShowDia && mlist.size() >= 2){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage("小朋友，左右滑动书本可以删除不需要的课本哦~")
					.setCancelable(false)
					.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							SharePreferenceUtil.setSharedBooleanData(getActivity().getApplicationContext(), "ishaveshowdia", true);
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
				// Runs after the list is shown, so a damaged book is still listed even if its
				// folder is deleted here.
				oncheckBookIstmpty();
				if(getBaseActivity() != null){
					getBaseActivity().dismissProgress();
				}
				
			}
		}

	}
	
	/**
	 * Looks for books whose page-image folder is nearly empty. It checks
	 * ebookPath/ebookname/photo_new for int name "1205" and .../photo for all others. A folder
	 * with fewer than 10 entries (for example 7) gets the whole ebookPath deleted. A missing
	 * folder is not counted as damage. If any book was deleted, one "check_newzip" event is posted
	 * after the loop. mlist itself is not changed here.
	 */
	private void oncheckBookIstmpty() {

		if(ischeckPhotoerroe){
			return;
		}
		// The guard is set before scanning, so a later list event never rescans, whatever this
		// pass finds.
		ischeckPhotoerroe = true;
		boolean ishaveeroor = false;
		if(mlist != null && mlist.size() > 0){
			for(int i = 0 ; i < mlist.size() ; i++){
				File dir_data;
				if(mlist.get(i).ebookIntName.equals("1205")){
					dir_data = new File(mlist.get(i).ebookPath + "/" + mlist.get(i).ebookname + "/photo_new");					
				}else{
					dir_data = new File(mlist.get(i).ebookPath + "/" + mlist.get(i).ebookname + "/photo");
				}
				if(dir_data.exists() && dir_data.isDirectory()){
					File[] files = dir_data.listFiles();
					LgcLog.i("oncheckBookIstmpty", " oncheckBookIstmpty----------------------"+ files.length);
					if(files.length < 10){
						ishaveeroor = true;
						UrlUtil.DeleteFile(new File(mlist.get(i).ebookPath));
					}
					
				}
				
				
			}
		}
		
		if(ishaveeroor){
			EventBus.getDefault().post(new MserviceEvent("check_newzip"));
		}
		
	}

	
	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onDestroy() {
		// Both registrations made in onCreateView are undone here, before the base teardown.
		EventBus.getDefault().unregister(this);
		getActivity().unregisterReceiver(bcrpayresult);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
			
		view = inflater.inflate(R.layout.fragment_cart, container, false);
		// Skips registration when it was already done, since EventBus rejects a second register of
		// the same subscriber.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		
		
		tv_righthome_menu = (ImageView) view.findViewById(R.id.tv_righthome_menu);
		tv_righthome_menu.setOnClickListener(this);
		listView = (DragSortListView) view.findViewById(R.id.lt_ebook);
		tv_info = (TextView) view.findViewById(R.id.tv_info);
		LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // The footer "add" row is added before setAdapter, which older platform versions require.
        // Taps on it reach onClick as R.id.lt_jia and open DownloadActivity.
        View layout_down = layoutInflater.inflate(R.layout.item_down_jia, null);  
       listView.addFooterView(layout_down);
       lt_jia=(LinearLayout) layout_down.findViewById(R.id.lt_jia);
       lt_jia.setOnClickListener(HomeFragment.this);
		adapter = new HomeAdapter(getActivity(), mlist);
		listView.setAdapter(adapter);
		
		listView.setRemoveListener(onRemove);
		// Decides what a tap does from a counter that persists across launches. Taps 1 and 2 open
		// the book directly. From tap 3, a missing accesskey sends the user to login. Tap 10 with
		// under 10 points shows the share prompt instead. From tap 5, an unpaid book triggers
		// points or payment. Logged-in taps 3 and 4 still open directly.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				try {
					int clickTimes = SharePreferenceUtil.getSharedIntData(getActivity().getApplicationContext(), "clicktimes");
					int wealth = SharePreferenceUtil.getSharedIntData(getActivity().getApplicationContext(), "wealth");
					String accesskey = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey");
					// The counter is stored before any check, so taps that end in login or a
					// dialog are counted as well. For example, a stored 4 becomes 5 and enters the
					// paid-check branch.
					SharePreferenceUtil.setSharedIntData(getActivity().getApplicationContext(), "clicktimes", ++clickTimes);
					if(clickTimes > 2){
						if(accesskey == null || "".equals(accesskey)){
							getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
							return;
						}
						else if(wealth < 10 && clickTimes == 10) {
							showShareDia();
							return;
						}
						else if(clickTimes > 4)
						{

							// Both sync helpers run before the flag is read, so a marker file
							// found here already counts as paid for this tap.
							check_sd_payFile(position);
							check_buy_list(position);
							boolean Ispay = SharePreferenceUtil.getSharedBooleanData(getActivity().getApplicationContext(),((ebookinfo_list_item) mlist.get(position)).ebookIntName + DataCst.IsPayXmlSUbName);
							if(!Ispay)
							{
								if(StaticUtil.isConnectingToInternet(getActivity())){
									// With 50 or more points the book is marked paid at once. The
									// user is shown the upgrade notice, 49 points are spent, and
									// the purchase is reported with amount "49" and type "0". The
									// book then opens only from the notice's button.
									if(wealth > 49){
										SharePreferenceUtil.setSharedBooleanData(getActivity().getApplicationContext(), ((ebookinfo_list_item) mlist.get(position)).ebookIntName + DataCst.IsPayXmlSUbName, true);
										showWealthPay(position);
										Wealthspend(49);
										buyBookConfirm("49",((ebookinfo_list_item) mlist.get(position)).ebookIntName,"0");
										
										return;
									}
									// Online and unpaid with too few points: type 1 offers buying
									// or reading on as a trial.
									showDialoagPay(position, 1,((ebookinfo_list_item) mlist.get(position)).ebook_ch_name,((ebookinfo_list_item) mlist.get(position)).ebookIntName);
									return;
								}
								else{
									// Offline and unpaid: type 0 offers only buying or closing, so
									// the book does not open.
									showDialoagPay(position, 0,((ebookinfo_list_item) mlist.get(position)).ebook_ch_name,((ebookinfo_list_item) mlist.get(position)).ebookIntName);
									return;
								}
									
								
							}
						}
					}
					// Reached by the early taps, by logged-in taps 3–4, and whenever the book is
					// paid. The translation file is switched to match the paid flag, the helper
					// gets the handler and the book folder, and then the reader starts without
					// ads.
					showTrans(SharePreferenceUtil.getSharedBooleanData(getActivity().getApplicationContext(), ((ebookinfo_list_item) mlist.get(position)).ebookIntName + DataCst.IsPayXmlSUbName),position);
					JNIgetvaluehelper.init(mHandler);
					JNIgetvaluehelper.setPackageName(mlist.get(position).ebookPath);
					LgcLog.i("HomeFragment"," --yesyes----------------------"+mlist.get(position).ebookPath);
					Intent intent = new Intent(getActivity(), demo.class);
					intent.putExtra("isshowAd", false);
					startActivity(intent);
					
					
					
					
					
				} catch (Exception e) {
					
					// Any failure, such as a stale position, is only printed, and the tap is
					// dropped.
					e.printStackTrace();
				}


			}
		});
		String bookinfolistStr = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "bookinfolist");
		if(bookinfolistStr != null && !"".equals(bookinfolistStr)){
			// Parsed once per view creation. The result is static, so other instances share the
			// latest catalogue.
			bookinfobean = new Gson().fromJson(bookinfolistStr, BookInfoListBean.class);
		}
		// Handles "YGPAYRESULT" broadcasts, where a wxresulttype of 0 is the only value treated as
		// success. The book comes from the last four characters of the current order id, because
		// go2PayNow appends the int name last. For example, "…1205" gives "1205". The paid flag is
		// then set and a purchase of "6.9" with type "1" is reported.
		bcrpayresult = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context arg0, Intent intent) {
				int resuttype = intent.getIntExtra("wxresulttype",-1);
				intent.getStringExtra("msg");
				if(resuttype == 0){
					String bookIntName = mpayInfo.orderId.substring(mpayInfo.orderId.length()-4);
					SharePreferenceUtil.setSharedBooleanData(getActivity().getApplicationContext(), bookIntName + DataCst.IsPayXmlSUbName, true);
					buyBookConfirm("6.9",bookIntName,"1");
				}
				
			}
		};
		IntentFilter filter2 = new IntentFilter();
        filter2.addAction("YGPAYRESULT");
        // From API 33, registers as not exported, so only broadcasts from within this app reach
        // the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(bcrpayresult, filter2, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(bcrpayresult, filter2);
        }
        
		return view;
	}

	
	
	/**
	 * A swipe first marks the row is_todelete and redraws it, then asks for confirmation.
	 * Confirming tells the service to drop the item, deletes its folder and removes it from mlist.
	 * Cancelling clears the mark. The position is the one captured when the swipe happened.
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		public void remove(final int which) {
			mlist.get(which).is_todelete=true;
			 adapter.notifyDataSetChanged();
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setMessage("你要删除 "+mlist.get(which).ebook_ch_name+"吗？");
			
			builder.setTitle("提示");
			builder.setPositiveButton("删除", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int pos) {
					
					dialog.dismiss();
					if(getBaseActivity() != null){
						getBaseActivity().showProgress();
					}
					// The service hears about the deletion before the folder is removed and before
					// the row leaves mlist.
					MserviceEvent evetndelet=new MserviceEvent("deleteSrcitem");
					evetndelet.setDeleteitemintname(mlist.get(which).ebookIntName);
					EventBus.getDefault().post(evetndelet);
					UrlUtil.DeleteFile(new File(mlist.get(which).ebookPath));
					if(getBaseActivity() != null){
						getBaseActivity().dismissProgress();
					}
					mlist.remove(which);	
					 adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				}
			});
			
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int pos) {
					
					dialog.dismiss();
					
					mlist.get(which).is_todelete=false;
		            adapter.notifyDataSetChanged();
					
					
				}
			});
			builder.create().show();
		}
	};
	/**
	 * Treats a file in the hidden external folder, named with the book's paid key, as proof of
	 * purchase and copies that into the preference. It only ever sets the flag, never clears it,
	 * and any I/O error is printed and ignored.
	 */
	private void check_sd_payFile(int pos) {
		try {
			
			if(sd_pay_file_path == null){
				sd_pay_file_path = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu";
			}
			File pay_file = new File(sd_pay_file_path + File.separator + mlist.get(pos).ebookIntName + DataCst.IsPayXmlSUbName);
			if(pay_file.exists()){
				if(!SharePreferenceUtil.getSharedBooleanData(getActivity().getApplicationContext(), mlist.get(pos).ebookIntName + DataCst.IsPayXmlSUbName)){
					SharePreferenceUtil.setSharedBooleanData(getActivity().getApplicationContext(), mlist.get(pos).ebookIntName + DataCst.IsPayXmlSUbName, true);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only for books already flagged paid, and only when a "mbuylist" cache exists. It searches
	 * the cached server buy list for the book key, trimming both sides. If the book is not listed,
	 * it reports a purchase with amount "0" and type "1" so the server record catches up. Parse
	 * errors are printed and ignored.
	 */
	private void check_buy_list(int pos){
		try {
		String buylistStr = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "mbuylist");
		if(buylistStr != null && !"".equals(buylistStr)){
			
			if(SharePreferenceUtil.getSharedBooleanData(getActivity().getApplicationContext(), mlist.get(pos).ebookIntName + DataCst.IsPayXmlSUbName)){
				boolean isInbuylist = false;
				BuyBookInfoListBean bean = new Gson().fromJson(buylistStr, BuyBookInfoListBean.class);
				for(int i = 0; i < bean.getResult().size(); i++){
					if(bean.getResult().get(i).getBook_key().trim().equals(mlist.get(pos).ebookIntName.trim())){
						isInbuylist = true;
						break;
					}
				}
				if(!isInbuylist){
					buyBookConfirm("0",mlist.get(pos).ebookIntName,"1");
				}
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * This notice cannot be cancelled, so the book opens only when its button is tapped. By then
	 * the flag is already true, and showTrans restores the full translation.
	 */
	private void showWealthPay(final int pos){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("自动升级通知");
		builder.setCancelable(false);
		builder.setMessage("本册已经升级为正式版，您的积分会减少49哦")
		.setCancelable(false)
		.setPositiveButton("我知道啦", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//打开这本书
				dialog.dismiss();
					
					showTrans(SharePreferenceUtil.getSharedBooleanData(getActivity().getApplicationContext(), ((ebookinfo_list_item) mlist.get(pos)).ebookIntName + DataCst.IsPayXmlSUbName),pos);
					JNIgetvaluehelper.init(mHandler);
					JNIgetvaluehelper.setPackageName(mlist.get(pos).ebookPath);
					LgcLog.i("HomeFragment"," --yesyes----------------------"+mlist.get(pos).ebookPath);
					Intent intent = new Intent(getActivity(), demo.class);
					intent.putExtra("isshowAd", false);
					startActivity(intent);
					
				
			}
				
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Cannot be cancelled, and its only button starts sharing, so a share attempt is the only way
	 * forward from this prompt.
	 */
	private void showShareDia(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("分享时刻");
		builder.setCancelable(false);
		builder.setMessage("把朗朗点读机分享给小伙伴一起用吧，轻轻一点分享你我他......")
		  .setCancelable(false)
		  .setPositiveButton("去分享", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
				  dialog.dismiss();
				  	
				  showShare();	
			  }
			  
		  });
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Keeps Stringstr.xml and bak_Stringstr.xml in the book folder, using FileSizeUtil size with
	 * unit code 2 and a threshold of 1. For unpaid books, a real file above the threshold is moved
	 * to the backup name and replaced by a copy from assets. If a backup already exists, an asset
	 * copy is made only when the file is missing.
	 */
	void showTrans(boolean isShow,int pos){
		LgcLog.i("HomeFragment", " --------------showTrans----------"+ isShow + "------------"+pos);
		File transFile = new File(mlist.get(pos).ebookPath + File.separator + "Stringstr.xml");
		File bak_transFile = new File(mlist.get(pos).ebookPath + File.separator + "bak_Stringstr.xml");
		try {
			if(!isShow){
				if(bak_transFile.exists()){
					LgcLog.i("HomeFragment", " --------------bak_transFile----------"+ bak_transFile.getPath() + "---" + FileSizeUtil.getFileOrFilesSize(bak_transFile.getPath(),2));
					if(!transFile.exists()){
						CopyFileFromAssets.copy(getActivity(), "Stringstr.xml", mlist.get(pos).ebookPath, "Stringstr.xml");
					}
				}
				else if(transFile.exists()){
					if(FileSizeUtil.getFileOrFilesSize(transFile.getPath(),2) > 1){
						LgcLog.i("HomeFragment", " --------------transFile----------"+ transFile.getPath() + "---" + FileSizeUtil.getFileOrFilesSize(transFile.getPath(),2));
						FileUtils.moveFile(transFile, bak_transFile);
						CopyFileFromAssets.copy(getActivity(), "Stringstr.xml", mlist.get(pos).ebookPath, "Stringstr.xml");
					}

				}
			}else{
				if(transFile.exists()){
					if(FileSizeUtil.getFileOrFilesSize(transFile.getPath(),2) > 1){
						
					}
					else if(bak_transFile.exists()){
						if(transFile.exists()){
							transFile.delete();
						}
							
						FileUtils.moveFile(bak_transFile, transFile);
					}
				}else if(bak_transFile.exists()){
					if(transFile.exists()){
						transFile.delete();
					}
					
					FileUtils.moveFile(bak_transFile, transFile);
				}else{
					CopyFileFromAssets.copy(getActivity(), "Stringstr.xml", mlist.get(pos).ebookPath, "Stringstr.xml");
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Type 1 is the online trial dialog with buy and continue buttons. Type 0 is the offline
	 * dialog with buy and later buttons. Any other type leaves the layout's defaults, and the
	 * third button is hidden in both cases.
	 */
	void showDialoagPay(final int pos,int type,final String goodname,final String bookint ) 
	{
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_buy, null);  
		final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
		// show() comes first so the window exists when its content is replaced with the custom
		// layout.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView tv_toptitle = (TextView) layout.findViewById(R.id.tv_toptitle);
		TextView tv_bn1 = (TextView)layout.findViewById(R.id.tv_bn1);
		TextView tv_bn2 = (TextView)layout.findViewById(R.id.tv_bn2);
		TextView tv_bn3 = (TextView)layout.findViewById(R.id.tv_bn3);
		TextView tv_info = (TextView) layout.findViewById(R.id.tv_info);
		TextView tv_1 = (TextView) layout.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) layout.findViewById(R.id.tv_2);
		TextView tv_3 = (TextView) layout.findViewById(R.id.tv_3);
		if(1 == type){
			tv_info.setText("此册书为试用版，支付6.9元可升级正式版，正式版有以下好处：");
			tv_1.setText("1、可以离线使用");
			tv_2.setText("2、享受汉语翻译");
			tv_3.setText("3、享受高清点读" +"\n\n"+ "若已支付，请联系qq：123456789");
			tv_bn1.setText("购买正式版");
			tv_bn2.setText("继续点读");
			tv_bn3.setVisibility(View.GONE);
		}else{
			 if( type == 0 ){
				
				tv_toptitle.setText("未连接网络");
				
				tv_info.setText("正式版可享受离线使用" + "\n" + "还可以享受汉语翻译和高清点读");
				tv_1.setVisibility(View.GONE);
				tv_2.setVisibility(View.GONE);
				tv_3.setVisibility(View.GONE);
				tv_bn1.setText("购买正式版");
				tv_bn2.setText("以后再说");
				tv_bn3.setVisibility(View.GONE);
			}
		}

		// Buying only builds the order and opens the pay-type popup; the book is marked paid
		// later, by a payment result.
		tv_bn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//去付费
				go2PayNow(goodname,bookint);

				dialog.dismiss();

			}
		});
		tv_bn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only the trial dialog lets the user read on unpaid; in the offline dialog this
				// button just closes.
				if(1 == type){
					showTrans(SharePreferenceUtil.getSharedBooleanData(getActivity().getApplicationContext(), ((ebookinfo_list_item) mlist.get(pos)).ebookIntName + DataCst.IsPayXmlSUbName),pos);
					JNIgetvaluehelper.init(mHandler);
					JNIgetvaluehelper.setPackageName(mlist.get(pos).ebookPath);
					Intent intent = new Intent(getActivity(), demo.class);
					intent.putExtra("isshowAd", false);
					startActivity(intent);
				}

				dialog.dismiss();

			}
		});
		tv_bn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

			}
		});
	}
	/**
	 * Builds the order id from the login identity, or the PayConnect device id when no identity is
	 * stored. It then adds four timestamp digits, which skip the last digit, and finally the book
	 * int name. For example, identity "u1", time "9876543" and book "1205" give "u176541205". The
	 * result handlers read the last four characters back as the book.
	 */
	void go2PayNow(String goodName, String bookInt){
		String loginphone = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "identity"); 
		String timeMillStr = System.currentTimeMillis() + "";
		if(mpayInfo == null){
			mpayInfo = new PayInfo();
		}
		// 未登录时以设备号作为用户标识
		if(loginphone == null || "".equals(loginphone)){
			loginphone = PayConnect.getInstance(getActivity()).getDeviceId(getActivity());
		}
		
		mpayInfo.orderId =loginphone;
		
		
		if(timeMillStr.length() > 6){
			mpayInfo.orderId +=  timeMillStr.substring(timeMillStr.length()-5,timeMillStr.length()-1);
		}
		mpayInfo.orderId +=  bookInt;
		mpayInfo.bookInt = bookInt;
		mpayInfo.userId = loginphone;
		mpayInfo.goodsName = "朗朗点读-" + goodName;
		// The price is fixed at 6.9 whatever the book. notifyUrl is left empty.
		mpayInfo.price = 6.9f;
		mpayInfo.goodsDesc = "朗朗点读-" + goodName;
		mpayInfo.notifyUrl = "";
		selectPayType();
	}
	
	/**
	 * The popup's buttons report to this fragment's onClick. It is anchored to MainActivity's
	 * rt_main, so the host must be MainActivity.
	 */
	void selectPayType(){
		menuWindow = new zhifuPopupWindow(getActivity(), HomeFragment.this );

		menuWindow.showAtLocation(((MainActivity)getActivity()).rt_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty list asks the service for the books, which come back as a "listebook" event.
		if(mlist==null||mlist.size()==0){
			EventBus.getDefault().post(new MserviceEvent("getbookliast"));
		}else{
			tv_info.setVisibility(View.GONE);
		}
		// Page tracking starts here and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("diandufragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("diandufragment"); 

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_righthome_menu:
			showShare();
			break;
			
		case R.id.lt_jia:
			getActivity().startActivity(new Intent(getActivity(),DownloadActivity.class));
			break;
			
		// Stores "isgopayxmlname" and resets "gopaychecknum" before leaving, then opens
		// PayWxActivity with the current order id and amount "6.9". The work is skipped when
		// offline.
		case R.id.btn_zhifubao:
			menuWindow.dismiss();
			if(!NetworkUtil.isConnected(getActivity())){
				Toast.makeText(getActivity(),"网络未连接", Toast.LENGTH_SHORT).show();
				return;}
			SharePreferenceUtil.setSharedBooleanData(getActivity().getApplicationContext(), "isgopayxmlname", true);
			SharePreferenceUtil.setSharedIntData(getActivity().getApplicationContext(), "gopaychecknum", 0);
			Intent intent = new Intent();
    		
    		intent.setClass(getActivity(), PayWxActivity.class);
    		
    		intent.putExtra("ordersNo", mpayInfo.orderId);
    		intent.putExtra("oderZmoney","6.9");
    		startActivityForResult(intent,1);
			break;
			
		// Passes the current mpayInfo fields to PayConnect; the outcome arrives in
		// MyPayResultListener.
		case R.id.btn_yinlian:	
			menuWindow.dismiss();
			if(!NetworkUtil.isConnected(getActivity())){
				Toast.makeText(getActivity(),"网络未连接", Toast.LENGTH_SHORT).show();
				break;
			}
			SharePreferenceUtil.setSharedBooleanData(getActivity().getApplicationContext(), "isgopayxmlname", true);
			SharePreferenceUtil.setSharedIntData(getActivity().getApplicationContext(), "gopaychecknum", 0);
	    	 PayConnect.getInstance(getActivity()).pay(getActivity(), 
			    		 mpayInfo.orderId, mpayInfo.userId, 
			    		 mpayInfo.price, mpayInfo.goodsName, 
			    		 mpayInfo.goodsDesc, mpayInfo.notifyUrl, 
			    		 new MyPayResultListener()); //调用支付接口
			break;
			
		// This button only closes the popup.
		case R.id.btn_weixin:
			menuWindow.dismiss();
			break;
	
		default:
			break;
		}
		
	}
    /**
     * On result code 0 it closes the pay view, confirms the order with PayConnect, and marks the
     * book paid. The book comes from the order id's last four characters, and the paid amount is
     * reported with type "1". Any other code only shows the message.
     */
    private class MyPayResultListener implements PayResultListener
    {
        @Override
        //返回支付结果的方法
        public void onPayFinish(Context payViewContext, String orderId, int resultCode, String resultString, int payType, float amount, String goodsName)
        {
        	if (resultCode == 0) {
				Toast.makeText(getActivity().getApplicationContext(),
						resultString + "：" + amount + "元", Toast.LENGTH_LONG).show();
        		PayConnect.getInstance(getActivity()).closePayView(payViewContext);
        		PayConnect.getInstance(getActivity()).confirm(orderId, payType);
        		
        		String bookIntName = orderId.substring(orderId.length()-4);
        		SharePreferenceUtil.setSharedBooleanData(getActivity().getApplicationContext(), bookIntName + DataCst.IsPayXmlSUbName, true);
        		buyBookConfirm(""+amount,bookIntName,"1");
        	} // 支付成功
        	else {
				Toast.makeText(getActivity().getApplicationContext(),
						resultString, Toast.LENGTH_LONG).show();
        	} //支付失败
        }
    }
    //商品购买信息
    public class PayInfo {
    	
    	public String orderId="";
    	public String userId="";	
    	public String goodsName="朗朗点读";	
    	public float price=6.9f;
    	public String time="";
    	public String bookInt="";
    	public String goodsDesc="";
    	public String notifyUrl="";
    }
	/**
	 * Opens the one-key share sheet with SSO disabled, and points the result callbacks at this
	 * fragment.
	 */
	private void showShare() {

		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();

		//关闭sso授权
		
		oks.disableSSOWhenAuthorize(); 
		
		// title标题
		oks.setTitle("朗朗点读");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.reader.example/");
		// text是分享文本
		oks.setText("学习的小助手，成长的小伙伴！");
		oks.setImageUrl("http://203.0.113.10:83/qr/wechat.jpg");
		oks.setUrl("http://www.reader.example/");
		// comment是我对这条分享的评论
		oks.setComment("很不错的点读软件");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.reader.example/");

		// 启动分享GUI
		oks.setCallback(this);
		oks.show(getActivity());

	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Log.e("", "-----------------------------------onCancel----------------");
		Toast.makeText(getActivity(), "已取消", Toast.LENGTH_SHORT).show();
	}

	/**
	 * A logged-in user earns 5 points for a share, but only once per day as isCanaddMoney decides.
	 * When the daily limit is reached no toast is shown. Users who are not logged in get a plain
	 * success toast.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Log.e("", "-----------------------------------onComplete----------------");
		if(getActivity() != null && Util.isStrCanUse(SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey"))){
			if(isCanaddMoney()){
				Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
				WealthIncome(5);
			}
			
		}else{
			Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Log.e("", "-----------------------------------onError----------------");
		Toast.makeText(getActivity(), "出现错误", Toast.LENGTH_SHORT).show();

	}
	/**
	 * Only runs when an activity and a usable accesskey exist. It POSTs the count to the stored
	 * api_host, or to the built-in host when none is stored. The progress indicator is dismissed
	 * on both success and failure, and the server code is checked by UrlUtil.checkerrorCode.
	 */
	public void Wealthspend(int  count){
		if(getActivity() != null){
			if (Util.isStrCanUse(SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey"))) {

				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "userid"));
				params.addBodyParameter("accesskey", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey"));
				params.addBodyParameter("count", ""+count);
				if(getBaseActivity() != null){
					getBaseActivity().showProgress();
				}
				String api_host = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "api_host");
				if(api_host == null || "".equals(api_host)){
					api_host = "http://203.0.113.10:100/";
				}
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,
						api_host + "bean/spend?", params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {

								if(getBaseActivity() != null){
									getBaseActivity().dismissProgress();
								}
								Log.e("Wealthspend", arg1);
								Toast.makeText(getActivity(),getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									Log.v("Wealthspend", arg0.result);
									if(getBaseActivity() != null){
										getBaseActivity().dismissProgress();
									}
									BaseBean bean = new Gson().fromJson(arg0.result, BaseBean.class);
									if (UrlUtil.checkerrorCode(bean.getCode())) {
										Toast.makeText(getActivity(), getString(R.string.code_sucess), Toast.LENGTH_SHORT).show();
									} else{
										Toast.makeText(getActivity(),bean.getMessage(), Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {

									e.printStackTrace();
								}

							}
						});
			}
		}

	}
	/**
	 * Same request shape as Wealthspend but to the income path, without the login check;
	 * onComplete checks the accesskey first.
	 */
	public void  WealthIncome(int  count){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "userid"));
		params.addBodyParameter("accesskey", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey"));
		params.addBodyParameter("count", ""+count);
		if(getBaseActivity() != null){
			getBaseActivity().showProgress();
		}
		String api_host = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "api_host");
		if(api_host == null || "".equals(api_host)){
			api_host = "http://203.0.113.10:100/";
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				 api_host + "bean/income?", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						if(getBaseActivity() != null){
							getBaseActivity().dismissProgress();
						}
						Log.e("CreatAnser", arg1);
						Toast.makeText(getActivity(),getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							Log.v("CreatAnser", arg0.result);
							if(getBaseActivity() != null){
								getBaseActivity().dismissProgress();
							}
							BaseBean bean = new Gson().fromJson(arg0.result, BaseBean.class);
							if (UrlUtil.checkerrorCode(bean.getCode())) {
								Toast.makeText(getActivity(), getString(R.string.code_sucess), Toast.LENGTH_SHORT).show();
							} else{
								Toast.makeText(getActivity(),bean.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

							e.printStackTrace();
						}

					}
				});
	}
	/**
	 * Reports a purchase to the server and leaves local state alone, so the paid flag set by
	 * callers stays even if this fails. Callers send type "1" for money payments and buy-list
	 * sync, and type "0" for points.
	 */
	public void buyBookConfirm(String amount,String bookKey,String 	purchase_type){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "userid"));
		params.addBodyParameter("accesskey", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey"));
		params.addBodyParameter("expend", amount);
		params.addBodyParameter("purchase_type", purchase_type);
		params.addBodyParameter("book_key", bookKey);
		if(getBaseActivity() != null){
			getBaseActivity().showProgress();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				 "http://203.0.113.10:82/book.purchase.aspx", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						if(getBaseActivity() != null){
							getBaseActivity().dismissProgress();
						}
						Log.e("CreatAnser", arg1);
						Toast.makeText(getActivity(),getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							Log.v("CreatAnser", arg0.result);
							if(getBaseActivity() != null){
								getBaseActivity().dismissProgress();
							}
							BaseBean bean = new Gson().fromJson(arg0.result, BaseBean.class);
							if (UrlUtil.checkerrorCode(bean.getCode())) {
								Toast.makeText(getActivity(), getString(R.string.code_sucess), Toast.LENGTH_SHORT).show();
							} else{
								Toast.makeText(getActivity(),bean.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

							e.printStackTrace();
						}

					}
				});
	}
	/**
	 * Allows one award per calendar day. On a new day it stores now with a count of 1 and returns
	 * true. Later the same day it sees a count of 1 or more and returns false. A same-day count of
	 * 0 also returns true, without changing the count.
	 */
	private boolean isCanaddMoney(){
		boolean isCanIncomeWealth =false;
		if(getActivity() != null){
			long nowtimeLong = TimeUtils.getCurrentTimeInLong();
			long lasttimeLong = SharePreferenceUtil.getSharedlongData(getActivity(), "lastsencodetime");
			int sendtimes = SharePreferenceUtil.getSharedIntData(getActivity(), "sendonedaytime");
			if ( TimeUtils.isSameDayOfMillis(nowtimeLong,lasttimeLong)){
				if(sendtimes >= 1)// 今天已经增加过了
				{
					isCanIncomeWealth = false;
				}
				else{
					isCanIncomeWealth = true;
				}

			}else{ // 跨天
				sendtimes = 1;
				SharePreferenceUtil.setSharedlongData(getActivity(), "lastsencodetime", nowtimeLong);
				SharePreferenceUtil.setSharedIntData(getActivity(), "sendonedaytime", sendtimes);
				isCanIncomeWealth = true;
			}
		}
		return isCanIncomeWealth;
	}
	
}
