/*
 * A plain AlertDialog that shows the given text as its message and has one positive button.
 */
package com.lorleno.selvenix.junior.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A tip the user reads and closes.
 */
public class TipDialog extends AlertDialog {

    public TipDialog(Context context, String tip) {
        super(context);
        setMessage(tip);
        // The listener is null, yet AlertDialog still dismisses on a button press, so the button
        // only closes the tip.
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
