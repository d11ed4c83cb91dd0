/*
 * Deprecated abstract proxy that adds no behaviour and only forwards the version, terminal ID,
 * service ID and context to EMEHTTPServerProxy.
 */
package com.selvetor.android.serverproxy;

import android.content.Context;

@Deprecated
public abstract class EMEServerProxy extends EMEHTTPServerProxy {

	public EMEServerProxy(String version, String terminalID, String serviceID, Context context) {
		super(version, terminalID, serviceID, context);
	}

	public EMEServerProxy(String version, String terminalID, String serviceID) {
		// Without a context argument, the superclass is given null as its context.
		super(version, terminalID, serviceID, null);
	}
	
}
