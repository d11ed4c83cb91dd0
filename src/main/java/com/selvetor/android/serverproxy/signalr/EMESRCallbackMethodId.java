package com.selvetor.android.serverproxy.signalr;

import java.lang.reflect.Type;

/**
 * Identifies a hub method the server calls on the client.
 */
public interface EMESRCallbackMethodId extends EMESRMethodId {

	/**
	 * Return an array of types representing the classes of the arguments
	 * passed to the callback.
	 * 
	 * @return array of the argument types.
	 */
	public Type[] getArgsClasses();
}
