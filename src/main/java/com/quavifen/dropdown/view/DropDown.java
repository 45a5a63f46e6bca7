/*
 * Implements a collapsible drop-down: a tappable title, an arrow icon and a ListView of items, all
 * inflated from one layout and styled from custom XML attributes. The list starts at zero height,
 * and each tap on the title or on an item runs createToggleAnimation, which measures the list's
 * full height and hands it to a ToggleAnimation. The shared collapsed flag drives the arrow
 * rotation and must be flipped only after rotateArrow has read it. The chosen position is kept in
 * selectedPosition, shown in the title, and saved and restored through a Bundle wrapping the
 * parent's state.
 */
package com.quavifen.dropdown.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.selvenix.DropDownAttrs;
import com.lorleno.selvenix.R;

import java.lang.reflect.Method;

/**
 * Acts as its own click listener for the title and item listener for the list, so both paths share
 * the toggle logic.
 */
public class DropDown extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static int defaultColor = Color.BLACK;

	Context context;
	String title;
	int titleColor;
	int selectedPosition = -1;
	boolean collapsed = true;
	/**
	 * Raw pixel value, not density-scaled; the title gets five times this on its right (50 px at
	 * 10), leaving room for the arrow.
	 */
	public static int padding = 10;
	CharSequence[] items;

	TextView titleView;
	ImageView arrowView;
	ListView listView;

	public DropDown(Context context) {
		this(context, null);
	}

	public DropDown(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Reading custom attributes: items (0), arrow (1), title (4), title color (5), title background (6)
		TypedArray ta = context.obtainStyledAttributes(attrs, DropDownAttrs.ATTRS, 0, 0);
		Drawable arrow = ta.getDrawable(1);
		title = ta.getString(4);
		titleColor = ta.getColor(5, defaultColor);
		Drawable titleBackground = ta.getDrawable(6);
		items = ta.getTextArray(0);
		ta.recycle();

		// Vertical align
		this.setGravity(Gravity.CENTER_VERTICAL);

		// Inflating the custom view
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Children are fetched below by index 0, 1, 2, so the layout must declare the title, arrow
		// and list in that order.
		inflater.inflate(R.layout.view_drop_down, this, true);

		// Title Text
		titleView = (TextView) getChildAt(0);
		titleView.setText(title);
		titleView.setOnClickListener(this);
		titleView.setTextColor(titleColor);
		if (titleBackground != null) {
			titleView.setBackgroundDrawable(titleBackground);
		} else {
			titleView.setBackgroundResource(R.drawable.dropdown_background);
		}
		titleView.setPadding(padding, padding, padding * 5, padding);

		// Arrow icon
		arrowView = (ImageView) getChildAt(1);
		if (arrow != null) {
			arrowView.setImageDrawable(arrow);
		}
		LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pins the arrow to the title's top-right corner, which only works if the inflated title
		// carries the dropDown_title id.
		arrowParams.addRule(ALIGN_TOP, R.id.dropDown_title);
		arrowParams.addRule(ALIGN_RIGHT, R.id.dropDown_title);
		arrowParams.setMargins(0, 20, 10, 0);
		arrowView.setLayoutParams(arrowParams);

		// List View
		listView = (ListView) getChildAt(2);
		listView.setOnItemClickListener(this);

		// Adapter for items
		if (items != null) {
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
					android.R.layout.simple_list_item_1, items);
			listView.setAdapter(adapter);
		}

		// Custom ListView
		listView.setBackgroundColor(getResources().getColor((R.color.dropdown_list_background_green)));
		ShapeDrawable divider = new PaintDrawable(getResources().getColor(R.color.dropdown_list_divider_blue));
		listView.setDivider(divider);
		listView.setDividerHeight(4);
		// Zero height is the collapsed state that createToggleAnimation checks, so the first tap
		// expands the list.
		listView.getLayoutParams().height = 0;
	}

	private static Animation createToggleAnimation(final View v) {

		// Treats the view as hidden when its height is zero or it is GONE; this decides the
		// animation's direction.
		boolean show = v.getLayoutParams().height == 0 || v.getVisibility() == View.GONE;

		// 반드시 ListView의 measuredHeight 를 구하기전에 ListView의 onMesure 메소드를 호출해야 한다
		try {
			Method method = v.getClass().getDeclaredMethod("onMeasure", new Class[] { int.class, int.class });
			method.setAccessible(true);
			// Measures with unspecified height and at most the parent's width; getDeclaredMethod
			// only finds onMeasure if the view's exact class declares it, and any failure is
			// printed and ignored.
			method.invoke(v, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
					((View) v.getParent()).getMeasuredWidth(), MeasureSpec.AT_MOST));
		} catch (Exception e) {
			e.printStackTrace();
		}

		int listHeight = 0;

		// The exact-class check means a ListView subclass falls to the measured-height branch
		// instead of the per-item sum.
		if (v.getClass() == ListView.class) {
			ListView list = (ListView) v;
			ListAdapter adapter = list.getAdapter();
			if (adapter != null) {
				int itemHeight = 0;
				int totalHeight = 0;
				int listViewWidth = list.getWidth();
				int widthMeasureSpec = MeasureSpec.makeMeasureSpec(listViewWidth, MeasureSpec.AT_MOST);
				for (int i = 0; i < adapter.getCount(); i++) {
					View listItem = adapter.getView(i, null, list);
					// Height spec 0 is an UNSPECIFIED spec, so each row reports its natural
					// height.
					listItem.measure(widthMeasureSpec, 0);
					itemHeight = listItem.getMeasuredHeight();
					totalHeight += itemHeight;
				}
				// Example: three 48 px rows with the 4 px divider give 144 + 4 × 4 = 160, one
				// divider more than the row count.
				listHeight = totalHeight + (list.getDividerHeight() * (adapter.getCount() + 1));
			}
		} else {
			listHeight = v.getMeasuredHeight();
		}

		// Resets the start height to where the animation begins: 0 when opening, the full height
		// when closing.
		if (show) {
			v.getLayoutParams().height = 0;
		} else {
			v.getLayoutParams().height = listHeight;
		}
		v.setVisibility(View.VISIBLE);

		((View) v.getParent()).invalidate();

		// Duration matches the 500 ms arrow rotation so both finish together.
		Animation a = new ToggleAnimation(show, listHeight, v);
		a.setDuration(500);
		return a;
	}

	/**
	 * Reads collapsed before callers flip it, so collapsed rotates 0→90 and expanded rotates back.
	 */
	private void rotateArrow() {
		RotateAnimation anim;
		if (collapsed) {
			// This code will rotate from 0 to 90 around the center of the arrow
			anim = new RotateAnimation(0, 90, Animation.ABSOLUTE, arrowView.getWidth() / 2,
					Animation.ABSOLUTE, arrowView.getHeight() / 2);
		} else {
			// This code will rotate from 90 to 0 around the center of the arrow
			anim = new RotateAnimation(90, 0, Animation.ABSOLUTE, arrowView.getWidth() / 2,
					Animation.ABSOLUTE, arrowView.getHeight() / 2);
		}
		anim.setDuration(500);
		// this make sure, that the rotation is not reseted after the animation
		anim.setFillAfter(true);
		anim.setRepeatCount(0);
		arrowView.startAnimation(anim);
	}

	/**
	 * Position -1 restores the XML title; any other position shows that adapter item's text.
	 */
	private void updateTitle(int position) {
		selectedPosition = position;
		if (position == -1) {
			titleView.setText(title);
		} else {
			Object item = null;
			if (selectedPosition >= 0 && selectedPosition <= listView.getAdapter().getCount()) {
				item = listView.getAdapter().getItem(selectedPosition);
			}
			titleView.setText(item != null ? item.toString() : null);
		}
	}

	// -----------------------------------------------------------------------------
	// Listener methods
	// -----------------------------------------------------------------------------

	@Override
	public void onClick(final View v) {
		// Title taps only toggle the list; the selection is unchanged.
		Animation openAnim = DropDown.createToggleAnimation(listView);
		listView.startAnimation(openAnim);
		rotateArrow();
		collapsed = !collapsed;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Animation openAnim = DropDown.createToggleAnimation(listView);
		listView.startAnimation(openAnim);
		// Selecting an item also collapses the list, since the list was open when the item was
		// tapped.
		updateTitle(position);
		rotateArrow();
		collapsed = !collapsed;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// Restores the selection before the parent's state so the title text is set from the
			// saved position.
			this.selectedPosition = bundle.getInt("lastClicked");
			updateTitle(selectedPosition);
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// Wraps the parent's state under its own key so onRestoreInstanceState can unwrap it.
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putInt("lastClicked", this.selectedPosition);
		return bundle;
	}
}
