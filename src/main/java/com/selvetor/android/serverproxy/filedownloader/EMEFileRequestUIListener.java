/*
 * Per-file callbacks: download start, progress and completion, and the start and end of unzip
 * processing. There are also two lookups that dispatchRequest uses to skip files already stored at
 * full size.
 */
package com.selvetor.android.serverproxy.filedownloader;

import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.filemanagement.FileReference;

public interface EMEFileRequestUIListener {
	public void requestUpdateFile(FileReference fileReference, long downloadedAmountInBytes, long totalAmountInBytes);
	public void requestStartDownload(FileReference fileReference, long totalFileSizeInBytes);
	public void requestFinishedDownload(EMEServerFileRequest fileRequest, String filePath);
	
	public void fileStartProcessing(FileReference fileReference);
	public void fileProcessingFinished(FileReference fileReference, EMEServerErrorInfo errorInfo);

	/**
	 * Returns the stored file's path, or null so that the file is downloaded.
	 */
	public String checkFileExistence(String fileId);
	public long getFileLength(String fileId);
}
