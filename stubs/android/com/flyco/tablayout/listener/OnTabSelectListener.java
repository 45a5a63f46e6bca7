/*
 * Stand-in for FlycoTabLayout, which no registry here serves: told when a tab is chosen.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
