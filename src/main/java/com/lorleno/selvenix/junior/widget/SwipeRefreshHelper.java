/*
 * Two static shortcuts for a SwipeRefreshLayout: one sets its refresh listener, and the other
 * shows or hides the spinner.
 */
package com.lorleno.selvenix.junior.widget;

import android.support.v4.widget.SwipeRefreshLayout;

public class SwipeRefreshHelper {

    public static void init(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }

    public static void setRefreshing(SwipeRefreshLayout layout, boolean refreshing) {
        // Only setRefreshing ignores a null layout; init calls the layout directly.
        if (layout != null) {
            layout.setRefreshing(refreshing);
        }
    }
}
