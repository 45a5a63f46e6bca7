package com.lorleno.selvenix;

import android.view.View;
import android.widget.AdapterView;

import com.alletec.callconecct.common.LogUtil;

class BakGradeSelectedListener implements AdapterView.OnItemSelectedListener {
	private final DownLoadResACT_bak activity;

	BakGradeSelectedListener(DownLoadResACT_bak activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.log("DownLoadResACT", "grade " + parent.getSelectedItem());
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
