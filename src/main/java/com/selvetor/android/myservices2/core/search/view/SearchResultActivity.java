/*
 * Shows search results in a SearchResultFragment and runs the searches through the shared
 * SearchManager. onCreate gathers the entities to search from the LINKS_LIST extra or, when that
 * is absent, from a caller's static list named by CLASS_NAME plus an optional slider entity. It
 * then reads the query. With DEEP_SEARCH set, the search runs at once on the passed query;
 * otherwise it runs when the user submits from the search box. Matches collect through
 * handleMatchedItem and reach the fragment in handleSearchOperationCompleted, while server
 * requests report back through requestWillStart and requestCompleted.
 */
package com.selvetor.android.myservices2.core.search.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.selvetor.android.myservices2.core.search.manager.SearchManager;
import com.selvetor.android.myservices2.core.search.manager.SearchResultHandler;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.medicalnetwork.view.MedicalEntitiesActivity;
import com.selvetor.android.myservices2.model.SearchEntity;
import com.selvetor.android.myservices2.transportation.view.TransportationRouteActivity;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.util.ArrayList;

/**
 * Passed as the handler to searchFor, so the manager calls back into this activity with each match
 * and again on completion.
 */
public class SearchResultActivity extends MyServices2BaseActivity implements SearchResultHandler {
	// keys for extras which can be obtained from the intent
	public static final String LINKS_LIST = "links_list";
	public static final String DEEP_SEARCH = "deep_search";
	public static final String CLASS_NAME = "class_name";
	public static final String SEARCH_ON_SERVER = "search_on_server";

	public EditText mSearchET;
	/**
	 * Blocks doDeepSearch from starting a second search until handleSearchOperationCompleted
	 * clears it. Each early exit in doDeepSearch clears it too.
	 */
	private boolean mIsSearchRunning = false;
	
	private SearchManager mSearchManager;
	/**
	 * Collects the matches of the current search. Null means none yet, and doDeepSearch resets it
	 * to null before each run.
	 */
	private ArrayList<SearchResultItem> mSearchResultItems;
	public boolean mDeepSearch;
	private String mSearchQuery;
	public ArrayList<SearchEntity> mSearchList;
	public String mTitle;
	public String mSubtitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is already true for any setup that runs there.
		mIsDialogActivity = true;
		super.onCreate(savedInstanceState);
		
		mSearchManager = MyServices2Controller.getInstance().getSearchManager();
		
		mSearchList = (ArrayList<SearchEntity>) getIntent().getSerializableExtra(LINKS_LIST);
		mDeepSearch = getIntent().getBooleanExtra(DEEP_SEARCH, false);
		
		// Without a passed list, a single entity is built from a static list held by the activity
		// named in CLASS_NAME. Any other class name leaves the entity with no link list assigned.
		if (mSearchList == null)
		{
			if (getIntent().hasExtra(CLASS_NAME))
			{
				SearchEntity entity = new SearchEntity();
				entity.setRootId(mRootId);
				if (getIntent().getStringExtra(CLASS_NAME).equals(MedicalEntitiesActivity.class.getName()))
				{
					entity.setLinkList(MedicalEntitiesActivity.mSearchList);
				}
				else if (getIntent().getStringExtra(CLASS_NAME).equals(TransportationRouteActivity.class.getName()))
				{
					// The route list is copied into a new ArrayList, whereas the medical list is
					// handed over as is.
					entity.setLinkList(new ArrayList(TransportationRouteActivity.searchList));
				}
				mSearchList = new ArrayList<SearchEntity>();
				mSearchList.add(entity);
			}
			// The slider entity is appended whether or not CLASS_NAME was given, and the list is
			// created if needed. If neither source yields anything, mSearchList stays null and
			// doDeepSearch starts no search.
			SearchEntity sliderEntity = getSliderLinkSearchEnity();
			if (sliderEntity != null) {
				if (mSearchList == null)
					mSearchList = new ArrayList<SearchEntity>();
				mSearchList.add(sliderEntity);
			}
		}
		
		mSearchQuery = getIntent().getStringExtra("search_query");
		initView();
	}

	private void initView() {
		mSearchBox.setVisibility(View.VISIBLE);
		mIsShownSearch = false;
		mIsShownCancel = true;
		mSearchET = (EditText) mSearchBox.findViewById(R.id.search_edit_text);
		mFragmentView = new SearchResultFragment();
		mThemeManager.setEditTextStyle(mSearchET);
		if (mSearchResultItems != null)
		{
			((SearchResultFragment)mFragmentView).setSearchResultItems(mSearchResultItems);
		}

		addFragmentToView();
		// Without deep search, the box waits for any editor action, which hides the keyboard and
		// searches. With deep search, the passed query, or empty text when there is none, is
		// placed in the box and searched at once.
		if (!mDeepSearch) {
			mSearchET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		    mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(mSearchET.getWindowToken(), 0);
		        	doDeepSearch();
		        	// Returning true consumes the action, so the editor does no default handling
		        	// of it.
		        	return true;
		        }
		    });
		}
		else {
			if (mSearchQuery != null)
			{
				mSearchET.setText(mSearchQuery);
			}
			else
			{
				mSearchET.setText("");
			}
			doDeepSearch();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setHeaderNames() {
		
	}

	@Override
	public void handleMatchedItem(SearchableContentManager searchableContentManager, SearchResultItem resultItem) {
		if (mSearchResultItems == null) {
			mSearchResultItems = new ArrayList<SearchResultItem>();
		}
		// Matches are appended in arrival order, and nothing reaches the fragment until the
		// operation completes.
		mSearchResultItems.add(resultItem);
	}

	@Override
	public void handleSearchOperationCompleted(Throwable unhandledError) {
		// Both branches give the fragment a list, an empty one when nothing matched, so it never
		// receives null.
		if (mSearchResultItems != null) {
			((SearchResultFragment)mFragmentView).setSearchResultItems(mSearchResultItems);
			((SearchResultFragment)mFragmentView).updateSearchResults(mSearchResultItems);
		} else {
			mSearchResultItems = new ArrayList<SearchResultItem>();
			((SearchResultFragment)mFragmentView).setSearchResultItems(mSearchResultItems);
			((SearchResultFragment)mFragmentView).updateSearchResults(mSearchResultItems);
		}
		mIsSearchRunning = false;
		dismissLoading();
	}

	public void doDeepSearch() {
		// A call made while a search is running is ignored.
		if (mIsSearchRunning == false) {
			if (((SearchResultFragment)mFragmentView).mSearchOnServer)
				((SearchResultFragment)mFragmentView).mAddSearchCell = true; 
			
			((SearchResultFragment)mFragmentView).hideEmptyView();
			showLoading();
			mIsSearchRunning = true;
			mSearchResultItems = null; //Clear old search results
			// The keyword is read from the box each time, so a query typed after the activity
			// opened takes the place of the search_query extra.
			EditText searchET = (EditText) mSearchBox.findViewById(R.id.search_edit_text);
			String keyword = searchET.getText().toString().trim();
			if(keyword == null)
				keyword = mSearchQuery;
			
			// An empty keyword marks the field with the invalid-field message in the error colour.
			// It also undoes the running flag and the loading indicator set above.
			if (MyServices2Utils.isEmpty(keyword)) {
				searchET.setError(
						Html.fromHtml(
								"<font color='"+getResources().getColor(R.color.myservices2_error_color)+"'>"
										+ getString(R.string.invalid_field) + "</font>"));
				mIsSearchRunning = false;
				dismissLoading();
			} else if(mSearchList != null && keyword != null && !MyServices2Utils.isEmpty(keyword) ) {
				
				//Track Search Event
				MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
				if (mTracker != null) {
					LinkEntity entiry;
					// The event label uses the first link of the first entity, falling back to the
					// launcher link. For example, an entity whose links start with A gives the
					// label "A's id - A's display name".
					if(mSearchList!=null && mSearchList.size()>0 && mSearchList.get(0).getLinkList().size()>0 ){
						entiry = (LinkEntity) mSearchList.get(0).getLinkList().get(0); 
					}else{
						entiry = mConfigurationManager.getLauncherLink();
					}

					mTracker.trackEvent(getResources().getString(R.string.ga_search), keyword,
							String.format("%s - %s",entiry.getId(), entiry.getDisplayName(true)));
				}

				// With a null search list no search starts, and the running flag and loading
				// indicator are reset below.
				mSearchManager.searchFor(mSearchList, keyword, this, true);
			} else {
				mIsSearchRunning = false;
				dismissLoading();
			}
		}
	}
	
	public void cancel() {
		finish();
	}
	
	
	@Override
	public void cancelSearch(View view) {
		// Empties the box and shows an empty result list. The running flag is left alone, so a
		// search in progress still adds its matches to the new list.
		EditText searchET = (EditText) mSearchBox.findViewById(R.id.search_edit_text);
		searchET.setText("");
		mSearchResultItems =  new ArrayList<SearchResultItem>();
		
		if (((SearchResultFragment)mFragmentView).mSearchOnServer)
			((SearchResultFragment)mFragmentView).mAddSearchCell = false; 
		
		((SearchResultFragment)mFragmentView).setSearchResultItems(mSearchResultItems);
		((SearchResultFragment)mFragmentView).updateSearchResults(mSearchResultItems);
	}
	
	@Override
	public void requestWillStart(EMERequestMethodID methodID) {
		((SearchResultFragment)mFragmentView).hideEmptyView();
		// Interaction stays disabled until requestCompleted, which re-enables it first on both
		// success and error.
		enableActivityInteraction(false);
	}
	
	@Override
	public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {
		enableActivityInteraction(true);
		if (errorInfo == null) {
			// For a server search, the local results are shown first and the extra search cell is
			// dropped. The fragment's list is then replaced by the server entities, or by an empty
			// list when the response is null or has no entities.
			if (methodID == MyServices2MethodIds.SEARCH_ON_SERVER) {
				((SearchResultFragment)mFragmentView).updateSearchResults(mSearchResultItems);
				if (((SearchResultFragment)mFragmentView).mSearchOnServer)
					((SearchResultFragment)mFragmentView).mAddSearchCell = false;
				
				BaseEntityList searchItems = (BaseEntityList) response;

				if (searchItems != null && searchItems.getEntities().size()>0) {
					((SearchResultFragment)mFragmentView).mSearchResultItems = (ArrayList<SearchResultItem>) searchItems.getEntities();
					((SearchResultFragment)mFragmentView).updateSearchResults(((SearchResultFragment)mFragmentView).mSearchResultItems);
				} else {
					((SearchResultFragment)mFragmentView).mSearchResultItems = new ArrayList<SearchResultItem>();
					((SearchResultFragment)mFragmentView).updateSearchResults(((SearchResultFragment)mFragmentView).mSearchResultItems);
				}
				
			} else {
				// Any other successful request is taken to return a SearchResultItem, which the
				// search manager opens.
				MyServices2Controller.getInstance().getSearchManager().openSearchResultItem((SearchResultItem) response);
			}
		} else {
			((SearchResultFragment)mFragmentView).updateSearchResults(((SearchResultFragment)mFragmentView).mSearchResultItems);
			// On error, the fragment keeps its current results. The error is stored, and the
			// message tip, if present, shows the failure text and opens dialog 0 when tapped.
			mErrorInfo = errorInfo;
			
			if (mMessageTipView != null)
			{
				mMessageTipView.setStatus(getResources().getString(R.string.failed_search_on_server), "");
				mMessageTipView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(0);
					}
				});
			}
		}
	}

	@Override
	protected boolean shouldAddSideMenu() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the base teardown, server results tied to the first link of the first entity are
		// cleared. With no entities or no links, nothing is cleared.
		if(mSearchList!=null && mSearchList.size()>0 && mSearchList.get(0).getLinkList().size()>0 ){
			mSearchManager.clearSearchOnServerResults((SearchResultItem) mSearchList.get(0).getLinkList().get(0));
		}
	}
	
	@Override
	public boolean isShownRefresh() {
		return false;
	}
}
