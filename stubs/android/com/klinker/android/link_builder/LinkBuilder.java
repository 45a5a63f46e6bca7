/*
 * Stand-in for Android-TextView-LinkBuilder (com.klinker.android.link_builder), which no registry
 * here serves: turns each link's text, where it first stands after the previous link, into a
 * clickable span; a long press on a link calls its long-click listener.
 */
package com.klinker.android.link_builder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkBuilder {
    private final TextView view;
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(TextView view) {
        this.view = view;
    }

    public static LinkBuilder on(TextView view) {
        return new LinkBuilder(view);
    }

    public LinkBuilder addLinks(List<Link> links) {
        this.links.addAll(links);
        return this;
    }

    public void build() {
        SpannableString text = new SpannableString(view.getText());
        int from = 0;
        for (final Link link : links) {
            int start = text.toString().indexOf(link.text, from);
            if (start < 0) continue;
            from = start + link.text.length();
            text.setSpan(new LinkSpan(link), start, from, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        final int[] touched = new int[1];
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (view.getLayout() != null) {
                    int line = view.getLayout().getLineForVertical((int) event.getY() - view.getTotalPaddingTop());
                    touched[0] = view.getLayout().getOffsetForHorizontal(line, event.getX() - view.getTotalPaddingLeft());
                }
                return false;
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LinkSpan[] spans = ((Spannable) view.getText()).getSpans(touched[0], touched[0], LinkSpan.class);
                if (spans.length == 0 || spans[0].link.longClickListener == null) return false;
                spans[0].link.longClickListener.onLongClick(spans[0].link.text);
                return true;
            }
        });
    }

    static class LinkSpan extends ClickableSpan {
        final Link link;

        LinkSpan(Link link) {
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            if (link.clickListener != null) link.clickListener.onClick(link.text);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(link.textColor);
            ds.setUnderlineText(link.underlined);
        }
    }
}
