/*
 * Shows one transportation route: its destination and bus label, the driver's name and phone with
 * a dial button, a favorite toggle, and the list of the route's rounds. setRoute must be called
 * before the view is created, because onCreateView loads the rounds by the route's id and
 * initialize reads the route directly. onCreateView fetches the manager and theme, initialize
 * binds the views and builds the round list, and initializeTheme then styles the view fields that
 * initialize assigned. Leaving the screen saves the favorite state on a background thread, and
 * tapping a round opens its details activity.
 */
package com.selvetor.android.myservices2.transportation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.theme.BackgroundDrawable;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.transportation.model.Premises;
import com.selvetor.android.myservices2.transportation.model.TransportationRound;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;
import com.selvetor.android.myservices2.transportation.model.TransportationsBaseEntityList;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;

import java.util.ArrayList;

public class RouteDetailsFragment extends MyServices2BaseFragment
{
	/**
	 * Route shown by this fragment, set through setRoute; onPause and the click handlers read it
	 * later, so it stays the same object for the fragment's life.
	 */
	private TransportationRoute route;
	private MyServices2Manager myServices2Manager;
	/**
	 * Stays null when the route or its id is null; initializeRoundList then shows the empty text
	 * instead of the list.
	 */
	private TransportationsBaseEntityList<TransportationRound> rounds;
	private TextView roundsTitle;
	private TextView routeName;
	private CheckBox favoriteCheckBox;
	private TextView driverName;
	private TextView driverNameLabel;
	private TextView driverTelNum;
	private TextView driverTelLabel;
	private ImageView dialIcon;
	private RelativeLayout driverInfoLayout;
	private ImageView nameSeperator;
	private ImageView telSeperator;
	private ThemeManager mThemeManager;
	/**
	 * Read once in onCreateView; initializeTheme uses it for the driver fonts, and RoundAdapter
	 * checks it for null before applying row fonts.
	 */
	private StyleTheme mListStyle;
	private ColorTheme mHorizontalSeparator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the returned view is attached by the fragment machinery,
		// not by this call.
		View fragmentView = inflater.inflate(R.layout.transportation_route_details, container, false);
		myServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();
		if (route != null && route.getId() != null)
			rounds = myServices2Manager.getRoundsByRouteCode(route.getId());
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		// The list style is fetched before initialize, because the adapter created there and
		// initializeTheme both read mListStyle.
		mListStyle = mThemeManager.getDefaultListStyle();
		initialize(fragmentView);
		initializeTheme();
		return fragmentView;
	}

	/**
	 * 
	 * @param fragmentView
	 *            : The parent view
	 * 
	 *            This function initialize the objects of the view like
	 *            TextViews, CheckBoxes... Etc and initialize them with its data
	 */
	private void initialize(View fragmentView)
	{
		driverInfoLayout = (RelativeLayout) fragmentView.findViewById(R.id.driver_info);
		roundsTitle = (TextView) fragmentView.findViewById(R.id.rounds_title);
		routeName = (TextView) fragmentView.findViewById(R.id.first_line);
		// The bus number is preferred over the id. For example, destination "Airport" with bus
		// number "12" gives "Airport (12)", and with no bus number and id "R7" it gives "Airport
		// (R7)".
		String routeNameString = route.getDestination().getValue() + " (" + (route.getBusNumber() != null ? route.getBusNumber() : route.getId()) + ")";
		routeName.setText(routeNameString);
		favoriteCheckBox = (CheckBox) fragmentView.findViewById(R.id.favorite_check_box);

		// The box starts from the stored state, and onPause compares the box against that same
		// stored state to decide whether to save.
		if (route.isFavorite())
			favoriteCheckBox.setChecked(true);
		else
			favoriteCheckBox.setChecked(false);

		driverTelNum = (TextView) fragmentView.findViewById(R.id.driver_tel_number);
		driverTelNum.setText(route.getDriverMobileNumber());
		driverName = (TextView) fragmentView.findViewById(R.id.driver_name);
		driverNameLabel = (TextView) fragmentView.findViewById(R.id.driver_name_text);
		// Without a driver name, the whole name row is hidden, its label included, rather than
		// showing an empty value.
		if (route.getDriverName() != null)
			driverName.setText(route.getDriverName().getValue());
		else
			fragmentView.findViewById(R.id.driver_name_layout).setVisibility(View.GONE);

		driverTelLabel = (TextView) fragmentView.findViewById(R.id.driver_tel_number_text);
		dialIcon = (ImageView) fragmentView.findViewById(R.id.contact_dial_image);

		float width = getResources().getDimension(R.dimen.list_icon_width);
		float height = getResources().getDimension(R.dimen.list_icon_height);
		// The dial bitmap is scaled to the list icon size. If the theme gives no image, the image
		// defined in the layout is kept.
		BitmapDrawable dialDrawable = mThemeManager.getResizedImage(mThemeManager.getDialBitmapDrawable(), (int) width, (int) height, false);
		if (dialDrawable != null)
			dialIcon.setImageDrawable(dialDrawable);
		dialIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The number is read from the route at tap time, the same value that was shown in
				// driverTelNum.
				MyServices2Utils.dial(route.getDriverMobileNumber(), getActivity());
			}
		});
		nameSeperator = (ImageView) fragmentView.findViewById(R.id.name_separator_iv);
		telSeperator = (ImageView) fragmentView.findViewById(R.id.tel_separator_iv);

		initializeRoundList(fragmentView);
	}

	/**
	 * 
	 * @param fragmentView
	 *            : The parent view
	 * 
	 *            This function initialize the list view which used to show the
	 *            rounds
	 */
	private void initializeRoundList(View fragmentView)
	{
		// The list is filled only when there is at least one round. A null or empty result makes
		// the android.R.id.empty text view visible and styled instead.
		if (rounds != null && rounds.getEntities().size() > 0)
		{
			// The entities go to the adapter as a list of BaseEntity, and getView casts each item
			// back to TransportationRound.
			RoundAdapter roundAdapter = new RoundAdapter(mAttachedActivity, (ArrayList) rounds.getEntities());
			ListView roundListView = (ListView) fragmentView.findViewById(R.id.round_list);
			roundListView.setAdapter(roundAdapter);
			// The value passed to setListStyle is 10 when the application asks for large list
			// separators and 1 otherwise.
			if (MyServices2ApplicationClass.getInstance().shouldShowLargeListSeparators())
				mThemeManager.setListStyle(roundListView, 10);
			else
				mThemeManager.setListStyle(roundListView, 1);
		} else
		{
			TextView emptyTV = ((TextView) fragmentView.findViewById(android.R.id.empty));
			emptyTV.setVisibility(View.VISIBLE);
			mThemeManager.setTextViewStyle(emptyTV);
		}
	}

	/**
	 * This function set the theme properties to the objects of the view
	 */
	private void initializeTheme()
	{
		// This can pass null when no stroke colour theme is found, because getBackgrounDrawable
		// returns null in that case.
		driverInfoLayout.setBackgroundDrawable(getBackgrounDrawable());

		mThemeManager.setScreenTitleStyle(routeName);
		mThemeManager.setScreenTitleStyle(roundsTitle);

		mThemeManager.setTextViewFont(driverNameLabel, mListStyle.getPrimaryFontCode());
		mThemeManager.setTextViewFont(driverName, mListStyle.getSecondaryFontCode());

		mThemeManager.setTextViewFont(driverTelLabel, mListStyle.getPrimaryFontCode());
		mThemeManager.setTextViewFont(driverTelNum, mListStyle.getSecondaryFontCode());

		// When the theme call returns false, the bundled not_favorite and favorite drawables are
		// applied to the checkbox instead.
		boolean isThemUpdated = mThemeManager.setCheckBoxStyle(favoriteCheckBox, "not_favorite", "favorite");
		if (!isThemUpdated)
		{
			BitmapDrawable offBitmapDrawable;
			offBitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.not_favorite);
			BitmapDrawable onBitmapDrawable;
			onBitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.favorite);
			mThemeManager.setCheckBoxStyle(favoriteCheckBox, offBitmapDrawable, onBitmapDrawable);

		}
		// With a separator colour, both separators take that colour. Without one, both are hidden.
		mHorizontalSeparator = mThemeManager.getHorizontalSeparatorColor();

		if (mHorizontalSeparator != null)
		{
			nameSeperator.setBackgroundColor(mHorizontalSeparator.getColor());
			telSeperator.setBackgroundColor(mHorizontalSeparator.getColor());
		} else
		{
			nameSeperator.setVisibility(View.GONE);
			telSeperator.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a transparent fill whose border uses the screen style's secondary colour and the
	 * border_width dimension. It returns null if that colour code has no theme, so the caller gets
	 * no bordered background.
	 */
	private BackgroundDrawable getBackgrounDrawable()
	{
		@SuppressWarnings("deprecation")
		int backgroundColor = getResources().getColor(android.R.color.transparent);
		int strokeColor = 0;
		int strokeWidth = 0;

		ColorTheme strokeColorTheme = mThemeManager.findColorThemeWithCode(mThemeManager.getScreenStyle().getSecondaryColorCode());

		BackgroundDrawable backgroundDrawable = null;
		if (strokeColorTheme != null)
		{
			strokeColor = strokeColorTheme.getColor();
			strokeWidth = getResources().getDimensionPixelSize(R.dimen.border_width);
			backgroundDrawable = new BackgroundDrawable(backgroundColor, strokeColor, strokeWidth);
		}
		return backgroundDrawable;
	}

	/**
	 * Must be called before the fragment's view is created; onCreateView and initialize use the
	 * route without setting it themselves.
	 */
	public void setRoute(TransportationRoute route)
	{
		this.route = route;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Saving happens when the box is checked or the route was already a favorite. A route that
		// was never a favorite and is still unchecked writes and tracks nothing. For example,
		// favorite then unchecked tracks "unfavorite" and stores false.
		if (favoriteCheckBox.isChecked() | route.isFavorite())
		{
			// The resource strings are read here on the UI thread and captured as finals for the
			// worker thread.
			final String gaCategory = getResources().getString(R.string.ga_bus_transportation);
			final String gaFavorite = getResources().getString(R.string.ga_favorite);
			final String gaUnfavorite = getResources().getString(R.string.ga_unfavorite);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The tracker is optional. When it is null, the event is skipped but the
					// favorite state below is still stored.
					EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
					if (mTracker != null)
					{
						if (favoriteCheckBox.isChecked())
						{
							mTracker.trackEvent(gaCategory, gaFavorite,
									route.getDestination().getValue());
						} else
						{
							mTracker.trackEvent(gaCategory, gaUnfavorite,
									route.getDestination().getValue());
						}
					}
					route.setFavorite(favoriteCheckBox.isChecked());
					// The persisted update runs on the worker thread, after the in-memory route
					// flag has been changed.
					myServices2Manager.updateRouteFavouriteStatus(route);
				}
			}).start();
		}
	}

	/**
	 * Binds each TransportationRound to a row with its direction, premises name and localized
	 * time. It also attaches tap and long-press handlers that depend on whether the round has
	 * pickup points.
	 */
	private class RoundAdapter extends BaseAdapter
	{

		private final Context context;
		private final ArrayList<BaseEntity> items;

		public RoundAdapter(Context context, ArrayList<BaseEntity> rounds)
		{
			this.context = context;
			this.items = rounds;
		}

		@Override
		public int getCount()
		{
			// A null list is treated as empty, so the ListView shows no rows.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id, because rounds carry no id that the list uses.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View rowView = convertView;
			// Only a newly inflated row gets the list item background. Recycled rows keep the
			// background they already have.
			if (rowView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.transportation_rounds_row, parent, false);
				mThemeManager.setListItemBackgroundStyle(rowView);

			}
			final TransportationRound round = (TransportationRound) items.get(position);
			ImageView rightArrow = (ImageView) rowView.findViewById(R.id.right_arrow_image);
			final TextView roundInfoView = (TextView) rowView.findViewById(R.id.first_line);
			TextView roundTimeView = (TextView) rowView.findViewById(R.id.second_line);

			// Fonts and the arrow image are applied once per inflated row, because a recycled
			// convertView already carries them.
			if (convertView == null)
			{
				if (mListStyle != null)
				{
					mThemeManager.setTextViewFont(roundInfoView, mListStyle.getPrimaryFontCode());
					mThemeManager.setTextViewFont(roundTimeView, mListStyle.getSecondaryFontCode());
				}
				float width = getResources().getDimension(R.dimen.right_arrow_width);
				float height = getResources().getDimension(R.dimen.right_arrow_width);
				BitmapDrawable detailsDrawable = mThemeManager.getBitmapDrawableByCode("details_small", (int) width, (int) height, true);
				if (detailsDrawable != null)
					rightArrow.setImageDrawable(detailsDrawable);

			}

			String directionText;
			// Direction 0 is shown as the arrival text, and any other value as the departure text.
			if (round.getmDirection() == 0)
			{
				directionText = getString(R.string.round_arrive);
			} else
			{
				directionText = getString(R.string.round_departure);
			}

			// The premises is looked up by code on every bind, including binds of recycled rows.
			Premises premises = myServices2Manager.getPremisesByCode(round.getmPremisesCode());

			// The direction and the premises name are joined with two spaces. The long-press
			// dialog reuses this same text.
			final String roundInfo = directionText + "  " + premises.getmName().getValue();
			roundInfoView.setText(roundInfo);

			roundTimeView.setText(round.getmTime().getDateLocalized());
			rowView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A round with pickup points opens RoundDetailsActivity, with the route label
					// as "Title". Otherwise an alert says no pickup point is available, and its
					// button handler does nothing.
					if (round.getmPickupPoints() != null && round.getmPickupPoints().size() > 0)
					{
						Intent intent = getStartIntent(round);
						intent.putExtra("Title", routeName.getText().toString());
						mAttachedActivity.startActivity(intent);
					} else
					{
						Dialog dialog = MyServices2Utils.getAlertDialog(mAttachedActivity, null, getString(R.string.no_pickup_point_available), null, null, null,
								new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
									}
								});
						dialog.show();
					}

				}
			});
			// The long-press listener is attached only for rounds with pickup points. A recycled
			// row that once held such a round has its old listener cleared.
			if (round.getmPickupPoints() != null && round.getmPickupPoints().size() > 0)
			{
				rowView.setOnLongClickListener(new View.OnLongClickListener()
				{

					@Override
					public boolean onLongClick(View v)
					{
						mAttachedActivity.showLongPressDialog(round, roundInfo);
						return true;
					}
				});
			} else
			{
				rowView.setOnLongClickListener(null);
			}
			return rowView;
		}
	}

	/**
	 * Builds the intent for RoundDetailsActivity with FLAG_ACTIVITY_CLEAR_TOP. It carries the
	 * round and the route as extras, plus the activity's link when it has one.
	 */
	public Intent getStartIntent(TransportationRound round)
	{
		Intent intent = new Intent(mAttachedActivity, RoundDetailsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("trans_round", round);
		intent.putExtra("trans_route", route);
		if (mAttachedActivity.getLink() != null)
		{
			intent.putExtra("link", mAttachedActivity.getLink());
		}
		return intent;
	}
}
