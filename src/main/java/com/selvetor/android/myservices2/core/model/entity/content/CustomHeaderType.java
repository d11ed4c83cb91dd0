/*
 * Lists custom header styles whose Gson names "1" to "4" match the codes that getType maps; any
 * other code, 0 included, falls back to ANA_VODAFONE.
 */
package com.selvetor.android.myservices2.core.model.entity.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum CustomHeaderType {
	@Expose
	@SerializedName("1")
	ANA_VODAFONE,
	@Expose
	@SerializedName("2")
	AL_AMANA,
	@Expose
	@SerializedName("3")
	YB,
	@Expose
	@SerializedName("4")
	HYUNDAI;

	public static CustomHeaderType getType(int aType) {
		CustomHeaderType lReturn;
		switch (aType) {
		case 1:
			lReturn = ANA_VODAFONE;
			break;
		case 2:
			lReturn = AL_AMANA;
			break;
		case 3:
			lReturn = YB;
			break;
		case 4:
			lReturn = HYUNDAI;
			break;
		default:
			lReturn = ANA_VODAFONE;
			break;
		}
		return lReturn;
	}
}
