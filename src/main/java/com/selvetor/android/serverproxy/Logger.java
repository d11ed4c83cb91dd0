/*
 * Static log overloads turn numbers into strings and pass them to print, whose body is empty, so
 * nothing is ever output.
 */
package com.selvetor.android.serverproxy;

public class Logger {
	
	public static final String TAG = "M_CONNECT_PROXY";
	public static void log(Integer message){
		print(String.valueOf(message));
	}
	
	public static void log(double message){
		print(String.valueOf(message));
	}
	
	public static void log(String message){
		print(message);
	}
	
	// Logging is disabled
	public static void log(Exception exception){
	}
	
	private static void print(String message){
	}
	
}
