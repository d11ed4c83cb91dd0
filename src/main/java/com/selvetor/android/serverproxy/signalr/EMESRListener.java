/*
 * Receives the hub callbacks a listener registered for, plus every connection state change.
 */
package com.selvetor.android.serverproxy.signalr;

import com.github.signalr4j.client.ConnectionState;

public interface EMESRListener {

	public void handleReceivedCallback(EMESRCallbackMethodId methodID,
			Object[] result);

	public void handleConnectionStateChanged(ConnectionState newState);
}
