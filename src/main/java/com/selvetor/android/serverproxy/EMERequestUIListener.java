/*
 * UI callbacks for one request: start, data served from cache, whether to deliver a response or
 * schedule an update, start of a scheduled update, and completion with response or error.
 */
package com.selvetor.android.serverproxy;

public interface EMERequestUIListener {
  public void requestWillStart(EMERequestMethodID methodID);
  
  public void notfiyDataRetrievedFromCache(EMERequestMethodID methodID, String cacheKey);
  
  public boolean shouldNotifyRequestListenerWithResponse(EMERequestMethodID methodID);
  
  public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID, String data);
  
  public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache);
  
  public void requestCompleted(EMERequestMethodID methodID, Object serverResponse, EMEServerErrorInfo errorInformation);
}
