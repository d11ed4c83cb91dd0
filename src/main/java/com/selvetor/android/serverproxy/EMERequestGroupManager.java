/*
 * Single shared instance that builds one request group at a time and keeps the groups already
 * dispatched. beginRequestGroup opens a current group and callers add requests to it.
 * dispatchCurrentRequestGroup then registers the group, clears the current slot and sends only the
 * first request. Later requests are found through getRequestGroupForRequest and sent with
 * dispatchRequest.
 */
package com.selvetor.android.serverproxy;

import java.util.Vector;

class EMERequestGroupManager {
  private EMERequestGroup mCurrentGroup;
  private Vector<EMERequestGroup> mRequestGroups;
  private static EMERequestGroupManager instance = null;
  
  private EMERequestGroupManager(){
    mRequestGroups = new Vector<EMERequestGroup>();
  }
  
  /**
   * Created on first call, with no locking.
   */
  public static EMERequestGroupManager getInstance(){
    if(instance == null){
      instance = new EMERequestGroupManager();
    }
    return instance;
  }
  
  public void beginRequestGroup(String groupID){
    mCurrentGroup = new EMERequestGroup(groupID);
  }

  /**
   * Must follow beginRequestGroup, since mCurrentGroup is null otherwise. An empty group is
   * discarded and false returned.
   */
  public boolean dispatchCurrentRequestGroup(EMEGroupUIListener groupListener){
    EMEServerRequest firstRequest = mCurrentGroup.firstRequest();
    if(firstRequest == null){
      mCurrentGroup = null;
      return false;
    }else{
      mCurrentGroup.setGroupListener(groupListener);
      mRequestGroups.add(mCurrentGroup);
      mCurrentGroup = null;
      dispatchRequest(firstRequest);
      return true;
    }
  }
  
  public EMERequestGroup getCurrentGroup(){
    return mCurrentGroup;
  }
  
  public Vector<EMERequestGroup> getRequestGroups(){
    return mRequestGroups;
  }
 
  
  public EMERequestGroup getRequestGroupForRequest(EMEServerRequest request){
    for(EMERequestGroup group : mRequestGroups){
      if(group.hasRequest(request)){
          return group;
      }
    }
    return null;
  }
  
  public void removeRequestGroup(EMERequestGroup requestGroup){
    mRequestGroups.remove(requestGroup);
  }
  
  public void dispatchRequest(EMEServerRequest request){
    // Sends through the request's own server manager and proxy, with its UI listener.
    request.getServerManager().dispatchRequest(request, request.getServerProxy(), request.getUIListener());
  }
}
