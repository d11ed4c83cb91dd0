/*
 * Adds to the signalr4j hub connection a way to replace the inherited mGson instance; the
 * constructors pass their arguments straight to the library's constructors.
 */
package com.selvetor.android.serverproxy.signalr;

import com.google.gson.Gson;

import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.hubs.HubConnection;

public class EMEHubConnection extends HubConnection {

	public EMEHubConnection(String serverUrl) {
		super(serverUrl);
	}

	public EMEHubConnection(String serverUrl, boolean useDefaultUrl) {
		super(serverUrl, useDefaultUrl);
	}

	public EMEHubConnection(String serverUrl, String queryString,
			boolean useDefaultUrl, Logger logger) {
		super(serverUrl, queryString, useDefaultUrl, logger);
	}

	public void setGson(Gson gson) {
		// A null Gson is ignored, so the current instance stays.
		if (gson != null)
			mGson = gson;
	}

}
