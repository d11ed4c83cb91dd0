package com.selvetor.android.serverproxy;

import android.text.TextUtils;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Class responsible for dealing with the client connection with the server.
 *
 */
public class EMEServerConnection {

	/**
	 *  used to define if https connections should set a host name verifier
	 *  that checks the host name against the server certificate.
	 */
	private boolean mShouldAllowAllHostNameVerifier = true;
	
	/**
	 *  stores the header information that a request may have
	 */
	protected Hashtable<String, String> mHeaderFields;
	
	/**
    *Constructor to create default instance
	*/
	public EMEServerConnection(){
	    // The header table starts empty, so sendRequest adds no extra headers until fields are
	    // added.
	    mHeaderFields = new Hashtable<String, String>();
	}
	
	/**
	 * this method is used to add new header field to a request.
	 * @param headerKey is the field name
	 * @param headerValue is the value of this field
	 */
	public void addHeaderField(String headerKey, String headerValue){
	    
	    mHeaderFields.put(headerKey, headerValue);
	}
	
	/**
     * this method is used to remove a certain header field.
     * @param key is the header name
     */
    public void removeHeaderField(String key){
        
        mHeaderFields.remove(key);
    }
    
	/**
	 * this method is used instead of addHeaderField, to set all header fields at once.
	 * @param headerFields are new header fields
	 */
	public void setHeaderFields(Hashtable<String, String> headerFields){
	    
	    // This keeps the caller's table itself, so later changes to it show up in later requests.
	    // A null table makes sendRequest skip custom headers.
	    mHeaderFields = headerFields;
	}
	
	/**
	 * this method is responsible for sending the request to the url provided by the caller.
	 * @param request holds the url and the optional body of the request
	 * @param cookieHandler for storing cookies. If it is not null, its cookies are added
	 * to the request headers.
	 * @return a new connection
	 * @throws Exception is throw when there is an error in request
	 */
	public HttpURLConnection sendRequest(EMEServerRequest request, CookieManager cookieHandler ) throws Exception{
		HttpURLConnection connection;
		URL url = new URL(request.getRequestURL());
		
		if (url.getProtocol().equals("https") ){
            connection = (HttpsURLConnection)url.openConnection();
			
            
            if(isShouldAllowAllHostNameVerifier()){
                // The default verifier is read each time a request is sent, and the wrapper passes
                // every check to that verifier.
                final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                HostnameVerifier hostNameVerifier = new HostnameVerifier(){
                    public boolean verify(String hostname, SSLSession session) 
                    {    
                      return defaultVerifier.verify(hostname, session);
                    }
                };
                
               ((HttpsURLConnection)connection).setHostnameVerifier(hostNameVerifier);
            }
		}
		else{
			connection = (HttpURLConnection)url.openConnection();
			
		}
		
		// A null table is allowed here only because setHeaderFields can store null.
		if(mHeaderFields != null){
		    Set<String> headersKeys = mHeaderFields.keySet();
		    Iterator<String> iterator = headersKeys.iterator();
		    String key;
	        String value;
		    while (iterator.hasNext()) { 
		        key = iterator.next();
		        value = mHeaderFields.get(key);
		        // addRequestProperty appends rather than replaces, so a key that is already set
		        // can be sent with more than one value.
		        connection.addRequestProperty(key, value);
		        
		    }
		}
		
		if(cookieHandler != null){
		    List<HttpCookie> cookies = cookieHandler.getCookieStore().get(url.toURI());
		    if(cookies.size() > 0){
		        // setRequestProperty replaces any "Cookie" entry from the header table. Cookies
		        // stored for the request address are joined with ";" using each cookie's string form.
		        connection.setRequestProperty("Cookie",
		                TextUtils.join(";",  cookies));
		    }
		}
				// Any non-null body, even an empty one, turns the request into a POST. The body is
				// written after connect and its stream is closed here.
				if (request.getBody() != null) {
					
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					
					connection.connect();
					connection.getOutputStream().write(request.getBody());
					connection.getOutputStream().flush();
					connection.getOutputStream().close();
					
				} else {
					
					connection.connect();
				}

		// The connection comes back already connected. The caller reads the response from it and
		// owns it from then on.
		return connection;
	} 
	public boolean isShouldAllowAllHostNameVerifier() {
        return mShouldAllowAllHostNameVerifier;
    }

    public void setShouldAllowAllHostNameVerifier(
            boolean shouldAllowAllHostNameVerifier) {
        this.mShouldAllowAllHostNameVerifier = shouldAllowAllHostNameVerifier;
    }
}
