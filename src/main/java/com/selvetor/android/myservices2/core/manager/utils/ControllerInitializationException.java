/*
 * Thrown to signal controller setup failure; carries no message or cause.
 */
package com.selvetor.android.myservices2.core.manager.utils;

public class ControllerInitializationException extends RuntimeException{
	private static final long serialVersionUID = 1L;
	
	public ControllerInitializationException(){
		super();
	}
}
