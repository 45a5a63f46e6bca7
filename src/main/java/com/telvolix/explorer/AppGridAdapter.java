/*
 * Adapter that shows each PackageInfo in the given list as a centred text cell with the app's icon
 * above its label; AppListAdapter reuses the same cell and rearranges it. The list is held by
 * reference, and MessageHandler builds a new adapter whenever the shown set changes.
 */
package com.telvolix.explorer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Installed apps as grid cells: icon over name. */
class AppGridAdapter extends BaseAdapter {
	final Context context;
	final List packages;

	AppGridAdapter(Context context, CopyOfShowAppActivity activity, List packages) {
		this.context = context;
		this.packages = packages;
	}

	public int getCount() {
		return packages.size();
	}

	public Object getItem(int position) {
		return packages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PackageInfo info = (PackageInfo) packages.get(position);
		PackageManager pm = context.getPackageManager();
		// A recycled cell is reused only when it is a TextView, which saves a new view per scroll
		// step.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(8, 8, 8, 8);
		cell.setText(info.applicationInfo.loadLabel(pm));
		cell.setCompoundDrawablesWithIntrinsicBounds(null, info.applicationInfo.loadIcon(pm), null, null);
		return cell;
	}
}
