/*
 * Wraps an AlertDialog with a single-choice list, built once in the constructor.
 */
package com.lorleno.selvenix.junior.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorleno.selvenix.rxbus.EventBus;
import com.lorleno.selvenix.rxbus.event.ReadModeEvent;

import java.util.List;

/**
 * A list to pick one item from; the choice goes out on the event bus as a ReadModeEvent of the
 * dialog's type.
 */
public class ChoiceDialog {
    private final AlertDialog dialog;

    /**
     * checked is the index shown as selected at the start; -1 selects none.
     */
    public ChoiceDialog(Context context, List<String> items, String title, int checked, final int type) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[0]), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the tapped index in items. The event carries it along with the
                        // type fixed at construction, and the dialog closes right after posting,
                        // so each tap sends exactly one event.
                        EventBus.getInstance().post(new ReadModeEvent(type, which));
                        d.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
