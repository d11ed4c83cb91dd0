package com.selvetor.android.myservices2.core.search.manager;

import com.selvetor.android.myservices2.core.search.model.SearchResultItem;

/**
 * 
 * 
 * 
 * this interface is used to provide searching operation results
 * 
 */

public interface SearchResultHandler {

    /**
     * 
     * notifies {@link SearchResultHandler} with the latest matched item
     * 
     * 
     * 
     * @param searchableContentManager
     * 
     * searchableContentManager responsible for the item 
     * 
     * @param resultItem
     * 
     * the item it self
     * 
     */
    

    public void handleMatchedItem(SearchableContentManager searchableContentManager,SearchResultItem resultItem);
    
   
    
    
   /**
    * 
    * 
    * notifies SearchResultHandler after the search operation is compleated
    * even if it is cancelled
    * 
    * 
    * 
    * @param unhandledError
    * if an unhandled exception is occurred during the searching then it is passed to
    * SearchResultHandler if no exception occurred unhandledError is passed null 
    * 
    */

    public void handleSearchOperationCompleted(Throwable unhandledError);

   

}
