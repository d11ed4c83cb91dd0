package com.selvetor.android.mwallet2.customviews;

/**
 * A Class contains various math static utility methods
 */
public class MathUtils {
	
	MathUtils() {}
	
	/**
	 * Clamps amount into [low, high]; with low > high, low wins for values below it and high for
	 * the rest, e.g. constrain(5, 10, 0) gives 10.
	 */
	static int constrain(int amount, int low, int high) {
		return amount < low ? low : (amount > high ? high : amount);
	}

	static float constrain(float amount, float low, float high) {
		return amount < low ? low : (amount > high ? high : amount);
	}
	
}
