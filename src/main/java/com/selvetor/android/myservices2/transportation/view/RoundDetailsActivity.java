/*
 * Shows one transport round. onCreate reads the round, route and title from the launching intent.
 * setHeaderData then fills the header with the title and a subtitle made of the premises name and
 * the localized round time. initView hands the round and route to a RoundDetailsFragment, which
 * draws the body. Sharing passes the round to the sharing manager.
 */
package com.selvetor.android.myservices2.transportation.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.transportation.model.Premises;
import com.selvetor.android.myservices2.transportation.model.TransportationRound;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;

/**
 * the class that represents the Round Details Screen which show round details
 * and the list of its pickup points
 * 
 */

public class RoundDetailsActivity extends MyServices2BaseActivity {

	/**
	 * Intent extra keys under which the caller must put a TransportationRound and a
	 * TransportationRoute; a value of another type makes the casts in onCreate throw.
	 */
	public static final String BUNDLE_TRANSPORTATION_ROUND = "trans_round";
	public static final String BUNDLE_TRANSPORTATION_ROUTE = "trans_route";

	private TransportationRound round;
	private TransportationRoute route;
	private Premises premises;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag already holds while the base class creates the
		// screen.
		mIsShownShare = true;
		super.onCreate(savedInstanceState);
		round = (TransportationRound) getIntent().getExtras().get(
				BUNDLE_TRANSPORTATION_ROUND);

		// The intent must carry an extras bundle, because setHeaderData dereferences the round
		// read above right after these reads.
		route = (TransportationRoute) getIntent().getExtras().get(
				BUNDLE_TRANSPORTATION_ROUTE);
		title = (String) getIntent().getStringExtra("Title");
		setHeaderData();
		initView();
	}

	private void initView() {
		mFragmentView = new RoundDetailsFragment();
		((RoundDetailsFragment) mFragmentView).setRound(round);
		((RoundDetailsFragment) mFragmentView).setRoute(route);
		addFragmentToView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void setHeaderNames() {
		// do nothing as the activity has special UI for the header
	}

	@Override
	public void share(View v) {
		super.share(v);
		MyServices2Controller.getInstance().getSharingManager()
				.sharingOptions(round, this);
	}

	private void setHeaderData() {
		MyServices2Manager myServices2Manager = MyServices2Controller
				.getInstance().getMyServices2Manager();
		// The premises lookup is keyed by the round's premises code and its result is dereferenced
		// at once, so the code must match known premises.
		premises = myServices2Manager.getPremisesByCode(round
				.getmPremisesCode());
		// Example: premises name "North Gate" and localized time "08:15" give the subtitle "North
		// Gate  08:15", with two spaces between.
		String roundInfo = premises.getmName().getValue() + "  "
				+ round.getmTime().getDateLocalized();
		setTitleView(title);
		setSubTitle(roundInfo);
	}
}
