package com.selvetor.android.myservices2.core.proxy;

import android.content.Context;

import com.selvetor.android.serverproxy.EMEHTTPServerProxy;
import com.selvetor.android.serverproxy.EMEServerConnection;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.filedownloader.EMEFileDownloadManager;
import com.selvetor.android.serverproxy.filedownloader.EMEServerFileRequest;

/**
 * FileDownloadManger implements the behaviour of MyServices application
 * (i.e. the way different types of connections will be handled)
 *
 */
public class MyServicesFileDownloadManager extends EMEFileDownloadManager {
	
	/**
	 * MyServicesFileDownloadManager constructor.
	 * @param defaultProxy
	 * @param context
	 */
	public MyServicesFileDownloadManager(EMEHTTPServerProxy defaultProxy, Context context) {
		super(defaultProxy, context);
	}

	/**
	 * File requests get a connection that streams the body to disk; all other requests use the
	 * plain connection.
	 */
	@Override
	public EMEServerConnection createConnectionForRequest(EMEServerRequest request) {
		if (request instanceof EMEServerFileRequest) {
			return new MyServicesServerFileConnection();
		} else {
			return new MyServicesServerConnection();
		}
	}
}
