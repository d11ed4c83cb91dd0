/*
 * Adds job-level callbacks to the per-file listener: job start with counts and sizes, processing
 * start, and job end with its error or null.
 */
package com.selvetor.android.serverproxy.filedownloader;

import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public interface EMEJobRequestUIListener extends EMEFileRequestUIListener {
	public void startJob(String jobId, int totalNumOfRequests,
			long totalFileSizeInBytes);

	public void jobFinished(String jobId, EMEServerErrorInfo errorInfo);
	
	public void processingJob(String jobId, int filesCount);
}
