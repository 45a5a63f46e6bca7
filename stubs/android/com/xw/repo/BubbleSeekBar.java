/*
 * Stand-in for BubbleSeekBar (com.xw.repo), which no registry here serves: a seek bar over
 * whole numbers from bsb_min to bsb_max that reports the value chosen.
 */
package com.xw.repo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.lorleno.selvenix.R;

public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }

    private final int min;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        min = a.getInt(R.styleable.BubbleSeekBar_bsb_min, 0);
        setMax(a.getInt(R.styleable.BubbleSeekBar_bsb_max, 100) - min);
        a.recycle();
    }

    /**
     * Progress is kept shifted by min, so the inherited getProgress() gives the value minus min:
     * with bsb_min 10 and value 15 it gives 5. The library's getProgress() gives 15, so read
     * getBubbleProgress() here.
     */
    public void setProgress(float progress) {
        super.setProgress(Math.round(progress) - min);
    }

    public int getBubbleProgress() {
        return getProgress() + min;
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(progress + min, progress + min);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.getProgressOnActionUp(getBubbleProgress(), getBubbleProgress());
                listener.getProgressOnFinally(getBubbleProgress(), getBubbleProgress());
            }
        });
    }
}
