/*
 * Switches between the older pages' tabs by opening the target page and closing the current one.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

/**
 * The bottom tabs of the older program's pages, as CustomAct has them: the custom tab opens the
 * custom lists, the more tab the settings; the others open nothing.
 */
class RadioTabListener implements RadioGroup.OnCheckedChangeListener {
	private final Activity activity;

	RadioTabListener(Activity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the custom and more tabs lead anywhere; any other id gives null.
		Class page = checkedId == R.id.tab_custom ? CustomAct.class
				: checkedId == R.id.tab_more ? SettingActivity.class : null;
		if (page != null) {
			activity.startActivity(new Intent(activity, page));
			// Passing 0 twice turns off the switch animation. Finishing the current page means
			// tabs replace each other instead of piling up on the back stack.
			activity.overridePendingTransition(0, 0);
			activity.finish();
		}
	}
}
