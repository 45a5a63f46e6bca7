package com.alletec.callconecct.clas;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.selvenix.R;

/** A record row of three lines. */
public class RecordItemView extends LinearLayout {
	private final TextView[] lines = new TextView[3];

	public RecordItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(20, 12, 20, 12);
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new TextView(context);
			lines[i].setTextColor(getResources().getColor(R.color.text_dark));
			addView(lines[i]);
		}
	}

	public void bind(String first, String second, String third) {
		lines[0].setText(first);
		lines[1].setText(second);
		lines[2].setText(third);
	}
}
