/*
 * Displays routes in a themed list with a building-name header, an empty-state text and
 * pull-to-refresh. setRoutes stores the routes to show and keeps a separate copy in mTotalList.
 * onCreateView and notifyDataUpdated rebuild the RoutesAdapter from routes. Typing in the
 * activity's search box runs the adapter's filter, which matches destinations against mTotalList
 * and writes the matches back into the adapter's items. Row taps and long presses call back into
 * the hosting activity, and getTotalList supplies the unfiltered list for deep search.
 */
package com.selvetor.android.myservices2.transportation.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;
import com.selvetor.android.myservices2.transportation.model.TransportationRouteFilter;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.Vector;

/**
 *
 * This Fragment is used to view the Transportation bus list, and in this fragment we have a list
 * to show the transportation bus list.
 *
 */
public class TransportationRouteFragment extends MyServices2BaseFragment {

    private View fragmentView;
    private ListView routeListView;
    /**
     * Routes currently bound to the adapter. publishResults replaces this with each filter result.
     */
    private Vector<BaseEntityImpl> routes;
    private TextView mBuildingName;
    private StyleTheme mListStyle;
    private ColorTheme mHorizontalSeparator;
    private ImageView mSeparatorImageView;
    private ThemeManager mThemeManager;
    /**
     * Filter shared by getFilter. It is reset to null whenever a new adapter is built.
     */
    private Filter mFilter;
    /**
     * Posts the delayed filter task used to debounce typing.
     */
    private Handler mHandler = new Handler();
	/**
	 * Unfiltered routes. Filtering always starts from this list, so narrowing a search never loses
	 * routes.
	 */
	private Vector<BaseEntityImpl> mTotalList;
	private PtrClassicFrameLayout mPtrFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get the theme manager and the horizontal separator color
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        // The separator colour is fetched once here, and onCreateView applies it or hides the
        // separator when it is null.
        mHorizontalSeparator = mThemeManager.getHorizontalSeparatorColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.transportation_route, container, false);
        mBuildingName = (TextView) fragmentView.findViewById(R.id.building_name);
        routeListView = (ListView) fragmentView.findViewById(R.id.transportation_route_list);
        mSeparatorImageView = (ImageView) fragmentView.findViewById(R.id.name_separator_iv);
        if (mHorizontalSeparator != null)
            mSeparatorImageView.setBackgroundColor(mHorizontalSeparator.getColor());
        else {
            mSeparatorImageView.setVisibility(View.GONE);
        }

        // This cast needs the fragment to be attached to a TransportationRouteActivity.
        TransportationRouteFilter routFilter = ((TransportationRouteActivity) mAttachedActivity)
                .getRoutFilter();
        // Without a building name, the whole header layout is hidden rather than left empty.
        if(routFilter.getBuildingName()!=null){
            mThemeManager.setScreenTitleStyle(mBuildingName);
            mBuildingName.setText( routFilter.getBuildingName());
        }else
            fragmentView.findViewById(R.id.building_name_layout).setVisibility(View.GONE);

        // Rebuilds mTotalList from routes when there are any. Otherwise it keeps whatever
        // setRoutes left.
        if(routes!=null&&routes.size()>0) {
        	mTotalList = new Vector<BaseEntityImpl>();
        	for (int i = 0; i < routes.size(); i++) {
        		mTotalList.add(routes.get(i));
        	}
        }
        
        updateRouteList();
        // The filter task reads routesAdapter only when it runs, so it uses whichever adapter is
        // current at that moment.
        registerListFilter();
        
        mPtrFrame = (PtrClassicFrameLayout)fragmentView.findViewById(R.id.ptr_layout);
		customizePullToRefreshView(mPtrFrame);

        return fragmentView;
    }

	@Override
	public void completeRefreshingOnPullToRefreshView() {
		// mPtrFrame is assigned in onCreateView, so this only works after the view has been
		// created.
		mPtrFrame.refreshComplete();
	}

    public void registerListFilter() {

        final EditText filterText = (EditText) mAttachedActivity.getSearchBox()
                .findViewById(R.id.search_edit_text);
        Runnable mFilterTask = new Runnable() {

            @Override
            public void run() {
                if (routesAdapter != null && routesAdapter.getFilter() != null) {
                    routesAdapter.getFilter().filter(filterText.getText().toString());
                }

            }
        };
        filterText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this edit. Pasting "air" (3)
                // filters at once, while typing single letters posts the task 1000 ms later. Each
                // new keystroke cancels the pending task first, so only the last one runs.
                if (count >= 3) {
                    mFilterTask.run();
                } else {
                    mHandler.removeCallbacks(mFilterTask);
                    mHandler.postDelayed(mFilterTask, 1000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateRouteList() {
        if (routes != null && routes.size() > 0) {
            // The old filter was created by the previous adapter and is tied to it, so it is
            // dropped. The new adapter's getFilter then builds a fresh one.
            mFilter = null;
            routesAdapter = new RoutesAdapter(mAttachedActivity, routes);
            routeListView.setAdapter(routesAdapter);
            routeListView.setVisibility(View.VISIBLE);
            // The list and the empty text are shown alternately, depending on whether any routes
            // exist.
            fragmentView.findViewById(android.R.id.empty).setVisibility(View.GONE);
        } else {
            routeListView.setVisibility(View.GONE);
            TextView emptyTV = (TextView) fragmentView.findViewById(android.R.id.empty);
            emptyTV.setVisibility(View.VISIBLE);
            mThemeManager.setTextViewStyle(emptyTV);
        }

        if (MyServices2ApplicationClass.getInstance().shouldShowLargeListSeparators()) {
            // Passes 15 or 1 to the theme's list style, depending on the application's
            // large-separator setting.
            mThemeManager.setListStyle(routeListView, 15);
        } else {
            mThemeManager.setListStyle(routeListView, 1);
        }
    }

    public void setRoutes(Vector<BaseEntityImpl> routes) {
        this.routes = routes;
        // A separate vector is made so that publishResults, which clears and refills the adapter's
        // items, cannot empty the master list. For example, setRoutes with 5 routes followed by a
        // filter matching 2 leaves the adapter with 2 routes and mTotalList with 5. A null value
        // leaves mTotalList unchanged.
        if (routes != null)
            mTotalList = new Vector<BaseEntityImpl>(routes);
    }

    @Override
    public void notifyDataUpdated() {
        updateRouteList();
    }

    private class RoutesAdapter extends BaseAdapter implements Filterable {
        /**
         * This is the same vector the adapter was given, not a copy. publishResults changes its
         * contents in place.
         */
        private final Vector<BaseEntityImpl> items;
        private final Context context;

        public RoutesAdapter(Context context, Vector<BaseEntityImpl> routes) {
            this.context = context;
            this.items = routes;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A new row is inflated only when there is no recycled one. The list style is read at
            // that point, so fonts stay unset until the first row is inflated.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.transportaion_route_row, parent, false);
                mListStyle = mThemeManager.getDefaultListStyle();
                mThemeManager.setListItemBackgroundStyle(rowView);
            }

            final TransportationRoute selectedItem = (TransportationRoute) items
                    .elementAt(position);
            ImageView righArrow = (ImageView) rowView.findViewById(R.id.right_arrow_image);
            TextView firstLine = (TextView) rowView.findViewById(R.id.first_line);
            TextView secLine = (TextView) rowView.findViewById(R.id.second_line);
            CheckBox favoriteCheckBox = (CheckBox) rowView.findViewById(R.id.favorite_check_box);

            // Themed checkbox icons are used when the theme provides them. Otherwise the checkbox
            // falls back to the bundled favourite drawables.
            boolean isThemUpdated = mThemeManager.setCheckBoxStyle(favoriteCheckBox,
                    "not_favorite", "favorite");
            if (!isThemUpdated) {
                BitmapDrawable offbitmapDrawable = (BitmapDrawable) getResources().getDrawable(
                        R.drawable.not_favorite);
                BitmapDrawable onbitmapDrawable = (BitmapDrawable) getResources().getDrawable(
                        R.drawable.favorite);
                mThemeManager.setCheckBoxStyle(favoriteCheckBox, offbitmapDrawable, onbitmapDrawable);
            }
            
			if (mListStyle != null) {
				mThemeManager.setTextViewFont(firstLine, mListStyle.getPrimaryFontCode());
				mThemeManager.setTextViewFont(secLine, mListStyle.getSecondaryFontCode());
			}
			
            float width = getResources().getDimension(R.dimen.right_arrow_width);
            // Both sides come from right_arrow_width, so the details icon is drawn square.
            float height = getResources().getDimension(R.dimen.right_arrow_width);
            BitmapDrawable detailsDrawable = mThemeManager.getBitmapDrawableByCode(
                        "details_small",(int) width, (int) height, true);
            if (detailsDrawable != null) {
                righArrow.setImageDrawable(detailsDrawable);
            }
			
            // This builds the text "destination (bus number)" and uses the route id when there is
            // no bus number. For example, a route to "Main Gate" with no bus number and id 12
            // shows "Main Gate (12)". This same string is also passed to the long-press dialog.
            final String firstLineString = selectedItem.getDestination().getValue() + " ("
            		+ (selectedItem.getBusNumber() != null ? selectedItem.getBusNumber() : selectedItem.getId()) + ")"; 
            firstLine.setText(firstLineString);
            
            final String secLineString = mAttachedActivity.getResources().getString(
    				R.string.driver_mobile) + " " + selectedItem.getDriverMobileNumber();
            secLine.setText(secLineString);
                
            // The checkbox is only an indicator here. It is shown checked for favourites, and for
            // other routes it is made invisible but keeps its layout space.
            if (selectedItem.isFavorite()) {
                favoriteCheckBox.setVisibility(View.VISIBLE);
                favoriteCheckBox.setChecked(true);
            } else {
                favoriteCheckBox.setVisibility(View.INVISIBLE);
            }
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View index) {
                    ((TransportationRouteActivity) mAttachedActivity).openRouteDetails(selectedItem);
                }
            });
			rowView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View view) {
					boolean showDialog = true;
					mAttachedActivity.showLongPressDialog(selectedItem, firstLineString);
					// Returning true consumes the long press, so the tap listener does not also
					// fire for the same gesture.
					return showDialog;
				}
			});
            
            return rowView;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null)
                mFilter = new TransportationRoutesFilter();
            return mFilter;
        }

        private class TransportationRoutesFilter extends Filter {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is lower-cased here and again in the comparison, so matching
                // ignores case. A null constraint would fail at toString().
                final CharSequence requestedFilter = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();

                if (requestedFilter != null && requestedFilter.toString().length() > 0) {
                    Vector<BaseEntityImpl> filteredItems = new Vector<BaseEntityImpl>();
                    for (int i = 0; i < mTotalList.size(); i++) {
                        BaseEntityImpl m = mTotalList
                                .elementAt(i);
                        // This is a substring match on the destination only. For example, "port"
                        // matches "Airport North" but not a route whose bus number is "port".
                        if (((TransportationRoute) m).getDestination().getValue().toLowerCase()
                                .contains(requestedFilter.toString().toLowerCase()))
                            filteredItems.add(m);
                    }
                    result.count = filteredItems.size();
                    result.values = filteredItems;
                } else if (requestedFilter == null || requestedFilter.toString().length() == 0) {
                    // An empty query returns the master list itself, which restores every route.
                    Vector<BaseEntityImpl> filteredItems = mTotalList;
                    result.count = filteredItems.size();
                    result.values = filteredItems;
                } else {
                    synchronized (this) {
                        result.values = items;
                        result.count = items.size();
                    }
                }
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (routes != null && results != null) {
                    // routes is pointed at the result vector, and the matched routes are then
                    // copied into the adapter's own items vector so the adapter keeps the vector
                    // it was built with.
                    routes = (Vector<BaseEntityImpl>) results.values;
                    notifyDataSetChanged();
                    routesAdapter.items.clear();
                    for (int i = 0; i < routes.size(); i++) {
                        routesAdapter.items.add(routes.get(i));
                    }
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    private RoutesAdapter routesAdapter;
    
	/**
	 * @return the mTotalList
	 */
	public Vector<BaseEntityImpl> getTotalList() {
		// Returns the internal vector, not a copy. It stays null until a non-null list has been
		// set.
		return mTotalList;
	}

}
