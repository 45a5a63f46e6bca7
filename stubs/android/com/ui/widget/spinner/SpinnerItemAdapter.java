/* Stand-in for the spinner widget library (com.ui.widget.spinner), which no registry serves: only what the older program calls. */
package com.ui.widget.spinner;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpinnerItemAdapter extends ArrayAdapter<SpinnerItem> {
	public SpinnerItemAdapter(Context context, List<SpinnerItem> list) {
		super(context, android.R.layout.simple_spinner_item, list);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
