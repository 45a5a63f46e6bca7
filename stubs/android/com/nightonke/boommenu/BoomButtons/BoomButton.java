/*
 * Stand-in for BoomMenu (com.nightonke.boommenu), which no registry here serves: one of the
 * buttons the menu opens.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.ImageView;

public class BoomButton extends ImageView {

    public BoomButton(Context context) {
        super(context);
    }
}
