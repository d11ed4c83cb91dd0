/*
 * Receives raw hub callbacks and connection state transitions, including both the old and the new
 * state.
 */
package com.selvetor.android.serverproxy.signalr;

import com.github.signalr4j.client.ConnectionState;

public interface EMESRProxyListener {

	public void handleReceivedProxyCallback(EMESRCallbackMethodId methodID,
			Object[] args);

	public void connectionStateChanged(ConnectionState oldState,
			ConnectionState newState);

}
