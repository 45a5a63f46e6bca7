/*
 * The callback TextDecorator calls on a tap, with the tapped view and the text of the clickable
 * range.
 */
package com.lorleno.selvenix.junior.widget.textdecorator.callback;

import android.view.View;

public interface OnTextClickListener {
    void onClick(View view, String text);
}
