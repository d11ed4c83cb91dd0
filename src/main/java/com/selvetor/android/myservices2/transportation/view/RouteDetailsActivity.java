/*
 * Shows one transport route. onCreate reads the route and title from the intent extras and fills
 * the header with the title and a subtitle built from the route. It then attaches a
 * RouteDetailsFragment holding the route. Sharing passes the route to the sharing manager.
 */
package com.selvetor.android.myservices2.transportation.view;

import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;

/**
 * the class that represents the Route Details Screen which show route details
 * 
 */

public class RouteDetailsActivity extends MyServices2BaseActivity {

	public static final String BUNDLE_TRANSPORTATION_ROUTE = "trans_route";
	private TransportationRoute route;
	private String title;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mIsShownShare = true;
		super.onCreate(savedInstanceState);
		// The intent must carry extras with a TransportationRoute under this key, since
		// setHeaderData dereferences it right after.
		route = (TransportationRoute) getIntent().getExtras().get(
				BUNDLE_TRANSPORTATION_ROUTE);

		title = (String) getIntent().getExtras().get("Title");
		setHeaderData();
		initView();
	}

	private void initView() {
		mFragmentView = new RouteDetailsFragment();
		((RouteDetailsFragment) mFragmentView).setRoute(route);
		addFragmentToView();
	}

	@Override
	protected void setHeaderNames() {
		// do nothing as the activity has special UI for the header
	}

	private void setHeaderData() {
		setTitleView(title);
		// The bus number is used when present and the route id when it is null. Example: bus "12"
		// to destination "Airport" gives "12 - Airport".
		setSubTitle(((route.getBusNumber() != null ? route.getBusNumber()
				: route.getId())
                + " - " + route.getDestination().getValue()));
	}
	
	@Override
	public void share(View v) {
		super.share(v);
		MyServices2Controller.getInstance().getSharingManager()
				.sharingOptions(route, this);
	}
	
}
