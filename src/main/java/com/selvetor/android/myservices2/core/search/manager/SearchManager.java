/*
 * Runs a search over groups of link items on a background thread. Each item is handed to the
 * SearchableContentManager registered under its class name, and every match is forwarded to the
 * caller's handler. The three public searchFor overloads turn their input into a list of
 * SearchEntity groups. They then call the private searchFor, which cancels the running search and
 * starts a thread that first waits for the old thread to end. Matches are tagged in their metadata
 * with the manager that found them, so the open methods can later route a selected result back to
 * that manager.
 */
package com.selvetor.android.myservices2.core.search.manager;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.search.model.SearchOnServerResultItem;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntity;
import com.selvetor.android.myservices2.model.SearchEntity;
import com.selvetor.android.myservices2.sidemenu.SliderLink;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class SearchManager {

	/**
	 * SearchOnServerResultItem stores its manager under the same literal, which is how
	 * openSearchOnServerResultItem finds it; the two strings must stay equal.
	 */
	private static final String META_DATA_KEY_SEACHABLE_CONTENT_MANAGER = "META_DATA_KEY_SEACHABLE_CONTENT";

	/**
	 * Keys are the strings given to registerSearchableContentManager: searchItemContent looks up
	 * an item's runtime class name, while the server methods use a custom link type's enum name.
	 */
	private Hashtable<String, SearchableContentManager> mCustomLinkSearchManager;

	/**
	 * Thread of the latest search; that thread clears it on exit only if no newer search has
	 * replaced it.
	 */
	private Thread mSearchThread = null;

	/**
	 * Status of the latest search; cancelSearch marks it cancelled and sets it to null.
	 */
	private SearchSessionStatus mSessionStatus = null;

	/**
	 * Status of the session whose thread is iterating items; only one such thread runs at a time.
	 */
	private SearchSessionStatus mRunningSessionStatus = null;

	/**
	 * Matches of the current search, emptied on the calling thread before a new thread starts and
	 * again inside that thread.
	 */
	private Vector mSearchResult = null;

	private ArrayList<SearchEntity> mSearchItems;

	/**
	 * Root id and item the search thread is on; searchItemContent and the wrapping handler read
	 * these fields rather than taking them as arguments.
	 */
	private String mRootId;
	private SearchResultItem mSearchItem;
	private SearchResultHandler mResultHandler;

	/**
	 * When true, an item that itself matches the query is reported as well as whatever its manager
	 * finds inside it.
	 */
	private boolean mAddItemToSearchResultIfMatched;

	public SearchManager() {

		mSearchResult = new Vector();
		mCustomLinkSearchManager = new Hashtable<String, SearchableContentManager>();

	}

	public void registerSearchableContentManager(String linkTypeName,
			SearchableContentManager searchableContentManager) {
		mCustomLinkSearchManager.put(linkTypeName, searchableContentManager);
	}

	public void unregisterSearchableContentManager(String key) {
		mCustomLinkSearchManager.remove(key);
	}

	public SearchableContentManager getContentManagerByContentType(
			String contentType) {
		return mCustomLinkSearchManager.get(contentType);
	}

	public void searchFor(ArrayList<SearchEntity> searchItems,
			String searchQuery, SearchResultHandler resultHandler,
			boolean addItemToSearchResultIfMatched) {
		// A shallow copy, so later changes to the caller's list do not change what the thread
		// iterates.
		mSearchItems = new ArrayList<SearchEntity>(searchItems);
		mResultHandler = resultHandler;
		mAddItemToSearchResultIfMatched = addItemToSearchResultIfMatched;
		searchFor(searchQuery);
	}

	public void searchFor(String rootId, ArrayList<BaseEntity> searchItems, String searchQuery,
			SearchResultHandler resultHandler,
			boolean addItemToSearchResultIfMatched) {

		// All given items go into one SearchEntity under rootId, so they are searched as a single
		// group.
		mSearchItems = new ArrayList<SearchEntity>();

		ArrayList<BaseEntity> linkItems = new ArrayList<BaseEntity>(searchItems);

		SearchEntity entity = new SearchEntity();
		entity.setRootId(rootId);
		entity.setLinkList(linkItems);

		mSearchItems.add(entity);

		mResultHandler = resultHandler;
		mAddItemToSearchResultIfMatched = addItemToSearchResultIfMatched;
		searchFor(searchQuery);

	}

	public void searchFor(String rootId, SearchResultItem searchItem, String searchQuery,
			SearchResultHandler resultHandler,
			boolean addItemToSearchResultIfMatched) {

		ArrayList<BaseEntity> searchLinks = new ArrayList<BaseEntity>();
		searchLinks.add(searchItem);

		searchFor(rootId, searchLinks, searchQuery, resultHandler,
				addItemToSearchResultIfMatched);
	}

	private void searchFor(final String searchQuery) {

		// The previous search is stopped and this one waits for its thread to end, so the two
		// never share the fields below.
		final Thread previousThread = mSearchThread;
		// Interrupts the old thread and marks its session cancelled, so its loops stop at their
		// next check.
		cancelSearch();
		mSessionStatus = new SearchSessionStatus();
		final SearchSessionStatus sessionStatus = mSessionStatus;
		// Captured in locals because the next searchFor call overwrites these fields while this
		// thread may still be running.
		final ArrayList<SearchEntity> searchItems = mSearchItems;
		final SearchResultHandler resultHandler = mResultHandler;

		// Wraps the caller's handler: once this session is cancelled it drops matches. Its
		// completion method is empty because the thread's finally block reports completion
		// straight to the caller's handler.
		final SearchResultHandler tempSearchHandler = new SearchResultHandler() {

			SearchSessionStatus tempSessionStatus = mSessionStatus;

			public void handleSearchOperationCompleted(Throwable unhandledError) {

			}

			public void handleMatchedItem(
					SearchableContentManager searchableContentManager,

					SearchResultItem resultItem) {

				if (tempSessionStatus.getSessionStatus() != SearchSessionStatus.STATUS_CANCELLED) {
					resultItem.getSearchResultItemMetaData().put(
							META_DATA_KEY_SEACHABLE_CONTENT_MANAGER,
							searchableContentManager);

					// mRootId and mSearchItem hold the item being searched at the moment the
					// manager reports the match.
					searchableContentManager.prepareItemMetaData(mRootId,
							mSearchItem, resultItem);

					mSearchResult.addElement(resultItem);
					resultHandler.handleMatchedItem(searchableContentManager,
							resultItem);

				}

			}
		};

		mSearchResult.removeAllElements();

		mSearchThread = new Thread() {

			@Override
			public void run() {

				Throwable searchUnhandledExpception = null;
				if (mSearchResult != null && mSearchResult.size() > 0) {
					mSearchResult.removeAllElements();
				}

				try {

					// If a later cancelSearch interrupts this thread while it waits here, join
					// throws InterruptedException and nothing is searched.
					if (previousThread != null) {
						previousThread.join();
					}
					// Set only after the join, so at most one thread at a time is iterating under
					// this status.
					mRunningSessionStatus = sessionStatus;

					// Cancellation is checked before each group and each item; a manager's own
					// search stops early only if it checks the status or the interrupt itself.
					for (int i = 0; i < searchItems.size()
							&& sessionStatus.getSessionStatus() != SearchSessionStatus.STATUS_CANCELLED; i++) {
						
						mRootId = searchItems.get(i).getRootId();
						
						List<BaseEntity> items = searchItems.get(i).getLinkList();
						
						for (int j = 0; j < items.size()
								&& sessionStatus.getSessionStatus() != SearchSessionStatus.STATUS_CANCELLED; j++) {
							
							// A SliderLink is searched through its link entity, and a null entity
							// is skipped below. Any entry that is not a SearchResultItem throws
							// ClassCastException, which is passed on as the unhandled error.
							if (items.get(j) instanceof SliderLink) {
								
								mSearchItem = ((SliderLink) items.get(j))
										.getLinkEntity();
								
							} else {
								
								mSearchItem = (SearchResultItem) items.get(j);
								
							}
							if (mSearchItem != null) {
								searchItemContent(searchQuery, tempSearchHandler);
							}
						}
					}
				} catch (InterruptedException e) {
					// An interrupt is only logged, so completion is reported with a null error.
					e.printStackTrace();
				} catch (Throwable e) {
					searchUnhandledExpception = e;
					e.printStackTrace();
				} finally {
					// When a newer search has already replaced this thread, the reference is left
					// to that search.
					if (mSearchThread == this) {
						mSearchThread = null;
					}
					// Runs on every exit path, including cancellation, with the caught Throwable
					// or null.
					resultHandler
							.handleSearchOperationCompleted(searchUnhandledExpception);
				}
			}
		};

		mSearchThread.start();
	}

	public void clearSearchOnServerResults(SearchResultItem searchableItem) {
		if (searchableItem != null) {
			SearchableContentManager contentManager = null;
			// A CUSTOM LinkEntity is looked up by its custom type name, any other LinkEntity by
			// the LinkEntity class name, and anything else by its own class name. If no manager is
			// found, nothing happens.
			if (searchableItem instanceof LinkEntity) {
				LinkEntity linkEntity = (LinkEntity) searchableItem;
				if (linkEntity.getLinkType() == LinkEntity.LinkType.CUSTOM) {
					CustomLinkType customLinkType = ((CustomContent) ((LinkEntity) searchableItem)
							.getLinkContent()).getType();

					contentManager = getContentManagerByContentType(customLinkType
							.name());

				} else {
					contentManager = getContentManagerByContentType(LinkEntity.class.getName());
				}
			} else {
				contentManager = getContentManagerByContentType(searchableItem.getClass().getName());
			}

			if (contentManager != null) {
				contentManager.clearSearchOnServerResults();
			}

		}
	}

	public void searchOnServer(String rootId,SearchResultItem searchableItem, String searchQuery,
			SearchResultHandler resultHandler) {
		// Expects a LinkEntity whose content is CustomContent; any other item throws
		// ClassCastException here. Runs on the calling thread with no session status.
		CustomLinkType customLinkType = ((CustomContent) ((LinkEntity) searchableItem)
				.getLinkContent()).getType();

		SearchableContentManager contentManager = getContentManagerByContentType(customLinkType
				.name());

		if (contentManager != null) {
			contentManager.searchOnServer(rootId,searchableItem, searchQuery,
					resultHandler);
		}
	}

	private void searchItemContent(String searchQuery,
			SearchResultHandler searchResultHandler)
			throws InterruptedException {

		// An exact runtime class name is needed, so a subclass not registered under its own name
		// has no manager, and the item is skipped.
		SearchableContentManager contentManager = mCustomLinkSearchManager
				.get(mSearchItem.getClass().getName());

		if (contentManager != null) {
			if (mAddItemToSearchResultIfMatched
					&& mSearchItem.isMatchingSearchQuery(contentManager,
							searchQuery)) {
				searchResultHandler.handleMatchedItem(contentManager,
						mSearchItem);
			}

			// MedicalEntity and TransportationRoute items can only match themselves; their
			// managers are never asked to search inside them.
			if (!(mSearchItem instanceof MedicalEntity)
					&& !(mSearchItem instanceof TransportationRoute))
				contentManager.searchFor(mRootId, mSearchItem, searchQuery,
						searchResultHandler, mRunningSessionStatus);
		}
	}

	public void openSearchResultItem(SearchResultItem resultItem) {
		// The manager comes from the tag added when the match was reported; a result without the
		// tag is ignored. The last search's handler is passed as the opening context.
		SearchableContentManager seachableContent = (SearchableContentManager) resultItem
				.getSearchResultItemMetaData().get(
						META_DATA_KEY_SEACHABLE_CONTENT_MANAGER);

		if (seachableContent != null) {
			seachableContent.openSearchResultItem(mResultHandler, resultItem);
		}
	}
	
	public void openSearchOnServerResultItem(SearchOnServerResultItem resultItem, SearchResultHandler resultHandler) {
		SearchableContentManager seachableContent = (SearchableContentManager) resultItem
				.getSearchResultItemMetaData().get(
						META_DATA_KEY_SEACHABLE_CONTENT_MANAGER);

		if (seachableContent != null) {
			seachableContent.openSearchOnServerResultItem(resultHandler, resultItem);
		}
	}

	public void cancelSearch() {
		// The thread reference is kept so the next search can join it.
		if (mSearchThread != null)
			mSearchThread.interrupt();
		if (mSessionStatus != null) {
			mSessionStatus.cancelSearch();
			mSessionStatus = null;
		}
	}

	public Hashtable<String, SearchableContentManager> getCustomLinkSearchManager() {
		return mCustomLinkSearchManager;
	}

	public void setCustomLinkSearchManager(
			Hashtable<String, SearchableContentManager> customLinkSearchManager) {
		// Replacing the table drops all earlier registrations.
		this.mCustomLinkSearchManager = customLinkSearchManager;
	}

}
