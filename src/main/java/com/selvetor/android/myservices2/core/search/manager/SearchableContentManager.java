package com.selvetor.android.myservices2.core.search.manager;

import com.selvetor.android.myservices2.core.search.model.SearchOnServerResultItem;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;

/**
 * 
 * 
 * 
 * This interface should be implemented by each content manager that manages 
 * 
 * content items are globally searchable
 * 
 * 
 * 
 * registered {@link SearchableContentManager} can fire the search operation by 
 * 
 * calling SearchManager.searchFor and update {@link SearchResultHandler} by
 * 
 * latest search results through calling 
 * 
 * 
 * SearchResultHandler.handleMatchedItem() 
 * 
 * 
 * 
 * 
 * 
 * 
 */
public interface SearchableContentManager {

    /**
     * 
     * 
     * the searching operation is started by calling SearchManager.searchFor
     * 
     * {@link SearchManager} will call this method so each registered 
     * 
     * {@link SearchableContentManager} search for matched content items and
     * 
     * notify {@link SearchResultHandler} of each updated result 
     * 
     * 
     * 
     * @param item
     * 
     * to start searching registered {@link SearchableContentManager} must
     * 
     * start searching inside this item
     * 
     * 
     * 
     * @param searchQuery
     * 
     * this parameter contains the query string to be applied to search 
     * 
     * operation
     * 
     * 
     * 
     * @param searchResultHandler
     * 
     * implementation of {@link SearchResultHandler} that must be notified by
     * 
     * search results
     * 
     * 
     * 
     * @param sessionStatus
     * 
     * such parameter will be used if search operation is cancelled this status
     * 
     * however it is still available to be get when 
     * 
     * @see #openSearchResultItem(Object, SearchResultItem) so it may not be used to check cancelling
     * 
     * it
     * 
     */

    public void searchFor(String rootId,SearchResultItem item, String searchQuery,
	    SearchResultHandler searchResultHandler,
	    SearchSessionStatus sessionStatus)throws InterruptedException;

    /**
     * 
     * 
     * each item is unified across different content manager   
     * 
     * so, content managers should keep track in inner structures that will 
     * 
     * need to retrieve registered content manager and link item from each 
     * 
     * {@link SearchResultItem}
     * 
     * 
     * 
     * @param item
     * 
     * the item to be prepared
     * 
     */

    public void prepareItemMetaData(String rootId, SearchResultItem item, SearchResultItem resultItem);

    /**
     * 
     * 
     * when user select an item to be opened content manager call back to 
     * 
     * open the item selcted
     * 
     * 
     * 
     * 
     * 
     * @param resultHandler
     * 
     * context that can be used to open the item
     * 
     * 
     * 
     * @param selectedResultItem
     * 
     * the selected item to be opened
     * 
     * 
     * 
     */

    public void openSearchResultItem(Object resultHandler,
	    SearchResultItem selectedResultItem);
    
    /**
     * Search delegated to a server for this item; results are expected to come back through
     * resultHandler.
     */
    public void searchOnServer(String rootId, SearchResultItem searchableItem,
			String searchQuery, SearchResultHandler resultHandler);
    
    /**
     * Called by SearchManager.clearSearchOnServerResults for the manager that owns the given item.
     */
    public void clearSearchOnServerResults();
    
    /**
     * Opens an item built from a server response, which carries this manager in its metadata.
     */
    public void openSearchOnServerResultItem(Object resultHandler, SearchOnServerResultItem selectedResultItem);
    
}
