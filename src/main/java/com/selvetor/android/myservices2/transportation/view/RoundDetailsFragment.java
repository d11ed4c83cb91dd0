/*
 * Builds the round detail screen from a round and a route that the activity injects through the
 * setters. onCreateView inflates the layout, then initView fills the route name, favorite
 * checkbox, driver rows, arrival or departure line and dial icon. initializeTheme next applies
 * theme fonts, borders and separator colors, and updateRouteList shows either the pickup-point
 * list or an empty message. The theme manager and list style are shared with the inner adapter.
 * onPause saves a changed favorite state on a background thread.
 */
package com.selvetor.android.myservices2.transportation.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.selvetor.android.myservices2.core.theme.BackgroundDrawable;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.transportation.model.Premises;
import com.selvetor.android.myservices2.transportation.model.TransportationPickupPoint;
import com.selvetor.android.myservices2.transportation.model.TransportationRound;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;

import java.util.Vector;

public class RoundDetailsFragment extends MyServices2BaseFragment {
	private RelativeLayout driverInfoLayout;
	private TextView roundsTitle;
	private TextView routeName;
	private CheckBox favoriteCheckBox;
	private TextView driverTelNum;
	private TextView driverName;
	private TextView driverNameLabel;
	private TextView driverTelLabel;
	private TextView arrivalLabel;
	private TextView arrivalTimeLabel;
	private ImageView dialIcon;
	private View fragmentView;
	/**
	 * Injected by setRound and setRoute; both must be set before onCreateView, which dereferences
	 * them.
	 */
	private TransportationRound round;
	private TransportationRoute route;
	private ThemeManager mThemeManager;
	private StyleTheme mListStyle;
	private MyServices2Manager myServices2Manager;
	/**
	 * Null when the theme defines no horizontal separator color; initializeTheme then hides all
	 * three separators instead of coloring them.
	 */
	private ColorTheme mHorizontalSeparator;
	private ImageView mSeparator1;
	private ImageView mSeparator2;
	private ImageView mSeparator3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.transportation_round_detail,
				container, false);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		myServices2Manager = MyServices2Controller.getInstance()
				.getMyServices2Manager();
		mHorizontalSeparator = mThemeManager.getHorizontalSeparatorColor();
		// Order matters: initView finds the views that initializeTheme styles, and initializeTheme
		// sets mListStyle before updateRouteList builds the adapter that reads it.
		initView();
		initializeTheme();
		updateRouteList();
		return fragmentView;
	}

	private void initView() {
		driverInfoLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.driver_info);
		roundsTitle = (TextView) fragmentView.findViewById(R.id.rounds_title);
		routeName = (TextView) fragmentView.findViewById(R.id.first_line);
		String routeNameString;
		// Destination plus bus number in parentheses, falling back to the route id: destination
		// "Airport" with bus "12" gives "Airport (12)", and with no bus number and id "R7" gives
		// "Airport (R7)".
		if (route.getBusNumber() != null) {
			routeNameString = route.getDestination().getValue() + " ("
					+ route.getBusNumber() + ")";
		} else {
			routeNameString = route.getDestination().getValue() + " ("
					+ route.getId() + ")";
		}
		routeName.setText(routeNameString);
		favoriteCheckBox = (CheckBox) fragmentView
				.findViewById(R.id.favorite_check_box);
		if (route.isFavorite()) {
			favoriteCheckBox.setChecked(true);
		} else {
			favoriteCheckBox.setChecked(false);
		}
		driverTelNum = (TextView) fragmentView
				.findViewById(R.id.driver_tel_number);
		driverTelNum.setText(route.getDriverMobileNumber());
		driverName = (TextView) fragmentView.findViewById(R.id.driver_name);
		// A route without a driver name hides the whole name row rather than showing an empty
		// value.
		if (route.getDriverName() != null) {
			driverName.setText(route.getDriverName().getValue());
		} else {
			fragmentView.findViewById(R.id.driver_name_layout).setVisibility(
					View.GONE);
		}
		driverNameLabel = (TextView) fragmentView
				.findViewById(R.id.driver_name_text);
		driverTelLabel = (TextView) fragmentView
				.findViewById(R.id.driver_tel_number_text);
		arrivalLabel = (TextView) fragmentView.findViewById(R.id.arrival_text);
		arrivalTimeLabel = (TextView) fragmentView
				.findViewById(R.id.arrival_time_text);

		mSeparator1 = (ImageView) fragmentView
				.findViewById(R.id.name_separator_iv);
		mSeparator2 = (ImageView) fragmentView
				.findViewById(R.id.tel_separator_iv);
		mSeparator3 = (ImageView) fragmentView
				.findViewById(R.id.arrival_separator_iv);

		String roundType;
		// Direction 0 selects the arrival label and any other value the departure label. The
		// premises name follows after two spaces, so a matching premises entry must exist for the
		// round's code.
		if (round.getmDirection() == 0) {
			roundType = getString(R.string.round_arrive);
		} else {
			roundType = getString(R.string.round_departure);
		}
		Premises premises = myServices2Manager.getPremisesByCode(round
				.getmPremisesCode());
		String roundInfo = roundType + "  " + premises.getmName().getValue();
		arrivalLabel.setText(roundInfo);
		arrivalTimeLabel.setText(round.getmTime().getDateLocalized());
		dialIcon = (ImageView) fragmentView.findViewById(R.id.contact_dial_image);
		float width = getResources().getDimension(R.dimen.list_icon_width);
		float height = getResources().getDimension(R.dimen.list_icon_height);
		BitmapDrawable dialDrawable = mThemeManager.getResizedImage(
				mThemeManager.getDialBitmapDrawable(), (int) width, (int) height,false);
		// The layout's own icon is replaced only when the theme yields a resized dial image; a
		// null result leaves it as it is.
		if (dialDrawable != null) {
			dialIcon.setImageDrawable(dialDrawable);
		}
		// The listener reads the driver number at tap time, so it dials whatever number the route
		// holds then.
		dialIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// call the dialer with the mobile no of the driver
				MyServices2Utils.dial(route.getDriverMobileNumber(),
						getActivity());
			}
		});
		
		BitmapDrawable smsDrawable = mThemeManager.getBitmapDrawableByCode("sms_small", (int) width, (int) height);
		if(smsDrawable == null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.action_sms);
			mThemeManager.getResizedImage(bitmapDrawable, (int) width, (int) height, false);
		}
	}

	private void initializeTheme() {
		mListStyle = mThemeManager.getDefaultListStyle();
		// The border drawable is transparent inside and stroked in the screen's secondary color;
		// it is null when that color is missing from the theme.
		driverInfoLayout.setBackgroundDrawable(getBackgrounDrawable());
		mThemeManager.setScreenTitleStyle(routeName);
		mThemeManager.setScreenTitleStyle(roundsTitle);
		mThemeManager.setTextViewFont(driverNameLabel,
				mListStyle.getPrimaryFontCode());
		mThemeManager.setTextViewFont(driverName,
				mListStyle.getSecondaryFontCode());
		mThemeManager.setTextViewFont(driverTelLabel,
				mListStyle.getPrimaryFontCode());
		mThemeManager.setTextViewFont(driverTelNum,
				mListStyle.getSecondaryFontCode());
		mThemeManager.setTextViewFont(arrivalLabel,
				mListStyle.getPrimaryFontCode());
		mThemeManager.setTextViewFont(arrivalTimeLabel,
				mListStyle.getSecondaryFontCode());
		// A false result means the theme could not style the box from the named images, so the
		// bundled off and on checkbox drawables are applied instead.
		boolean isThemUpdated = mThemeManager.setCheckBoxStyle(favoriteCheckBox, "not_favorite", "favorite");
		if(!isThemUpdated) {
			BitmapDrawable offbitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.fav_check_box);
			BitmapDrawable onbitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.fav_checked_box);
			mThemeManager.setCheckBoxStyle(favoriteCheckBox, offbitmapDrawable, onbitmapDrawable);
		}

		if (mHorizontalSeparator != null) {
			mSeparator1.setBackgroundColor(mHorizontalSeparator.getColor());
			mSeparator2.setBackgroundColor(mHorizontalSeparator.getColor());
			mSeparator3.setBackgroundColor(mHorizontalSeparator.getColor());
		} else {
			mSeparator1.setVisibility(View.GONE);
			mSeparator2.setVisibility(View.GONE);
			mSeparator3.setVisibility(View.GONE);
		}
	}

	private BackgroundDrawable getBackgrounDrawable() {
		BackgroundDrawable backgroundDrawable = null;
		int transparentColor = getResources().getColor(android.R.color.transparent);

		// The stroke color is found through the screen style's secondary color code; an unknown
		// code yields null, and no drawable is built.
		ColorTheme strokeColorTheme = mThemeManager.findColorThemeWithCode(
				mThemeManager.getScreenStyle().getSecondaryColorCode());
		if (strokeColorTheme != null) {
			int strokeColor = strokeColorTheme.getColor();
			// The dimension is read as whole pixels because the drawable takes an integer stroke
			// width.
			int strokeWidth = getResources().getDimensionPixelSize(
					R.dimen.border_width);
			backgroundDrawable = new BackgroundDrawable(transparentColor,
					strokeColor, strokeWidth);
		}
		return backgroundDrawable;
	}

	private void updateRouteList() {

		ListView pickupListView = (ListView) fragmentView
				.findViewById(R.id.round_list);
		// The list is shown when the round has at least one pickup point and the first one is null
		// or has a name or a time. A null or empty collection, or a first point with neither name
		// nor time, shows the empty message instead.
		if (round.getmPickupPoints() != null
				&& round.getmPickupPoints().size() > 0
				&& (round.getmPickupPoints().get(0) == null
						|| round.getmPickupPoints().get(0).getmName() != null || round
						.getmPickupPoints().get(0).getmTime() != null)) {
			// The adapter is given the round's own Vector, so the rows reflect that collection
			// directly.
			PickupPointsAdapter adapter = new PickupPointsAdapter(
					mAttachedActivity, round.getmPickupPoints());
			pickupListView.setAdapter(adapter);
			// list style type: 10 for large separators, 1 otherwise
			if (MyServices2ApplicationClass.getInstance()
					.shouldShowLargeListSeparators()) {
				mThemeManager.setListStyle(pickupListView, 10);
			} else {
				mThemeManager.setListStyle(pickupListView, 1);
			}
		} else {
			// pickupListView empty
			pickupListView.setVisibility(View.GONE);
			// The layout's android.R.id.empty text view is made visible with the not-available
			// string in place of the hidden list.
			TextView emptyTV = (TextView) fragmentView
					.findViewById(android.R.id.empty);
			emptyTV.setVisibility(View.VISIBLE);
			emptyTV.setText(R.string.driver_name_n_a);
			mThemeManager.setTextViewStyle(emptyTV);
		}
	}

	public void setRound(TransportationRound round) {
		this.round = round;
	}

	public void setRoute(TransportationRoute route) {
		this.route = route;
	}

	/**
	 * the class which used to arrange the list data
	 * 
	 */
	private class PickupPointsAdapter extends BaseAdapter {

		private final Context context;
		/**
		 * Holds the caller's Vector itself rather than a copy; getCount and getItem treat a null
		 * Vector as empty.
		 */
		private final Vector<TransportationPickupPoint> items;

		public PickupPointsAdapter(Context context,
				Vector<TransportationPickupPoint> rounds) {
			this.context = context;
			this.items = rounds;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// Inflating, setting the row background and setting fonts happen only for a fresh row.
			// A recycled convertView already carries them, which is why the font step also tests
			// convertView and skips when mListStyle is null.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater
						.inflate(R.layout.transportation_round_detail_row,
								parent, false);
				mThemeManager.setListItemBackgroundStyle(rowView);
			}

			TextView firstLine = (TextView) rowView
					.findViewById(R.id.pickup_place);
			TextView secLine = (TextView) rowView.findViewById(R.id.pickup_time);

			if (convertView == null && mListStyle != null) {
				mThemeManager.setTextViewFont(firstLine,
						mListStyle.getPrimaryFontCode());
				mThemeManager.setTextViewFont(secLine,
						mListStyle.getSecondaryFontCode());
			}
			TransportationPickupPoint pickupPoint = items.get(position);

			// A point without a name leaves the first line's text untouched. A point without a
			// time hides the second line with INVISIBLE, which keeps its space in the row layout.
			if (pickupPoint != null && pickupPoint.getmName() != null) {
				String firstLineString = pickupPoint.getmName().getValue();
				firstLine.setText(firstLineString);
			}
			if (pickupPoint != null && pickupPoint.getmTime() != null) {
				secLine.setVisibility(View.VISIBLE);
				String secLineString = pickupPoint.getmTime().getDateLocalized();
				secLine.setText(secLineString);
			} else {
				secLine.setVisibility(View.INVISIBLE);
			}
			return rowView;
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row reports itself disabled, so pickup points cannot be tapped or selected.
			return false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The work is skipped only when the box is unchecked and the route was not a favorite.
		// Example: a favorite route that the user unchecks passes through route.isFavorite and is
		// recorded as unfavorite.
		if (favoriteCheckBox.isChecked() | route.isFavorite()) {
			// Tracking and persisting run off the UI thread; the resources are read here, while the
			// fragment is still attached, and the runnable reads the checkbox after onPause.
			final String gaCategory = getResources().getString(R.string.ga_bus_transportation);
			final String gaFavorite = getResources().getString(R.string.ga_favorite);
			final String gaUnfavorite = getResources().getString(R.string.ga_unfavorite);
			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Tracking is optional: with no tracker the favorite state is still saved.
					EMEGATracker mTracker =  MyServices2Controller.getInstance().getEMEGATracker();
					if (mTracker != null) {
						if(favoriteCheckBox.isChecked() ) {
							mTracker.trackEvent(gaCategory, gaFavorite, route.getDestination().getValue());
						} else {
							mTracker.trackEvent(gaCategory, gaUnfavorite, route.getDestination().getValue());
						}
					}
					// The route object is updated before it is handed to the manager, so the
					// persisted status matches the checkbox.
					route.setFavorite(favoriteCheckBox.isChecked());
					myServices2Manager.updateRouteFavouriteStatus(route);
				}
			});
			thread.start();
		}
	}
}
