/*
 * Hub method id for requests that also names the response class the call expects.
 */
package com.selvetor.android.serverproxy.signalr;

public interface EMESRRequestMethodID extends EMESRMethodId {
	public Class<? extends EMEServerResponse> getResponseClass();
}
