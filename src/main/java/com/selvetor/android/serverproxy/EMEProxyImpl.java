/*
 * Holds the configuration shared by proxies: identifiers, server IP and ports, secure flag,
 * language and response encoding. It also provides the two final transitions of a request.
 * handleRequestResponse stores the model and marks the request completed. handleRequestError
 * stores the error and marks it failed. Addresses are built as plain IP:port strings from the
 * stored fields.
 */
package com.selvetor.android.serverproxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class EMEProxyImpl implements EMEProxy{
  
  protected String mVersion;
  protected String mTerminalID;
  protected String mServiceID;
  protected String mServerIP;
  protected String mSecurePort = "443";
  protected String mNormalPort = "80";
  protected String mLanguage = "en" ;
    
  protected boolean mSecuredConnection;
  /**
   * Charset for decoding response bodies. The constructor fixes it to UTF-8 and this class has no
   * setter for it.
   */
  protected String mResponseEncoding;
  
  protected Context mApplicationContext = null;
  
  public static final boolean isDebugMode = false;
    
  public EMEProxyImpl(String version, String terminalID, String serviceID, Context applicationContext){
    mVersion = version;
    mTerminalID = terminalID;
    mServiceID = serviceID;
    mApplicationContext = applicationContext;
    mSecurePort = "443";
    mNormalPort = "80";
    mResponseEncoding = "UTF-8";
  }
  

  /**
   * The response is set before the status, so code reading the request once it shows COMPLETED
   * finds the response in place.
   */
  protected void handleRequestResponse(EMEServerRequest request, Object modelResponse) {
    Logger.log(request.getMethodID().getMethodName() + " -> " + request.getMethodID().getMethodValue());
    request.setResponse(modelResponse);
    request.setStatus(EMEServerRequest.EMERequestStatus.EME_REQUEST_STATUS_COMPLETED);
  }

  /**
   * The error info is set before the FAILED status, so it is present once the status changes.
   */
  protected void handleRequestError(EMEServerRequest request, EMEServerErrorInfo errorInformation) {
    Logger.log("request error -> " + errorInformation.getDetailedMessage());
    request.setErrorInfo(errorInformation);
    request.setStatus(EMEServerRequest.EMERequestStatus.EME_REQUEST_STATUS_FAILED);
  }
  
  /**
   * No scheme is added: mServerIP "host" with the default port gives "host:80", and a null IP
   * gives "null:80".
   */
  public String getServerAddress(){
    String serverAddress = mServerIP + ":" + mNormalPort;
    return serverAddress;
  }
  
  public String getSecureServerAddress(){
    String serverAddress = mServerIP + ":" + mSecurePort;
    return serverAddress;
  }
  
  public void setServerIP(String serverIP){
    mServerIP = serverIP;
  }
  
  public void setNormalServerPort(String normalPort){
    mNormalPort = normalPort;
  }
  
  public void setSecureServerPort(String securePort){
    mSecurePort = securePort;
  }
  
  public void setServerURL(String serverIP, String serverPort, String serverSecurePort, boolean usesSecureConnection){
    this.mServerIP = serverIP;
    mNormalPort = serverPort;
    mSecurePort = serverSecurePort;
    mSecuredConnection = usesSecureConnection;
  }
  
  /**
   * Splits on ':' and takes the first part as the IP. A given port goes to the secure or normal
   * field according to the flag, and the other field is unchanged. For example, "host:8443" with
   * true sets mSecurePort to "8443". A bare host keeps both ports, and parts after the second are
   * ignored.
   */
  public void setServerAddress(String fullAddress, boolean secureConnection){
    String[] addressParts = fullAddress.split(":");
    mServerIP = addressParts[0];
    mSecuredConnection = secureConnection;
    if(addressParts.length >= 2){
      if(secureConnection){
        mSecurePort = addressParts[1];
      }else{
        mNormalPort = addressParts[1];
      }
    }
  }

  public String getLanguage() {
    return mLanguage;
  }

  public void setLanguage(String language) {
    mLanguage = language;
  }

  public String getVersion() {
    return mVersion;
  }

  public void setVersion(String version) {
    mVersion = version;
  }

  public String getTerminalID() {
    return mTerminalID;
  }

  public void setTerminalID(String terminalID) {
    mTerminalID = terminalID;
  }

  public String getServiceID() {
    return mServiceID;
  }

  public void setServiceID(String serviceID) {
    mServiceID = serviceID;
  }

  public boolean isSecuredConnection() {
    return mSecuredConnection;
  }

  public void setSecuredConnection(boolean securedConnection) {
    mSecuredConnection = securedConnection;
  }

  /**
   * Needs a non-null application context. Returns false when there is no active network.
   */
  protected boolean isNetworkConnected() {
    ConnectivityManager connectivityManager = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo currentNetworkInfo = connectivityManager.getActiveNetworkInfo();
    boolean currentNetworkConnected = currentNetworkInfo != null ? currentNetworkInfo.isConnected() : false;
    return currentNetworkConnected;
  }
  
}
