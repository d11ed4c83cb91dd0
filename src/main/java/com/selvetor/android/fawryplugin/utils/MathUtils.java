package com.selvetor.android.fawryplugin.utils;

/**
 * Utility class for mathematical operations
 */

public class MathUtils {

    /**
     * Package-private constructor; the class holds only static helpers.
     */
    MathUtils() {
    }

    /**
     * @param amount (Required)
     * @param low    (Required)
     * @param high   (Required)
     * @return the lowest value if the {@param amount} is lower than the lowest value,
     * the highest value if the {@param amount} is greater than the highest value,
     * or the {@param amount} if the {@param amount} is between the low and high values
     */
    public static int constrain(int amount, int low, int high) {
        // Assumes low <= high; if not, amounts below low return low and amounts above high return
        // high. Example: constrain(15, 0, 10) gives 10.
        return amount < low ? low : (amount > high ? high : amount);
    }

    /**
     * @param amount (Required)
     * @param low    (Required)
     * @param high   (Required)
     * @return the lowest value if the {@param amount} is lower than the lowest value,
     * the highest value if the {@param amount} is greater than the highest value,
     * or the {@param amount} if the {@param amount} is between the low and high values
     */
    public static float constrain(float amount, float low, float high) {
        // Any comparison with NaN is false, so a NaN amount is returned unchanged.
        return amount < low ? low : (amount > high ? high : amount);
    }
}
