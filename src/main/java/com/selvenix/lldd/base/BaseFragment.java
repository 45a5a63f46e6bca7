/*
 * Base fragment that keeps the host context and activity from onAttach, and lets xUtils inflate
 * and inject the view from the class's annotations.
 */
package com.selvenix.lldd.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public class BaseFragment extends Fragment {
	protected Context context;
	protected Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		this.activity = getActivity();
	}

	/** The view of the fragment's @ContentView, with its @ViewInject fields set. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return x.view().inject(this, inflater, container);
	}

	/**
	 * 获取fragment对应的Activity
	 * */
	public BaseActivity getBaseActivity(){
		// Returns null before attach; throws ClassCastException if the host activity is not a
		// BaseActivity.
		return (BaseActivity)getActivity();
	}
	
}
