/*
 * A ViewPager that swallows IllegalArgumentException from touch interception and reports the touch
 * as not intercepted.
 */
package com.lorleno.selvenix.nmh.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The page pager. Zooming a page with two fingers can make ViewPager's touch handling throw on a
 * pointer it lost; such a touch is left to the page.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is caught; other exceptions still propagate.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child page, so the pager doesn't start a
            // swipe on it.
            return false;
        }
    }
}
