/*
 * Stand-in for BoomMenu (com.nightonke.boommenu), which no registry here serves: the menu
 * button. A click on it opens its buttons in a row beside it, or closes them; a click on a button
 * closes them and tells the listener which was clicked.
 */
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

public class BoomMenuButton extends LinearLayout implements View.OnClickListener {
    private final int size;
    private OnBoomListener listener;
    private boolean boomed;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = (int) (40 * context.getResources().getDisplayMetrics().density);
        View dot = new View(context);
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.getPaint().setColor(0xffff8c00);
        dot.setBackground(oval);
        addView(dot, new LayoutParams(size, size));
        setOnClickListener(this);
    }

    /** The stand-in has one kind of button, placed in a row: these choices change nothing. */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void setOnBoomListener(OnBoomListener listener) {
        this.listener = listener;
    }

    public void addBuilder(SimpleCircleButton.Builder builder) {
        final BoomButton button = builder.build(getContext());
        final int index = getChildCount() - 1;
        button.setVisibility(GONE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(false);
                if (listener != null) listener.onClicked(index, button);
            }
        });
        addView(button, new LayoutParams(size, size));
    }

    /** The menu button's own click: opens the buttons, or closes them as a click beside them. */
    @Override
    public void onClick(View v) {
        if (boomed && listener != null) listener.onBackgroundClick();
        show(!boomed);
    }

    private void show(boolean open) {
        if (listener != null) {
            if (open) listener.onBoomWillShow();
            else listener.onBoomWillHide();
        }
        boomed = open;
        for (int i = 1; i < getChildCount(); i++) getChildAt(i).setVisibility(open ? VISIBLE : GONE);
        if (listener != null) {
            if (open) listener.onBoomDidShow();
            else listener.onBoomDidHide();
        }
    }
}
