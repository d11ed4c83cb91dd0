/*
 * Callbacks for a request group: one before it starts, one on completion with responses and errors
 * per method ID, and a query on whether to send the next request.
 */
package com.selvetor.android.serverproxy;

import java.util.HashMap;

public interface EMEGroupUIListener {

  public void requestGroupWillStart(String groupID);
  
  public void requestGroupCompleted(String groupID, HashMap<EMERequestMethodID, Object> responses, HashMap<EMERequestMethodID, EMEServerErrorInfo> errorInformation);
  
  public boolean shouldSendNextReuest(String groupID, EMERequestMethodID lastRequestID, HashMap<EMERequestMethodID, EMEServerErrorInfo> errorInformation);
}
