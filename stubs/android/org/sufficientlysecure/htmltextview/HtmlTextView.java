/*
 * Stand-in for html-textview (org.sufficientlysecure), which no registry here serves: a TextView
 * that shows simple HTML.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        // Plain Html.fromHtml; the library adds its own tag handler.
        setText(Html.fromHtml(html));
    }
}
