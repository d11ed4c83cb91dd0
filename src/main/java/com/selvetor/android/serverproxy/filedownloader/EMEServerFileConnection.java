/*
 * Downloads a response body into a local file and reports progress through the request's status.
 * The base connection sends the request, and the body is then copied in chunks to the request's
 * download path. Status goes to STARTED, then UPDATED after each chunk, then
 * FINISHED_SUCCESSFULLY, or to FAILED if the copy throws.
 */
package com.selvetor.android.serverproxy.filedownloader;

import com.selvetor.android.serverproxy.EMEServerConnection;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.filedownloader.EMEServerFileRequest.FileDownloadStatus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpURLConnection;

public class EMEServerFileConnection extends EMEServerConnection {

    @Override
    public HttpURLConnection sendRequest(EMEServerRequest request, CookieManager cookieStore)
            throws Exception {
        // The base class sends the request. HttpURLConnection reports the content length as -1
        // when the server gives none, so the total size can be -1.
        HttpURLConnection urlConnection = super.sendRequest(request, cookieStore);
        // The cast requires every request routed here to be a file request; any other type throws
        // ClassCastException before anything is written.
        EMEServerFileRequest fileRequest = (EMEServerFileRequest) request;

        // send total size
        fileRequest.setTotalSizeInBytes(urlConnection.getContentLength());
        // Change request state to started
        fileRequest.setFileDownloadStatus(FileDownloadStatus.FILE_DOWNLOAD_STARTED);

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try{
        File downloadedFile = new File(fileRequest.getFileDownloadPath());

        if (downloadedFile.exists()) {
            downloadedFile.delete();
            downloadedFile.createNewFile();
        }

        bis = new BufferedInputStream(urlConnection.getInputStream());
        bos = new BufferedOutputStream(new FileOutputStream(downloadedFile));
        // Each read moves at most 1024 bytes, so a 3000-byte body gives at least three chunks and
        // three UPDATED notifications, each carrying a higher running total.
        byte[] aByte = new byte[1024];
        int bytes;

        while ((bytes = bis.read(aByte)) != -1) {
            bos.write(aByte, 0, bytes);
            fileRequest.setAvailableNumOfBytes(fileRequest.getAvailableNumOfBytes() + bytes);
            fileRequest.setFileDownloadStatus(FileDownloadStatus.FILE_DOWNLOAD_UPDATED);
        }

        // Need to close all the streams to avoid any resource leak
        bis.close();
        bos.close();

        }catch (Exception e){
            // The error is stored before FAILED is sent, so observers can read the cause. The
            // rethrow then skips the success notification below.
            fileRequest.setErrorInfo(new EMEServerErrorInfo(e));
            fileRequest.setFileDownloadStatus(FileDownloadStatus.FILE_DOWNLOAD_FAILED);
            throw e;
        } finally {
            closeQuietly(bis);
            closeQuietly(bos);
        }

        // Notify that file download finished successfully
        fileRequest.setFileDownloadStatus(FileDownloadStatus.FILE_DOWNLOAD_FINISHED_SUCCESSFULLY);

        return urlConnection;
    }

    /**
     * Swallows IOException from close so cleanup cannot replace the original exception; null is
     * ignored.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
