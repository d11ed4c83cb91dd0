/*
 * Dispatches SignalR hub callbacks and connection state changes to registered listeners by posting
 * to mHandler. Listeners register per callback method and are also kept in a set of all listeners,
 * and only that set receives state changes. Subclasses decide through processSRCallback whether a
 * callback is delivered, and methodCallbacksNotified is called after delivery.
 */
package com.selvetor.android.serverproxy.signalr;

import com.selvetor.android.serverproxy.EMEProxy;
import com.selvetor.android.serverproxy.EMEServerManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.github.signalr4j.client.ConnectionState;

public abstract class EMESRServerManager extends EMEServerManager implements
		EMESRProxyListener {

	private Map<EMESRCallbackMethodId, Set<EMESRListener>> mMethodListeners;

	private Set<EMESRListener> mAllListeners;

	public EMESRServerManager(EMEProxy serverProxy) {
		super(serverProxy);
		mMethodListeners = new HashMap<EMESRCallbackMethodId, Set<EMESRListener>>();
		mAllListeners = new HashSet<EMESRListener>();
	}

	/**
	 * Because sets are used, registering the same listener twice for one method still delivers
	 * each callback to it once.
	 */
	public void registerListener(final EMESRCallbackMethodId methodID,
			EMESRListener listener) {
		mAllListeners.add(listener);
		Set<EMESRListener> methodListeners = mMethodListeners.get(methodID);
		if (methodListeners == null) {
			methodListeners = new HashSet<EMESRListener>();
			mMethodListeners.put(methodID, methodListeners);
		}
		methodListeners.add(listener);
	}

	/**
	 * Removes the listener from every method set, but emptied sets stay in the map.
	 */
	public void unregisterListener(EMESRListener listener) {
		mAllListeners.remove(listener);
		for (EMESRCallbackMethodId methodId : mMethodListeners.keySet()) {
			mMethodListeners.get(methodId).remove(listener);
		}
	}

	protected abstract boolean processSRCallback(
			EMESRCallbackMethodId methodID, Object[] result);

	protected abstract void methodCallbacksNotified(
			EMESRCallbackMethodId methodID, Object[] result);

	@Override
	public final void handleReceivedProxyCallback(
			final EMESRCallbackMethodId methodID, final Object[] result) {
		// A false result drops the callback entirely: no listener is called and
		// methodCallbacksNotified is not called.
		if (processSRCallback(methodID, result)) {
			final Set<EMESRListener> methodListeners = mMethodListeners
					.get(methodID);
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (methodListeners != null) {
						// Iterates a copy so a listener can unregister itself during its callback.
						// methodCallbacksNotified runs even when no listener is registered.
						for (EMESRListener emesrListener : new HashSet<EMESRListener>(methodListeners)) {
							emesrListener.handleReceivedCallback(methodID,
									result);
						}
					}
					methodCallbacksNotified(methodID, result);
				}
			});
		}
	}

	@Override
	public void connectionStateChanged(ConnectionState oldState,
			final ConnectionState newState) {
		// Only the new state reaches listeners; oldState is dropped.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (EMESRListener emesrListener : new HashSet<EMESRListener>(mAllListeners)) {
					emesrListener.handleConnectionStateChanged(newState);
				}

			}
		});

	}
}
