package com.selvetor.android.myservices2.core.model;

import java.io.Serializable;

/**
 * The three random values the AES crypto manager is keyed from, kept serialized in the app's
 * files directory (file "a").
 */
public class A implements Serializable {

	/**
	 * Kept at 1 so the file already stored still deserializes; changing it would make that read
	 * fail.
	 */
	private static final long serialVersionUID = 1L;

	private String a;
	private String b;
	private String c;

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}
}
