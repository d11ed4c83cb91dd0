/*
 * Runs one request over HTTP. dispatchRequest gets a connection from the pluggable factory, lets
 * the subclass prepare it and build the URL, marks the request in progress, pauses, and then sends
 * it. handleResponseReceived checks the reply in order: HTTP status, cache headers, Date, subclass
 * header checks, then body. Parsing happens in two subclass stages, body text to an intermediate
 * object and then payload to a model. A non-file request finishes through handleRequestResponse or
 * handleRequestError. One CookieManager is shared by all requests on this proxy that accept
 * cookies.
 */
package com.selvetor.android.serverproxy;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.selvetor.android.serverproxy.EMERequestCache.EMECacheUpdateMode;
import com.selvetor.android.serverproxy.EMERequestCache.EMECacheUpdateUI;
import com.selvetor.android.serverproxy.EMEServerRequest.EMERequestStatus;
import com.selvetor.android.serverproxy.filedownloader.EMEServerFileRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Observer;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;

public abstract class EMEHTTPServerProxy extends EMEProxyImpl implements EMEConnectionFactory{

  /**
   * Shared across requests. Only requests whose isAcceptCookie is true are given it.
   */
  protected CookieManager      cookieManager = new CookieManager();
  /**
   * Starts as this proxy itself, so createConnectionForRequest below is used unless
   * setConnectionFactory replaces it.
   */
  protected EMEConnectionFactory mConnectionFactory;
  
  public EMEHTTPServerProxy(String version, String terminalID, String serviceID, Context applicationContext){
    super(version, terminalID, serviceID, applicationContext);
    mConnectionFactory = this;
  }

  /**
   * Without a context, enableOfflineMode sends no broadcast.
   */
  public EMEHTTPServerProxy(String version, String terminalID, String serviceID){
    this(version, terminalID, serviceID, null);
  }
  
  public void setConnectionFactory(EMEConnectionFactory connectionFactory){
    mConnectionFactory = connectionFactory;
  }
  
  /**
   * Default factory: a plain EMEServerConnection. prepareServerConnection configures it
   * afterwards.
   */
  public EMEServerConnection createConnectionForRequest(EMEServerRequest request){
    return new EMEServerConnection();
  }

  public abstract void prepareServerConnection(EMEServerConnection connection, EMEServerRequest request);

  protected abstract String createRequestURL(EMEServerRequest request);
  
  /**
   * Report a body-level problem by setting an error code on errorInformation.
   * handleServerRawResponse then fails the request instead of calling parsePayload.
   */
  public abstract Object parseHTTPBody(String responseRawData, EMEServerErrorInfo errorInformation) throws Exception;
  
  public abstract Object parsePayload(Object responseData, EMEServerRequest  request) throws Exception;

  /**
   * A non-null result fails the request with that error. Null lets the body be read.
   */
  protected abstract EMEServerErrorInfo checkRequestHeadersForErrors(HttpURLConnection httpUrlConnection);
  
  @Override
  public void dispatchRequest(EMEServerRequest request, Observer observer){
    try{
      if(observer != null){
        request.addObserver(observer);
      }
      // The order matters: the factory creates the connection, the subclass prepares it, and the
      // URL is built and stored on the request before anything is sent.
      EMEServerConnection connection = mConnectionFactory.createConnectionForRequest(request);
      prepareServerConnection(connection, request);
      String requestURL =  createRequestURL(request);
      request.setRequestURL(requestURL);
      
      // Set before the pause, so a group's getStatus already counts this request as running while
      // it waits.
      request.setStatus(EMERequestStatus.EME_REQUEST_STATUS_IN_PROGRESS);
      // Short pause before the request is sent
      synchronized(this){
        try{
          // Waits on this proxy's monitor for up to 800 ms and releases the lock meanwhile. An
          // interrupt is only logged and the send goes ahead.
          wait(800);
        }catch(InterruptedException e1){
          e1.printStackTrace();
        }
      }
      HttpURLConnection httpUrlConnection = null;
      // The shared cookie manager goes only to requests that accept cookies. Others get null.
      if(request.isAcceptCookie()){
        httpUrlConnection = connection.sendRequest(request, cookieManager);
      }else{
        httpUrlConnection = connection.sendRequest(request, null);
      }
      handleResponseReceived(request, httpUrlConnection);
    }catch(Exception exception){
      Log.i("Info", "I'm here /////////////////////");
      exception.printStackTrace();
      enableOfflineMode();
      exception.printStackTrace();
      EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
      errorInfo.setCause(exception);
      if((exception instanceof JSONException) || (exception instanceof IllegalStateException) ){
        errorInfo.setErrorCode("eme-proxy-parsing-error-code");
        errorInfo.setUserMessage("Parsing Error");
      }else if (exception instanceof SSLPeerUnverifiedException){
        errorInfo.setErrorCode("eme-proxy-certificate-error-code");
        errorInfo.setUserMessage("Certificate Error");
      }else{
        errorInfo.setErrorCode("eme-proxy-connection-error-code");
        errorInfo.setUserMessage("Network Error");
      }
      handleRequestError(request, errorInfo);
    }
  }

  private void handleResponseReceived(EMEServerRequest request, HttpURLConnection httpUrlConnection) throws Exception,
      IllegalStateException, IOException{
    EMERequestCache requestCache;
    
    // On any status other than 200, the request fails with the HTTP code. Cache and headers are
    // not examined.
    EMEServerErrorInfo httpError = checkForHTTPResponse(httpUrlConnection);
    if(httpError != null){
      handleRequestError(request, httpError);
    }else {
      // Null when the server does not allow expiration. It is stored on the request either way.
      requestCache = prepareCachInfo(request, httpUrlConnection);
      request.setCacheInfo(requestCache);
      
      // Processing request Time Stamp
      try{
        // A missing or unparseable Date header is caught here, so it never fails the request;
        // setRequestTimestamp is simply not called. Locale.ENGLISH lets the English day and month
        // names parse on any device locale.
        String httpDateValue = httpUrlConnection.getHeaderField("Date");
        SimpleDateFormat formatter  = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        request.setRequestTimestamp(formatter.parse(httpDateValue));
      }catch(Exception e){
        e.printStackTrace();
      }
      
      
      EMEServerErrorInfo headersError = checkRequestHeadersForErrors(httpUrlConnection);
      if(headersError != null){
        handleRequestError(request, headersError);
      }else{
        // File requests stop here: no body is read and this method sets no final status.
        if(!(request instanceof EMEServerFileRequest) ){
          // Decoded with mResponseEncoding, which is UTF-8 from the constructor.
          String responseString = convertStreamToString(httpUrlConnection.getInputStream(), mResponseEncoding);
          handleServerRawResponse(request, responseString);
        }
      }
    }
  }
  
  /**
   * Returns null unless the Expiration.is_allowed header is exactly "true" (case-sensitive). The
   * numeric headers index the enums by ordinal: Expiration.method "1" gives
   * EME_REQUEST_UPDATE_MODE_AUTOMATIC, and Expiration.mode "2" gives
   * EME_REQUEST_UPDATE_UI_BLOCKING. A missing or non-numeric value throws NumberFormatException
   * and an out-of-range index throws ArrayIndexOutOfBoundsException. Both reach dispatchRequest's
   * catch as connection errors.
   */
  protected EMERequestCache prepareCachInfo(EMEServerRequest request, HttpURLConnection httpUrlConnection){
    
    String trueFlag = "true";
    //Is_Allowed_Field
    
    String expirationIsAllowed = "Expiration.is_allowed";
    //Duration_Field
    String expirationDuration = "Expiration.duration";
    //update mode field.
    String expirationUpdateMode = "Expiration.method";
    //mode field.
    String expirationUpdateMethod = "Expiration.mode";

    EMERequestCache response = null;
    
    String isAllowedHeader = httpUrlConnection.getHeaderField(expirationIsAllowed);
    // If expiration is not allowed, return.
    if(isAllowedHeader == null || !isAllowedHeader.equals(trueFlag) ){
      return response;
    }
    response = new EMERequestCache(request.getMethodID());
    response.setCacheKey(request.getCacheKey());
    
    //Getting durations
    String durationValue = httpUrlConnection.getHeaderField(expirationDuration);
    // Seconds: getExpirationDate multiplies this by 1000.
    response.setDuration(Long.parseLong(durationValue));
    
    //getting Update Mode
    String updateMode = httpUrlConnection.getHeaderField(expirationUpdateMode);
    // The variable called updateMode holds the Expiration.method header, and that header sets the
    // update mode. Expiration.mode sets the UI enum.
    int modeValue = Integer.parseInt(updateMode);
    response.setUpdateMode(EMECacheUpdateMode.values()[modeValue]);
    
    //getting Update Method
    String updateMethod = httpUrlConnection.getHeaderField(expirationUpdateMethod);
    int methodValue = Integer.parseInt(updateMethod);
    response.setUpdateUI(EMECacheUpdateUI.values()[methodValue]);
    
    response.setUIListener(request.getUIListener());
    return response;
    
  }
  
  /**
   * Any code other than 200 is an error, including other 2xx codes. For example, 404 gives error
   * code "404", with the reason phrase as the user message.
   */
  private EMEServerErrorInfo checkForHTTPResponse(HttpURLConnection httpUrlConnection) throws Exception{
    EMEServerErrorInfo httpError = null;
    if(httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK){
      httpError = new EMEServerErrorInfo();
      httpError.setErrorCode(Integer.toString(httpUrlConnection.getResponseCode()));
      httpError.setUserMessage(httpUrlConnection.getResponseMessage());
    }
    return httpError;
  }

  /**
   * Sent through LocalBroadcastManager, so it stays inside the app. Skipped when there is no
   * context.
   */
  private void enableOfflineMode() {
    if(mApplicationContext != null){
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mApplicationContext);
    Intent intent = new Intent("com.selvetor.android.serverproxy.ENABLEOFFLINE");
    broadcastManager.sendBroadcast(intent);}
  }
  
  /**
   * Returns an empty string when decoding fails, so the body parser sees "" rather than an
   * exception. A read failure is thrown as an IOException.
   */
  private String convertStreamToString(InputStream inputStream, String encoding) throws IOException{
    ByteArrayOutputStream byteArrayOutputStream =null;
    String response="";
    try{
      byteArrayOutputStream = new ByteArrayOutputStream();
      copyStream(inputStream, byteArrayOutputStream);
      response = byteArrayOutputStream.toString(encoding);
      byteArrayOutputStream.close();
      System.gc();
    }catch(Exception ex){
      Log.i("EMEServerProxy", "convertStreamToString");
      ex.printStackTrace();
      // copyStream wraps read failures in RuntimeException. This unwraps them back to IOException,
      // while other failures fall through to the empty result.
      if(ex instanceof RuntimeException && ex.getCause() instanceof IOException){
        throw (IOException) ex.getCause();
      }
    }
    return response;
  }
  
  /**
   * Read errors are rethrown unchecked, so a partial body is never returned.
   */
  private void copyStream(InputStream streamSource, OutputStream streamDestination){
    try{
      byte[] buffer = new byte[1024];
      int len;
      // Reads until end of stream (-1) and writes only the len bytes filled on each pass.
      while((len = streamSource.read(buffer, 0, buffer.length)) != -1){
        streamDestination.write(buffer, 0, len);
      }
    }catch(Exception ex){
      Log.i("EMEServerProxy", "copyStream");
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

  /**
   * parseHTTPBody gets a fresh error object. A non-null error code afterwards fails the request;
   * otherwise parsePayload builds the model and the request completes. Exceptions from either
   * stage propagate to dispatchRequest's catch.
   */
  protected void handleServerRawResponse(EMEServerRequest request, String responseRawData) throws Exception {
    EMEServerErrorInfo errorInformation = new EMEServerErrorInfo();
    Object responseData = parseHTTPBody(responseRawData, errorInformation);
    if(errorInformation.getErrorCode() != null){
      handleRequestError(request, errorInformation);
    }else{
      Object modelResponse = parsePayload(responseData, request);
      handleRequestResponse(request, modelResponse);
    }
  }
}
