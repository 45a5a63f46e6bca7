/*
 * A builder over one SpannableString for one TextView. decorate() wraps the text, and each setter
 * adds a span over [start, end) and returns the same object for chaining. build() then puts the
 * text in the view, so it must come after every setter. Colours are resource ids, resolved through
 * the view's context.
 */
package com.lorleno.selvenix.junior.widget.textdecorator;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lorleno.selvenix.junior.widget.textdecorator.callback.OnTextClickListener;

/**
 * Styles parts of a TextView's text by their start and end: colours (by resource), backgrounds and
 * click handlers; build() puts the text in the view.
 */
public class TextDecorator {
    private final TextView view;
    private final SpannableString text;

    private TextDecorator(TextView view, String content) {
        this.view = view;
        this.text = new SpannableString(content);
    }

    public static TextDecorator decorate(TextView view, String content) {
        return new TextDecorator(view, content);
    }

    public TextDecorator setTextColor(int colorRes, int start, int end) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TextDecorator setBackgroundColor(int colorRes, int start, int end) {
        // getSpans returns every background span that touches the range, and each one is removed
        // whole. For example, an earlier span over 0 to 10 followed by a new one over 5 to 8
        // leaves 0 to 5 and 8 to 10 with no background.
        for (BackgroundColorSpan old : text.getSpans(start, end, BackgroundColorSpan.class)) text.removeSpan(old);
        text.setSpan(new BackgroundColorSpan(ContextCompat.getColor(view.getContext(), colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TextDecorator makeTextClickable(final OnTextClickListener listener, final int start, final int end, final boolean underline) {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The clicked text is cut from the spanned string at tap time, using the indices
                // captured here.
                listener.onClick(widget, text.subSequence(start, end).toString());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is set; the link colour ClickableSpan would apply is not, so
                // any colour span set earlier still shows.
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan gets taps only when the TextView has LinkMovementMethod, so each clickable
        // range sets it on the view.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public void build() {
        view.setText(text);
    }
}
