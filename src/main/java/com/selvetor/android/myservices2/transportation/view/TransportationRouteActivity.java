/*
 * Shows the bus routes that match a TransportationRouteFilter taken from the starting intent.
 * onCreate reads the filter and title, fills the header, asks the transportation manager for
 * matching routes and gives them to a TransportationRouteFragment before adding that fragment. The
 * same query runs again in onResume and after each server reply that has no error, so the
 * fragment's list follows the manager's current data. Row taps come back from the fragment through
 * openRouteDetails. Deep search passes the fragment's full list to SearchResultActivity through
 * the static searchList field.
 */
package com.selvetor.android.myservices2.transportation.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.view.SearchResultActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.transportation.manager.ITransportationGuideManager;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;
import com.selvetor.android.myservices2.transportation.model.TransportationRouteFilter;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.util.Vector;

/**
 *
 * This Activity holds the {@link TransportationRouteFragment} fragment and
 * sets its front layer.
 *
 */
public class TransportationRouteActivity extends MyServices2BaseActivity {

    /**
     * Root id read from the "mRootId" extra in onCreate and passed on by doDeepSearch. It is
     * static, so the most recently created instance sets it, and it is null when the extra is
     * absent.
     */
    public static String transModuleRoorId;
    /* array of all elements in the bus list to be used in the deep search */
    public static Vector<BaseEntityImpl> searchList;
    /**
     * Key under which getStartIntent stores the filter and onCreate reads it back.
     */
    public static final String BUNDLE_TRANSPORTATION_ROUTE_FILTER = "trans_route_filter";

    private TransportationRouteFilter routeFilter;
    private ITransportationGuideManager transportationManager;
    private Vector<BaseEntityImpl> routes;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // must set mSearchEnabled flag before calling super.onCreate()
        mSearchEnabled = true;
        super.onCreate(savedInstanceState);
        // getExtras() must not be null here, so the activity has to be started with an intent that
        // carries extras, such as the one built by getStartIntent.
        routeFilter = (TransportationRouteFilter) getIntent().getExtras().get(
                BUNDLE_TRANSPORTATION_ROUTE_FILTER);
        title = (String) getIntent().getExtras().get("Title");

        transportationManager = MyServices2Controller.getInstance().getMyServices2Manager();
        transModuleRoorId = getIntent().getStringExtra("mRootId");

        // The header uses both title and routeFilter, so it must run after both are read.
        setHeaderData();

        initView();

    }

    /**
     *  Return the transportation route filter {@link TransportationRouteFilter}
     * @return routeFilter
     */
    public TransportationRouteFilter getRoutFilter() {
        return routeFilter;
    }

    /**
     * This function always returns false, so the refresh is never shown.
     */
    @Override
    public boolean isShownRefresh() {
        return false;
    }

    private void initView() {
        mFragmentView = new TransportationRouteFragment();

        // Routes are loaded and handed to the fragment before it is added, because the fragment's
        // onCreateView builds its list from what setRoutes stored.
        routes = transportationManager.getRoutesBySearchCriteria(routeFilter, this);
        ((TransportationRouteFragment) mFragmentView).setRoutes(routes);

        addFragmentToView();
    }

    @Override
    public void showLoadingTip() {
        super.showLoading();
    }

    @Override
    public void dismissLoadingTip() {
        super.dismissLoading();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void requestCompleted(EMERequestMethodID id, Object result,
            EMEServerErrorInfo errorInfo) {
        super.requestCompleted(id, result, errorInfo);
        // The list is queried again only when the reply has no error and the manager holds a
        // guide. The loading tip below is dismissed in every case.
        if (errorInfo == null
                && transportationManager.getTransportationGuide(TransportationRouteActivity.this) != null) {
            Vector<BaseEntityImpl> results = transportationManager.getRoutesBySearchCriteria(routeFilter, this);
            ((TransportationRouteFragment) mFragmentView).setRoutes(results);
            ((TransportationRouteFragment) mFragmentView).notifyDataUpdated();
        }

        dismissLoadingTip();
    }

    /**
     * Return the intent that is required to start this activity
     *
     * @param currentActivity
     *            the current activity that will startActivity
     * @param filter
     *            the transportation route filter to filter the routes by it
     * @param title
     *            the Activity title
     *
     * @return the intent that is required to start this activity
     */
    public static Intent getStartIntent(Activity currentActivity, TransportationRouteFilter filter,
            String title) {

        Intent intent = new Intent(currentActivity, TransportationRouteActivity.class);
        // If an instance of this activity is already on the back stack, the activities above it
        // are closed instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(BUNDLE_TRANSPORTATION_ROUTE_FILTER, filter);
        intent.putExtra("Title", title);
        return intent;
    }

    @Override
    protected void setHeaderNames() {
    }

    private void setHeaderData() {
        setTitleView(title);
        // The subtitle tells favourite routes apart from routes that were filtered by search
        // criteria.
        if (routeFilter.isFavourite()) {
            setSubTitle(getString(R.string.favorite_busses));
        } else {
            setSubTitle(getString(R.string.filtered_busses));
        }
    }

    /**
     * This function is called to open the bus route details when a bus route is selected.
     */
    protected void openRouteDetails(TransportationRoute route) {
        // The subtitle text, meaning the favourite or filtered label, becomes the title of the
        // details screen.
        Intent intent = getStartIntent(route, (String) getSubTitleView().getText());
        startActivity(intent);
    }

    @Override
    public void refresh(View v) {
        super.refresh(v);

        // Asks the manager to reload the guide. When a reply arrives without an error,
        // requestCompleted rebuilds the list.
        transportationManager.getTransportationGuide(null,
                TransportationRouteActivity.this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list from the manager's guide each time the screen returns to the
        // foreground. This is skipped when no guide is held.
        if (transportationManager.getTransportationGuide(this) != null) {
            Vector<BaseEntityImpl> results = transportationManager.getRoutesBySearchCriteria(routeFilter, this);
            ((TransportationRouteFragment) mFragmentView).setRoutes(results);
            ((TransportationRouteFragment) mFragmentView).notifyDataUpdated();
        }
    }

    @Override
    public void doDeepSearch() {
        // SearchResultActivity reads the unfiltered route list from this static field rather than
        // from the intent.
        searchList = ((TransportationRouteFragment) mFragmentView).getTotalList();
        Intent searchResultIntent = new Intent(this, SearchResultActivity.class);
        searchResultIntent.putExtra("mRootId", TransportationRouteActivity.transModuleRoorId);
        searchResultIntent.putExtra("force", true);
        // The current text of the activity's search box becomes the query for the deep search.
        searchResultIntent.putExtra("search_query", ((EditText) mSearchBox
                .findViewById(R.id.search_edit_text)).getText().toString());
        searchResultIntent.putExtra("class", TransportationRouteActivity.this
                .getClass().getName());
        TransportationRouteActivity.this.startActivity(searchResultIntent);

    }

    public Intent getStartIntent(TransportationRoute route, String title) {

        Intent intent = new Intent(this, RouteDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("trans_route", route);
        intent.putExtra("Title", title);

        // The link is forwarded to the details screen only when this activity has one.
        if (mLink != null) {
            intent.putExtra("link", mLink);
        }

        return intent;
    }
}
