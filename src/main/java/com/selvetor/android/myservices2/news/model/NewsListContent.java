/*
 * Describes a paged news list entry: the base paged content plus three display settings read from
 * JSON. The settings are a paged-details flag, a show-count flag and a list layout chosen by an
 * integer code. update copies the settings from a newer instance after the base class has updated
 * its own fields.
 */
package com.selvetor.android.myservices2.news.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.entity.content.PagedContent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListContent extends PagedContent implements Serializable {

	private static final long serialVersionUID = -2041463103933808100L;
	public static String KEY_PAGED_DETAILS 	= "paged_details";
	public static String KEY_SHOW_COUNT 	= "show_count";
	public static String KEY_NEWS_LIST_LAYOUT = "news_list_layout";
	
	private boolean mPagedDetails;
	private boolean mShowCount;
	private NewsListLayout mNewsListLayout;
	
	/**
	 * Both flags default to false when their keys are missing. A missing or null layout defaults
	 * to 0, which maps to EXPANDABLE_LIST.
	 */
	public NewsListContent(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		
		mPagedDetails = jsonObject.optBoolean(KEY_PAGED_DETAILS, false);
		mShowCount = jsonObject.optBoolean(KEY_SHOW_COUNT, false);
		int newsListLayout = 0;
		if(!jsonObject.isNull(KEY_NEWS_LIST_LAYOUT)) {
			newsListLayout = jsonObject.getInt(KEY_NEWS_LIST_LAYOUT);
		}
		mNewsListLayout = NewsListLayout.getNewsListLayout(newsListLayout);
	}
	
	public NewsListContent() {
		
	}
	
	/**
	 * The argument must be a NewsListContent or the cast throws. All three settings are replaced
	 * after the base update.
	 */
	@Override
	public boolean update(BaseEntity updatedEntity) {
		
		super.update(updatedEntity);
		
		NewsListContent updatedNewsListContent = (NewsListContent) updatedEntity;
		
		this.mNewsListLayout = updatedNewsListContent.getNewsListLayout();
		this.mPagedDetails = updatedNewsListContent.isPagedDetails();
		this.mShowCount = updatedNewsListContent.isShowCount();
		
		return true;
	}

	public enum NewsListLayout {
		EXPANDABLE_LIST, RICH_LIST, TILES_LIST, TILES_GRID, EXPANDABLE_RICH_LIST, NEWS_OFFERS_LIST;
		
		/**
		 * Maps 0 to 5 in declaration order. Any other code, for example 9 or -1, falls back to
		 * EXPANDABLE_LIST, so the result is never null.
		 */
		public static NewsListLayout getNewsListLayout(int intValue) {
			NewsListLayout newsListLayout = null;
			
			switch (intValue) {
			case 0:
				newsListLayout = EXPANDABLE_LIST;
				break;

			case 1:
				newsListLayout = RICH_LIST;
				break;

			case 2:
				newsListLayout = TILES_LIST;
				break;

			case 3:
				newsListLayout = TILES_GRID;
				break;
				
			case 4:
				newsListLayout = EXPANDABLE_RICH_LIST;
				break;
				
			case 5:
				newsListLayout = NEWS_OFFERS_LIST;
				break;

			default:
				newsListLayout = EXPANDABLE_LIST;
				break;
			}
			
			return newsListLayout;
		}
	}
	
	public NewsListLayout getNewsListLayout() {
		return mNewsListLayout;
	}

	public void setNewsListLayout(NewsListLayout newsListLayout) {
		this.mNewsListLayout = newsListLayout;
	}

	public boolean isPagedDetails() {
		return mPagedDetails;
	}

	public void setPagedDetails(boolean pagedDetails) {
		this.mPagedDetails = pagedDetails;
	}

	public boolean isShowCount() {
		return mShowCount;
	}

	public void setShowCount(boolean showCount) {
		this.mShowCount = showCount;
	}
}
