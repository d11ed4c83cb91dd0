package com.selvetor.android.myservices2.news.manager;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.proxy.MyServices2Proxy;
import com.selvetor.android.myservices2.core.search.manager.SearchResultHandler;
import com.selvetor.android.myservices2.core.search.manager.SearchSessionStatus;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchOnServerResultItem;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.model.Expiration;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.myservices2.news.model.NewsEntityList;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.LocalizedString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class will be responsible for News Manager module tasks 
 */
public class NewsManager extends MyServices2CoreManager implements
		SearchableContentManager {

	/**
	 * Enum to decide which direction to get news entities in
	 * 
	 */
	public enum NewsDirection {
		RECENT_NEWS, OLDER_NEWS
	}

	private static final String NEWS_FOLDER = "news";

	private static final String NEWS_FILE_NAME_FORMAT = NEWS_FOLDER + "_%s.dat";

	private static final String NEWS_EXPIRATION_FILE_NAME = NEWS_FOLDER
			+ "_expiration";

	static int dummyGeneratorInt = 1;

	public NewsManager(MyServices2Proxy defaultProxy, Context context,
			ConfigurationManager configManager) {
		super(defaultProxy, context, configManager);
		expiration = loadExpiration();
	}

	@Override
	public void setExpiration(Expiration mExpiration) {
		super.setExpiration(mExpiration);
		saveExpiration();
	}

	@Override
	public void updateManagerContent(boolean bForceUpdate,
			EMERequestUIListener uiListener) {
	}

	/**
	 * Saves the expiration object to its file
	 */
	private void saveExpiration() {
		saveExpiration(mContext, NEWS_EXPIRATION_FILE_NAME, expiration);
	}

	/**
	 * Loads the Expiration Object
	 * 
	 * @return the stored expiration
	 */
	private Expiration loadExpiration() {
		return getExpiration(mContext, NEWS_EXPIRATION_FILE_NAME);
	}

	@Override
	public boolean isInitialFileExist(Context context) {
		return false;
	}

	@Override
	public void searchFor(String shortcutRef, SearchResultItem link,
			final String searchQuery, SearchResultHandler handler,
			SearchSessionStatus sessionStatus) throws InterruptedException {
	}

	@Override
	public void openSearchResultItem(Object uiContext,
			SearchResultItem createdResultItem) {
		if (createdResultItem instanceof NewsContent) {
		}
	}

	@Override
	protected String getCacheFileName() {
		return NEWS_FOLDER;
	}

	@Override
	public void searchOnServer(String shortcutRef, SearchResultItem link,
			String searchQuery, SearchResultHandler handler) {
	}

	@Override
	public void prepareItemMetaData(String shortcutRef, SearchResultItem link,
			SearchResultItem resultItem) {
	}

	/**
	 * Handles open search on server result items
	 */
	@Override
	public void openSearchOnServerResultItem(Object uiContext,
			SearchOnServerResultItem createdResultItem) {
	}

	@Override
	public void clearSearchOnServerResults() {
	}

	@Override
	protected void processResponse(EMEServerRequest request) {
		final MyServices2MethodIds methodId = (MyServices2MethodIds) request
				.getMethodID();

		switch (methodId) {
		case GET_NEWS: {
			// A missing direction tag counts as older, so the response is merged into the cached
			// list instead of replacing it.
			NewsDirection newsDirection = (NewsDirection) request
					.getMetaData("direction");
			// Only a request tagged RECENT_NEWS replaces the cached list; any other direction
			// merges into it.
			handleGetNews((NewsEntityList) request.getResponse(),
					newsDirection != null
							&& newsDirection == NewsDirection.RECENT_NEWS);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public NewsProxy getDefaultProxy() {
		return (NewsProxy) super.getDefaultProxy();
	}

	/**
	 * Handles the response of the get news call
	 * 
	 * @param response
	 * @param shouldReplace
	 */
	private void handleGetNews(NewsEntityList response, boolean shouldReplace) {
		// Update the expiration time
		expiration.setLastUpdatedTime(Calendar.getInstance().getTimeInMillis());
		// The update time is saved even when the response is null, so a failed or empty reply
		// still resets the expiry clock.
		saveExpiration();

		if (response != null) {
			// Get the old news first
			NewsEntityList oldNews = (NewsEntityList) getDataFromCache(fileNameForNewsBySourceId(response
					.getSourceId()));

			// If the news exists already
			if (oldNews != null) {
				// Update the news old or new
				if (!shouldReplace) {
					// Older news is merged into the list already cached for this source rather
					// than overwriting it.
					oldNews.update(response);
				} else {
					// A recent-news response discards the cached list and the new one takes its
					// place.
					oldNews = response;
				}
			} else {
				// Set the old news object to the new news respond
				oldNews = response;
			}

			// Save the merger
			addDataToCache(fileNameForNewsBySourceId(oldNews.getSourceId()),
					oldNews, true);
			// Written to file right after the cache update so the merged list survives a restart.
			savePersistentDataToFile();
		}
	}

	/**
	 * Filter the news based on current date{@link Calendar} and remove news
	 * that is not supposed to be shown to the user
	 * 
	 * @param entities
	 * @return the list of the news to be shown
	 */
	public List<NewsContent> filterNewsByDate(List<NewsContent> entities) {
		if (entities != null) {
			// Loop through the news entity list and remove any items that
			// have not started yet or have already ended
			for (int i = 0; i < entities.size(); i++) {
				// The current time is read again for each item, so one pass may compare items
				// against slightly different instants.
				Date date = Calendar.getInstance().getTime();
				NewsContent newsContent = entities.get(i);
				if (newsContent.getStartDate() != null
						|| newsContent.getEndDate() != null) {
					if (newsContent.getStartDate() != null
							&& newsContent.getEndDate() == null) {
						if (newsContent.getStartDate().getValue().after(date)) {
							// Removing shifts the following items down one place, so i is stepped
							// back to check the item that moved into this slot.
							entities.remove(i);
							i--;
						}
					} else if (newsContent.getEndDate() != null
							&& newsContent.getStartDate() == null) {
						if (newsContent.getEndDate().getValue().before(date)) {
							entities.remove(i);
							i--;
						}
					} else if (newsContent.getStartDate().getValue().after(date)
							|| newsContent.getEndDate().getValue()
									.before(date)) {
						entities.remove(i);
						i--;
					}
				}
			}
		}
		// The same list that was passed in is returned, changed in place; null input returns null.
		return entities;
	}

	/**
	 * Get the news from the cache, requesting them from the server when
	 * needed
	 * 
	 */
	public NewsEntityList getNews(String sourceId, String newsId,
			NewsDirection direction, int limit, EMERequestUIListener listener) {
		return getNews(sourceId, newsId, direction, limit, listener, true);
	}

	public NewsEntityList getNews(String sourceId, String newsId,
			NewsDirection direction, int limit, EMERequestUIListener listener,
			boolean shouldRequestIfNotExist) {
		NewsEntityList returnedNewsEntityList = null;
		NewsEntityList newsEntities = (NewsEntityList) getDataFromCache(fileNameForNewsBySourceId(sourceId));
		// If the cache does not exist send request to server
		if (newsEntities == null && shouldRequestIfNotExist) {
			// Nothing is returned on this path; the caller gets the data later through the
			// listener once the response is cached.
			getNewsFromServer(listener, sourceId, direction, newsId);

			// If the news is not expired
		} else if (!isExpired()) {
			// Get a copy for filtering not affecting the original later
			returnedNewsEntityList = new NewsEntityList(newsEntities);

			// adjust the news start an end
			int start = 0;
			// With no newsId, the window is the first limit entries of the cached list.
			int end = limit;

			// If the news id is not null select the entities relative to it
			if (newsId != null) {
				// Get the index of such news
				int indexNews = returnedNewsEntityList
						.getEntityIndexById(newsId);

				// The news is found inside it
				if (indexNews != -1) {
					if (direction == NewsDirection.RECENT_NEWS) {
						start = 0;
						// Recent news covers everything before the given item, so limit does not
						// apply here; an item at index 0 gives an empty window, which triggers a
						// server request below.
						end = indexNews;
					} else {
						start = indexNews + 1;
						// Older news starts just after the given item; the end is limit plus one
						// past the start, e.g. index 4 and limit 10 give entries 5 through 15.
						end = start + limit + 1;
					}

				}
				// If the news is not found send a request to the server so we
				// get the news
				else {
					
					//Direction is older and the news id is not cached - get the news from the server
					if (direction == NewsDirection.OLDER_NEWS && shouldRequestIfNotExist) {
						// When the item is not cached, the full first-limit window is still
						// returned below, and a second request may follow if that window is empty.
						getNewsFromServer(listener, sourceId, direction, newsId);
					}

				}
			}

			// Adjust news to the new index
			returnedNewsEntityList.adjustEntitiesSize(start, end);

			// If the news is empty get the news from server
			if (returnedNewsEntityList.getEntities() == null
					|| returnedNewsEntityList.getEntities().isEmpty()) {
				// Request news from server
				if (shouldRequestIfNotExist) {
					// An empty window can follow the request made above for an uncached older
					// item, so one call may send two GET_NEWS requests.
					getNewsFromServer(listener, sourceId, direction, newsId);
				}
			}

			// In case expired
		} else {
			// Remove the file
			removeDataFromCache(fileNameForNewsBySourceId(sourceId));

			// Return null since the server hasn't sent the news yet
			if (shouldRequestIfNotExist) {
				// Expired data is dropped from the cache first, so the next call sees no cache and
				// waits for the fresh response.
				getNewsFromServer(listener, sourceId, direction, newsId);
			}
		}

		// Null means no usable cache yet; when a request was sent, the result reaches the caller
		// through the listener.
		return returnedNewsEntityList;
	}

	/**
	 * Dispatches a request for getting the news items from the server
	 * 
	 * @param listener
	 * @param sourceId
	 *            the source reference id of the news
	 * @param direction
	 *            (Recent / Old) {@link NewsDirection}
	 * @param lastReceivedId
	 *            the id of the last received news
	 */
	public void getNewsFromServer(EMERequestUIListener listener,
			String sourceId, NewsDirection direction, String lastReceivedId) {
		EMEServerRequest request = getDefaultProxy().createGetNewsRequest(
				lastReceivedId, direction, sourceId);
		dispatchRequest(request, listener);
	}

	/**
	 * Dummy news generator
	 * 
	 */
	private NewsEntityList createNewDummyResponse() {
		NewsEntityList baseNewsEntityList = new NewsEntityList();

		// The ten items are generated with consecutive ids taken from the shared id counter.
		for (int i = 0; i < 10; i++) {
			baseNewsEntityList.addEntity(createDummyNews());
		}

		baseNewsEntityList.sortList();
		baseNewsEntityList.setSourceId("17000");

		List<NewsCategory> baseNewsCategoriesList = new ArrayList<NewsCategory>();

		for (int j = 0; j < 2; j++) {
			baseNewsCategoriesList.add(createDummyCategories(j));
		}
		baseNewsEntityList.setNewsCategoryList(baseNewsCategoriesList);

		return baseNewsEntityList;
	}

	int id = 0;

	private NewsContent createDummyNews() {

		NewsContent bn = new NewsContent();
		bn.setId("" + id);

		bn.setSummary(new LocalizedString("en", "Imaginary Title " + id));
		bn.setBody(new LocalizedString(
				"en",
				"The imagination of this imaginary message body is beyond anybody's "
						+ "imagining, it so imaginary that it might not be real. however you are reading it right "
						+ "now so it might not be as imaginary as you first thought"));
		bn.setHeadlineLocation(NewsContent.HeadLineLocation
				.getHeadLineLocation(dummyGeneratorInt));
		bn.setPublishDate(new DateLocalized("Monday 11 Aug 2014", new Date()));

		bn.setDescription(new LocalizedString("en",
				"Imaginary description " + id));
		bn.setHeadline(new LocalizedString("en",
				"Imaginary HeadLine " + id));
		bn.setName(new LocalizedString("en",
				"Imaginary Name " + id));
		bn.setShortName(new LocalizedString("en",
				"Imaginary ShortName " + id));
		bn.setMoreUrl(new LocalizedString("en",
				"Imaginary moreURL " + id));

		bn.setSourceId("sourceId");

		// Only the item with id 2 is given an HTML body and no category; the others get categories
		// 1 to 3 in turn.
		if (id == 2) {
			bn.setHTMLBody(true);
		} else {
			bn.setCategoryId(dummyGeneratorInt);
		}
		dummyGeneratorInt++;
		// The counter cycles 1, 2, 3 and is shared across calls, so headline locations and
		// categories keep rotating from one batch to the next.
		if (dummyGeneratorInt > 3) {
			dummyGeneratorInt = 1;
		}

		id++;
		return bn;
	}

	private NewsCategory createDummyCategories(int i) {

		NewsCategory category = new NewsCategory();
		category.setCategoryId(i);

		LocalizedString categoryName = new LocalizedString(
				"en", "category" + i);
		categoryName.setValue("ar", "category" + i);
		category.setCategoryName(categoryName);

		return category;
	}

	private String fileNameForNewsBySourceId(String sourceID) {
		// One cache file per source, e.g. source "17000" is stored as "news_17000.dat".
		return String.format(NEWS_FILE_NAME_FORMAT, sourceID);
	}

	public NewsContent getNewsContentByID(String contentId, String sourceId,
			List<NewsCategory> newsCategoryList) {

		NewsContent newsContent = null;

		NewsEntityList newsEntities = (NewsEntityList) getDataFromCache(fileNameForNewsBySourceId(sourceId));

		if (newsEntities != null && newsEntities.getEntities() != null
				&& !newsEntities.getEntities().isEmpty()) {
			newsContent = (NewsContent) newsEntities.getEntityById(contentId);

			NewsEntityList model = newsEntities;
			// This only replaces the local parameter; the caller's list is left unchanged.
			newsCategoryList = model.getNewsCategoryList();
		}
		return newsContent;
	}

	public static NewsCategory getCategoryOfNewsItem(NewsContent newsContent,
			List<NewsCategory> newsCategoryList) {
		NewsCategory resultNewsCategory = null;
		if (newsCategoryList != null && !newsCategoryList.isEmpty()) {
			for (NewsCategory newsCategory : newsCategoryList) {
				// Categories are matched by id; the first match wins and null is returned when
				// nothing matches.
				if (newsCategory.getCategoryId() == newsContent
						.getCategoryId()) {
					resultNewsCategory = newsCategory;
					break;
				}
			}
		}
		return resultNewsCategory;
	}
}
