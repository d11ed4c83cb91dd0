package com.selvetor.android.serverproxy;

import android.os.Handler;
import android.util.Log;

import com.selvetor.android.serverproxy.EMERequestCache.EMECacheUpdateMode;
import com.selvetor.android.serverproxy.EMERequestCache.EMECacheUpdateUI;
import com.selvetor.android.serverproxy.EMEServerRequest.EMERequestStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 
 * this class serves as a chain in the client-server architecture.
 * it's responsible for submitting requests to the proxies, caching their
 * responses and observing the requests while they are being updated by the proxy.
 * it handles the response (process response or handle failure) and then
 * notifies the UI layer that will be updating the correspondent view.
 */
public abstract class EMEServerManager implements Observer {

    /**
     * Broadcast action string. Receivers must register this exact value.
     */
    public static final String OFFLINE_MODE_BROADCAST_RECEIVER_STRING =
            "com.selvetor.android.serverproxy.ENABLEOFFLINE";
	/**
	 * a local handler variable used to access the current
	 * thread messages queue to post the main UI layer thread
	 * in runnable section
	 */
	protected Handler mHandler = new Handler();
    
	 /**
     * key of the default proxy default_proxy 
     */
    public static String DEFAULT_PROXY_KEY = "default_proxy";
    
    /**
     * reference to the underlying default proxy that is handled by this manager. this proxy
     * should be added to proxy list if there more than one proxy per manager
     */
    protected EMEProxy mDefaultProxy;
    
    /**
     * a field which holds a reference of all the different proxies that can be handled by one manager. 
     * this list will hold the module specific proxy and also the default proxy so it is gauranteed that
     * the default proxy will always be at first index of this field
     */
    protected Vector<EMEProxy> mProxyList = new Vector<EMEProxy>();
    
    /**
     * a reference to the path of the file that will store the presisted cache
     */
    protected String mPersistenceFilePath;
    
    /**
     * be used to cache data
     */
    protected Hashtable<String, Object> mPersistedCache = new Hashtable<String, Object>();
    
    /**
     * be used to cache data
     */
    protected Hashtable<String, Object> mTemporaryCache = new Hashtable<String, Object>();
    
    /**
     * this field holds a reference of all pending requests which
     * is used when a request for an already demanded field is intiated.
     * this is used to prevent sending the same request again
     * while it is still in progress
     */
    protected HashMap<String, EMEServerRequest> mPendingRequests = new HashMap<String, EMEServerRequest>();
    
    /**
     * used to hold requests Cache infromation which are fired by clients. 
     * it is the same as the mPendingRequest field but for hold cache information.
     */
    protected HashMap<String, EMERequestCache> mRequestCaching = new HashMap<String, EMERequestCache>();
    
    /**
     * used to track the timers that are scheduling each cache item to
     * be updated within a duration
     */
    protected HashMap<String, Timer> mScheduleTimersMap = new HashMap<String, Timer>();
    
    /**
     * The application developer can use this field to toggle
     * online/offline request handling mode.
     */
    protected boolean mOfflineModeEnabled = false;
    
    /**
     * if this flag is true, the responses of completed requests and their
     * cache information are stored so that they can be used offline.
     */
    protected boolean mShouldAllowOffline = false;
    
    /**
     * if offline mode is enabled and this flag is true
     * then new incoming requests will be simulated although
     * we are in offline mode, but not on server app, but in
     * mobile, to fetch data from a local source.
     */
    protected boolean mShouldSimulateOfflineRequest = false;
    
    /**
     * This is a shared singleton, so the group being built and the group lookups are shared by
     * every manager.
     */
    private EMERequestGroupManager mRequestGroupManager = EMERequestGroupManager.getInstance();

	protected EMEServerManager() {
	}
	
	/**
	 * constructor for the EMEServerManager class
	 * @param defaultProxy a reference for the core proxy class
	 */
	public EMEServerManager(EMEProxy defaultProxy) {

		this();
		this.mDefaultProxy = defaultProxy;
		// The default proxy is always added first. getProxy scans the list in order, so the
		// default wins over any later proxy of the same class.
		mProxyList.add( defaultProxy );
	}

	/**
	 * gets the default proxy as there may be several proxies but one will be the default one.
	 * @return the default proxy
	 */
	public EMEProxy getDefaultProxy() {
	    
	    return mDefaultProxy;
	}
	
	public String getPersistenceFilePath() {
		return mPersistenceFilePath;
	}

	public void setPersistenceFilePath(String mPersistenceFilePath) {
		this.mPersistenceFilePath = mPersistenceFilePath;
	}

	
	/**
	 * loads the persisted cache information that will be used by this manager
	 * @return whether the load operation succeeded or not
	 */
	public boolean loadPersistentDataFromFile()
	{
		// A null path makes new File throw. That is caught below, and the method returns false.
		String persistanceFileName = getPersistenceFilePath();
		
		ObjectInputStream is = null;
		boolean succeded = false;
		try
		{
			  File persistanceFile = new File(persistanceFileName);
			  if( persistanceFile.exists() )
			  {
				  is = new ObjectInputStream( new FileInputStream(persistanceFileName) );
				  Object obj = is.readObject();
				  
				  // check if the read object is present to check persistance model changes
				  if(obj instanceof ArrayList)
				  {
					  @SuppressWarnings("unchecked")
					  ArrayList<Object> dataList = (ArrayList<Object>)obj;
					  // Index 0 holds the persisted cache and index 1 holds the request cache
					  // info. This must match the order written by savePersistentDataToFile.
					  this.mPersistedCache = (Hashtable<String, Object>)dataList.get(0);
					  this.mRequestCaching = (HashMap<String, EMERequestCache>)dataList.get(1);
				  }
				  // for backward compatibility if persistence object only holds the cache
				  else
				  {
					  // Older files held only the data table, so the cache info starts empty.
					  this.mPersistedCache = (Hashtable<String, Object>)obj;
					  this.mRequestCaching = new HashMap<String, EMERequestCache>();
				  }
				  
				  is.close();
				  succeded = true;
			  }
		}
		catch(Exception e)
		{
			// we should not stop applications because of any serialization or IO exception
			if(this.mPersistedCache == null)
			{
				// On a failed read the maps keep whatever they held before, or get an empty map if
				// they were null.
				this.mPersistedCache = new Hashtable<String, Object>();
			}
			if(this.mRequestCaching == null)
			{
				this.mRequestCaching = new HashMap<String, EMERequestCache>();
			}
		}
		finally
		{
			// Whatever happens above, both maps are non-null when the method returns.
			if(this.mPersistedCache == null)
			{
				this.mPersistedCache = new Hashtable<String, Object>();
			}
			if(this.mRequestCaching == null)
			{
				this.mRequestCaching = new HashMap<String, EMERequestCache>();
			}
		}
		
		// This is true only when an existing file was fully read. A missing file gives false with
		// empty or unchanged maps.
		return succeded;
	}
	/**
	 * clear old cached objects from memory and persistent disk 
	 */
    public void clearCacheInfo(){
        mPersistedCache.clear();
        mTemporaryCache.clear();
        
        mRequestCaching.clear();
        // The persistence path must be set, or new File throws. The result of delete is ignored.
        String cashFilePath = getPersistenceFilePath();
        File file = new File(cashFilePath);
        file.delete();
    }
	
	/**
	 * saves the cache information that will be used by this manager
	 * 
	 * @return whether the persistance succeded or not
	 */
	public boolean savePersistentDataToFile()
	{
		// whether the data has been written to the file
		boolean succeded = false;
		
		String persistanceFileName = getPersistenceFilePath();
		ObjectOutputStream oos = null;

		try
		{
			// The list order is fixed: persisted cache first, then cache info.
			// loadPersistentDataFromFile reads it by index.
			ArrayList<Object> dataList = new ArrayList<Object>();
			dataList.add(this.mPersistedCache);
			dataList.add(this.mRequestCaching);
			   
			// print the heap -used memory
			getUsedMemorySize(); 
			
			// Append is false, so the file is overwritten in full each time.
			oos = new ObjectOutputStream( new FileOutputStream(persistanceFileName, false) );
			oos.writeObject(dataList);
			oos.flush();
			oos.close();
			succeded = true;
		}
		catch (Exception e)
		{
			// we should not stop applications because of any serialization or IO exception
		}
		
		// This is false on any serialization or IO failure. The exception itself is dropped.
		return succeded;
	}
	
	public static long getUsedMemorySize()
	{
	   long freeSize = 0L;
	   long totalSize = 0L;
	   long usedSize = -1L;
	   
	   try
	   {
	            Runtime info = Runtime.getRuntime();
	            // Integer division truncates to whole MB. For example, 5,500,000 free bytes gives
	            // 5.
	            freeSize = info.freeMemory() / (1024*1024);
	            totalSize = info.totalMemory() / (1024*1024);
	            usedSize = totalSize - freeSize;

	            Log.i("memory info   ", "freeSize: " + freeSize + " - totalSize: " + totalSize +
	                                                                       " - usedSize: " + usedSize);
	   }
	   catch( Exception ex )
	   {
	            ex.printStackTrace();
	   }
	   // -1 is returned only if reading the runtime figures throws.
	   return usedSize;
	}
	
	/***************************************************************************
	************************** Data caching methods ******************************
	***************************************************************************/
	/**
	 * Stores a data item in the cache specified by another application module
	 * @param cacheKey specifies the key which will be used to retrieve the data item specified from the cache 
	 * @param cacheData any type of data that will be cached 
	 * @param persist if this flag is set the data item is stored in the persisted cache
	 */
	public void addDataToCache(String cacheKey, Object cacheData, boolean persist)
	{
		if(!persist)
		{
			// The same key may exist in both tables. getDataFromCache always prefers the temporary
			// one.
			mTemporaryCache.put(cacheKey, cacheData);
		}
		else
		{
			mPersistedCache.put(cacheKey, cacheData);
		}
	}
	
	/**
	 * gets a data item from the cache
	 * @param cacheKey is used to identify the data item from the cache
	 * @return the data item pertaining to the key specified
	 */
	public Object getDataFromCache(String cacheKey)
	{
	    Object response = null;
	    // The temporary cache is checked first, so it hides a persisted entry with the same key.
	    if(mTemporaryCache != null && mTemporaryCache.containsKey(cacheKey)){
	        
	        response = mTemporaryCache.get(cacheKey);
	    }
	    else if(mPersistedCache != null && mPersistedCache.containsKey(cacheKey)){
	        
            response = mPersistedCache.get(cacheKey);
        }
	    
		return response;
	}
	
	
	/** 
	 * gets a boolean data item from the cache
	 * @param cacheKey is used to identify the data item from the cache
	 * @return the cached boolean value, or false if there is none
	 */
	public boolean getBooleanDataFromCache(String cacheKey){ 
	    boolean value = false;
	    if(getDataFromCache(cacheKey) != null)
	        value = ((Boolean)getDataFromCache(cacheKey)).booleanValue();
        return value; 
    }
	
	/**
	 * removes a data item from the cache
	 * @param cacheKey is used to identify the data item from the cache
	 */
	public void removeDataFromCache(String cacheKey)
	{
		// at the first step at least remove the cache key from the memory
		mTemporaryCache.remove(cacheKey);
		
		// check if there is an object pertaining to this key from the persisted cache to be removed
		if(mPersistedCache.containsKey(cacheKey))
		{
			// The file is rewritten only when a persisted entry was really removed. Temporary
			// removals touch no file.
			mPersistedCache.remove(cacheKey);
			savePersistentDataToFile();
		}
	}
	
	/**
     * this method should be implemented by the EMEONServerManagers instances that should prevent
     * specific requests from being intiated while offline mode is enabled. it shouuld provide an implementation
     * for which returns true for the request to be simulated or false to allow for the caching data to be returned
     * for this requests. 
     * @param request request to be simulated
     * @return true if the request has been simulated successfully.
     */
    protected boolean simulateOfflineRequest(EMEServerRequest request) {
        
        // default boolean will be false
        return false;
    }
    
    /***************************************************************************
	**************************** Request sending methods *************************
	***************************************************************************/
    /**
     * adds a particular proxy that is handled by this manager
     * @param proxy instance of the proxy to be added for this module
     */
    public void addProxy(EMEProxyImpl proxy)
    {
        // getProxy returns the first proxy whose class matches exactly, so the default proxy
        // shadows a later one of the same class.
        mProxyList.add(proxy);
        
    }
    
    /**
     * dispatches a particular request to the default proxy in the background. 
     * @param request the request to be dispatched
     * @param uiListener the listener that is notified about the request progress
     * @return the cached data for this request, if any
     */
    public Object dispatchRequest(EMEServerRequest request, EMERequestUIListener uiListener)
    {
        return dispatchRequest( request, this.mDefaultProxy, uiListener );
    }
    
    /**
     * dispatches a particular request to the given proxy in the background. 
     * @param request the request to be dispatched
     * @param proxy the proxy that will send the request to the server 
     * @param uiListener the listener that is notified about the request progress
     * @return the cached data for this request, if any
     */
    public Object dispatchRequest(EMEServerRequest request, EMEProxy proxy, EMERequestUIListener uiListener)
    {
        return dispatchRequest(request, proxy, uiListener, true);
    }
    
    /**
     * dispatches a particular request to the underlying proxy. this method serves as a common main logic point
     * for any client request in this module. it will also configure the request listener, proxy and manager
     * before forwarding the request to the underlying proxy.
     * 
     * this methods analyses the cache information if any is configured with the request, if the cache is still valid
     * it will return the reponse from the cache without sending the request, possibly scheduling an update of the
     * cached data. otherwise it will send the request to the server.
     * 
     * if a request group is currently being built, the request is added to the group instead of being sent.
     * 
     * @param request the request to be dispatched
     * @param proxy the proxy that will send the request to the server 
     * @param uiListener the listener that is notified about the request progress
     * @param dispatchInBackground if set, the request is sent in a background thread
     * @return the cached data for this request, if any
     */
    public Object dispatchRequest(EMEServerRequest request, EMEProxy proxy, EMERequestUIListener uiListener, boolean dispatchInBackground)
    {
        Object response = null;
        // The whole dispatch holds the manager's lock. With dispatchInBackground false, the proxy
        // call also runs under this lock.
        synchronized (this) 
        {
	        // holds a reference to the source of the response data which could be persisted cache or memory cache
	        Hashtable<String, Object> cacheElement = (request.isPersistableCache())? this.mPersistedCache : this.mTemporaryCache;
	        
	        String requestKey = request.getRequestKey();
	        String cacheKey = request.getCacheKey();
	        
	        // Pending requests are keyed by request key, while cached data and cache info are
	        // keyed by cache key.
	        EMEServerRequest pendingRequest;
	        synchronized (this.mPendingRequests) {
	            pendingRequest = this.mPendingRequests.get(requestKey);
	        }
	    
	        // if a request is already pending or in progress in the system, we do not need
	        // to send another request
	        if( pendingRequest == null || (pendingRequest.getStatus() != EMERequestStatus.EME_REQUEST_STATUS_IN_PROGRESS
	                && pendingRequest.getStatus() != EMERequestStatus.EME_REQUEST_STATUS_NOT_STARTED) )
	        {
	            // configure the request with the listener, the proxy that sends it and the
	            // manager that handles its response
	            request.setUIListener(uiListener);
	            request.setServerProxy(proxy);
	            request.setServerManager(this);
	        	
	        	EMERequestGroup requestGroup = mRequestGroupManager.getCurrentGroup();
	        	// While a group is being built, the request is only queued. No cache check runs,
	        	// and null is returned.
	        	if(requestGroup == null) { 
		            EMERequestCache requestCache  = this.mRequestCaching.get(cacheKey);
		            
		            // the data fetched from the cache
		            response = cacheElement.get(cacheKey);
		            
		            
		            // if this indicator is false, it means that there is cached data and this data should not be re-requested from the
		            // server, rather than being given to the UI layer
		            boolean performServerRequest = true;
		            
		            // there is cache information associated with this particular key for this request 
		            if( requestCache != null )
		            {
		                // in offline mode the request will be sent only if the cache data is invalidated, otherwise it is sent
		                // only if the cache data should be ignored or the request is extending the cached data
		                if(this.mOfflineModeEnabled){
		                    // In offline mode only an invalidated cache entry causes a real server
		                    // request.
		                    performServerRequest = requestCache.isInvalidated();
		                }
		                else{
		                    // The offline invalidation flag plays no part online. Only the ignore
		                    // flag or an extending request causes a send.
		                    performServerRequest = requestCache.shouldIgnoreCahceData() || request.isExtendingRequest();
		                }
		                
		                // keep the existing notification listener of the cache, otherwise set the current one
		                if(requestCache.getUIListener() == null)
		                {
		                    // The first listener attached to a cache entry is kept for scheduled
		                    // updates.
		                    requestCache.setUIListener(uiListener);
		                }
		            }
		            
		            // With no cache info for the key, the request is always sent.
		            if(performServerRequest)
		            {
		                // if there is a previously scheduled time, we cancel it
		                cancelPreviouslyScheduledUpdate(cacheKey);
		                
		                // mark the request as pending before it is handed to any thread
		                synchronized (this.mPendingRequests) {
		                    this.mPendingRequests.put( requestKey, request );
		                }
		                
		                // fire the request to the corresponding server
		                if(dispatchInBackground)
		                    sendRequestInbackground(request, proxy);
		                else
		                    sendRequest(request, proxy);
		            }
		            
		            // if the offline mode is activated
		            // simulate current request
		            else if(this.mOfflineModeEnabled && mShouldSimulateOfflineRequest)
		            {
		                // if there is a previously scheduled time, we cancel it
		                cancelPreviouslyScheduledUpdate(cacheKey);
		                
		                simulateCurrentOfflineRequest(request);
		            }
		            
		            // the cached data is returned, schedule an update of it if needed
		            else
		            {
		                this.scheduleRequestCacheExpirationInfo(request);
		            }
		            
		            // notify the listener that the data was retrieved from the cache
		            if(response != null)
		            {
		                {
		                	if(request.getUIListener() != null){
		                		request.getUIListener().notfiyDataRetrievedFromCache( request.getMethodID(), cacheKey );
		                	}
		                }
		            }
	            }
	            else{
	            	requestGroup.addRequest(request);
	            }
	        }
	        else
	        {
	            // the request is in progress, return the currently cached data
	            response = cacheElement.get(cacheKey);
	        }
        }
        
        return response;
    }

    
    
    /**
     * sends the request to the appropriate server through the given proxy
     * @param request request object to be sent
     * @param proxy underlying communication handler to the actual server
     */
	private void sendRequest(EMEServerRequest request, EMEProxy proxy)
	{
	    // The pending entry has already been added by dispatchRequest before this call.
	    // sends the request to the proxy
	     proxy.dispatchRequest( request, this );
	}

    /**
     * sends a request in the background to the server.
     * @param request request object to be sent
     * @param proxy underlying communication handler to the actual server
     */
    private void sendRequestInbackground(final EMEServerRequest request,
					                        final EMEProxy proxy )
    {
        // Each background dispatch starts its own thread.
        new Thread( new Runnable() {        
          public void run()
          {
              Log.i("Info", "sendRequestInbackground");
              sendRequest(request , proxy);
          }
        } ).start();        
    }
	
	/***************************************************************************
	************************* Response Processing ********************************
	***************************************************************************/
	
    @Override
	public void update(Observable observable, Object data) {
		// Only status-change notifications from requests are handled. Other observables or data
		// are ignored.
		if ((observable instanceof EMEServerRequest)
				&& (data instanceof EMERequestStatus)) {
			EMEServerRequest request = (EMEServerRequest) observable;
			
			EMERequestStatus newStatus = request.getStatus();

			switch (newStatus) {
			case EME_REQUEST_STATUS_IN_PROGRESS:

				initiateRequestNotification(request);
				break;

			case EME_REQUEST_STATUS_FAILED:
				// the common failure handling code returns false if the notification
				// of the listeners is not required
				if(handleRequestFailure(request))
				{
					// A failed request is reported only if the subclass returns true, but it is
					// always ended.
					initiateRequestNotification(request);
				}
				
                // this marks the completion of the request process for this request
                endRequestProcessing(request);
				break;

			case EME_REQUEST_STATUS_COMPLETED:
                // The subclass processes the response on the notifying thread, before the UI
                // notification is posted.
                processResponse(request);
                
				initiateRequestNotification(request);

                // this marks the completion of the request process for this request
                endRequestProcessing(request);
				break;

			default:
				break;
			}
		}
	}
	
	 /**
     * this function is to be implemented by any server manager in order to do common handling of the
     * response before it is forwarded for notification to the UI listener
     * @param request the completed request
     */
    protected abstract void processResponse(EMEServerRequest request);
    
    /**
     * this function is to be implemented by any server manager in order to do common handling of a
     * failed request before it is forwarded for notification to the UI listener
     * @param request the failed request
     * @return true if the UI listener should be notified of the failure
     */
    protected abstract boolean handleRequestFailure(EMEServerRequest request);

    /**
     * stops observing the request and removes it from the pending requests
     * @param request the request whose processing has ended
     */
    protected void endRequestProcessing(EMEServerRequest request) {
        // The manager stops observing here, so a later status change on the same request object is
        // not handled.
        request.deleteObserver(this);
        synchronized (mPendingRequests) {
            mPendingRequests.remove(request.getRequestKey());
        }
    }

	/**
     * this method should be used in a server module where we need to invalidate the cached items
     * with the expectaion that the headers for the online request has changed and there are items
     * currently cached that will not be used unless the request invalidation occurs
     * @param cacheKey a unique key representing a certain request that produce cahced data
     */
	public void invalidateCache( String cacheKey )
    {
		
		// A null key does nothing.
		if(cacheKey != null){
			
	        // if there is a previously scheduled time, we cancel it
	        cancelPreviouslyScheduledUpdate(cacheKey);
	        
	        EMERequestCache cacheInfo = this.mRequestCaching.get(cacheKey);
	        if(cacheInfo != null){
	            // The flag is read only by the offline branch of dispatchRequest. The entry stays
	            // in the map.
	            cacheInfo.setInvalidated(true);
	        }
		}
    }
	
	/**
     * begins a new request group, the requests dispatched after calling this method
     * are added to this group instead of being sent directly.
     * @param groupID a string key that is used to identify the current set of service calls
     */
    public void beginRequestGroup(String groupID) {
        mRequestGroupManager.beginRequestGroup(groupID);
    }

    /**
     * dispatches the current request group
     * @param localListener is the listener that will receive all feedback whether cancel, error or completition
     * @return true if a request group was sent
     */
    public boolean dispatchCurrentRequestGroup(EMEGroupUIListener localListener){
        return mRequestGroupManager.dispatchCurrentRequestGroup(localListener);
    }
	
    /**
     * schedules an update of the cached data of the request when its cache duration expires,
     * if the cache update mode is automatic and the UI listener allows it
     * @param request request whose cached data may be updated
     */
    private void scheduleRequestCacheExpirationInfo(EMEServerRequest request) {

        boolean notify = false;
        
        EMERequestCache cacheInfo = request.getCacheInfo();
        if (cacheInfo != null && cacheInfo.getUIListener() != null) {

            // Only automatic update mode can be scheduled. Manual mode never schedules here.
            boolean isScheduleAutomatic = cacheInfo.getUpdateMode() == EMECacheUpdateMode.EME_REQUEST_UPDATE_MODE_AUTOMATIC;

            // only automatic updates are scheduled, and only if the UI listener allows it
            if (isScheduleAutomatic) {
                EMERequestUIListener listener = (request.getUIListener() != null) ? request.getUIListener() : cacheInfo.getUIListener();
                notify = listener.shouldScheduleRequrestUpdate( request.getMethodID(), cacheInfo.getCacheKey());
            }

            if (notify) {
                // The timer notifies the cache's own listener, which may differ from the request's
                // listener asked above.
                scheduleRequest( cacheInfo, cacheInfo.getUIListener() );
            }
        }
    }
    
	/**
	 * this method simulates the online request while in offline mode, and issues a notification to any registered
	 * UI listener for the result of the simulation of this request
	 * @param request request that is going to be simulated
	 */
	private void simulateCurrentOfflineRequest(final EMEServerRequest request)
	{
	    // add an observer to the request because we would want to inform the observer about the
	    // whole process of request simulation to the request listener
	    request.addObserver(this);
		new Thread( new Runnable(){
			public void run(){
				// The status is set on the simulation thread, so observers see the change off the
				// UI thread. initiateRequestNotification moves it back to the UI thread.
				request.setStatus(EMERequestStatus.EME_REQUEST_STATUS_IN_PROGRESS);
				// An unsuccessful simulation while still offline becomes a failure with error code
				// "0".
				if(!simulateOfflineRequest(request) && mOfflineModeEnabled)
				{
                    EMEServerErrorInfo errorInfo = new EMEServerErrorInfo();
                    errorInfo.setDetailedMessage("Could not connect to server");
                    errorInfo.setUserMessage("Could not connect to server");
                    errorInfo.setErrorCode("0");
                    
				    request.setErrorInfo(errorInfo);
				}
				
				// wait a second before completing the simulated request
				synchronized(this){
		            try {
		                // This waits on the Runnable's own monitor, which nothing notifies, so it
		                // acts as a 1000 ms delay.
		                this.wait(1000);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
			    
	
				    // The outcome depends only on whether error info was set, so a successful
				    // simulation ends as completed.
				    request.setStatus((request.getErrorInfo() == null)? EMERequestStatus.EME_REQUEST_STATUS_COMPLETED:EMERequestStatus.EME_REQUEST_STATUS_FAILED);
                }
			}
		}).start();
	}

    /**
     * this method is responsible for notifying the UI layer about the
     * request status on the UI thread
     * @param request request whose status has changed
     */
    private void initiateRequestNotification(EMEServerRequest request) {
        
        // in order to invoke any listener, we need to be first on UI Thread to allow calling all UI related functions in the listener
        final EMEServerRequest theRequest = request;
        
        // Listeners may touch views, so every notification is posted to the handler's thread.
        this.mHandler.post(new Runnable(){
            public void run(){
                initiateRequestNotificationInUIThread(theRequest);
            }
        });
    }
    
    /**
     * this method notifies the UI layer that the request has started
     * or ended, depending on the request status
     * @param request request whose status has changed
     */
    private void initiateRequestNotificationInUIThread(EMEServerRequest request) {
    	
		EMERequestGroup requestGroup = mRequestGroupManager.getRequestGroupForRequest(request);
		// Any status other than in-progress is treated as the end of the request.
		if(request.getStatus() == EMERequestStatus.EME_REQUEST_STATUS_IN_PROGRESS){
			invokeRequestStartNotification(request, requestGroup);
		}
		else{
			invokeRequestEndNotification(request, requestGroup);
		}
    }

	/**
	 * this method notifies the listeners that the request, and its group if it is the first one, is starting
	 * @param request request that is starting
	 * @param requestGroup group to which this request belongs to
	 */
	private void invokeRequestStartNotification(EMEServerRequest request,
			EMERequestGroup requestGroup) {
		// if this is the first request of its group a start notification of the group is initiated
		if(requestGroup != null && requestGroup.isFirstRequest(request)){
			EMEGroupUIListener groupUIListener = requestGroup.getGroupListener();
			
			// if the group has a listener, we want to notify it that its group has started
			if(groupUIListener != null)
			{
				groupUIListener.requestGroupWillStart(requestGroup.getGroupID());
			}
		}
		
		EMERequestUIListener requestUIListener = request.getUIListener();
		if(requestUIListener != null)
		{
			requestUIListener.requestWillStart(request.getMethodID());
		}
	}

	/**
	 * this method handles the completion of the request and if it is belongs to
	 * a type of group requests, it will perform the rest of group calls
	 * @param request current request has ended
	 * @param requestGroup the group category to which the request belongs
	 */
	private void invokeRequestEndNotification(EMEServerRequest request,
			EMERequestGroup requestGroup) {
		
		EMERequestUIListener requestUIListener = request.getUIListener();
		
		boolean allowNotification;
		
		if(requestUIListener!= null){
			
			// the listener decides whether it wants to be notified with the response
			allowNotification = requestUIListener.shouldNotifyRequestListenerWithResponse( request.getMethodID() );
			if(allowNotification)
			{
				requestUIListener.requestCompleted(request.getMethodID(), request.getResponse(), request.getErrorInfo());
			}
		}
		
		// the following code is needed whether the current request has been dispatched as part of a group
		// or just an independent request.
		
		// do needed handling for caching
		handleRequestCacheing(request);
		
		// if this request was part of a group, continue with the group
		if(requestGroup != null){
			
			EMEGroupUIListener groupUIListener = requestGroup.getGroupListener();
			EMEServerRequest next = requestGroup.nextRequest(request);
			
			boolean allowNext = true;
			if(groupUIListener != null)
			{
				// we would want to let the listener know the error status of all previous requests
				requestGroup.addError(request.getMethodID(), request.getErrorInfo());
				
				// allow next request if the UI listener allows it
				allowNext = groupUIListener.shouldSendNextReuest(requestGroup.getGroupID() , request.getMethodID(), requestGroup.getErrors());
			}
			
			// With no group listener every next request is sent. A null next ends the group.
			if(next != null && allowNext){
				mRequestGroupManager.dispatchRequest(next);
			}
			// if this is the last request or the next request is not allowed, the group has completed
			else{
				// notify the group request listener that the whole group has finished executing
				if(groupUIListener != null)
				{
					groupUIListener.requestGroupCompleted(requestGroup.getGroupID(),
							requestGroup.getResponses(), requestGroup.getErrors());
				}
				
				// remove group from the request groups after its completed
				mRequestGroupManager.removeRequestGroup(requestGroup);
			}
		}
	}

	/**
	 * handles the caching of the request after it has ended and schedules
	 * an update of the cached data if required
	 * @param request the request that has ended
	 */
	private void handleRequestCacheing(EMEServerRequest request) {
        	    
	    // a failed request gets a cache information so that it is tracked by the framework
	    if(request.getErrorInfo() != null){
	    	
	        // this gets the currently configured cache for this request using its cache key
	        EMERequestCache requestCache = mRequestCaching.get(request.getCacheKey());
	        
	        // if no cache could be found for this item, create a new one
	        if(requestCache == null){
	            
	        	// A failed request with no cache entry gets one with duration 0 and manual
	        	// updates, so it is tracked but never scheduled automatically.
	        	requestCache = new EMERequestCache(request.getMethodID());
	        	
	        	
	        	// this key will be saved with the caching information so that we are able to track
                // when the caching related to this information has expired
                requestCache.setCacheKey(request.getCacheKey());
                
                // we do not cache the response for error info
                requestCache.setDuration(0);
                
                requestCache.setUpdateMode(EMECacheUpdateMode.EME_REQUEST_UPDATE_MODE_MANUAL);
                requestCache.setUpdateUI(EMECacheUpdateUI.EME_REQUEST_UPDATE_UI_BACKGROUND);
                
                requestCache.setUIListener(request.getUIListener());
            }
	        // This replaces any cache info the failed request carried with the stored or new
	        // entry.
	        request.setCacheInfo(requestCache);
        }
	    
        EMERequestCache requestCache = request.getCacheInfo();
        EMERequestUIListener requestUIListener = request.getUIListener();
        
        // if we should cache the server manager response as well
        if(this.mShouldAllowOffline){
            // Caching for offline use stores the cache info even for failed requests, and it
            // rewrites the file.
            cacheRequestData( request );
        }
        
        // Scheduling happens only if the listener accepts it. scheduleRequestCacheExpirationInfo
        // checks the mode and the listener again.
        if(requestUIListener!=null && requestCache != null && requestUIListener.shouldScheduleRequrestUpdate(request.getMethodID() , requestCache.getCacheKey())){
            
            // this will fire the current request after the specified amount of time is elapsed
            // which is based on the current configured duration
            this.scheduleRequestCacheExpirationInfo(request);
        }
	}

    /**
	 * this method schedules a timer that notifies the UI listener, after the cache duration
	 * in seconds, that the cached data of the request should be updated.
	 * there is only one scheduled timer per cache key.
	 * @param requestCache the cache information of the request
	 * @param uiListener the listener that is notified when the timer fires
	 */
	private void scheduleRequest(final EMERequestCache requestCache, final EMERequestUIListener uiListener){
	    
	    // remove the previously-scheduled timer
	    cancelPreviouslyScheduledUpdate( requestCache.getCacheKey());
	    
	 // timer for automatic scheduling of data fetch when the current cache duration expires
        TimerTask timerTask = new TimerTask()
        {                          
            public void run()
            {
                // notify the listener on the UI thread
                mHandler.post( new Runnable()
                {
                    public void run()
                    {
                        // This runs on the handler's thread, after the delay.
                        uiListener.notifyStartScheduledRequestUpdate( requestCache);
                        
                        // the timer has fired, remove it
                        cancelPreviouslyScheduledUpdate(requestCache.getCacheKey());
                    }
                });
            }
        };
        
        // Each schedule creates a new Timer thread. cancelPreviouslyScheduledUpdate is what stops
        // it.
        Timer timer = new Timer();
        // the duration is in seconds
        timer.schedule( timerTask, requestCache.getDuration() * 1000L);
        
        this.mScheduleTimersMap.put(requestCache.getCacheKey(), timer);
	}
	
	/**
     * cancels the scheduled timer associated with any particular cache key
     * @param cacheKey is the unique key by which a caching item is identified  
     */
    private void cancelPreviouslyScheduledUpdate(String cacheKey) {
        /**
         * if there's another timer for the same cache, cancel it. there should only one auto-update timer per cache entry
         */
        if(this.mScheduleTimersMap.containsKey(cacheKey))
        {
            // if the stored timer is already present and fired, calling the cancel method will do nothing
            Timer prevTimer = this.mScheduleTimersMap.get(cacheKey);
            prevTimer.cancel();
            // purge drops cancelled tasks from the timer queue after the cancel.
            prevTimer.purge();
            this.mScheduleTimersMap.remove(cacheKey);
        }
    }
    
    /**
     * stores the response of the request and its cache information with the already-cached items,
     * then saves the persisted data to the file
     * @param request the request whose data is cached
     */
    private void cacheRequestData(EMEServerRequest request) {
        
        EMERequestCache requestCache = request.getCacheInfo();
        // Only successful responses with data are stored. A failure leaves any older cached data
        // in place.
        if(request.getResponse() != null && request.getErrorInfo() == null){
            
            // the persistent or the memory cache, depending on the request
            Hashtable<String, Object> cacheElement = (request.isPersistableCache())? this.mPersistedCache : this.mTemporaryCache;
            
            // add data to cache accordingly
            cacheElement.put( request.getCacheKey(), request.getResponse() );
        }
        
        if(requestCache != null){
            this.mRequestCaching.put( request.getCacheKey() , requestCache );
        }
        else{
        	// A request without cache info removes any stored info for its key.
        	this.mRequestCaching.remove( request.getCacheKey() );
        }
        // The whole file is rewritten after every cached request, including ones that only went to
        // the temporary cache.
        this.savePersistentDataToFile();
        
        
    }

    /**
     * gets the proxy of the same class as the given object, as the standard is that proxies have the same name but 
     * they are distinguished by the context they belong to so this is used to dynamically get the suitable Proxy.
     * @param object the object whose class is looked up among the proxies
     * @return the matching proxy, or the default proxy if none matches
     */
    public EMEProxy getProxy(Object object) {
        
        EMEProxy retProxy = this.mDefaultProxy;
        for(int i = 0; i < mProxyList.size();i++){
            // The class must match exactly, so subclasses do not match. A null object throws.
            if(mProxyList.get(i).getClass() == object.getClass()){
                retProxy = mProxyList.get(i);
                return retProxy;
            }
        }
        
        // With no match the default proxy is returned, which may be null if none was given.
        return retProxy;
    }
}
