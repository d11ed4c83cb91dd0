/*
 * Contract for a server proxy: dispatch a request with an optional observer, map method IDs to
 * names, and configure server IP, ports, security and language.
 */
package com.selvetor.android.serverproxy;

import java.util.Observer;

public interface EMEProxy {
  
  public void dispatchRequest(EMEServerRequest request, Observer observer);
  public String methodNameForMethodID(EMERequestMethodID methodID);
  //Configurations
  public void setServerIP(String serverIP);
  public void setNormalServerPort(String normalPort);
  public void setSecureServerPort(String securePort);
  public void setSecuredConnection(boolean securedConnection);
  public void setLanguage(String language);
}
