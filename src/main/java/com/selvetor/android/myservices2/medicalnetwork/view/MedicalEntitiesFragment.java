/*
 * Shows a name-sorted list of medical entities that can be narrowed through a search box owned by
 * the host activity. onCreateView copies the entities given through setMedicalEntities into
 * mTotalList, builds the adapter, applies the theme and hooks a text watcher to the search box.
 * Typed text is debounced through mHandler and handed to the adapter's Filter, which matches names
 * in mTotalList and writes the result back into the adapter's own item list. Tapping a row opens
 * its details screen and a long press shows the activity's dialog. onDestroyView drops the lists
 * and detaches the watcher.
 */
package com.selvetor.android.myservices2.medicalnetwork.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.theme.BackgroundTheme;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntity;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntityList;
import com.selvetor.android.myservices2.medicalnetwork.model.RegionInfo;
import com.selvetor.android.myservices2.medicalnetwork.model.SpecialtyInfo;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MedicalEntitiesFragment extends MyServices2BaseFragment {

	private ListView mMedicalEntitiesList;
	private MedicalEntityList mMedicalEntities;
	private ThemeManager mThemeManager;
	private MyServices2Manager mMyServices2Manager;
	/**
	 * Unfiltered source that the filter searches; only the empty-text branch of the filter sorts
	 * it in place.
	 */
	private ArrayList<BaseEntity> mTotalList;
	private String mTitle;
	private StyleTheme mListStyle;
	/**
	 * Created lazily by the adapter and kept on the fragment, so one instance survives adapter
	 * replacement.
	 */
	private Filter mFilter;
	private ArrayList<BaseEntity> mFilteredModelItemsArray;
	private MedicalEntititesAdapter mMedicalEntititesAdapter;
	private EditText mFilterText;
	private TextWatcher mFilterWatcher;
	/**
	 * Bound to the looper of the thread that constructs the fragment; carries the delayed filter
	 * task.
	 */
	private Handler mHandler = new Handler();
	private ImageView separatorImageView;
	private TextView searchResultsTextView;
	private PtrClassicFrameLayout mPtrFrame;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.medical_network_service_groups, container, false);
		mMyServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		searchResultsTextView = (TextView) fragmentView.findViewById(R.id.search_results_tv);
		mThemeManager.setScreenTitleStyle(searchResultsTextView);
		separatorImageView = (ImageView) fragmentView.findViewById(R.id.separator_iv);
		
		mMedicalEntitiesList = (ListView) fragmentView.findViewById(android.R.id.list);

		// A null or empty list leaves mMedicalEntititesAdapter null and registers no filter, so
		// notifyDataUpdated does nothing and the empty view is shown instead.
		if (mMedicalEntities != null && mMedicalEntities.getEntities() != null && mMedicalEntities.getEntities().size() > 0) {

			// keep a copy of all entities, used to refill the list after filtering
			mTotalList = new ArrayList<BaseEntity>();
			for (int i = 0; i < mMedicalEntities.getEntities().size(); i++) {
				mTotalList.add(mMedicalEntities.getEntities().get(i));
			}

			StyleTheme screenTheme = mThemeManager.getScreenStyle();
			if (screenTheme != null) {
				mThemeManager.setTextViewFont(searchResultsTextView, screenTheme.getPrimaryFontCode());
			}

			ColorTheme colorTheme = mThemeManager.getHorizontalSeparatorColor();
			if (colorTheme != null) {
				GradientDrawable drawable = new GradientDrawable();
				drawable.setColor(colorTheme.getColor());
				separatorImageView.setBackgroundDrawable(drawable);
			}

			// The adapter receives the entity list object itself and its constructor sorts it in
			// place, while mTotalList was copied first and keeps the incoming order.
			mMedicalEntititesAdapter = new MedicalEntititesAdapter(MyServices2Controller.getInstance().getApplicationContext(), (ArrayList<BaseEntity>) mMedicalEntities.getEntities());
			mMedicalEntitiesList.setVisibility(View.VISIBLE);
			mMedicalEntitiesList.setAdapter(mMedicalEntititesAdapter);

			// set the list separator
			if (MyServices2ApplicationClass.getInstance().shouldShowLargeListSeparators()) {
				mThemeManager.setListStyle(mMedicalEntitiesList, 10);
			} else {
				mThemeManager.setListStyle(mMedicalEntitiesList, 1);
			}
			registerListFilter();

		} else {
			mMedicalEntitiesList.setVisibility(View.GONE);
			TextView emptyTV = (TextView) fragmentView.findViewById(android.R.id.empty);
			emptyTV.setVisibility(View.VISIBLE);
			mThemeManager.setTextViewStyle(emptyTV);
		}
		
		// Set up in both branches, because completeRefreshingOnPullToRefreshView relies on
		// mPtrFrame.
		mPtrFrame = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_layout);
		customizePullToRefreshView(mPtrFrame);

		return fragmentView;
	}
	
	@Override
	public void completeRefreshingOnPullToRefreshView() {
		// Valid only after onCreateView has assigned mPtrFrame.
		mPtrFrame.refreshComplete();
	}

	public void registerListFilter() {
		// The search field comes from the activity's search box, not from this fragment's layout.
		final EditText filterText = (EditText) mAttachedActivity.getSearchBox().findViewById(R.id.search_edit_text);

		// Reads the box text when it runs, so a delayed run filters by the latest text rather than
		// the text at scheduling time.
		final Runnable mFilterTask = new Runnable() {

			@Override
			public void run() {
				if (mMedicalEntititesAdapter != null) {
					mMedicalEntititesAdapter.getFilter().filter(filterText.getText().toString());
				}
			}
		};

		mFilterText = filterText;
		mFilterWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// count is the number of characters inserted by this one change, not the text
				// length: pasting "abc" gives 3 and filters at once, while typing one letter (1)
				// or deleting (0) takes the delayed path.
				if (count >= 3) {
					mFilterTask.run();
				} else {
					// Removing before posting restarts the 1000 ms wait on every edit, so a burst
					// of typing filters once, after the last keystroke.
					mHandler.removeCallbacks(mFilterTask);
					mHandler.postDelayed(mFilterTask, 1000L);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		// The watcher is kept in fields so onDestroyView can remove it from the activity's box.
		filterText.addTextChangedListener(mFilterWatcher);
	}

	@Override
	public void notifyDataUpdated() {
		if (mMedicalEntititesAdapter != null) {
			// A reference comparison: only when the entity list is a different object from the
			// adapter's items is mTotalList rebuilt from it, so the filter searches the new data.
			if (mMedicalEntities.getEntities() != mMedicalEntititesAdapter.items) {
				mTotalList = new ArrayList<BaseEntity>(mMedicalEntities.getEntities());
			}
			mMedicalEntititesAdapter.notifyDataSetChanged();
			// The replacement adapter sorts the current entity list in place; the earlier notify
			// acts on the adapter being discarded.
			mMedicalEntititesAdapter = new MedicalEntititesAdapter(MyServices2Controller.getInstance().getApplicationContext(), (ArrayList<BaseEntity>) mMedicalEntities.getEntities());
			mMedicalEntititesAdapter.notifyDataSetChanged();
			mMedicalEntitiesList.setAdapter(mMedicalEntititesAdapter);
		}

	}

	/**
	 * @return the mMedicalEntities
	 */
	public MedicalEntityList getMedicalEntities() {
		return mMedicalEntities;
	}

	/**
	 * @param mMedicalEntities
	 *            the mMedicalEntities to set
	 */
	public void setMedicalEntities(MedicalEntityList mMedicalEntities) {
		// Must be called before the view is created, since onCreateView reads it once, and again
		// after onDestroyView, which resets it to null.
		this.mMedicalEntities = mMedicalEntities;
	}

	/**
	 * @return the mTitle
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * @param title
	 *            the mTitle to set
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * @return the mTotalList
	 */
	public ArrayList<BaseEntity> getTotalList() {
		return mTotalList;
	}

	/**
	 * @param totalList
	 *            the mTotalList to set
	 */
	public void setTotalList(ArrayList<BaseEntity> totalList) {
		// The filter reads this list on its next run.
		this.mTotalList = totalList;
	}

	private void openSelectedItem(MedicalEntity selectedEntity) {

		// The "Title" extra needs the host to be a MedicalEntitiesActivity for the cast to
		// succeed; "link" is added only when the activity has one.
		Intent nextIntent = new Intent(mAttachedActivity, MedicalEntityDetailsActivity.class);
		nextIntent.putExtra("Title", ((MedicalEntitiesActivity) mAttachedActivity).mSubtitle);
		nextIntent.putExtra("Subtitle", selectedEntity.getName().getValue());
		nextIntent.putExtra("MedicalEntity", selectedEntity);
		if (mAttachedActivity.getLink() != null) {
			nextIntent.putExtra("link", mAttachedActivity.getLink());
		}
		mAttachedActivity.startActivity(nextIntent);

	}

	/**
	 * items is a final reference, but publishResults replaces its contents on every filter run.
	 */
	private class MedicalEntititesAdapter extends BaseAdapter implements Filterable {
		private final Context context;
		private final ArrayList<BaseEntity> items;

		public MedicalEntititesAdapter(Context context, ArrayList<BaseEntity> items) {
			this.context = context;
			// Sorts the caller's list in place before keeping it.
			sort(items);
			this.items = items;
		}

		@Override
		public int getCount() {

			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, so they shift whenever filtering changes the list.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View rowView = convertView;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				rowView = inflater.inflate(R.layout.medical_entities_row, parent, false);
				// Applied only to newly inflated rows; recycled rows already carry it.
				mThemeManager.setListItemBackgroundStyle(rowView);

			}

			final RelativeLayout containerRelativeLayout = (RelativeLayout) rowView.findViewById(R.id.container_layout);
			TextView name = (TextView) rowView.findViewById(R.id.name_textview);
			final TextView specialityTextView = (TextView) rowView.findViewById(R.id.speciality_tv);
			final ImageView arrowImageView = (ImageView) rowView.findViewById(R.id.arrow_iv);
			TextView areaTextView = (TextView) rowView.findViewById(R.id.area_tv);
			    
			// Every item is assumed to be a MedicalEntity.
			final MedicalEntity selectedItem = (MedicalEntity) items.get(position);

			name.setText(selectedItem.getName().getValue());

			SpecialtyInfo info = null;
			// Cleared first because a recycled row still holds the previous row's text and the
			// loop below appends.
			specialityTextView.setText("");

			// Builds a comma-separated list; for codes [A, B, C] where B has no known name, i=0
			// appends "NameA, ", i=1 appends only ", ", and i=2 appends "NameC" without a
			// separator, giving "NameA, , NameC".
			for (int i = 0; selectedItem.getSpecialtyCodeList() != null && i < selectedItem.getSpecialtyCodeList().size(); i++) {

				if (mMyServices2Manager.getMedicalNetworkObject(null) != null) {
					info = mMyServices2Manager.getMedicalNetworkObject(null).getSpecialtyByCode(selectedItem.getSpecialtyCodeList().get(i));
					if (info != null && info.getName() != null) {
						specialityTextView.setText(specialityTextView.getText() + info.getName().getValue());
					}
				}

				if ((i + 1) < (selectedItem.getSpecialtyCodeList().size())) {
					specialityTextView.setText(specialityTextView.getText() + ", ");
				}

			}

			// Area text is the city looked up by the address city code, or empty when the address
			// or city is missing.
			RegionInfo regionInfo = selectedItem.getAddress() != null ? mMyServices2Manager.getMedicalNetworkObject(null).getCityByCode(selectedItem.getAddress().getCityCode()) : null;
			areaTextView.setText(regionInfo != null ? regionInfo.getName().toString() : "");

			TextView addressTextView = (TextView) rowView.findViewById(R.id.address_tv);
			if (selectedItem.getAddress() != null && selectedItem.getAddress().getDescription() != null) {
				addressTextView.setText(selectedItem.getAddress().getDescription().getValue());
				addressTextView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the line's space, so rows with and without an address keep the
				// same layout.
				addressTextView.setVisibility(View.INVISIBLE);
			}

			// Refreshed from the theme on every bind and shared with the fragment field.
			mListStyle = mThemeManager.getDefaultListStyle();
			if (mListStyle != null) {
				mThemeManager.setTextViewFont(name, mListStyle.getPrimaryFontCode());

				mThemeManager.setTextViewFont(specialityTextView, mListStyle.getSecondaryFontCode());
				mThemeManager.setTextViewFont(areaTextView, mListStyle.getSecondaryFontCode());
				mThemeManager.setTextViewFont(addressTextView, mListStyle.getSecondaryFontCode());
			}

			// Both sizes read right_arrow_width, so the icon is square; the bundled arrow is used
			// when the theme lacks "details_small".
			float width = getResources().getDimension(R.dimen.right_arrow_width);
			float height = getResources().getDimension(R.dimen.right_arrow_width);

			Drawable iconDrawable = mThemeManager.getBitmapDrawableByCode("details_small", (int) width, (int) height, true);

			if (iconDrawable == null) {
				iconDrawable = ThemeManager.getBitmapFromDefaultResources(R.drawable.arrow_right);
			}

			arrowImageView.setImageDrawable(iconDrawable);

			// The container background is changed only when the theme resolves one; otherwise a
			// recycled row keeps its earlier background.
			BackgroundTheme backgroundTheme = mListStyle != null ? mThemeManager.findBackgroundWithCode(mListStyle.getBackgroundCode()) : null;
			if (backgroundTheme != null) {

				Drawable backgroundDrawable = mThemeManager.getBackgrounDrawableFromBackgrounTheme(backgroundTheme.getImageCode());
				if (backgroundDrawable != null) {
					containerRelativeLayout.setBackgroundDrawable(backgroundDrawable);
				}
			}

			// Listeners are attached on every bind so a recycled row acts on the item it now
			// shows; returning true consumes the long press.
			rowView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					mAttachedActivity.showLongPressDialog(selectedItem, selectedItem.getName().getValue());
					return true;
				}
			});

			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					openSelectedItem(selectedItem);

				}
			});

			return rowView;
		}

		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new MedicalEntitiesFilter();
			}
			return mFilter;
		}

		private class MedicalEntitiesFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the Filter's worker thread; the lowercased text drives a
				// case-insensitive substring test.
				CharSequence sequence = constraint.toString().toLowerCase();

				FilterResults result = new FilterResults();
				// if we have a chars to filter the string with it
				if (sequence != null && sequence.toString().length() > 0) {

					ArrayList<BaseEntity> filteredItems = new ArrayList<BaseEntity>();

					// For example "car" keeps "Oscar Clinic" and "Cardio Center" and drops "Dental
					// Unit".
					for (int i = 0; i < mTotalList.size(); i++) {
						BaseEntity m = mTotalList.get(i);
						if (((MedicalEntity) m).getName().getValue().toLowerCase().contains(sequence.toString().toLowerCase())) {
							filteredItems.add(m);
						}
					}

					MedicalEntitiesFragment.this.sort(filteredItems);

					result.count = filteredItems.size();
					result.values = filteredItems;
				} else if (sequence != null && sequence.toString().length() != 0) {

					// Preventing another thread from using this object.
					synchronized (this) {
						result.values = items;
						result.count = items.size();
					}

				} else {
					// Empty text returns mTotalList itself, sorted in place, which restores the
					// full list.
					ArrayList<BaseEntity> filteredItems = mTotalList;
					MedicalEntitiesFragment.this.sort(filteredItems);
					result.count = filteredItems.size();
					result.values = filteredItems;
				}
				return result;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread; the result is copied into the adapter's list, which after
				// onCreateView is the same object as mMedicalEntities' entity list, so that list's
				// contents change too.
				mFilteredModelItemsArray = (ArrayList<BaseEntity>) results.values;
				mMedicalEntititesAdapter.notifyDataSetChanged();

				mMedicalEntititesAdapter.items.clear();
				for (int i = 0; i < mFilteredModelItemsArray.size(); i++) {
					mMedicalEntititesAdapter.items.add(mFilteredModelItemsArray.get(i));
				}
				// Signals that the old contents are no longer valid after the list has been
				// refilled.
				mMedicalEntititesAdapter.notifyDataSetInvalidated();
			}

		}

	}

	private void dial(String number) {

		// Passes the number to MyServices2Utils.dial with the host activity.
		MyServices2Utils.dial(number, getActivity());
	}

	private void sort(ArrayList<BaseEntity> list) {
		// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha"; a null name causes
		// an exception.
		Collections.sort(list, new Comparator<BaseEntity>() {

			@Override
			public int compare(BaseEntity object1, BaseEntity object2) {

				int value = 0;
				value = ((MedicalEntity) object1).getName().getValue().compareTo(((MedicalEntity) object2).getName().getValue());
				return value;
			}
		});
	}

	@Override
	public void onDestroyView() {
		// The reset means setMedicalEntities must run again before the view is rebuilt.
		mMedicalEntities = null;
		if (mFilteredModelItemsArray != null) {
			mFilteredModelItemsArray.clear();
		}
		mFilteredModelItemsArray = null;
		if (mTotalList != null) {
			mTotalList.clear();
		}
		mTotalList = null;
		mMedicalEntititesAdapter = null;
		if (mFilterText != null) {
			// Without this, the activity's search box would keep calling into this fragment after
			// its view is gone.
			mFilterText.removeTextChangedListener(mFilterWatcher);
		}

		super.onDestroyView();
	}

}
