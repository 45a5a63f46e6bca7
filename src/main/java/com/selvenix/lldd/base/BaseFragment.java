package com.selvenix.lldd.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	/**
	 * 获取fragment对应的Activity
	 * */
	public BaseActivity getBaseActivity(){
		return (BaseActivity)getActivity();
	}
	
}
