/*
 * Frame that inflates a layout holding a progress bar and two text labels, exposing them as public
 * fields reset to zero progress and empty text for other code to drive.
 */
package com.alletec.callconecct.clas;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorleno.selvenix.R;

public class ProgressEx extends FrameLayout {
	public ProgressBar progressBar;
	public TextView    totalText;
	public TextView    uploadSizeText;
	
	public ProgressEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProgressEx(Context context) {
		super(context);
		initView(context);
	}

	public ProgressEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Any exception while inflating or looking up views is logged and swallowed, so construction
	 * still succeeds but a field whose lookup did not complete stays null.
	 */
	private void initView(Context context) {
		try {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.progressex, this);
	
			progressBar = (ProgressBar)findViewById(R.id.progress);
			// Resetting here ensures a new view starts at zero and blank whatever values the
			// layout resource sets.
			progressBar.setProgress(0);
			
			totalText = (TextView)findViewById(R.id.total);
			totalText.setText("");
			
			uploadSizeText = (TextView)findViewById(R.id.uploadsize);
			uploadSizeText.setText("");
		} catch (Exception e) {
			Log.e("ProgressEx", "Exception");
		}
	}
}
