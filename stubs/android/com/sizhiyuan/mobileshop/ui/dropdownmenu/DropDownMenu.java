/*
 * Stand-in for the in-house DropDownMenu, which no registry serves: a row of menu titles; tapping
 * one drops its list below it, and picking an entry shows it as the title and tells the listener
 * (entry, menu).
 */
package com.sizhiyuan.mobileshop.ui.dropdownmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private int menuCount;
    private int showCount = 5;
    private boolean showCheck;
    private int titleTextSize = 14;
    private int titleTextColor;
    private int pressedTitleTextColor;
    private int listTextSize = 14;
    private int listTextColor;
    private int backColor;
    private int pressedBackColor;
    private int listBackColor;
    private int listSelectorRes;
    private int checkIcon;
    private int upArrow;
    private int downArrow;
    private int arrowMargin;
    private boolean showDivider;
    private String[] defaultTitles = new String[0];
    private List<String[]> items = new ArrayList<String[]>();
    private final List<Integer> selected = new ArrayList<Integer>();
    private OnMenuSelectedListener listener;
    private PopupWindow popup;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setmMenuCount(int count) { menuCount = count; }
    public void setmShowCount(int count) { showCount = count; }
    public void setShowCheck(boolean show) { showCheck = show; }
    public void setmMenuTitleTextSize(int size) { titleTextSize = size; }
    public void setmMenuTitleTextColor(int color) { titleTextColor = color; }
    public void setmMenuPressedTitleTextColor(int color) { pressedTitleTextColor = color; }
    public void setmMenuListTextSize(int size) { listTextSize = size; }
    public void setmMenuListTextColor(int color) { listTextColor = color; }
    public void setmMenuBackColor(int color) { backColor = color; }
    public void setmMenuPressedBackColor(int color) { pressedBackColor = color; }
    public void setmMenuListBackColor(int color) { listBackColor = color; }
    public void setmMenuListSelectorRes(int res) { listSelectorRes = res; }
    public void setmCheckIcon(int res) { checkIcon = res; }
    public void setmUpArrow(int res) { upArrow = res; }
    public void setmDownArrow(int res) { downArrow = res; }
    public void setmArrowMarginTitle(int margin) { arrowMargin = margin; }
    public void setShowDivider(boolean show) { showDivider = show; }
    public void setIsDebug(boolean debug) { }
    public void setDefaultMenuTitle(String[] titles) { defaultTitles = titles; }
    public void setMenuSelectedListener(OnMenuSelectedListener listener) { this.listener = listener; }

    /** Sets each menu's entries and lays out the titles. */
    public void setmMenuItems(List<String[]> menuItems) {
        items = menuItems;
        removeAllViews();
        selected.clear();
        setBackgroundColor(backColor);
        for (int i = 0; i < menuCount && i < items.size(); i++) {
            final int menu = i;
            selected.add(0);
            final TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            title.setTextColor(titleTextColor);
            title.setText(i < defaultTitles.length ? defaultTitles[i] : items.get(i)[0]);
            title.setCompoundDrawablePadding(arrowMargin);
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrow, 0);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(title, menu);
                }
            });
            addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void open(final TextView title, final int menu) {
        ListView list = new ListView(getContext());
        list.setBackgroundColor(listBackColor);
        if (listSelectorRes != 0) list.setSelector(listSelectorRes);
        if (!showDivider) list.setDividerHeight(0);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items.get(menu)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
                row.setTextColor(listTextColor);
                boolean checked = showCheck && position == selected.get(menu);
                row.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? checkIcon : 0, 0);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected.set(menu, position);
                title.setText(items.get(menu)[position]);
                popup.dismiss();
                if (listener != null) listener.onMenuSelected(view, position, menu);
            }
        });
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int height = items.get(menu).length > showCount ? rowHeight * showCount : ViewGroup.LayoutParams.WRAP_CONTENT;
        popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                title.setTextColor(titleTextColor);
                title.setBackgroundColor(backColor);
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrow, 0);
            }
        });
        title.setTextColor(pressedTitleTextColor);
        title.setBackgroundColor(pressedBackColor);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, upArrow, 0);
        popup.showAsDropDown(this);
    }
}
