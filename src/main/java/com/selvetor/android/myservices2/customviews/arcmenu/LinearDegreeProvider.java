package com.selvetor.android.myservices2.customviews.arcmenu;

/**
 * Spreads the items evenly from the first to the last angle of the arc.
 */
public class LinearDegreeProvider implements IDegreeProvider {

    @Override
    public float[] getDegrees(int itemCount, float totalSpacingDegree) {
        float[] degrees = new float[itemCount];
        // A single item would divide by zero below, so it sits mid-arc instead: 90 degrees puts it
        // at 45.
        if (itemCount == 1) {
            degrees[0] = totalSpacingDegree / 2;
            return degrees;
        }
        // Both ends are used. For example, 4 items over 90 degrees step by 30, giving 0, 30, 60
        // and 90.
        float step = totalSpacingDegree / (itemCount - 1);
        for (int i = 0; i < itemCount; i++) {
            degrees[i] = i * step;
        }
        return degrees;
    }
}
