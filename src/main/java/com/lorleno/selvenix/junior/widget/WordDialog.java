/*
 * An AlertDialog with a fixed title that shows the given word as its message and has one positive
 * button.
 */
package com.lorleno.selvenix.junior.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a word picked in a reader.
 */
public class WordDialog extends AlertDialog {

    public WordDialog(Context context, String word) {
        super(context);
        setTitle("单词");
        setMessage(word);
        // With a null listener the button only dismisses the dialog.
        setButton(BUTTON_POSITIVE, "关闭", (DialogInterface.OnClickListener) null);
    }
}
