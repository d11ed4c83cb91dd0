/*
 * Four SimpleDateFormat patterns; getFormat returns each one; TIME_ZONE_DATE_FORMAT appends a zone
 * offset.
 */
package com.selvetor.android.utils.model;

public enum EMEDateFormat {
	TIME_ZONE_DATE_FORMAT("yyyyMMddHHmmssZ"),
	DATE_TIME_TYPE("yyyyMMddHHmmss"),
	DATE_TYPE("yyyyMMdd"),
	TIME_TYPE("HHmmss");
	
	private String mFormat;
	private EMEDateFormat(String format) {
		mFormat = format;
	}
	public String getFormat() {
		return mFormat;
	}
}
