/*
 * Ordered list of requests run one after another as a group, with a listener and an error map
 * shared by the group. nextRequest walks insertion order. It stops at the end or, with
 * stop-on-failure set, after a failed request. getStatus is computed each time from the requests'
 * own statuses rather than stored. Responses are gathered by method ID, and callers record errors
 * by method ID through addError.
 */
package com.selvetor.android.serverproxy;

import static com.selvetor.android.serverproxy.EMEServerRequest.EMERequestStatus.*;
import static com.selvetor.android.serverproxy.EMERequestGroup.EMERequestGroupStatus.*;

import java.util.HashMap;
import java.util.Vector;

public class EMERequestGroup {
  
  public enum EMERequestGroupStatus{
    EME_REQUEST_GROUP_STATUS_PENDING,
    EME_REQUEST_GROUP_STATUS_IN_PROGRESS,
    EME_REQUEST_GROUP_STATUS_COMPLETED_NO_ERRORS,
    EME_REQUEST_GROUP_STATUS_COMPLETED_WITH_ERRORS
  }
  
  private Vector<EMEServerRequest> mRequests;
  private String mGroupID;
  private EMEGroupUIListener mGroupListener;
  private HashMap<EMERequestMethodID, EMEServerErrorInfo> mErrors;
  /**
   * When true, one failed request ends the group: nextRequest returns null and getStatus reports
   * completed with errors.
   */
  private boolean mStopInFailure;
  private boolean mAutoSendNextRequest;
  
  public EMERequestGroup(String groupID){
    mGroupID = groupID;
    mRequests = new Vector<EMEServerRequest>();
    mErrors = new HashMap<EMERequestMethodID, EMEServerErrorInfo>();
  }

  public boolean isAutoSendNextRequest() {
    return mAutoSendNextRequest;
  }

  public void setAutoSendNextRequest(boolean autoSendNextRequest) {
    this.mAutoSendNextRequest = autoSendNextRequest;
  }

  public boolean isStopInFailure() {
    return mStopInFailure;
  }

  public void setStopInFailure(boolean stopInFailure) {
    this.mStopInFailure = stopInFailure;
  }

  public EMEGroupUIListener getGroupListener() {
    return mGroupListener;
  }

  public void setGroupListener(EMEGroupUIListener groupListener) {
    this.mGroupListener = groupListener;
  }

  public String getGroupID() {
    return mGroupID;
  }
  
  /**
   * Duplicates by equals are ignored, so a request keeps its first position.
   */
  public void addRequest(EMEServerRequest request){
    if(!mRequests.contains(request)){
      mRequests.add(request);
    }
  }
  
  public boolean hasRequest(EMEServerRequest request){
    return mRequests.contains(request);
  }
  
  public int requestsCount(){
    return mRequests.size();
  }
  
  public EMEServerRequest firstRequest(){
    return mRequests.size() == 0 ? null : mRequests.elementAt(0);
  }
  
  public boolean isFirstRequest(EMEServerRequest request){
    if(mRequests.size() == 0){
      return false;
    }else{
      // Compared by identity, whereas addRequest and hasRequest use equals.
      return mRequests.elementAt(0) == request;
    }
  }
  
  public boolean isLastRequest(EMEServerRequest request){
    if(mRequests.size() == 0){
      return false;
    }else{
      return mRequests.elementAt(mRequests.size() - 1) == request;
    }
  }
  
  /**
   * Null for an empty group, for the last request, or for a failed request when stop-on-failure is
   * set. A request not in the group passes the last check and gets indexOf -1, so the first
   * request is returned.
   */
  public EMEServerRequest nextRequest(EMEServerRequest request){
    if(mRequests.size() == 0 || isLastRequest(request)){
      return null;
    }else{
      if(request.getStatus() == EME_REQUEST_STATUS_FAILED && mStopInFailure){
        return null;
      }
      int requestIndex = mRequests.indexOf(request);
      return mRequests.elementAt(requestIndex + 1);
    }
  }
  
  /**
   * Counts requests not yet started and requests still running. With stop on failure, one failure
   * ends the group at once even if others are pending. An empty group reports completed with no
   * errors.
   */
  public EMERequestGroupStatus getStatus(){
    int pendingRequests = mRequests.size();
    int failedRequests = 0;
    int runningRequests = 0;
    
    // Example: three requests, one completed, one in progress and one not started, give pending 1
    // and running 1, so IN_PROGRESS. If all three finish and one failed without stop-on-failure,
    // pending and running are 0 and failed is 1, so COMPLETED_WITH_ERRORS.
    for(EMEServerRequest request : mRequests){
      if(request.getStatus() != EME_REQUEST_STATUS_NOT_STARTED){
        pendingRequests--;
        if(request.getStatus() == EME_REQUEST_STATUS_IN_PROGRESS){
          runningRequests++;
        }
        if(request.getStatus() == EME_REQUEST_STATUS_FAILED){
          failedRequests++;
          if(mStopInFailure){
            return EME_REQUEST_GROUP_STATUS_COMPLETED_WITH_ERRORS;
          }
        }
      }
    }
    
    // Nothing has started. This also holds for an empty group, where both counts are zero.
    if(pendingRequests == mRequests.size()){
      return EME_REQUEST_GROUP_STATUS_PENDING;
    }
    
    if(pendingRequests == 0 && runningRequests == 0){
      if(failedRequests == 0){
        return EME_REQUEST_GROUP_STATUS_COMPLETED_NO_ERRORS;
      }else{
        return EME_REQUEST_GROUP_STATUS_COMPLETED_WITH_ERRORS;
      }
    }
    
    return EME_REQUEST_GROUP_STATUS_IN_PROGRESS;
  } 
  
  public boolean isCompleted(){
    EMERequestGroupStatus status = getStatus();
    return status == EME_REQUEST_GROUP_STATUS_COMPLETED_NO_ERRORS || status == EME_REQUEST_GROUP_STATUS_COMPLETED_WITH_ERRORS;
  }
  
  /**
   * Keyed by method ID, so for two requests with equal IDs only the later one's response remains.
   */
  public HashMap<EMERequestMethodID, Object> getResponses(){
    HashMap<EMERequestMethodID, Object> responses = new HashMap<EMERequestMethodID, Object>();
    for(EMEServerRequest request : mRequests){
      responses.put(request.getMethodID(), request.getResponse());
    }
    return responses;
  }

  /**
   * Returns the live map, not a copy, so changes by callers affect the group.
   */
  public HashMap<EMERequestMethodID, EMEServerErrorInfo> getErrors() {
    return mErrors;
  }
  
  public void addError(EMERequestMethodID methodID, EMEServerErrorInfo errorInformation) {
    if(mErrors == null){
      mErrors = new HashMap<EMERequestMethodID, EMEServerErrorInfo>();
    }
    mErrors.put(methodID, errorInformation);
  }   

  
}
