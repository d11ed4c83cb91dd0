/*
 * Shows a list of search results taken from a list that the host activity supplies, and routes
 * each tap to the matching search manager or application handler. The item list is a public field
 * that the adapter reads on every count and row request. Set it with setSearchResultItems, then
 * either let onCreateView sort and show it or call updateSearchResults yourself. When
 * mAddSearchCell is true, the adapter adds one extra last row that starts a server-side search,
 * and the click listener and getView both treat the last position specially. The theme manager
 * styles the list, every row and the empty view.
 */
package com.selvetor.android.myservices2.core.search.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.search.manager.SearchManager;
import com.selvetor.android.myservices2.core.search.model.SearchOnServerResultItem;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchResultFragment extends MyServices2BaseFragment {
	/**
	 * The adapter reads this list directly on each getCount and getView call, so a change to it
	 * shows only after updateSearchResults runs notifyDataSetChanged.
	 */
	public ArrayList<SearchResultItem> mSearchResultItems;

	public ListView mSearchResultList;
	public TextView mEmptyView;

	
	private LinkEntity mLink;
	private SearchManager mSearchManager;
	/**
	 * When true, the list gets one row after the results. For example, 3 results give getCount 4,
	 * and position 3 is the search-on-server cell.
	 */
	public boolean mAddSearchCell = false;
	public boolean mSearchOnServer;

	private ThemeManager mThemeManager;
	private SearchResultAdapter mSearchResultAdapter;
	private StyleTheme mListStyle;

	private PtrClassicFrameLayout mPtrFrame;

        public ProgressBar mLoadingBar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The intent extra defaults to false when the activity was started without it.
		mSearchOnServer = mAttachedActivity.getIntent().getBooleanExtra("search_on_server",false);
		View view = inflater.inflate(R.layout.medical_network_service_groups, container, false);
		mSearchResultList = (ListView) view.findViewById(android.R.id.list);
		mEmptyView = (TextView) view.findViewById(android.R.id.empty);

		mSearchManager = MyServices2Controller.getInstance().getSearchManager();
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mLink = (LinkEntity) mAttachedActivity.getIntent().getSerializableExtra("link_key");
		mThemeManager.setListStyle(mSearchResultList);
		// If we have search results, sort and show now.
		if (mSearchResultItems != null && mSearchResultItems.size() > 0) {
			sortSearchResults();
			updateSearchResults(mSearchResultItems);
		}
		mSearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The extra last row starts a server search with the root id and first link of the
				// activity's first mSearchList entry, plus the current search text. The activity
				// must be a SearchResultActivity, and that list and its link list must not be
				// empty.
				if(position == parent.getCount()-1 && mAddSearchCell){
					view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
					mSearchManager.searchOnServer(((SearchResultActivity)mAttachedActivity).mSearchList.get(0).getRootId(), (SearchResultItem) ((SearchResultActivity)mAttachedActivity).mSearchList.get(0).getLinkList().get(0), ((SearchResultActivity)mAttachedActivity).mSearchET.getText().toString(), ((SearchResultActivity)mAttachedActivity));
				}else{
				SearchResultItem selectedEntity = mSearchResultItems.get(position);
				// A server result is checked before the LinkEntity test. It shows the row's
				// spinner and is opened by the search manager, with the activity passed along.
				if (selectedEntity instanceof SearchOnServerResultItem) {
                    view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
					SearchManager searchManager = MyServices2Controller.getInstance().getSearchManager();
					searchManager.openSearchOnServerResultItem((SearchOnServerResultItem) mSearchResultItems.get(position), ((SearchResultActivity)mAttachedActivity));
				}
				else if (selectedEntity instanceof LinkEntity) {
                    // Link results carry their root id and parent link in the metadata map under
                    // these two keys. The parent's name value goes to handleLinkSelection.
                    String rootId = (String) selectedEntity.getSearchResultItemMetaData().get("linkMetaDataRoot");
					LinkEntity parentLink = (LinkEntity) selectedEntity.getSearchResultItemMetaData().get("linkMetaDataParent");
					((MyServices2ApplicationClass) mAttachedActivity.getApplication()).handleLinkSelection(rootId, parentLink.getLinkContent().getName().getValue(), (LinkEntity) selectedEntity, mAttachedActivity,false);
				} else {
					MyServices2Controller.getInstance().getSearchManager().openSearchResultItem(selectedEntity);
				}
			}}
		});
		mThemeManager.setTextViewStyle(mEmptyView);
		
		// Enable pull to refresh scrolling view.
		mPtrFrame = (PtrClassicFrameLayout)view.findViewById(R.id.ptr_layout);
		customizePullToRefreshView(mPtrFrame);
		
		return view;
	}

	private void sortSearchResults() {
		// Sorts ascending by item name, since the first argument is compared to the second
		// whatever the parameter names say.
		Collections.sort(mSearchResultItems, new Comparator<SearchResultItem>() {
			public int compare(SearchResultItem rightEntity, SearchResultItem leftEntity) {
				return rightEntity.getSearchResultItemName().compareTo(leftEntity.getSearchResultItemName());
			}
		});
	}
	
	@Override
	public void completeRefreshingOnPullToRefreshView() {
		// Needs onCreateView to have run first, because mPtrFrame is set there.
		mPtrFrame.refreshComplete();
	}
	
	public void hideEmptyView() {
		// The null check lets callers hide the empty view before the view has been created.
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	public void updateSearchResults(final ArrayList<SearchResultItem> searchResultItems) {
		// Posting to the UI thread lets this be called from any thread.
		mAttachedActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The argument only chooses between the list and the empty view. The rows
				// themselves always come from mSearchResultItems.
				if (searchResultItems != null && searchResultItems.size() > 0) {
					// remove the empty view
					mEmptyView.setVisibility(View.GONE);
					mSearchResultList.setVisibility(View.VISIBLE);

					// The adapter is built once, on the first non-empty update, with the
					// controller's application context. Later updates only notify it.
					if (mSearchResultAdapter == null) {
						mSearchResultAdapter = new SearchResultAdapter(MyServices2Controller.getInstance().getApplicationContext());
						mSearchResultList.setAdapter(mSearchResultAdapter);
					}

					// refresh the list content
					mSearchResultAdapter.notifyDataSetChanged();
				} else {
					// hide the list show the empty view
					mSearchResultList.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	public class SearchResultAdapter extends BaseAdapter{

		private final Context context;
		private SearchResultItem currentItem;


		public SearchResultAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount()
		{
			// Returns 0 when there is no list, the list size plus one when the search cell is on,
			// and the list size otherwise.
			return mSearchResultItems != null ? mAddSearchCell ? mSearchResultItems.size()+1: mSearchResultItems.size() : 0;

		}

		@Override
		public Object getItem(int position)
		{
			return mSearchResultItems != null ? mSearchResultItems.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean search_on_server;
			View rowView;
			// Creating new view
			if(convertView == null){

				// A new view gets the server-search layout only for the last position while the
				// extra cell is on. Every other position gets the result row layout.
				if(position == getCount()-1 && mAddSearchCell){
					search_on_server = true;
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(R.layout.search_on_server_cell, parent, false);
				}else{
					search_on_server = false;
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(R.layout.search_result_row, parent, false);
				}
			} else{
				// The root id of a recycled view tells which layout it came from. It is reused
				// only when it fits the row needed here, so a recycled server cell at a result
				// position causes a fresh result row to be inflated.
				if(position == getCount()-1 && convertView.getId() == R.id.search_on_server_layout && mAddSearchCell){
					search_on_server = true;
					rowView = convertView;
				}else if(position == getCount()-1 && convertView.getId() == R.id.search_result_row_layout && mAddSearchCell){
					search_on_server = true;
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(R.layout.search_on_server_cell, parent, false);
				} else if(convertView.getId() == R.id.search_on_server_layout) {
					search_on_server = false;
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(R.layout.search_result_row, parent, false);
				}else {
					search_on_server = false;
					rowView = convertView;
				}
			}
			// Runs for every row, new or reused, so recycled views never keep an older background.
			mThemeManager.setListItemBackgroundStyle(rowView);


		if(!search_on_server){
			TextView name = (TextView) rowView.findViewById(R.id.name_textview);
			TextView description = (TextView) rowView.findViewById(R.id.description_textview);
                        ProgressBar bar = (ProgressBar)rowView.findViewById(R.id.loading);
			SearchResultItem selectedItem = mSearchResultItems.get(position);

			name.setText(selectedItem.getSearchResultItemName());
			// A missing description shows the n_a string resource, so a reused row never keeps an
			// older description.
			if (selectedItem.getSearchResultItemDescription() != null) {
				description.setText(selectedItem.getSearchResultItemDescription());
			}
			else {
				description.setText(getResources().getString(R.string.n_a));
			}

			mListStyle = mThemeManager.getDefaultListStyle();
		
			mThemeManager.setTextViewStyle(name);
			mThemeManager.setTextViewStyle(description);
			
			
			// Fonts are set only when a default list style exists: the primary font for the name
			// and the secondary font for the description.
			if(mListStyle != null)
			{
			        mThemeManager.setTextViewFont(name, mListStyle.getPrimaryFontCode());
			        mThemeManager.setTextViewFont(description, mListStyle.getSecondaryFontCode());
			}
		}else{
			// Keeping the server cell's progress bar in a field lets code outside the adapter
			// reach it.
			mLoadingBar = (ProgressBar)rowView.findViewById(R.id.loading);
			TextView continueSearchOnServer = (TextView) rowView.findViewById(R.id.search_on_server);
			mThemeManager = MyServices2Controller.getInstance().getThemeManager();
			mListStyle = mThemeManager.getDefaultListStyle();
		
			mThemeManager.setTextViewStyle(continueSearchOnServer);
			
			if(mListStyle != null)
			{
			        mThemeManager.setTextViewFont(continueSearchOnServer, mListStyle.getPrimaryFontCode());
			}
		}
        		return rowView;
		}
		
		

	}

	public ArrayList<SearchResultItem> getSearchResultItems() {
		return mSearchResultItems;
	}

	/**
	 * This only swaps the reference. Nothing is redrawn until updateSearchResults is called.
	 */
	public void setSearchResultItems(ArrayList<SearchResultItem> mSearchResultItems) {
		this.mSearchResultItems = mSearchResultItems;
	}



}
