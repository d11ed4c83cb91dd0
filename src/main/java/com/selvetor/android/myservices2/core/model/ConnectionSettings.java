/*
 * Gson model holding a custom flag and the list of ConnectionService entries under "services". It
 * is read-only, and the list is null when the key is absent.
 */
package com.selvetor.android.myservices2.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConnectionSettings {
	
	@SerializedName("custom")
	private boolean custom;
	
	@SerializedName("services")
	private ArrayList<ConnectionService> connectionServices;

	public boolean isCustom() {
		return custom;
	}

	public ArrayList<ConnectionService> getConnectionServices() {
		return connectionServices;
	}
	
	
}
