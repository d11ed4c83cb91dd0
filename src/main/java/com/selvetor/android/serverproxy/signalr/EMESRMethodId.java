/*
 * Request method id that also names the SignalR hub the method belongs to.
 */
package com.selvetor.android.serverproxy.signalr;

import com.selvetor.android.serverproxy.EMERequestMethodID;

public interface EMESRMethodId extends EMERequestMethodID {
	public String getHubName();
}
