/*
 * A support Fragment that shows a recharge screen with the order, the user's balance and a list of
 * payment channels, and sends a chosen channel on to a payment routine. The order data, callback
 * and config live in static fields written by newInstance, so every instance shares whatever was
 * set last. onCreate resets channelStore and installs a PayCallbackImpl as the shared callback.
 * onCreateView then looks up layout, view, string and drawable ids by name at runtime, fills the
 * views, builds a ChannelAdapter from the parsed channel order, sizes the list and wires the click
 * listeners. startPay, reached from RechargeClickListener, picks a payment route from the channel
 * code.
 */
package com.torsaria.pay.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.pay.BalanceConnect;
import com.torsaria.pay.ChannelPayment;
import com.torsaria.pay.PayTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeFragment extends Fragment {
	static ViewPager pager;
	static String orderNo = "";
	static String accountId = "";
	static String goodsName = "";
	static float money = 0;
	private static String userName = "";
	static float balance = 0;
	private static float discount = 0.0f;
	static String remark = "";
	static String extra = "";
	/**
	 * Channel codes in display order, split on commas in onCreateView. Only codes 1, 2, 3, 4 and 6
	 * have labels and icons.
	 */
	private static String payTypeOrder = "1,2,4,3";
	/**
	 * Replaced in each onCreate and cleared in each onCreateView.
	 */
	public static Map channelStore;
	static PayCallback callback;
	static PayConfig config;


	
	/**
	 * Builds a solid rounded rectangle. All eight radii, an x and a y for each of the four
	 * corners, equal pixels, and there is no inner cutout. Color.parseColor throws
	 * IllegalArgumentException for a string it cannot parse.
	 */
	final ShapeDrawable roundedBackground(float pixels, String color) {   
		float[] outerR = new float[] { pixels, pixels, pixels, pixels, pixels, pixels, pixels, pixels };  

	    RoundRectShape rr = new RoundRectShape(outerR, null, null);  

	    ShapeDrawable drawable = new ShapeDrawable(rr);  
	    drawable.getPaint().setColor(Color.parseColor(color));  

	    return drawable;  
	}  
	/**
	 * Created once per instance and bound to this fragment.
	 */
	RechargeItemHandler listener = new RechargeItemHandlerImpl(this);
	TextView balanceView;
	
	/**
	 * Sets only the pager, so the order fields keep whatever an earlier call left in them.
	 */
	public static RechargeFragment newInstance(ViewPager pager) {
		RechargeFragment f = new RechargeFragment();
		RechargeFragment.pager = pager;
		return f;
	}

	/**
	 * Writes every argument into the static fields before any view exists. A later call overwrites
	 * them for all instances, including ones already created.
	 */
	public static RechargeFragment newInstance(String orderNo, String accountId, float money, String goodsName, String remark,
			String extra, PayConfig config, ViewPager pager, String userName, float balance) {
		RechargeFragment f = new RechargeFragment();
		RechargeFragment.orderNo = orderNo;
		RechargeFragment.accountId = accountId;
		RechargeFragment.money = money;
		RechargeFragment.goodsName = goodsName;
		RechargeFragment.remark = remark;
		RechargeFragment.extra = extra;
		RechargeFragment.pager = pager;
		RechargeFragment.userName = userName;
		RechargeFragment.balance = balance;
		RechargeFragment.config = config;
		return f;
	}

	/**
	 * Returns null until onCreate or setCallback has run.
	 */
	public static PayCallback getCallback() {
		return callback;
	}

	/**
	 * lastCheck is a position in channelList, and the code stored there picks the route. With the
	 * default order 1,2,4,3, position 3 holds code 3, so BalanceConnect.cardPay runs; that branch
	 * uses getCallback() rather than payCallback. A code with no branch, such as 5, starts
	 * nothing, and a position outside the list throws IndexOutOfBoundsException.
	 */
	void startPay(Context context, String orderNo, String accountId, float money, String goodsName, String remark,
			String extra, PayCallback payCallback, int lastCheck, List<Integer> channelList) {

		if (channelList.get(lastCheck) == 1)
			new ChannelPayment().startPayment(context, orderNo, accountId, money, goodsName, remark, extra, payCallback, lastCheck, channelList, "银联手机充值");
		else if (channelList.get(lastCheck) == 2)
			new ChannelPayment().startPayment(context, orderNo, accountId, money, goodsName, remark, extra, payCallback, lastCheck, channelList, "支付宝充值");
		else if (channelList.get(lastCheck) == 4)
			new ChannelPayment().startPayment(context, orderNo, accountId, money, goodsName, remark, extra, payCallback, lastCheck, channelList, "财付通充值");
		else if (channelList.get(lastCheck) == 3) {
			BalanceConnect balance = BalanceConnect.getInstance(context);
			balance.cardPay(context, orderNo, accountId, money, goodsName, remark, extra, getCallback());
		} else if (channelList.get(lastCheck) == 6)
			new ChannelPayment().startPayment(context,orderNo, accountId, money, goodsName, remark, extra, payCallback, lastCheck, channelList, "银联手机充值");

	}

	public static void setCallback(PayCallback payCallback) {
		RechargeFragment.callback = payCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelStore = new HashMap();
		setCallback(new PayCallbackImpl(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// getIdentifier returns 0 when no resource has that name, and inflating id 0 throws
		// Resources.NotFoundException.
		int balance_view = getResources().getIdentifier("balance_view", "layout", getActivity().getPackageName());
		try{
			// With no order number, placeholder order data is filled in, and the current epoch
			// milliseconds become the order number. The catch block writes the same defaults.
			if (orderNo == null) {
				 RechargeFragment.money = 0f;
				 RechargeFragment.userName = "";
				 RechargeFragment.orderNo = "" + System.currentTimeMillis();
				 RechargeFragment.accountId = "";
				 RechargeFragment.goodsName = "123";
				 RechargeFragment.remark = "asd";
				 RechargeFragment.extra = "";
			}
		}catch(Exception e){
			
			RechargeFragment.money = 0f;
			RechargeFragment.userName = "";
			RechargeFragment.orderNo = "" + System.currentTimeMillis();
			RechargeFragment.accountId = "";
			RechargeFragment.goodsName = "123";
			RechargeFragment.remark = "asd";
			RechargeFragment.extra = "";
			e.printStackTrace();
		}
		
		channelStore.clear();
		int goods_info = getResources().getIdentifier("goods_info", "id", getActivity().getPackageName());
		int bvgoodsName = getResources().getIdentifier("bvgoodsName", "id", getActivity().getPackageName());
		int bvmoney = getResources().getIdentifier("bvmoney", "id", getActivity().getPackageName());
		int btelephone = getResources().getIdentifier("btelephone", "id", getActivity().getPackageName());
		int blistView = getResources().getIdentifier("blistView", "id", getActivity().getPackageName());
		int bd_usernamelayout = getResources().getIdentifier("bd_usernamelayout", "id", getActivity().getPackageName());
		int bd_username = getResources().getIdentifier("bd_username", "id", getActivity().getPackageName());
		int about = getResources().getIdentifier("about", "id", getActivity().getPackageName());
		int bv_username = getResources().getIdentifier("bv_username", "id", getActivity().getPackageName());
		int bv_balance = getResources().getIdentifier("bv_balance", "id", getActivity().getPackageName());
		int bd_check = getResources().getIdentifier("bd_check", "id", getActivity().getPackageName());
		int bp_btn_submit = getResources().getIdentifier("bp_btn_submit", "id", getActivity().getPackageName());
		int bv_showex = getResources().getIdentifier("bv_showex", "id", getActivity().getPackageName());
		int bv_showhide = getResources().getIdentifier("bv_showhide", "id", getActivity().getPackageName());
		int showTextId = getResources().getIdentifier("txt32", "string", getActivity().getPackageName());
		int hideTextId = getResources().getIdentifier("txt30", "string", getActivity().getPackageName());
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		View v = inflater.inflate(balance_view, container,false);
		v.setId(995);
		
		LinearLayout goods_info_layout = (LinearLayout) v.findViewById(goods_info);
		goods_info_layout.setFocusable(true);
		TextView bvgoodsName_view = (TextView) v.findViewById(bvgoodsName);
		bvgoodsName_view.setText(goodsName);
		TextView bvmoney_view = (TextView) v.findViewById(bvmoney);
		// The sign is prepended to the amount as PayTools.getDecFormat formats it. The balance
		// below is shown the same way.
		bvmoney_view.setText("￥" + PayTools.getDecFormat(money));
		TextView bv_username_view = (TextView) v.findViewById(bv_username);
		// A name longer than 12 characters shows its first 11 characters plus "..."; for example,
		// a 15-character name becomes 11 characters and the dots. A name of exactly 12 characters
		// shows in full.
		if (userName.length() > 12) {
			String allName = userName.substring(0, 11);
			bv_username_view.setText(allName + "...");
		} else {
			bv_username_view.setText(userName);
		}
		balanceView = (TextView) v.findViewById(bv_balance);
		
		
	
		
		
		
		balanceView.setText("￥" + PayTools.getDecFormat(RechargeFragment.balance));
		TextView showhideView = (TextView) v.findViewById(bv_showhide);
		TextView btelephone_view = (TextView) v.findViewById(btelephone);
		btelephone_view.setOnClickListener(new TelephoneClickListener(this));
		TextView about_view = (TextView) v.findViewById(about);
		about_view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		about_view.setOnClickListener(new AboutClickListener(this));

		ListView listView = (ListView) v.findViewById(blistView);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// Labels keyed by channel code; codes 1 and 6 share one label.
		Map<Integer, String> payTypeMap = new HashMap<Integer, String>();
		payTypeMap.put(1, "银联手机充值");
		payTypeMap.put(2, "支付宝充值");
		payTypeMap.put(3, "充值卡充值");
		payTypeMap.put(4, "财付通充值");
		payTypeMap.put(6, "银联手机充值");
		
		
		List<String> channelList = new ArrayList<String>();
		// Skipped when the order string is empty or "0". Each part goes through Integer.parseInt
		// without trimming, so "1, 2" throws NumberFormatException. Codes 7 and above are dropped.
		// A code below 7 without a label, such as 5, still adds a null label. For "1,2,4,3" the
		// labels follow that order and channelType becomes [1, 2, 4, 3].
		if (!PayTools.isNull(RechargeFragment.payTypeOrder) && !"0".equals(RechargeFragment.payTypeOrder)) {
			String[] payType;
			if (RechargeFragment.payTypeOrder.contains(",")) {
				payType = RechargeFragment.payTypeOrder.split(",");
			} else {
				// Without a comma, the whole string is taken as one code, for example "2".
				payType = new String[] { RechargeFragment.payTypeOrder };
			}
			int[] payTypeInt = new int[payType.length];
			List<Integer> channelType = new ArrayList<Integer>();
			for (int i = 0; i < payType.length; i++) {
				payTypeInt[i] = Integer.parseInt(payType[i]);
				if (payTypeInt[i] < 7) {
					channelList.add(payTypeMap.get(payTypeInt[i]));
					channelType.add(payTypeInt[i]);
				}
			}

			int wppay_logo_bankpay = getResources().getIdentifier("wppay_logo_bankpay", "drawable",getActivity().getPackageName());
			int wppay_logo_alipay = getResources().getIdentifier("wppay_logo_alipay", "drawable", getActivity().getPackageName());
			int wppay_logo_tenpay = getResources().getIdentifier("wppay_logo_tenpay", "drawable", getActivity().getPackageName());
			int wppay_logo_cardpay = getResources().getIdentifier("wppay_logo_cardpay", "drawable", getActivity().getPackageName());
			int wppay_logo_costpay = getResources().getIdentifier("wppay_logo_bankpay", "drawable", getActivity().getPackageName());

			// Icons keyed by the same codes as the labels; code 6 looks up the same drawable name
			// as code 1.
			Map<Integer, Integer> channelImgs = new HashMap<Integer, Integer>();
			channelImgs.put(1, wppay_logo_bankpay);
			channelImgs.put(2, wppay_logo_alipay);
			channelImgs.put(3, wppay_logo_cardpay);
			channelImgs.put(4, wppay_logo_tenpay);
			channelImgs.put(6, wppay_logo_costpay);

			// channelList labels and channelType codes are parallel lists, so position i in the
			// adapter pairs label i with code i.
			ChannelAdapter channelAdapter = new ChannelAdapter(this, getActivity(), channelList, channelType, channelImgs);
			
			listView.setAdapter(channelAdapter);
			// Size the list to show every channel row without scrolling
			android.view.View listItem = listView.getAdapter().getView(0, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec of size 0, so the row reports its natural
			// height.
			listItem.measure(0, 0);
			int listItemHeight = listItem.getMeasuredHeight();
			int listDividerHeight = listView.getDividerHeight();

			// Falls back to 70 pixels when the row measures as zero height.
			if (listItemHeight == 0) {
				listItemHeight = 70;
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// For example, 4 channels with 70-pixel rows and a 1-pixel divider give 4 × 71 = 284
			// pixels.
			params.height = channelType.size() * (listItemHeight + listDividerHeight);
			listView.setLayoutParams(params);

		}

		// The list is empty when the order string is empty or "0", or when every code is 7 or
		// above. In that case a dialog closes through a DialogOkListener.
		if (channelList.size() == 0) {
			PayTools.showDialog(getActivity(), "提示", "支付功能暂停，请稍后再试", android.R.drawable.ic_dialog_info,
					new DialogOkListener(this));
		}

		RelativeLayout bd_usernamelayout_view = (RelativeLayout) v.findViewById(bd_usernamelayout);
		bd_usernamelayout_view.setOnClickListener(new UsernameClickListener(this));

		RelativeLayout bd_check_view = (RelativeLayout) v.findViewById(bd_check);
		bd_check_view.setOnClickListener(new CheckClickListener(this));

		Button btnSubmit = (Button) v.findViewById(bp_btn_submit);
		btnSubmit.setOnClickListener(new SubmitClickListener(this));

		RelativeLayout showexView = (RelativeLayout) v.findViewById(bv_showex);
		// Receives the list, the about view, the toggle text view and both string ids, so it can
		// switch what is shown and the toggle's label.
		showexView.setOnClickListener(
				new ShowHideClickListener(this, listView, about_view, showhideView, hideTextId, showTextId));

		
		
		
		// The root view goes back to the fragment manager with all listeners bound to this
		// instance.
		return v;
	}

}
