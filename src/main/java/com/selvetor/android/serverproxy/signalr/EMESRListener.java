package com.selvetor.android.serverproxy.signalr;

import microsoft.aspnet.signalr.client.ConnectionState;

/**
 * Callbacks here are posted through the manager's handler.
 */
public interface EMESRListener {

	public void handleReceivedCallback(EMESRCallbackMethodId methodID,
			Object[] result);

	public void handleConnectionStateChanged(ConnectionState newState);
}
