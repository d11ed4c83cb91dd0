/*
 * Runs one HTTP or HTTPS download on its own thread and reports the outcome to an
 * OnDownloadListener through a Handler tied to the thread that built the object. run() calls
 * download(), which checks the DownloadItem and builds and encodes the URL. For GET the query goes
 * on the URL, and for POST it is written as the body. Responses other than 200 are retried, a file
 * name is settled, and the body is streamed into a file or into memory while percent progress is
 * reported. An AngryWorker sharing the Handler is started first, polled through pay() at each
 * stage (false ends the download with no callback) and killed in finally.
 */
package com.privenex.network.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.privenex.network.AngryWorker;
import com.privenex.viewer.holder.FileHolder;
import com.privenex.viewer.util.Debug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class DownloadThread extends Thread
{
	/**
	 * Ten seconds, used for both the connect and the read timeout of every attempt.
	 */
	private static final int CONNECTION_TIME_OUT = 10 * 1000;
	private DownloadItem mItem = null;
	private OnDownloadListener mListener = null;
	/**
	 * Kept in a field rather than a local so the finally block can disconnect whichever attempt
	 * was opened last.
	 */
	private HttpURLConnection mConnection = null;
	private AngryWorker mAngryWorker = null;
	/**
	 * Set from another thread by cancel() and only polled between steps, so a blocking connect or
	 * read still runs until its timeout before the cancel is seen.
	 */
	private boolean mCancel = false;
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	public DownloadThread(DownloadItem item, OnDownloadListener listener)
	{
		super();
		
		mListener = listener;
		mItem = item;
		mCancel = false;

		// The cookie value is never logged, only whether one is set.
		Debug.log("Method : " + mItem.downloadMethod);
		Debug.log("URL : " + mItem.downloadURL);
		Debug.log("Encoding : " + mItem.encoding);
		Debug.log("Params : " + mItem.params);
		Debug.log("Cookie : " + (mItem.cookie != null ? "(set)" : null));
		Debug.log("isWriteToFile : " + mItem.isWriteToFile);
		Debug.log("dataName : " + mItem.dataName);
		Debug.log("dataPath : " + mItem.dataPath);

		// The field initializer has already created threadHandler before this body runs, so the
		// worker gets a non-null handler.
		mAngryWorker = new AngryWorker(threadHandler, 20000);
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Handler & Runnable
	private Handler threadHandler = new Handler()
	{
		// The no-argument Handler uses the Looper of the thread that constructs this object, so
		// this method and every posted callback run there, not on the download thread. Message
		// 99444635 turns into error -4 unless cancel() was called.
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 99444635:
					if(mCancel == false)
						errorDownload(-4);
					break;
			}
		}
	};
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Public Methods
	@Override
	public void run()
	{
		download();
	}

	private void download()
	{
		InputStream is = null;
		OutputStream os = null;
		String contentType = null;
		FileHolder item = null;
		String params = null;
		
		// Error -2 marks an unusable item: a missing method or URL, or file output requested with
		// no path.
		if(TextUtils.isEmpty(mItem.downloadMethod) || TextUtils.isEmpty(mItem.downloadURL))
		{
			errorDownload(-2);
			return;
		}
		
		if(mItem.isWriteToFile && TextUtils.isEmpty(mItem.dataPath))
		{
			errorDownload(-2);
			return;
		}
		
		try
		{
			mAngryWorker.work();
			if(mAngryWorker.pay())
			{
				if(mItem.params != null)
				{
					// Example: pairs (q, "a b") and (n, "1") give "q=a+b&n=1"; this is appended to
					// the URL for GET or sent as the body for POST.
					params = getURLQuery(mItem.params, mItem.encoding);
				}
				String downloadURL = mItem.downloadURL;
				if(mItem.downloadMethod.equalsIgnoreCase("GET") && params != null)
					downloadURL += "?" + params;
				
				Debug.log("downloadURL : " + downloadURL);

				// Encoding the whole URL escapes its separators too, so ':' and '/' are put back
				// afterwards, and URLEncoder's '+' for a space becomes "%20", which is what a path
				// expects. The query's '?', '&', '=' and '+' and the URL's own escapes ('%', put
				// back last) are restored too, so the query is sent as given.
				downloadURL = URLEncoder.encode(downloadURL, "UTF-8");		// URLEncoding
				if(downloadURL.contains("%3A"))
					downloadURL = downloadURL.replace("%3A", ":");
		        if(downloadURL.contains("%2F"))
		        	downloadURL = downloadURL.replace("%2F", "/");
		        if(downloadURL.contains("+"))
		        	downloadURL = downloadURL.replace("+", "%20");
		        downloadURL = downloadURL.replace("%3F", "?").replace("%26", "&").replace("%3D", "=").replace("%2B", "+").replace("%25", "%");
		        
				Debug.log("URLEncoder downloadURL : " + downloadURL);
		        
				// Sets a process-wide JVM property, so persistent connections are turned off for
				// every HttpURLConnection, not only this one.
				System.setProperty("http.keepAlive", "false");
				URL url = new URL(downloadURL);
				
				// start try download file.
				int retry = 1;
				// If cancel() or interrupt() comes before the first pass, mConnection stays null
				// and the code below ends with -1 after the pay() check.
				while(mCancel == false && isInterrupted() == false)
				{
					// set the connection and Header options.
					if(url.getProtocol().toLowerCase(Locale.getDefault()).equals("https"))
					{
						// An HTTPS connection is stored in the same field and gets the same setup
						// as plain HTTP.
						HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
						mConnection = httpsConn;
					}
					else
					{
						mConnection = (HttpURLConnection) url.openConnection();
					}
					mConnection.setReadTimeout(CONNECTION_TIME_OUT);
					mConnection.setConnectTimeout(CONNECTION_TIME_OUT);
					mConnection.setRequestMethod(mItem.downloadMethod);
					if(mItem.cookie != null)
						mConnection.setRequestProperty("Cookie", mItem.cookie);
					
					// set the connection using post.
					if(mItem.downloadMethod.equalsIgnoreCase("POST") && params != null)
					{
						mConnection.setDoOutput(true);
						os = mConnection.getOutputStream();
						// The body uses the item's encoding, or UTF-8 when none is given, matching
						// the encoding used for the query.
						PrintWriter out =  new PrintWriter(new OutputStreamWriter(os, TextUtils.isEmpty(mItem.encoding) ? "UTF-8" : mItem.encoding));
						out.write(params);
						out.flush();
						out.close();
						os.close();
					}

					// print header field for check.
					if(Debug.mDebugMode)
					{
						// Reading the header fields also sends the request, so in debug mode this
						// is where the connection is made.
						Set<String> set = mConnection.getHeaderFields().keySet();
						Iterator<String> iter = set.iterator();
						while(iter.hasNext())
						{
							String key = iter.next();
							Debug.log(key + " : " + mConnection.getHeaderField(key));
						}
					}

					// The request goes out here at the latest, so getURL() below gives the URL that
					// any redirect ended at.
					int responseCode = mConnection.getResponseCode();

					// check Redirect
					if(mItem.downloadMethod.equalsIgnoreCase("GET"))
					{
						URL getURL = mConnection.getURL();
						Debug.log("getURL : " + mConnection.getURL());
						if(getURL != null)
						{
							if(downloadURL.equalsIgnoreCase(getURL.toString()) == false)
							{
								// get complex url(url + query), and parse last.
								mItem.dataName = getURL.toString().substring(getURL.toString().lastIndexOf("/") + 1);
								Debug.log("Updated dataName : " + mItem.dataName);
							}
						}
					}

					// check and retry by responseCode
					if(responseCode != HttpURLConnection.HTTP_OK)
					{
						Debug.log("responseCode : " + responseCode + ", retry : " + retry + "/" + mItem.retry);
						
						// retry starts at 1, so mItem.retry + 1 attempts are made in total. With
						// retry 2, attempts 1 and 2 fail and sleep, and the third failure reports
						// its status code as the error.
						if(retry > mItem.retry)
						{
							errorDownload(responseCode);
							return;
						}
						Thread.sleep(1000);

						if(mAngryWorker.pay() == false)
						{
							return;
						}
						retry++;
						continue;
					}

					contentType = mConnection.getContentType();
					Debug.log("Content-Type : " + contentType);
					
					// A name that is already set, whether given by the caller or taken from a
					// redirect, is kept. Otherwise it comes from Content-Disposition, or else
					// "noname." with an extension mapped from the Content-Type's media type (its
					// parameters, such as a charset, left off). A type with no mapping ends the
					// download with -3.
					if(TextUtils.isEmpty(mItem.dataName))
					{
						if(TextUtils.isEmpty(contentType))
						{
							// Error -5: no Content-Type is available to derive a name from.
							errorDownload(-5);
							return;
						}
						else
						{
							contentType = contentType.toLowerCase(Locale.getDefault());
							String desposition = mConnection.getHeaderField("Content-Disposition");
							Debug.log("Content-Disposition : " + desposition);
							if(desposition == null)
							{
								String type = parseContentType(contentType.split(";")[0].trim());
								if(type != null)
								{
									mItem.dataName = "noname." + type;
								}
								else
								{
									errorDownload(-3);
									return;
								}
							}
							else
							{
								// If the header is not an "attachment; filename=" form, this
								// yields null and dataName stays unset.
								mItem.dataName = parseContentDisposition(desposition);
							}
							Debug.log("Content-Disposition : converted filename : " + mItem.dataName);
						}
					}
					break;
				}

				if(mAngryWorker.pay() == false)
				{
					return;
				}

				if(mConnection == null)
				{
					errorDownload(-1);
					return;
				}

				// -1 when the server sends no length, which makes every progress report below -1.
				int responseLength = mConnection.getContentLength();
				Debug.log("Content-Length : " + responseLength);

				is = mConnection.getInputStream();
				if(mItem.isWriteToFile)
				{
					File file = new File(mItem.dataPath);
					// Missing parent directories are created so the FileOutputStream can open the
					// path.
					if(file.getParentFile().exists() == false)
						file.getParentFile().mkdirs();
					os = new FileOutputStream(file);
				}
				else
				{
					os = new ByteArrayOutputStream();
				}

				long totalReadByte = 0;
				int percent = -1;
				// A 100 KB buffer, so each read reports progress at most once per chunk.
				byte[] buffer = new byte[1024 * 100];	//100KB
				while(true)
				{
					int length = is.read(buffer);
					// A read of 0 or -1, a cancel or an interrupt all end the loop, but the
					// FileHolder is built only when the stream simply ran out. In memory mode it
					// carries the bytes; in file mode it carries only the name and path.
					if(length <= 0 || mCancel || isInterrupted())
					{
						if(mCancel == false && isInterrupted() == false)
						{
							os.flush();
							
							item = new FileHolder();
							item.fileName = mItem.dataName;
							item.filePath = mItem.dataPath;
							if(os instanceof ByteArrayOutputStream)
								item.fileData = ((ByteArrayOutputStream) os).toByteArray();
						}
						break;
					}
					totalReadByte = totalReadByte + length;
					if(responseLength < 1)
					{
						percent = -1;
					}
					else
					{
						// The multiply is done in long so large files cannot overflow. Example:
						// 51200 bytes read of 204800 gives 25.
						percent = (int) ((totalReadByte * 100L) / responseLength);
					}

					if(mListener != null)
						mListener.OnDownloadProcess(percent);
					os.write(buffer, 0, length);

					if(mAngryWorker.pay() == false)
					{
						return;
					}
				}
				
				os.close();
				is.close();
				
				if(mAngryWorker.pay() == false)
				{
					return;
				}
				
				// An interrupt ends quietly: interrupt() has already cleared the listener, so no
				// callback is posted.
				if(isInterrupted())
				{
					return;
				}
				
				if(mCancel)
				{
					cancelDownload();
					return;
				}
				
				finishDownload(item);
				
				return;
			}
		}
		catch (InterruptedException e)
		{
			ThrowableExtension.printStackTrace(e);
			// Only Thread.sleep between retries throws this. Clearing the listener makes any
			// callback posted earlier a no-op, so an interrupt during a retry wait reports
			// nothing.
			mListener = null;
		}
		catch (OutOfMemoryError e)
		{
			ThrowableExtension.printStackTrace(e);
			// Most likely from collecting a large body in a ByteArrayOutputStream; reported as -6.
			errorDownload(-6);
		}
		catch (MalformedURLException e)
		{
			ThrowableExtension.printStackTrace(e);
			// Each of these handlers reports a cancel instead of its error code when cancel() had
			// been called, since a cancel can surface as a failure in whichever step was running.
			if(mCancel)
				cancelDownload();
			else
				errorDownload(-7);
		}
		catch (UnsupportedEncodingException e)
		{
			ThrowableExtension.printStackTrace(e);
			if(mCancel)
				cancelDownload();
			else
				errorDownload(-8);
		}
		catch (IllegalStateException e)
		{
			ThrowableExtension.printStackTrace(e);
			if(mCancel)
				cancelDownload();
			else
				errorDownload(-9);
		}
		catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
			if(mCancel)
				cancelDownload();
			else
				errorDownload(-10);
		}
		finally
		{
			mAngryWorker.kill();
			if(mConnection != null)
				mConnection.disconnect();
			mConnection = null;
		}
	}
	
	public void cancel()
	{
		mCancel = true;
	}
	
	@Override
	public void interrupt()
	{
		super.interrupt();
		// Dropping the listener here means no callback that runs after the interrupt reaches it,
		// even one already posted.
		mListener = null;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Private Methods
	private void cancelDownload()
	{
		Debug.log("[cancelDownload]");
		threadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(mListener != null)
					mListener.OnDownloadCancel();
				// Each posted callback clears the listener after firing, so when several outcomes
				// are posted only the first to run reaches the listener.
				mListener = null;
				mItem = null;
			}
		});
	}
	
	private void errorDownload(final int error)
	{
		Debug.log("[errorDownload] error : " + error);
		threadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(mListener != null)
					mListener.OnDownloadError(error);
				mListener = null;
				// Clearing mItem here is safe only because the download has returned before this
				// runs on the handler's thread.
				mItem = null;
			}
		});
	}
	
	private void finishDownload(final FileHolder item)
	{
		Debug.log("[finishDownload] item : " + item.fileName);
		threadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(mListener != null)
					mListener.OnDownloadFinish(item);
				// Unlike the error and cancel paths, mItem is left set here.
				mListener = null;
			}
		});
	}
	
	@Deprecated
	private String parseContentType(String contentType)
	{
		String type = null;
		if(contentType.equalsIgnoreCase("application/vnd.ms-powerpoint"))
		{
			type = "ppt";
		}
		else if(contentType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation"))
		{
			type = "pptx";
		}
		else if(contentType.equalsIgnoreCase("application/msword"))
		{
			type = "doc";
		}
		else if(contentType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
		{
			type = "docx";
		}
		else if(contentType.equalsIgnoreCase("application/vnd.ms-excel"))
		{
			type = "xls";
		}
		else if(contentType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
		{
			type = "xlsx";
		}
		else if(contentType.equalsIgnoreCase("application/pdf"))
		{
			type = "pdf";
		}
		else if(contentType.equalsIgnoreCase("application/hwp") || contentType.equalsIgnoreCase("application/x-hwp"))
		{
			type = "hwp";
		}
		else if(contentType.equalsIgnoreCase("application/rtf"))
		{
			type = "rtf";
		}
		else if(contentType.contains("image/"))
		{
			String temp[] = contentType.split("/");
			type = temp[temp.length -1];
		}
		else if(contentType.equalsIgnoreCase("text/plain"))
		{
			type = "txt";
		}
		else if(contentType.equalsIgnoreCase("application/zip") || contentType.equalsIgnoreCase("application/x-zip-compressed"))
		{
			type = "zip";
		}
		
		// Null for any other media type; download() turns that into error -3.
		return type;
	}
	
	private String parseContentDisposition(String contentDisposition) throws IllegalStateException
	{
		String dataName = null;
		if(TextUtils.isEmpty(contentDisposition) == false)
		{
			// Only the "attachment" form matches. Example: attachment; filename="report.pdf" gives
			// report.pdf, because the quotes are optional and left out of the group. An inline
			// disposition or a filename*= parameter gives null.
			final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment\\s*;\\s*filename\\s*=\\s*\"*([^\"]*)\"*");
			Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
			if(m.find())
			{
				dataName = m.group(1);
			}
		}
		
		return dataName;
	}
	
	private String getURLQuery(List<NameValuePair> params, String encoding) throws UnsupportedEncodingException
	{
		String returnValue = null;
		// With no encoding given, UTF-8 is used, the same fallback the POST body writer uses.
		if(TextUtils.isEmpty(encoding))
			encoding = "UTF-8";
		
		StringBuilder stringBuilder = new StringBuilder();
		boolean isFirst =  true;
		for(NameValuePair pair : params)
		{
			if(isFirst)
			{
				isFirst = false;
			}
			else
			{
				stringBuilder.append("&");
			}
			// Names and values are encoded separately, so '&' and '=' inside them cannot break the
			// pairs. Spaces become '+', which the later whole-URL pass restores.
			stringBuilder.append(URLEncoder.encode(pair.getName(), encoding));
			stringBuilder.append("=");
			stringBuilder.append(URLEncoder.encode(pair.getValue(), encoding));
		}
		
		// An empty list gives an empty string rather than null.
		returnValue = stringBuilder.toString();
		return returnValue;
	}
}
