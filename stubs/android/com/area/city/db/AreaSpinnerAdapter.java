/* Stand-in for the area-table library (com.area.city.db), which no registry serves: only what the older program calls. */
package com.area.city.db;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class AreaSpinnerAdapter extends ArrayAdapter<Area> {
	public AreaSpinnerAdapter(Context context, List<Area> list) {
		super(context, android.R.layout.simple_spinner_item, list);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
