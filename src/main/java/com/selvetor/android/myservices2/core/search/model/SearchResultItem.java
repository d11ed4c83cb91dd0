/*
 * Describes anything that can appear in search results: a display name and description, a
 * server-search flag, a match test against a query given its content manager, and a metadata table
 * where SearchManager records the manager that found the item.
 */
package com.selvetor.android.myservices2.core.search.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;

import java.util.Hashtable;

public interface SearchResultItem extends BaseEntity{
	
	public String SEARCH_ON_SERVER_RESULT ="search_on_server";

	public abstract String getSearchResultItemName();

	public abstract String getSearchResultItemDescription();

	public abstract boolean isSearchOnServer();

	public abstract boolean isMatchingSearchQuery(SearchableContentManager contentManager, String query);

	public abstract Hashtable getSearchResultItemMetaData();

}
