/*
 * Tile sizes, each carrying a fixed integer code from 1 to 5 returned by getCode.
 */
package com.selvetor.android.myservices2.dashboard.view;

public enum SizesEnum {

	TwoInTwo(1), TwoInFour(2), FourInTwo(3), FourInOne(4), FourInFour(5);

	private int code;

	private SizesEnum(int c) {
		code = c;
	}

	public int getCode() {
		return code;
	}
}
