/*
 * Holder for one download request: source URL and method, session cookie, post parameters, target
 * name and path, encoding and retry count.
 */
package com.privenex.network.download;

import java.util.List;

public class DownloadItem {
	
	public int retry = 0;
	public String downloadURL;
	public String downloadMethod;
	public String dataName;
	public String dataPath;
	public String encoding;
	public String cookie;						// session cookie
	public List<NameValuePair> params;			// post method param
	public boolean isWriteToFile = false;
}
