/*
 * Main screen with four tabs. Each tab's fragment is created the first time it is chosen and added
 * to fl_content. After that, switching hides the current fragment and shows the chosen one, so
 * none is rebuilt and each keeps its state. current always points to the fragment on screen.
 */
package com.lorleno.selvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.service.MService;
import com.selvenix.lldd.base.BaseActivity;
import com.selvenix.lldd.fragment.FaxianFragment;
import com.selvenix.lldd.fragment.HomeFragment;
import com.selvenix.lldd.fragment.WendaFragment;
import com.selvenix.lldd.fragment.WodeFragment;
import com.sizhiyuan.zydroid.util.ZyInjector;

/**
 * The main screen: the bookshelf, Q&A, Discover and Me tabs.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	@ZyInjector(id = R.id.rt_main)
	public RelativeLayout rt_main;
	@ZyInjector(id = R.id.rg_tabs)
	private RadioGroup rg_tabs;

	/**
	 * Holds the tab fragments, by their position in the radio group: 0 is home, 1 Q&A, 2 Discover,
	 * 3 Me.
	 */
	private final Fragment[] tabs = new Fragment[4];
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		canHomefinish(false);
		// The background service is started every time this screen is created.
		startService(new Intent(this, MService.class));
		// The listener is set before check(), so the checked home tab goes through
		// onCheckedChanged and its fragment is created.
		rg_tabs.setOnCheckedChangeListener(this);
		rg_tabs.check(R.id.rb_home);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The index is the checked button's position in the group, so the four buttons must be its
		// first children, in tab order.
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (tabs[index] == null) {
			tabs[index] = index == 0 ? new HomeFragment() : index == 1 ? new WendaFragment()
					: index == 2 ? new FaxianFragment() : new WodeFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_content, tabs[index]).commit();
		}
		// On the first pass current is null, and the newly added fragment is already visible, so
		// nothing needs hiding.
		if (current != null && current != tabs[index]) {
			getSupportFragmentManager().beginTransaction().hide(current).show(tabs[index]).commit();
		}
		current = tabs[index];
	}
}
