/*
 * Makes a round, transparent-cornered copy of a bitmap at a given square size. The circle is drawn
 * first and then used as a mask for the picture.
 */
package com.selvetor.android.utils.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    /**
     * Scales the bitmap to a diameter x diameter square and keeps only the inscribed circle; the
     * corners are transparent.
     */
    public static Bitmap getCircularCroppedBitmap(Bitmap bitmap, int diameter) {
        // The scale ignores aspect ratio: a 200x100 bitmap with diameter 100 is squeezed to
        // 100x100 before cropping. An input that already matches is used as is.
        Bitmap scaled = (bitmap.getWidth() != diameter || bitmap.getHeight() != diameter)
                ? Bitmap.createScaledBitmap(bitmap, diameter, diameter, true) : bitmap;
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        // With SRC_IN the bitmap is kept only where the circle was painted, and the anti-aliased
        // edge gives a smooth rim.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, diameter, diameter);
        canvas.drawBitmap(scaled, rect, rect, paint);
        return output;
    }
}
