/*
 * Downloads the body of a file request to disk after the inherited connection has sent it,
 * reporting progress on the EMEServerFileRequest as it goes. sendRequest casts the request to
 * EMEServerFileRequest, so only file requests may be passed in; MyServicesFileDownloadManager
 * selects this connection for exactly those. The status moves from started, through an updated
 * status after each chunk, to finished or failed.
 */
package com.selvetor.android.myservices2.core.proxy;

import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.filedownloader.EMEServerFileRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpURLConnection;

/**
 * Communicates with the server to send request that download a new file
 *
 */
public class MyServicesServerFileConnection extends MyServicesServerConnection {
	
	
	
	@Override
	public HttpURLConnection sendRequest(EMEServerRequest request, CookieManager cookieStore)
			throws Exception {
		HttpURLConnection response = super.sendRequest(request,cookieStore);
		
		EMEServerFileRequest fileRequest = (EMEServerFileRequest) request;
		// getContentLength returns -1 when the server sends no length, so the total may be unknown
		// even while bytes arrive.
		fileRequest.setTotalSizeInBytes(response.getContentLength());
		fileRequest.setFileDownloadStatus(EMEServerFileRequest.FileDownloadStatus.FILE_DOWNLOAD_STARTED);
		
		
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			File downloadedFile = new File(fileRequest.getFileDownloadPath());
			if(downloadedFile.exists()){
				downloadedFile.delete();
				downloadedFile.createNewFile();
			}
			
			bis = new BufferedInputStream(response.getInputStream());
			bos = new BufferedOutputStream(
					new FileOutputStream(downloadedFile));
			int mByte;
			// Reads up to 1024 bytes at a time and adds the count actually read to the running
			// total. For example, chunks of 1024, 1024 and 300 bytes raise it by 2348 in all.
			byte[] readingBuffer = new byte[1024];
			
			while ((mByte = bis.read(readingBuffer)) != -1) {
				bos.write(readingBuffer, 0, mByte);
				fileRequest.setAvailableNumOfBytes(fileRequest.getAvailableNumOfBytes()+mByte);
				fileRequest.setFileDownloadStatus(EMEServerFileRequest.
						FileDownloadStatus.FILE_DOWNLOAD_UPDATED);
			}
			bis.close();
			bos.close();
		} catch (Exception e) {
			fileRequest.setErrorInfo(new EMEServerErrorInfo(e));
			fileRequest.setFileDownloadStatus(EMEServerFileRequest.FileDownloadStatus.FILE_DOWNLOAD_FAILED);
			// The error is recorded on the request and the exception is rethrown, so the success
			// status below is set only when the whole copy completes.
			throw e;
		} finally {
			// A failed download closes its streams too; closing twice is harmless.
			if (bis != null) try { bis.close(); } catch (IOException ignored) { }
			if (bos != null) try { bos.close(); } catch (IOException ignored) { }
		}
		
		fileRequest.setFileDownloadStatus(EMEServerFileRequest.FileDownloadStatus.
				FILE_DOWNLOAD_FINISHED_SUCCESSFULLY);
		
		return response;
	}
}
