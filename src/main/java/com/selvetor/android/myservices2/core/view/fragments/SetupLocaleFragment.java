/*
 * Lets the user pick up to MAX_USER_LOCALES locales from a checkbox list and choose which one is
 * active. Callers hand in the available and previously chosen locales through setLocales and
 * setMyLocales, plus the signup flag. These are read when the view is created or on
 * notifyDataUpdated, which builds one checkbox per available locale in list order. On the next
 * button, checked boxes are validated and mapped back to locales by position. One choice is saved
 * at once, while several open a dialog to pick the active one. Both paths cache a MyLocales under
 * my_locales_temp.dat and pass a comma-joined list plus the active id to the attached
 * SetupLocaleActivity.
 */
package com.selvetor.android.myservices2.core.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Locale;
import com.selvetor.android.myservices2.core.model.Locales;
import com.selvetor.android.myservices2.core.model.MyLocales;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.SetupLocaleActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Setup Locale fragment used while signup process and as locale settings page
 * 
 * 
 */
public class SetupLocaleFragment extends MyServices2BaseFragment {

	/**
	 * Maximum number of locales which user can select
	 */
	public static int MAX_USER_LOCALES = 3;

	/**
	 * my services context
	 */
	private Context mContext;
	/**
	 * fragment view
	 */
	private View mFragmentView;

	/**
	 * list of views fields
	 */
	private TextView mLocaleTV;
	/**
	 * Holds one CheckBox per entry of mAllLocales in the same order; a box's position is how it is
	 * mapped back to its locale.
	 */
	private LinearLayout mLocaleCB;
	/**
	 * Radio group read by getActiveLocale, where the position of the checked button indexes into
	 * mSelectedLocales.
	 */
	private RadioGroup mLocaleRG;
	private Button mMoreButton;
	/**
	 * Its text starts as update or change-active-locale depending on mSignupProcess, and switches
	 * to update once any checkbox changes.
	 */
	private Button mNextButton;
	/**
	 * indicate if this fragment used for locale settings after login/signup or
	 * not
	 */
	private boolean mSignupProcess;
	/**
	 * All available locales
	 */
	private Locales mAllLocales;
	/**
	 * The locales the user has previously selected
	 */
	private MyLocales mMyLocales;
	/**
	 * The mselectedLocales holds the current locales the user has changed by
	 * checking in the items
	 */
	private Locales mSelectedLocales;
	/**
	 * flag to indicate whether more button has been pressed or not
	 */
	private boolean mIsMorePressed = false;
	/**
	 * Cache holder where the single-choice path stores the chosen locales.
	 */
	private MyServices2Manager mMyServices2Manager;
	/**
	 * Theme manager used for views styling
	 */
	private ThemeManager mThemeManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Application-wide context, used below only to look up string resources.
		mContext = MyServices2Controller.getInstance().getApplicationContext();
		mFragmentView = inflater.inflate(R.layout.locale_fragment, container,
				false);

		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mMyServices2Manager = MyServices2Controller.getInstance()
				.getMyServices2Manager();

		initView();

		return mFragmentView;
	}

	public boolean isSignupProcess() {
		return mSignupProcess;
	}

	public void setSignupProcess(boolean signupProcess) {
		this.mSignupProcess = signupProcess;
	}

	/**
	 * Order matters: views must be found before initializeData fills mLocaleCB and may hide
	 * mMoreButton, and the buttons must exist before initializeActions attaches listeners.
	 */
	private void initView() {

		initializeViews();
		initializeData();
		initializeTheme();
		initializeActions();
	}

	private void initializeViews() {

		mLocaleTV = (TextView) mFragmentView.findViewById(R.id.localeTV);
		mLocaleCB = (LinearLayout) mFragmentView.findViewById(R.id.localeCB);
		mLocaleRG = (RadioGroup) mFragmentView.findViewById(R.id.localeRG);
		mMoreButton = (Button) mFragmentView.findViewById(R.id.moreBtn);
		mNextButton = (Button) mFragmentView.findViewById(R.id.nextBtn);
		// mSignupProcess is read only here, at view creation, so setSignupProcess must be called
		// before onCreateView for the label to match.
		if (mSignupProcess)
			mNextButton.setText(mContext.getResources().getString(
					R.string.update));
		else
			mNextButton.setText(mContext.getResources().getString(
					R.string.change_active_locale));

		mLocaleTV.setText(getResources().getString(R.string.select_locales));
	}

	private void initializeData() {
		initializeData_All();
	}

	// calculate proper initial locales, also on resume state
	private void initializeData_All() {
		// no available locales known yet, use the user's locales
		if (mAllLocales == null && mMyLocales != null
				&& mMyLocales.getLocaleList() != null) {
			// Only the user's locales are known, so they also become the displayed list; every box
			// whose locale has a description then starts checked, since each locale is found in
			// its own list.
			mAllLocales = new Locales();
			mAllLocales.setLocaleList(mMyLocales.getLocaleList());
			initializeData_List(mAllLocales.getLocaleList(),
					mMyLocales.getLocaleList(), mMyLocales.getActiveLocaleId());
		}
		// both available and selected locales are known
		else if (mAllLocales != null && mAllLocales.getLocaleList() != null
				&& mMyLocales != null && mMyLocales.getLocaleList() != null) {
			initializeData_List(mAllLocales.getLocaleList(),
					mMyLocales.getLocaleList(), mMyLocales.getActiveLocaleId());
		}
		// there are locales available but no locales selected yet
		else if (mAllLocales != null
				&& mAllLocales.getLocaleList() != null
				&& (mMyLocales == null || mMyLocales.getLocaleList() == null))
			initializeData_List(mAllLocales.getLocaleList(), null, null);

		// Once more has been pressed, the button stays hidden on every later rebuild, e.g. after
		// notifyDataUpdated.
		if (mIsMorePressed) {
			mMoreButton.setVisibility(View.GONE);
		}
	}

	// set values to CheckBox from corresponding lists
	private void initializeData_List(Vector<Locale> localesList,
			Vector<Locale> myLocalesList, String activeLocaleId) {
		if (localesList != null) {

			// Rebuilding from scratch drops any unsaved check changes and leaves exactly one child
			// per locale.
			mLocaleCB.removeAllViews();

			for (int i = 0; i < localesList.size(); i++) {

				// A box is added even for a locale without a description, so child i always
				// corresponds to element i of localesList.
				CheckBox item = new CheckBox(getActivity());

				mThemeManager.setCheckBoxStyle(item);

				// only locales with a description get a text and a state
				if (!MyServices2Utils.isEmpty(localesList.elementAt(i)
						.getDescription())) {

					item.setText(String.format("%s",
							localesList.elementAt(i).getName()));

					// Membership uses Vector.indexOf, which compares with Locale.equals rather
					// than by id.
					if (myLocalesList != null
							&& myLocalesList
									.indexOf(localesList.elementAt(i)) != -1)
						item.setChecked(true);

					if (activeLocaleId != null) {

						if (localesList.elementAt(i).getId()
								.equals(activeLocaleId)) {

							// Example: a locale named English whose id equals activeLocaleId shows
							// as English followed by the R.string.active text in parentheses, in
							// bold.
							item.setText(item.getText().toString()
									+ " ("
									+ mContext.getResources().getString(
											R.string.active) + ")");
							item.setTypeface(null, Typeface.BOLD);
						}
					}
				}
				mLocaleCB.addView(item);
				item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Any check change marks the selection as edited by relabeling the next
						// button.
						mNextButton.setText(mContext.getResources().getString(
								R.string.update));
					}
				});
			}
		}
	}

	private void initializeTheme() {

		mThemeManager.setTextViewStyle(mLocaleTV, "screen_title",
				"screen_title");
		mThemeManager.setButtonStyle(mNextButton);
	}

	private void initializeActions() {

		mMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recorded before asking the activity for more locales, so later rebuilds hide the
				// more button.
				mIsMorePressed = true;
				((SetupLocaleActivity) mAttachedActivity).more();
			}
		});

		mNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean validation;

				// isValidLocales shows its own error message, so an invalid selection simply ends
				// the click.
				validation = isValidLocales();
				if (validation == true) {

					mSelectedLocales = getSelectedLocalesFromList();

					// Example: two checked boxes give size 2 and open the dialog, which performs
					// the save itself once an active locale is chosen.
					if (mSelectedLocales != null
							&& mSelectedLocales.getLocaleList() != null
							&& mSelectedLocales.getLocaleList().size() > 1) {

						getActiveLocaleAlertDialog(mAttachedActivity,
								mSelectedLocales.getLocaleList()).show();
					}

					else if (mSelectedLocales != null
							&& mSelectedLocales.getLocaleList() != null
							&& mSelectedLocales.getLocaleList().size() == 1) {

						// With a single choice there is nothing to ask: that locale becomes the
						// active one.
						MyLocales myLocales = new MyLocales();
						myLocales.setLocaleList(mSelectedLocales
								.getLocaleList());
						myLocales.setActiveLocaleId(mSelectedLocales
								.getLocaleList().get(0).getId());

						// The dialog path writes the same cache key, so either route leaves the
						// latest choice in my_locales_temp.dat before saving.
						mMyServices2Manager.addDataToCache(
								"my_locales_temp.dat", myLocales,
								false);

						String localeList = getLocalesAsString(mSelectedLocales
								.getLocaleList());

						((SetupLocaleActivity) mAttachedActivity).save(
								localeList, mSelectedLocales.getLocaleList()
										.get(0).getId());
					}
				}
			}
		});
	}

	@Override
	public void notifyDataUpdated() {

		// Rebuilds the checkbox list from the current mAllLocales and mMyLocales, e.g. after
		// setLocales has supplied new locales.
		initializeData();
	}

	@SuppressWarnings("deprecation")
	private Drawable getBackgrounDrawable(View view) {
		// Requires the view's background to be a LayerDrawable whose bgItem layer is a
		// GradientDrawable; any other background makes these casts throw ClassCastException.
		LayerDrawable footerBackground = (LayerDrawable) view.getBackground();
		GradientDrawable footerBackgroundShape = (GradientDrawable) footerBackground
				.findDrawableByLayerId(R.id.bgItem);
		// The stroke color falls back to black unless the screen style defines a secondary color
		// code.
		int strokeColor = Color.BLACK;
		if (mThemeManager.getScreenStyle() != null
				&& mThemeManager.getScreenStyle().getSecondaryColorCode() != null)
			strokeColor = mThemeManager.findColorThemeWithCode(
					mThemeManager.getScreenStyle().getSecondaryColorCode())
					.getColor();
		// mutate gives this layer its own state, so the color filter does not spread to other
		// drawables loaded from the same resource.
		Drawable d = footerBackgroundShape.mutate();
		d.setColorFilter(strokeColor, PorterDuff.Mode.SRC_ATOP);
		// The whole layer drawable is returned, with the tinted layer inside it.
		return footerBackground;
	}

	public Locales getLocales() {
		return mAllLocales;
	}

	/**
	 * Sets all available locales
	 * 
	 * @param mLocales
	 */
	public void setLocales(Locales mLocales) {
		// Takes effect on the next initializeData, that is, at view creation or on
		// notifyDataUpdated.
		this.mAllLocales = mLocales;
	}

	public MyLocales getMyLocales() {
		return mMyLocales;
	}

	public void setMyLocales(MyLocales mMyLocales) {
		this.mMyLocales = mMyLocales;
	}

	/**
	 * checks if the user selected any locales from the given locales list,
	 * should only contain up to 3 locales for the user
	 * 
	 * @return true if the selection is valid
	 */
	public boolean isValidLocales() {

		int count = 0;
		boolean result = false;

		// Every child is a CheckBox created by initializeData_List, so the cast holds.
		for (int i = 0; i < mLocaleCB.getChildCount(); i++) {
			CheckBox item = (CheckBox) mLocaleCB.getChildAt(i);
			if (item.isChecked()) {
				count++;
			}
		}

		// Example: with MAX_USER_LOCALES at 3, four checked boxes show the maximum-count message
		// and return false, while one to three return true.
		if (count == 0) {
			MyServices2Utils.showErrorMessage(getActivity(), getResources()
					.getString(R.string.please_select_locales));
		} else if (count > MAX_USER_LOCALES)
			MyServices2Utils.showErrorMessage(getActivity(), getResources()
					.getString(R.string.max_number_of_allowed_locales));

		else {
			result = true;
		}
		return result;
	}

	/**
	 * returns the locales selected by the user
	 * 
	 * @return {@link Locales}
	 */
	public Locales getSelectedLocalesFromList() {

		Locales locales = new Locales();

		// Position i in mLocaleCB must match element i of mAllLocales, which holds because
		// initializeData_List builds one box per element, in order.
		for (int i = 0; i < mLocaleCB.getChildCount(); i++) {
			CheckBox item = (CheckBox) mLocaleCB.getChildAt(i);
			if (item.isChecked()) {
				locales.addLocale(mAllLocales.getLocaleList().elementAt(i));
			}
		}
		return locales;
	}

	/**
	 * This Method is used to change the list to a string by its elements
	 * 
	 * @param list
	 *            a list
	 * @return the string of the list
	 */
	public static String convert(List<String> list) {
		// Example: the list a, b, c becomes a,b,c; an empty list gives the empty string.
		String res = "";
		for (Iterator<String> iterator = list.iterator(); iterator.hasNext();) {
			Object obj = (Object) iterator.next();
			res += "" + obj
					+ (iterator.hasNext() /* checks if this Iterator has more */? ","
							: "");
		}
		return res;
	}

	/**
	 * Concatenates all locales of the list into a comma-separated string
	 * 
	 * @param localesList
	 *            the locales to concatenate
	 * @return String in desired format
	 */
	public static String getLocalesAsString(Vector<Locale> localesList) {
		// Each element contributes its toString form, so the format depends on Locale.toString;
		// two locales give first,second with no spaces.
		String res = "";
		for (Iterator<Locale> iterator = localesList.iterator(); iterator
				.hasNext();) {
			Object obj = (Object) iterator.next();
			res += "" + obj
					+ (iterator.hasNext() /* checks if this Iterator has more */? ","
							: "");
		}
		return res;
	}

	/**
	 * returns the active locale from the selected locales
	 * 
	 * @return the id of the active locale, or an empty string
	 */
	public String getActiveLocale() {
		// Stays empty when no radio button is checked.
		String result = "";
		for (int i = 0; i < mLocaleRG.getChildCount(); i++) {
			RadioButton item = (RadioButton) mLocaleRG.getChildAt(i);
			if (item.isChecked()) {
				// Position i in mLocaleRG is taken as element i of mSelectedLocales, so both must
				// be filled in the same order and mSelectedLocales must already be set.
				result = mSelectedLocales.getLocaleList().elementAt(i).getId();
				break;
			}
		}
		return result;
	}

	public Locales getSelectedLocales() {
		return mSelectedLocales;
	}

	public void setSelectedLocales(Locales selectedLocales) {
		this.mSelectedLocales = selectedLocales;
	}

	/**
	 * Dialog for choosing the active locale among the selected ones. Applying
	 * the choice saves the locales from the dialog itself
	 * 
	 * @param activity
	 * @param myLocales
	 * @return the dialog
	 */
	public static Dialog getActiveLocaleAlertDialog(
			final MyServices2BaseActivity activity,
			final Vector<Locale> myLocales) {

		ThemeManager themeManager = MyServices2Controller.getInstance()
				.getThemeManager();
		View alertView = activity.getLayoutInflater().inflate(
				R.layout.locale_dialog_layout, null);
		TextView localesTV = (TextView) alertView
				.findViewById(R.id.localesTV);
		LinearLayout localesRGLayout = (LinearLayout) alertView
				.findViewById(R.id.localesLayout);
		final RadioGroup localesRG = (RadioGroup) alertView
				.findViewById(R.id.localesRG);
		Button applyButton = (Button) alertView.findViewById(R.id.apply_button);
		Button cancelButton = (Button) alertView
				.findViewById(R.id.cancel_button);

		themeManager.setTextViewStyle(localesTV);

		themeManager.setAlertViewButtonStyle(applyButton);
		themeManager.setAlertViewButtonStyle(cancelButton);

		if (myLocales != null && myLocales.size() > 0) {
			for (int i = 0; i < myLocales.size(); i++) {
				RadioButton item = new RadioButton(
						activity);
				// Radio ids are the parsed locale ids, so each id must be a decimal integer string
				// or parseInt throws NumberFormatException. Apply reads the active id back from
				// the checked button, e.g. id 12 gives button id 12 and save receives 12.
				item.setId(Integer.parseInt(myLocales.get(i).getId()));
				item.setText(String.format("%s", myLocales.get(i).getName()));
				themeManager.setRadioButtonStyle(item);
				localesRG.addView(item);
			}
		}

		StyleTheme alertDialogTheme = themeManager
				.getDefaultAlertDialogTheme();

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(alertView);
		// Back press and outside touches do not close it, so only the apply and cancel buttons
		// dismiss it.
		dialog.setCancelable(false);
		if (alertDialogTheme != null) {
			Drawable background = themeManager
					.getBackgrounDrawableFromBackgrounTheme(alertDialogTheme
							.getBackgroundCode());
			if (background != null)
				dialog.getWindow().setBackgroundDrawable(background);
		}

		applyButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// -1 means no button is checked; apply then does nothing and the dialog stays
				// open.
				if (localesRG.getCheckedRadioButtonId() != -1) {

					MyLocales localesList = new MyLocales();

					// Every locale passed in is stored; only the active id comes from the radio
					// choice.
					localesList.setLocaleList(myLocales);
					localesList.setActiveLocaleId(String.format("%s",
							localesRG.getCheckedRadioButtonId()));

					MyServices2Controller
							.getInstance()
							.getMyServices2Manager()
							.addDataToCache("my_locales_temp.dat",
									localesList, false);

					String localeList = getLocalesAsString(myLocales);

					// The activity must be a SetupLocaleActivity, or this cast throws
					// ClassCastException.
					SetupLocaleActivity localeActivity = (SetupLocaleActivity) activity;
					localeActivity.save(localeList,
							Integer.toString(localesRG.getCheckedRadioButtonId()));
					dialog.dismiss();

				}

			}
		});
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starts from the window's current attributes, so only width and height change.
		lp.copyFrom(dialog.getWindow().getAttributes());
		int orientation = activity.getResources()
				.getConfiguration().orientation;
		// Portrait fills the screen width; otherwise half the display width is used, e.g. a
		// 1920-pixel-wide display gives a 960-pixel dialog.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		}

		else {

			lp.width = activity.getResources()
					.getDisplayMetrics().widthPixels / 2;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		}
		dialog.getWindow().setAttributes(lp);
		// The dialog is returned unshown; the next-button handler calls show on it.
		return dialog;
	}

}
