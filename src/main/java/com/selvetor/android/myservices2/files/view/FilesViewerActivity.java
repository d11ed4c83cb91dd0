/*
 * Opens a document whose address and kind arrive as intent extras under the URL and TYPE keys. For
 * a PDF, a background task downloads the file into the app's private storage under the name
 * temp.pdf. For the other kind, the address is URL-encoded and embedded in an iframe pointing at a
 * hosted document viewer, which the WebView loads as inline HTML. Any other type value leaves the
 * WebView empty.
 */
package com.selvetor.android.myservices2.files.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.webkit.WebView;

import com.selvetor.android.myservices2.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FilesViewerActivity extends Activity{
	/*URL Of file to be opened*/
	public static final String URL = "com.selvetor.android.myservices2.files.view.FilesViewerActivity.url";
	
	/*type of file to be opened*/
	public static final String TYPE = "com.selvetor.android.myservices2.files.view.FilesViewerActivity.type";
	
	/*Name to save downloadable file with*/
	public static final String TEMP_FILE_NAME = "temp.pdf";
	
	public static final String DOWNLOADABLE = "com.selvetor.android.myservices2.files.view.FilesViewerActivity.downloadable";
	
	public static final int PDF = 1;
	public static final int OTHERS = 2;
	
	/*View Holder to view the document in*/
	public WebView webReader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_viewer);
		
		webReader = (WebView) findViewById(R.id.webReader);
	    webReader.getSettings().setJavaScriptEnabled(true);
	    webReader.getSettings().setAllowFileAccess(true);
	    
	    
	    // The extras must not be null; a missing TYPE reads as 0, which falls to the default
	    // branch.
	    Bundle b = getIntent().getExtras();
	    int type = b.getInt(TYPE);
	    String url = b.getString(URL);
	    handleUrl(type,url);
	}
	
	private void handleUrl(int type, String url) {
		switch (type) {
		case PDF: new DownloadPdfAndView(this).execute(url);
			break;
		case OTHERS:
			 String encodedUrl;
			 try {
				 // String.valueOf turns a null url into the text null instead of failing.
				 encodedUrl = URLEncoder.encode(String.valueOf(url), "UTF-8");
			 } catch (UnsupportedEncodingException e) {
				 // If UTF-8 cannot be used, nothing is loaded into the WebView.
				 break;
			 }
			 String docUrl = "<iframe src='http://docs.google.com/viewer?url=" + encodedUrl +"&embedded=true' width='100%' height='100%' style='border: none;'></iframe>";
			 // With a null base URL the HTML string is loaded as inline data.
			 webReader.loadDataWithBaseURL(null, docUrl, "text/html", "UTF-8", null);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Runs the download off the main thread; doInBackground returns null on success or
	 * cancellation, and an error text otherwise.
	 */
	private class DownloadPdfAndView extends AsyncTask<String, Integer, String> {
	    private Context context;
	    private PowerManager.WakeLock mWakeLock;

	    public DownloadPdfAndView(Context context) {
	        this.context = context;
	    }

	    @Override
	    protected String doInBackground(String... download) {
	        InputStream input = null;
	        OutputStream output = null;
	        HttpURLConnection connection = null;
	        try {
	            URL url = new URL(download[0]);
	            connection = (HttpURLConnection) url.openConnection();
	            connection.connect();

	            // expect HTTP 200 OK, so we don't mistakenly save error report
	            // instead of the file
	            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
	                return "Server returned HTTP " + connection.getResponseCode()
	                        + " " + connection.getResponseMessage();

	            // might be -1: server did not report the length
	            int fileLength = connection.getContentLength();

	            // download the file
	            input = connection.getInputStream();
	            output = FilesViewerActivity.this.openFileOutput(TEMP_FILE_NAME, Context.MODE_PRIVATE);

	            // Copies in 4 KB chunks; progress is total*100/fileLength, e.g. 8192 of 16384
	            // bytes gives 50, and it is published only when the length is known.
	            byte data[] = new byte[4096];
	            long total = 0;
	            int count;
	            while ((count = input.read(data)) != -1) {
	                // stop if the task was cancelled
	                if (isCancelled()) {
	                    input.close();
	                    return null;
	                }
	                total += count;
	                // publishing the progress....
	                if (fileLength > 0) // only if total length is known
	                    publishProgress((int) (total * 100 / fileLength));
	                output.write(data, 0, count);
	            }
	        } catch (Exception e) {
	            // Any exception becomes the result text instead of stopping the task.
	            return e.toString();
	        } finally {
	            // Output is closed before input and close failures are ignored; the connection is
	            // disconnected last.
	            try {
	                if (output != null)
	                    output.close();
	                if (input != null)
	                    input.close();
	            } catch (IOException ignored) {
	            }

	            if (connection != null)
	                connection.disconnect();
	        }
	        return null;
	    }
	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        
	        // Rebuilds the path of the downloaded file in the app files directory, where
	        // openFileOutput wrote it.
	        String pdfFilePath = context.getFilesDir()+"/"+TEMP_FILE_NAME;
	        File pdfFile = new File(pdfFilePath);

	    }
	}
}
