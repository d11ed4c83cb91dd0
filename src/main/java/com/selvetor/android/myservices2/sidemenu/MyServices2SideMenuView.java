/*
 * Builds a vertical drawer panel in code: an optional title, an optional search box, and an
 * expandable list that fills the remaining height. The configured slider link decides which of
 * these appear, the list's root id, and whether groups start expanded. A single
 * SideMenuExpandableListAdaptor is both the list's adapter and its group and child click listener.
 * The search box feeds queries to it, and updateSideMenu reloads its data from the links manager.
 */
package com.selvetor.android.myservices2.sidemenu;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

import java.util.TreeMap;

/**
 * The drawer's side menu: the slider link's title, a filter box when the slider link enables
 * search, and the expandable list of the slider links (SideMenuExpandableListAdaptor).
 */
public class MyServices2SideMenuView extends LinearLayout {

	private final SideMenuExpandableListAdaptor mAdaptor;
	private final ExpandableListView mListView;
	private final TextView mTitleView;
	private final SliderLink mSliderLink;

	public MyServices2SideMenuView(MyServices2BaseActivity activity) {
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));
		// Must be non-null: it is dereferenced without a check for the title, search, root id and
		// collapse settings.
		mSliderLink = MyServices2Controller.getInstance().getConfigurationManager().getSliderLink();

		mTitleView = new TextView(activity);
		int padding = getResources().getDimensionPixelSize(R.dimen.inner_padding);
		mTitleView.setPadding(padding, padding, padding, padding);
		addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (mSliderLink.isShowTitle()) {
			mTitleView.setText(mSliderLink.getLinkEntity().getDisplayName(false));
		} else {
			mTitleView.setVisibility(GONE);
		}

		SideMenuProperties properties = ((MyServices2ApplicationClass) activity.getApplication())
				.getSideMenuProperties();
		// The side menu properties' typeface wins when they exist. Otherwise the application's
		// default typeface is used.
		mAdaptor = new SideMenuExpandableListAdaptor(activity, properties != null ? properties.getTypeface()
				: ((MyServices2ApplicationClass) activity.getApplication()).getTypeFace());

		if (mSliderLink.isEnableSearch()) {
			EditText searchBox = new EditText(activity);
			searchBox.setId(R.id.search_edit_text);
			searchBox.setHint(R.string.search);
			searchBox.setSingleLine(true);
			searchBox.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit sets the query and filters again. A non-empty query expands every
					// group so matches inside collapsed groups show, while clearing the box leaves
					// the groups as they are.
					mAdaptor.setSearchQuery(s.toString());
					mAdaptor.filterData();
					if (s.length() > 0) {
						mAdaptor.expandAllGroups();
					}
				}
			});
			addView(searchBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		mListView = new ExpandableListView(activity);
		mListView.setGroupIndicator(null);
		// Height 0 with weight 1 makes the list take whatever height the title and search box
		// leave.
		addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mAdaptor.setRootId(mSliderLink.getId());
		mAdaptor.setExpandableListView(mListView);
		mListView.setOnGroupClickListener(mAdaptor);
		mListView.setOnChildClickListener(mAdaptor);
		updateSideMenu();
	}

	/** Reloads the slider links (after they were updated from the server). */
	public void updateSideMenu() {
		TreeMap<LinkEntity, LinksBaseEntityList> sideMenuData = MyServices2Controller.getInstance().getLinksManager()
				.getSideMenuData();
		// A null result from the links manager becomes an empty map, so the adapter always gets a
		// map.
		if (sideMenuData == null) {
			sideMenuData = new TreeMap<LinkEntity, LinksBaseEntityList>();
		}
		mAdaptor.setSideLinks(sideMenuData);
		// The adapter is attached on the first call, which the constructor makes. Later calls
		// reuse it and only signal the data change.
		if (mListView.getExpandableListAdapter() == null) {
			mListView.setAdapter(mAdaptor);
		} else {
			mAdaptor.notifyDataSetChanged();
		}
		// Groups are expanded on every reload unless the slider link is marked collapsed.
		if (!mSliderLink.isCollapsed()) {
			mAdaptor.expandAllGroups();
		}
	}

	/** Redraws the rows after the font size changed. */
	public void updateFont() {
		mAdaptor.notifyDataSetChanged();
	}
}
