/*
 * List form of the app cell: it builds the grid cell through the parent, moves the icon from top
 * to left, and adds the package name as a second line.
 */
package com.telvolix.explorer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Installed apps as list rows: icon beside name and package. */
class AppListAdapter extends AppGridAdapter {

	AppListAdapter(Context context, CopyOfShowAppActivity activity, List packages) {
		super(context, activity, packages);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setCompoundDrawablePadding(16);
		// Index 1 of getCompoundDrawables is the top drawable the parent set; it now goes to the
		// left.
		row.setCompoundDrawablesWithIntrinsicBounds(row.getCompoundDrawables()[1], null, null, null);
		// super sets the text afresh on every call, so appending here never piles package names
		// onto a recycled row.
		row.append("\n" + ((PackageInfo) packages.get(position)).packageName);
		return row;
	}
}
