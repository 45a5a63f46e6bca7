/*
 * Toggle for the recharge page's channel list and about link. The two views always take the same
 * visibility, and the label switches between two string resources.
 */
package com.torsaria.pay.login;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Folds the channel list (and the about link) away or out again; the label says which. */
class ShowHideClickListener implements View.OnClickListener {
	private final RechargeFragment fragment;
	private final ListView listView;
	private final TextView aboutView;
	private final TextView showhideView;
	private final int hideText;
	private final int showText;

	ShowHideClickListener(RechargeFragment fragment, ListView listView, TextView aboutView,
			TextView showhideView, int hideText, int showText) {
		this.fragment = fragment;
		this.listView = listView;
		this.aboutView = aboutView;
		this.showhideView = showhideView;
		this.hideText = hideText;
		this.showText = showText;
	}

	public void onClick(View v) {
		// The current visibility decides the direction, so a list left INVISIBLE counts as hidden
		// and gets shown. While the list is shown, the label offers hideText.
		boolean show = listView.getVisibility() != View.VISIBLE;
		listView.setVisibility(show ? View.VISIBLE : View.GONE);
		aboutView.setVisibility(show ? View.VISIBLE : View.GONE);
		showhideView.setText(fragment.getString(show ? hideText : showText));
	}
}
