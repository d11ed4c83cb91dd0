/*
 * Holds the news items of one server response together with the optional category list sent with
 * them. Parsing creates a NewsContent for each array element, takes the source id from the first
 * visible item, and sorts the categories. A later response is merged in by update, which updates
 * matching items in place, adds new ones, and merges and re-sorts the categories. Every read of
 * the entities goes through the news manager's date filter.
 */
package com.selvetor.android.myservices2.news.model;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News entity list which consists of list of news content
 */
public class NewsEntityList extends BaseEntityList implements Serializable {

    private static final long serialVersionUID = -1806565676377812803L;
    private String mSourceId;
	private List<NewsCategory> mNewsCategoryList;

    public NewsEntityList() {
    }

    /**
     * The news_content_list key is required and getJSONArray throws JSONException when it is
     * missing. Any element that fails NewsContent parsing aborts the whole list.
     */
    public NewsEntityList(JSONObject responseJson) throws JSONException {

        JSONArray jsonArray = responseJson.getJSONArray("news_content_list");

        if (jsonArray != null) {

        	for (int i = 0; i < jsonArray.length(); i++) {
    			JSONObject result = jsonArray.getJSONObject(i);
				NewsContent newsContent = new NewsContent(result);
    			addEntity(newsContent);
    		}

            // getEntities applies the date filter, so the source id comes from the first item that
            // passes the filter, not necessarily the first one parsed.
            if ((getEntities() != null) && !getEntities().isEmpty()) {
                NewsContent newsContent = (NewsContent) getEntities().get(0);
                this.mSourceId = newsContent.getSourceId();
            }

            // The category list is optional. When it is absent, mNewsCategoryList stays null.
            if (!responseJson.isNull("news_categories_list")) {

                JSONArray jsonArray2 = responseJson.getJSONArray("news_categories_list");

                if (jsonArray2 != null) {
					mNewsCategoryList = new ArrayList<>();
                    for (int i = 0; i < jsonArray2.length(); i++) {
        				JSONObject result = jsonArray2.getJSONObject(i);
        				NewsCategory newsCategory = new NewsCategory(result);
        				mNewsCategoryList.add(newsCategory);
        			}
                    
                    MyServices2Utils.sortCategories(mNewsCategoryList);
                    
                }
            }

        }
    }

    /**
     * Shares the other list's category list reference. The entity list is whatever the
     * date-filtered getEntities returns, cast to ArrayList, not the other instance's raw inherited
     * list.
     */
    public NewsEntityList(NewsEntityList newsEntityList) {

        if (newsEntityList != null) {
            mEntityList = (ArrayList<BaseEntity>) newsEntityList.getEntities();
            this.mNewsCategoryList = newsEntityList.getNewsCategoryList();
            this.mSourceId = newsEntityList.getSourceId();
        }
    }

    /**
     * The argument must be a NewsEntityList or the cast throws. An item whose id is already
     * present updates the existing entity; any other item is appended. Only items that pass the
     * date filter on the update are iterated.
     */
    @Override
    public boolean update(BaseEntityList newsEntityListUpdated) {

    	NewsEntityList updatedNewsList = (NewsEntityList) newsEntityListUpdated;
    	
        ArrayList<NewsContent> newsEntityList = (ArrayList<NewsContent>) newsEntityListUpdated.getEntities();

        for (NewsContent appContent : newsEntityList) {

            if (contains(appContent)) {
                getEntityById(appContent.getId()).update(appContent);
            } else {
                addEntity(appContent);
            }
        }
        
		List<NewsCategory> updatedNewsCategories = updatedNewsList.getNewsCategoryList();
		// Categories are merged by the utility and then re-sorted, so the stored order matches a
		// freshly parsed list.
		this.mNewsCategoryList = MyServices2Utils.mergeCategories(mNewsCategoryList, updatedNewsCategories);
		MyServices2Utils.sortCategories(mNewsCategoryList);

        return true;
    }

	public List<NewsCategory> getNewsCategoryList() {
		return mNewsCategoryList;
	}

	public void setNewsCategoryList(List<NewsCategory> newsCategoryList) {
		this.mNewsCategoryList = newsCategoryList;
	}

    public String getSourceId() {
        return mSourceId;
    }

    public void setSourceId(String sourceId) {
        this.mSourceId = sourceId;
    }

    /**
     *Descending order of newscontents before display the data in view
     */
    public void sortList() {

        Collections.sort(getEntities(), new Comparator<BaseEntity>() {

            @Override
            public int compare(BaseEntity object1, BaseEntity object2) {

                NewsContent newsObj1= (NewsContent)object1;
                NewsContent newsObj2= (NewsContent)object2;


                // Ids must be numeric strings, or parseInt throws NumberFormatException. For ids
                // "3" and "10", 10 is compared as larger, so "10" sorts first.
                int id1 = Integer.parseInt(newsObj1.getId());
                int id2 = Integer.parseInt(newsObj2.getId());

                // descending order
                return (id1 == id2 ? 0 : (id1 > id2 ? -1 : 1));

            }
        });

    }

    @Override
    public ArrayList<? extends BaseEntity> getEntities() {
        // Every read of the entities is passed through the news manager's date filter on the
        // controller singleton.
        return (ArrayList<? extends BaseEntity>)MyServices2Controller.getInstance().getNewsManager().filterNewsByDate((List<NewsContent>)super.getEntities());
    }
}
