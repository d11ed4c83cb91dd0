/*
 * Paints a filled, anti-aliased triangle pointing up, with colour and size fixed by the
 * constructor and the outline rebuilt on every draw.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The popup's up-pointing arrow: a filled triangle of the given colour and size (pixels).
 */
public class ArrowView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;

    public ArrowView(Context context, int color, int size) {
        super(context);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        // The apex sits at the top centre and the base runs along y = mSize, so size 20 gives the
        // points (10,0), (20,20) and (0,20).
        path.moveTo(mSize / 2f, 0);
        path.lineTo(mSize, mSize);
        path.lineTo(0, mSize);
        path.close();
        canvas.drawPath(path, mPaint);
    }
}
