/*
 * A drawable calendar day cell that holds its rectangle, day number and month, with hitTest for
 * mapping a touch to the cell. draw centres the number in the rectangle and, after
 * setHasEvent(true), adds a dot near the bottom in the same paint.
 */
package com.selvetor.android.utils.ui.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One day of the CalendarView grid: its day number drawn centred in its rectangle, with a dot under
 * it when the day has events.
 */
public class Cell {

    protected Rect mBound;
    protected int mDayOfMonth;
    protected int mMonth;
    protected Paint mPaint = new Paint(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    protected boolean mHasEvent;

    public Cell(int dayOfMon, int month, Rect bound, float textSize) {
        mDayOfMonth = dayOfMon;
        mMonth = month;
        mBound = bound;
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Rect getBound() {
        return mBound;
    }

    /**
     * Rect.contains includes the left and top edges but excludes the right and bottom, so two
     * adjacent cells never both claim a shared border.
     */
    public boolean hitTest(int x, int y) {
        return mBound.contains(x, y);
    }

    public void setHasEvent(boolean hasEvent) {
        mHasEvent = hasEvent;
    }

    public void draw(Canvas canvas) {
        // ascent is negative, so subtracting half of ascent + descent drops the baseline far
        // enough to centre the glyphs. For example, ascent -30 and descent 8 put the baseline 11
        // px below centerY.
        float textY = mBound.centerY() - (mPaint.ascent() + mPaint.descent()) / 2;
        canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX(), textY, mPaint);
        if (mHasEvent) {
            // The dot's centre sits a sixth of the height above the bottom, with a radius of a
            // sixteenth. For a 96 px cell that is 16 px up with a 6 px radius.
            canvas.drawCircle(mBound.centerX(), mBound.bottom - mBound.height() / 6f, mBound.height() / 16f, mPaint);
        }
    }
}
