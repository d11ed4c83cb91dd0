/*
 * Every overload ends in nothing: print has an empty body and log(Exception) ignores its argument,
 * so no output is produced.
 */
package com.selvetor.android.myservices2.core.manager.utils;

/**
 * Logging helper; all output is currently discarded.
 */
public class Logger {

	public static final String TAG = "M_CONNECT";
	private static void print(String string){
	}
	public static void log(String string) {
		print(string);
	}
	public static void log(Integer integer) {
		print(String.valueOf(integer));
	}
	public static void log(Exception e) {
	}
	public static void log(double distance) {
		print(String.valueOf(distance));
	}
}
