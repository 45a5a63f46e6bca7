/*
 * Stand-in for DragSortListView (com.mobeta.android.dslv), which no registry serves: a ListView
 * whose rows are removed by swiping them sideways; the RemoveListener is told which row.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface RemoveListener {
        void remove(int which);
    }

    private RemoveListener removeListener;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                int row = downPosition - getHeaderViewsCount();
                if (removeListener != null && Math.abs(dx) > getWidth() / 3f && Math.abs(dx) > Math.abs(dy)
                        && row >= 0 && row < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    downPosition = INVALID_POSITION;
                    removeListener.remove(row);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
