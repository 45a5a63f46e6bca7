/*
 * Stand-in for BoomMenu (com.nightonke.boommenu), which no registry here serves: what the menu
 * tells: a button clicked (by its index), a click beside the buttons, and the menu closing and
 * opening.
 */
package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

public interface OnBoomListener {
    void onClicked(int index, BoomButton boomButton);

    void onBackgroundClick();

    void onBoomWillHide();

    void onBoomDidHide();

    void onBoomWillShow();

    void onBoomDidShow();
}
