/*
 * Shows the question records or answer records of the user whose id is stored under "userid", in
 * one pull-to-refresh list that switches between the two in place. The intent extra "istiwenjilu"
 * picks the starting mode. Taps on lt_1 and lt_2 go through onClick to initactonStatus, which
 * swaps the adapter, flips the indicator views, resets page and reloads. Both loaders post the
 * shared page and pageSize with the stored user id. In their callbacks they clear the list when
 * the request was for page 1, append the parsed rows and notify the adapter. Item taps open a
 * different screen for each mode, using the list index one below the tapped position.
 */
package com.lorleno.selvenix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.adapter.HuidaAdapter;
import com.lorleno.selvenix.adapter.JluAdapter;
import com.lorleno.selvenix.bean.HuidaListBean;
import com.lorleno.selvenix.bean.TiwenListBean;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.sizhiyuan.mobileshop.ui.XListView;
import com.sizhiyuan.zydroid.util.ZyInjector;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TwjluActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Looked up in onCreate rather than injected; both adapters are set on it in turn, and its
	 * refresh and load-more listener drives the paging below.
	 */
	private XListView aty_prd_list;
	@ZyInjector(id=R.id.lt_1,click="onClick")
	private LinearLayout lt_1;
	@ZyInjector(id=R.id.lt_2,click="onClick")
	private LinearLayout lt_2;
	@ZyInjector(id=R.id.view_1)
	private View view_1;
	@ZyInjector(id=R.id.view_2)
	private View view_2;
	/**
	 * Question rows; the same list object is given to JluAdapter, so rows added here appear once
	 * notifyDataSetChanged is called.
	 */
	private List<TiwenListBean.ItemTiwen> mlist=new ArrayList<TiwenListBean.ItemTiwen>();
	/**
	 * Answer rows, shared with HuidaAdapter in the same way.
	 */
	private List<HuidaListBean.ItemHuida> mlist2=new ArrayList<HuidaListBean.ItemHuida>();
	private JluAdapter adapter;
	private HuidaAdapter adapter2;
	/**
	 * 1-based page shared by both modes: reset to 1 on refresh and on a mode switch, raised by
	 * load-more and lowered on failure, but never taken below 1.
	 */
	private int page=1;
	private int pageSize=10;
	
	public static enum SELETUSERTYPE
	{TIWENJULU,HUIDAJILU,NOSELECT}
	
	/**
	 * Starts on questions unless the intent says otherwise; both list listeners and
	 * initactonStatus read it to pick the loader.
	 */
	private SELETUSERTYPE selectType=SELETUSERTYPE.TIWENJULU;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_twjlu);
		// Without the extra the default mode stays; with it, true picks questions and false picks
		// answers.
		if (getIntent().hasExtra("istiwenjilu")) {
			if (getIntent().getBooleanExtra("istiwenjilu", true)) {
				selectType=SELETUSERTYPE.TIWENJULU;
			}else {
				selectType=SELETUSERTYPE.HUIDAJILU;
			}
		}
		setTitle("问答记录");
		aty_prd_list=(XListView) findViewById(R.id.aty_prd_list);
		// Both adapters are built once and kept, so each list keeps its rows while the other mode
		// is shown.
		adapter2 = new HuidaAdapter(this, mlist2);
	
		adapter=new JluAdapter(this, mlist);
		aty_prd_list.setPullLoadEnable(true);
		aty_prd_list.setPullRefreshEnable(true);
		aty_prd_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Page 1 makes the callback clear the list before adding, so a refresh replaces
				// the rows rather than extending them.
				page = 1;
				if (selectType==SELETUSERTYPE.TIWENJULU) {
					getTiwenList();
				}else if (selectType==SELETUSERTYPE.HUIDAJILU) {
					getJiedaList();
				}
			}

			@Override
			public void onLoadMore() {
				// page is advanced before the request is sent; a failed request moves it back.
				page++;
				if (selectType==SELETUSERTYPE.TIWENJULU) {
					getTiwenList();
				}else if (selectType==SELETUSERTYPE.HUIDAJILU) {
					getJiedaList();
				}
			}
		});
		
		aty_prd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is offset by one because of the list header
				if (selectType==SELETUSERTYPE.TIWENJULU) {
					Intent intent = new Intent(mcontext, MytwenDetailActivity.class);
					Bundle bundle = new Bundle();
					// The whole question row is passed as a Serializable; for example a tap on
					// position 1 sends mlist item 0.
					bundle.putSerializable("questInfo",
							mlist.get(position - 1));
					bundle.putInt("type", 0);
					intent.putExtras(bundle);
					startActivity(intent);
					Log.e("----------",position+"");
				}else if (selectType==SELETUSERTYPE.HUIDAJILU) {
					Intent intent=new Intent(mcontext,AnserActivity.class);
					Bundle bundle=new Bundle();
					// Only the issue id of the answer row is passed on.
					bundle.putInt("issionid", mlist2.get(position-1).getIssue_id());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			
			}
		});
		
		// First load: the adapter is set before the request, so rows appear when the callback
		// notifies it; only the answer branch changes the indicator views here.
		if (selectType==SELETUSERTYPE.TIWENJULU) {
			aty_prd_list.setAdapter(adapter);
			getTiwenList();
		}else if (selectType==SELETUSERTYPE.HUIDAJILU) {
			aty_prd_list.setAdapter(adapter2);
			view_2.setVisibility(View.VISIBLE);
			view_1.setVisibility(View.GONE);
			getJiedaList();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking; the onPause call below closes what this opens.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Does nothing when the requested mode is already shown, so repeated taps on the same tab send
	 * no request. On a switch, the old rows of the new list stay visible until its page-1 response
	 * clears them.
	 */
	public void initactonStatus(SELETUSERTYPE type) {
		switch (type) {
		case TIWENJULU:
			if (selectType!=SELETUSERTYPE.TIWENJULU) {
				selectType=SELETUSERTYPE.TIWENJULU;
				aty_prd_list.setAdapter(adapter);
				view_1.setVisibility(View.VISIBLE);
				view_2.setVisibility(View.GONE);
				page=1;
				getTiwenList();
			}
			break;
		case HUIDAJILU:
			if (selectType!=SELETUSERTYPE.HUIDAJILU) {
				selectType=SELETUSERTYPE.HUIDAJILU;
				aty_prd_list.setAdapter(adapter2);
				view_2.setVisibility(View.VISIBLE);
				view_1.setVisibility(View.GONE);
				page=1;
				getJiedaList();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View view) {
		// lt_1 and lt_2 are bound to this method through the click attribute of their ZyInjector
		// annotations.
		switch (view.getId()) {
		case R.id.lt_1:
			initactonStatus(SELETUSERTYPE.TIWENJULU);
			break;
		case R.id.lt_2:
			initactonStatus(SELETUSERTYPE.HUIDAJILU);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Posts page_index, page_size and the stored user id to issue/list/user and fills mlist from
	 * the result.
	 */
	public void getTiwenList(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_index", page+"");
		params.addBodyParameter("page_size", pageSize+"");
		params.addBodyParameter("creator_id", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid"));
		String api_host=SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
        // A missing or empty stored host falls back to a fixed one; the path is appended directly,
        // so a stored host needs the same trailing slash.
        if (api_host==null||"".equals(api_host)) {
        	api_host="http://203.0.113.10:100/";
		}
		final int index = page;
		// Each callback dismisses this progress indicator, on success and on failure alike.
		showProgress();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, api_host+ "issue/list/user?", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgress();
				// Both indicators are stopped because either a pull-down or a load-more may have
				// started this request.
				aty_prd_list.stopLoadMore();
				aty_prd_list.stopRefresh();
				// Undoes the load-more advance: a failed request for page 3 leaves page at 2, so
				// the next load-more asks for 3 again; a failed page 1 stays at 1.
				if (page > 1) page--;
				Toast.makeText(mcontext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgress();
				aty_prd_list.stopLoadMore();
				aty_prd_list.stopRefresh();
				
				// A parse failure or a missing result is caught and logged, and a later page is
				// asked again next time. The list keeps its previous rows.
				try {
					Log.e("getTiwenList---------",responseInfo.result);
					
					 TiwenListBean bean = new Gson().fromJson(responseInfo.result, TiwenListBean.class);
					 // The page the request asked for decides, not page as it is when the response arrives.
					 if (1 == index) {
							mlist.clear();
						}
						// For example, a response for page 2 adds its rows after those already
						// shown; a null result throws here and is caught below.
						mlist.addAll(bean.getResult().getLists());
						
						adapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					e.printStackTrace();
					if (page > 1) page--;
				}
			}
		});
	}
	
	/**
	 * Same flow as getTiwenList, but posts to reply/list/user and fills mlist2 for HuidaAdapter.
	 */
	public void getJiedaList(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_index", page+"");
		params.addBodyParameter("page_size", pageSize+"");
		params.addBodyParameter("creator_id", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid"));
		String api_host=SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
		if (api_host==null||"".equals(api_host)) {
			api_host="http://203.0.113.10:100/";
		}
		final int index = page;
		showProgress();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, api_host+ "reply/list/user?", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgress();
				aty_prd_list.stopLoadMore();
				aty_prd_list.stopRefresh();
				if (page > 1) page--;
				Toast.makeText(mcontext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgress();
				aty_prd_list.stopLoadMore();
				aty_prd_list.stopRefresh();
				
				try {
					Log.e("getTiwenList---------",responseInfo.result);
					
					HuidaListBean bean = new Gson().fromJson(responseInfo.result, HuidaListBean.class);
					// As in getTiwenList, only a page-1 request clears the answers before
					// appending.
					if (1 == index) {
						mlist2.clear();
					}
					mlist2.addAll(bean.getResult().getLists());
					
					adapter2.notifyDataSetChanged();
					
				} catch (Exception e) {
					e.printStackTrace();
					if (page > 1) page--;
				}
			}
		});
	}

}
