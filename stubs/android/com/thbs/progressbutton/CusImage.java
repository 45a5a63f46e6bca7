/* Stand-in for TH-ProgressButton's CusImage: the ring that draws the progress. */
package com.thbs.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CusImage extends View {
    private final MasterLayout master;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CusImage(Context context, MasterLayout master) {
        super(context);
        this.master = master;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void setupprogress(int progress) {
        this.progress = progress;
        if (progress >= 100) master.flg_frmwrk_mode = 3;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF box = new RectF(8, 8, getWidth() - 8, getHeight() - 8);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(box, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x3F, 0x8F, 0xD2));
        canvas.drawArc(box, -90, 360 * progress / 100f, false, paint);
    }
}
