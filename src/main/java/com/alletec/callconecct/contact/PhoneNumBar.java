/*
 * Vertical index strip that maps a touch's height to one of 27 labels ('#' then A to Z). It
 * reports each newly reached label to its listener and draws the labels with the selected one
 * highlighted. dispatchTouchEvent handles every touch itself and always returns true, so the strip
 * keeps the whole gesture. A press shades the background, and lifting the finger clears both the
 * press and the highlight. The selection only changes while a listener is set.
 */
package com.alletec.callconecct.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PhoneNumBar extends View {
	PhoneNumBarListener   listener;
	Paint textPaint;
	private boolean pressed = false;
	static public String[] indexLabels = {"#", "A", "B", "C", "D", "E", "F", "G",
	                                      "H", "I", "J", "K", "L",
	                                      "M", "N", "O", "P", "Q", "R", "S", "T",
	                                      "U", "V", "W", "X", "Y", "Z"};
	/**
	 * -1 means nothing is highlighted, and onDraw compares each row index with it.
	 */
	int selectedIndex = -1;
	
	public PhoneNumBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint();
	}

	public PhoneNumBar(Context context) {
		super(context);
		this.textPaint = new Paint();
	}

	public PhoneNumBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.textPaint = new Paint();
	}

	public final void setListener(PhoneNumBarListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent (MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final PhoneNumBarListener currentListener= listener;
		// The index is the touch's share of the height times 27. For example, y=250 on a 540 px
		// view gives 250/540*27=12.5, truncated to 12, which is "L". A touch at or below the
		// bottom gives 27 or more and is ignored by the range check.
		final int newSelectedIndex = (int)(y / getHeight() * indexLabels.length);

		switch (action) {
		  case MotionEvent.ACTION_DOWN:
		  	pressed = true;
			if(oldSelectedIndex != newSelectedIndex) {
				if(currentListener != null) {
					// The highlight changes only when a listener is set and the index is 0 to 26.
					// Touches outside that range leave the previous selection.
					if(newSelectedIndex >= 0 && newSelectedIndex < indexLabels.length) {
						selectedIndex = newSelectedIndex;
						currentListener.onIndexSelected(indexLabels[newSelectedIndex]);
						invalidate();
					}
				}
			}
			break;

		  // The same update as a press but without setting pressed, so dragging reports each label
		  // once as the finger enters it.
		  case MotionEvent.ACTION_MOVE:
			if(oldSelectedIndex != newSelectedIndex) {
				if(currentListener != null) {
					if(newSelectedIndex >= 0 && newSelectedIndex < indexLabels.length) {
						selectedIndex = newSelectedIndex;
						currentListener.onIndexSelected(indexLabels[newSelectedIndex]);
						invalidate();
					}
				}
			}	
			break;

		case MotionEvent.ACTION_UP:
			pressed = false;
			// Resetting to -1 means the next press on the same row counts as a change and is
			// reported again.
			selectedIndex = -1;
			invalidate();
			break;
		}
	
		return true;
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(pressed) {
			canvas.drawColor(Color.parseColor("#40000000"));
		} else {
			canvas.drawColor(Color.parseColor("#c1bfc4"));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer row height. For example, 540/27=20, so row i's baseline is 20*i+23, and any
		// remainder of the height stays blank at the bottom.
		int singleHeight = height / indexLabels.length;

		for (int i = 0; i < indexLabels.length; i++) {
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(10);
			if(i == selectedIndex) {
				textPaint.setColor(Color.parseColor("#3399ff"));
				textPaint.setFakeBoldText(true);
			}
			float xPos = width / 2 - textPaint.measureText(indexLabels[i]) / 2;
			canvas.drawText(indexLabels[i], xPos,
					singleHeight * i + singleHeight + 3, textPaint);
			// reset clears the colour and bold set for the selected row, so only that row is
			// highlighted. This is also why antialias and text size are set again on each pass.
			textPaint.reset();
		}
	}
	
	/**
	 * Not reached by normal touch delivery, because the overridden dispatchTouchEvent returns
	 * without calling the superclass, and that superclass call is what invokes onTouchEvent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	  return super.onTouchEvent(event);
	}
}
