/* Stand-in for the in-house drop-down menu's selection callback, which no registry serves. */
package com.sizhiyuan.mobileshop.ui.dropdownmenu;

import android.view.View;

public interface OnMenuSelectedListener {
    void onMenuSelected(View view, int position, int currentMenu);
}
