package com.selvetor.android.mwallet2.loading;

import android.os.Bundle;

/**
 * A callback handler to handle the results from the operation of the loading
 * component.
 * 
 */
public interface LoadingScreenHandler {

	/**
	 * Key to use to access an exception object passed in the bundle.
	 */
	public static final String KEY_EXCEPTION = "0";

	/**
	 * Key to use to access the cancellation indication.
	 */
	public static final String KEY_CANCELLED = "1";

	/**
	 * Status codes passed to handleOperationCompleted. On failure the data is null and the
	 * exception is set; on cancel both are null.
	 */
	public static final int STATUS_FAILED = 2;

	public static final int STATUS_COMPLETED = 1;

	public static final int STATUS_CANCELLED = 0;

	/**
	 * Called on the LoadingScreen's UI handler thread. On success the bundle is that of an empty
	 * message, so it carries no data from the operation.
	 */
	public void handleOperationCompleted(int status, Bundle data,
			Throwable exception);
}
