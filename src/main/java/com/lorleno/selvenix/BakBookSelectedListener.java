package com.lorleno.selvenix;

import android.view.View;
import android.widget.AdapterView;

/** The book chosen becomes the grade spinner's one entry. */
class BakBookSelectedListener implements AdapterView.OnItemSelectedListener {
	private final DownLoadResACT_bak activity;

	BakBookSelectedListener(DownLoadResACT_bak activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.fillGradeSpinner(String.valueOf(parent.getSelectedItem()));
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
