/*
 * Callbacks reporting a download's progress percentage, finished file, error code, or
 * cancellation.
 */
package com.privenex.network.download;

import com.privenex.viewer.holder.FileHolder;

public interface OnDownloadListener {

	public void OnDownloadProcess(int percent);
	public void OnDownloadFinish(FileHolder fileHolder);
	public void OnDownloadError(int error);
	public void OnDownloadCancel();
}
