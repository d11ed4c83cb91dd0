/*
 * Shows two forms in one screen: a bus-route search and a car-pool request. Each field opens a
 * list or time-picker dialog on tap and writes its choice back into the field and the fields
 * below. Next validates the bus form, builds a TransportationRouteFilter and passes it with rootId
 * to the hosting TransportationGuideFilterActivity. The pool submit validates from, to and an
 * optional arrival time, then sends the request as an email body. The host sets premises, source
 * and destination lists and TransportationGuideInfo after onCreateView, because those setters
 * write to views that initialize looks up.
 */
package com.selvetor.android.myservices2.transportation.view;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.transportation.model.Premises;
import com.selvetor.android.myservices2.transportation.model.TransportationGuideInfo;
import com.selvetor.android.myservices2.transportation.model.TransportationRouteFilter;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.LocalizedString;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Assumes mAttachedActivity is a TransportationGuideFilterActivity, because handleFilter casts it
 * to that type to start the routes screen.
 */
public class TransportationGuideFilterFragment extends MyServices2BaseFragment {
	
	/**
	 * Selectors for showTimePicker; each one picks which DateLocalized field the dialog reads and
	 * writes, and which label shows the result.
	 */
	private final int TIME_PICKER_ARRIVAL = 0;
	private final int TIME_PICKER_PICKUP = 1;
	private final int TIME_PICKER_POOL_ARRIVAL = 2;
	
	private EditText buildingSpinner;
	private EditText busNoEditText;
	private EditText arrivalTimeButton;
	private EditText pickupTimeButton;
	private TextView poolArrivalTimeButton;
	private EditText directionEditText;
	private EditText pickupEditText;
	private Button nextButton;
	/**
	 * Its order matches the rows that getBuildAdapter builds, so the position of a clicked row
	 * indexes straight into this vector.
	 */
	private Vector<Premises> mPremisesVector;
	/**
	 * premisesCode and premisesName are set together on a pick and cleared together by the reset
	 * methods; getBuildCode returns the code, and handleFilter checks it.
	 */
	private String premisesCode;
	private String premisesName;
	private String rootId;
	private TextView title;
	private TextView desc;
	private TextView directionTextView;
	private ThemeManager mThemeManager;
	/**
	 * Holds the most recent list dialog; the item listeners dismiss whatever this field holds when
	 * the click happens, so it must be the dialog that was opened last.
	 */
	private Dialog dialog;
	/**
	 * A null field or a null value means no time is chosen; the remove buttons set these back to
	 * null, and the filter receives them as they are.
	 */
	private DateLocalized arrivalDateLocalized;
	private DateLocalized pickupTime;
	private DateLocalized poolArrivalTime;
	private TextView pickupPlaceTextView;
	private TextView pickupTimeTextView;
	private TextView busNoTextView;
	private TextView arrivalTimeTextView;
	private TextView buildingTextView;
	/**
	 * Aligned with the rows of the pool from/to dialogs, so the clicked position indexes straight
	 * into these lists.
	 */
	private ArrayList<LocalizedString> mSourceList;
	private ArrayList<LocalizedString> mDestList;
	private LinearLayout busDetailsLayout;
	private LinearLayout poolDetailsLayout;
	private RelativeLayout busHeaderLayout;
	private RelativeLayout poolHeaderLayout;
	private ImageView busArrow;
	private ImageView poolArrow;
	private EditText poolFromSpinner;
	private EditText poolToSpinner;
	private Button poolSubmitButton;
	private LinearLayout busLayout;
	private LinearLayout poolLayout;
	private TextView findYourBusTextView;
	private TextView findPoolTextView;
	private TextView poolFromTextView;
	private TextView poolToTextView;
	private TextView poolAtTextView;
	/**
	 * Read by handlePool: the pool arrival time is required only when this is non-null and
	 * isShowDateTime is true.
	 */
	private TransportationGuideInfo guideInfo;
	/**
	 * Built once in initialize and then swapped between the two header arrows as the sections open
	 * and close.
	 */
	private Drawable expandDrawable;
	private Drawable collapseDrawable;
	private View poolArrivalTimeLayout;
	
	/**
	 * Kept so setTransportationGuideInfo can find pool_time_container after creation.
	 */
	View mFragmentView = null;
	private PtrClassicFrameLayout mPtrFrame;
	
	/**
	 * mThemeManager is assigned before initialize because initialize already styles text views
	 * with it; initializeTheme runs after because it styles views that initialize finds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		
		mFragmentView = inflater.inflate(R.layout.transportation_guide_filter, container, false);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		
		initialize(mFragmentView);
		
		initializeTheme();
		
		mPtrFrame = (PtrClassicFrameLayout) mFragmentView.findViewById(R.id.ptr_layout);
		this.customizePullToRefreshView(mPtrFrame);
		
		return mFragmentView;
	}
	
	/**
	 * Stops the pull-to-refresh indicator; mPtrFrame exists only after onCreateView has run.
	 */
	@Override
	public void completeRefreshingOnPullToRefreshView() {
		mPtrFrame.refreshComplete();
	}
	
	/**
	 * Looks up every view, attaches the tap and click handlers, and prepares the arrow drawables;
	 * nothing else in the fragment works until this has run.
	 */
	private void initialize(View fragmentView){
		
		findYourBusTextView = (TextView) fragmentView.findViewById(R.id.find_your_bus_route);
		mThemeManager.setTextViewStyle(findYourBusTextView);
		
		buildingSpinner = (EditText) fragmentView.findViewById(R.id.trans_build_spinner);
		busNoEditText = (EditText) fragmentView.findViewById(R.id.trans_bus_no);
		arrivalTimeButton = (EditText) fragmentView.findViewById(R.id.trans_arrival_time_btn);
		directionTextView = (TextView) fragmentView.findViewById(R.id.trans_direction_text);
		mThemeManager.setTextViewStyle(directionTextView);
		
		directionEditText = (EditText) fragmentView.findViewById(R.id.trans_direction_spinner);
		pickupEditText = (EditText) fragmentView.findViewById(R.id.trans_pickup_drop_off);
		pickupTimeButton = (EditText) fragmentView.findViewById(R.id.trans_pickup_time_btn);
		nextButton = (Button) fragmentView.findViewById(R.id.trans_next_button);
		poolSubmitButton = (Button) fragmentView.findViewById(R.id.pool_submit_button);
		
		// Returning true consumes every touch event, so the EditText's default touch handling does
		// not run; the dialog opens only on ACTION_UP, so one tap opens one dialog and not one for
		// each event.
		buildingSpinner.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				buildingSpinner.requestFocus();
				if(event.getAction() == MotionEvent.ACTION_UP){
					
					showPremisesDialog();
				}
				return true;
			}
		});
		
		arrivalTimeButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				arrivalTimeButton.requestFocus();
				if(event.getAction() == MotionEvent.ACTION_UP){
					showTimePicker(TIME_PICKER_ARRIVAL);
				}
				return true;
			}
		});
		
		pickupTimeButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pickupTimeButton.requestFocus();
				if(event.getAction() == MotionEvent.ACTION_UP){
					showTimePicker(TIME_PICKER_PICKUP);
				}
				return true;
			}
		});
		
		// Passes false so that handleFilter validates and uses the form values instead of building
		// a favourites-only filter.
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleFilter(false);
			}
		});
		
		poolSubmitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handlePool();
			}
		});
		
		title = (TextView) fragmentView.findViewById(R.id.filter_title);
		desc = (TextView) fragmentView.findViewById(R.id.filter_desc);
		
		findPoolTextView = (TextView) fragmentView.findViewById(R.id.find_pool_route);
		mThemeManager.setTextViewStyle(findPoolTextView);
		poolFromSpinner = (EditText) fragmentView.findViewById(R.id.pool_from);
		poolFromSpinner.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				poolFromSpinner.requestFocus();
				if(event.getAction() == MotionEvent.ACTION_UP){
					showPoolFromDialog();
				}
				return true;
			}
		});
		poolToSpinner = (EditText) fragmentView.findViewById(R.id.pool_to);
		poolToSpinner.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				poolToSpinner.requestFocus();
				if(event.getAction() == MotionEvent.ACTION_UP){
					showPoolToDialog();
				}
				return true;
			}
		});
		poolArrivalTimeButton = (TextView) fragmentView.findViewById(R.id.pool_arrival_time_btn);
		poolArrivalTimeLayout = fragmentView.findViewById(R.id.pool_arrival_time);
		// Tapping anywhere in the whole arrival-time row, not only its label, opens the pool time
		// picker.
		poolArrivalTimeLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				arrivalTimeButton.requestFocus();
				if(event.getAction() == MotionEvent.ACTION_UP){
					showTimePicker(TIME_PICKER_POOL_ARRIVAL);
				}
				return true;
			}
		});
		directionEditText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				directionEditText.requestFocus();
				if(event.getAction() == MotionEvent.ACTION_UP){
					showDirectionsDialog();
				}
				return true;
			}
		});

		busHeaderLayout = (RelativeLayout) fragmentView.findViewById(R.id.bus_header_layout);
		poolHeaderLayout = (RelativeLayout) fragmentView.findViewById(R.id.pool_header_layout);
		busDetailsLayout = (LinearLayout) fragmentView.findViewById(R.id.filter_details_layout);
		poolDetailsLayout = (LinearLayout) fragmentView.findViewById(R.id.pool_details_layout);
		busLayout = (LinearLayout) fragmentView.findViewById(R.id.filter_layout);
		poolLayout = (LinearLayout) fragmentView.findViewById(R.id.pool_layout);
		
		busArrow = (ImageView) fragmentView.findViewById(R.id.bus_arrow);
		poolArrow = (ImageView) fragmentView.findViewById(R.id.pool_arrow);
		
		// The themed image is resized to a square of spinner_dimen; if that returns null, the
		// bundled cell_expand_icon is resized to the same size instead.
		ImageTheme imageTheme = mThemeManager.findImageThemeByCode(mThemeManager.getDefaultImageThemeCode("combo_box_arrow"));
		this.expandDrawable = mThemeManager.getResizedImage(mThemeManager.getBitmapDrawableFromImageTheme("combo_box_arrow"), getResources().getDimensionPixelSize(R.dimen.spinner_dimen), getResources().getDimensionPixelSize(R.dimen.spinner_dimen), (imageTheme == null ? null : imageTheme.getImage()), true);
		if (expandDrawable == null)
			expandDrawable = mThemeManager.getResizedImage(ThemeManager.getBitmapFromDefaultResources(R.drawable.cell_expand_icon), getResources().getDimensionPixelSize(R.dimen.spinner_dimen), getResources().getDimensionPixelSize(R.dimen.spinner_dimen), true);
		
		imageTheme = mThemeManager.findImageThemeByCode(mThemeManager.getDefaultImageThemeCode("combo_box_arrow_highlighted"));
		this.collapseDrawable = mThemeManager.getResizedImage(mThemeManager.getBitmapDrawableFromImageTheme("combo_box_arrow_highlighted"), getResources().getDimensionPixelSize(R.dimen.spinner_dimen), getResources().getDimensionPixelSize(R.dimen.spinner_dimen), (imageTheme == null ? null : imageTheme.getImage()), true);
		if (collapseDrawable == null)
			collapseDrawable = mThemeManager.getResizedImage(ThemeManager.getBitmapFromDefaultResources(R.drawable.cell_collapse_icon), getResources().getDimensionPixelSize(R.dimen.spinner_dimen), getResources().getDimensionPixelSize(R.dimen.spinner_dimen), true);
		
		// Initial arrows: the bus section shows the expand image and the pool section the collapse
		// image, matching the default state that setTransportationGuideInfo applies.
		busArrow.setImageDrawable(this.expandDrawable);
		poolArrow.setImageDrawable(this.collapseDrawable);
		buildingTextView = (TextView) fragmentView.findViewById(R.id.trans_build_text);
		mThemeManager.setTextViewStyle(buildingTextView);
		busNoTextView = (TextView) fragmentView.findViewById(R.id.trans_bus_no_text);
		mThemeManager.setTextViewStyle(busNoTextView);
		arrivalTimeTextView = (TextView) fragmentView.findViewById(R.id.trans_arrival_time_btn_text);
		mThemeManager.setTextViewStyle(arrivalTimeTextView);
		pickupPlaceTextView = (TextView) fragmentView.findViewById(R.id.trans_pickup_drop_off_text);
		mThemeManager.setTextViewStyle(pickupPlaceTextView);
		pickupTimeTextView = (TextView) fragmentView.findViewById(R.id.trans_pickup_time_btn_text);
		mThemeManager.setTextViewStyle(pickupTimeTextView);
		poolFromTextView = (TextView) fragmentView.findViewById(R.id.pool_from_text);
		mThemeManager.setTextViewStyle(poolFromTextView);
		poolToTextView = (TextView) fragmentView.findViewById(R.id.pool_to_text);
		mThemeManager.setTextViewStyle(poolToTextView);
		poolAtTextView = (TextView) fragmentView.findViewById(R.id.pool_arrival_time_btn_text);
		mThemeManager.setTextViewStyle(poolAtTextView);
	}
	
	/**
	 * Offers three fixed labels; the chosen label text itself is written into the field, and
	 * handleFilter later copies that text into the filter's direction.
	 */
	protected void showDirectionsDialog() {
		String[] adapter = new String[] { getString(R.string.all), getString(R.string.arrival), getString(R.string.departure) };
		AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				dialog.dismiss();
				directionEditText.setText(adapter[arg2]);
			}
		};
		dialog = MyServices2Utils.getListAlertDialog(mAttachedActivity, getResources().getString(R.string.trans_bilding), adapter, dialogListener, true);
		dialog.show();
	}

	/**
	 * Checks in order: from, then to, then the arrival time only when guideInfo asks for date and
	 * time; a field still showing the select_place text counts as empty. For example, from "Gate
	 * A" with to still at select_place shows the alert and sends nothing.
	 */
	protected void handlePool() {
		
		String from = poolFromSpinner.getText().toString();
		String to = poolToSpinner.getText().toString();
		
		boolean validMail = true;
		
		if(from == null || from.equals("") || from.equals(getString(R.string.select_place))){
			validMail = false;
		} else {
			if(to == null || to.equals("") || to.equals(getString(R.string.select_place))){
				validMail = false;
			} else {
				if(guideInfo != null && guideInfo.isShowDateTime()){
					if(poolArrivalTime == null || poolArrivalTime.getValue() == null){
						validMail = false;		
					}
				}
			}
		}
		
		// The alert's click listener does nothing, and the early return means no email is built.
		if(!validMail){
			Dialog dialog = MyServices2Utils.getAlertDialog(mAttachedActivity, null, getString(R.string.please_fill_fields), null, null, null, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			dialog.show();
			return;
		}
		
		// With from "Gate A" and to "Lobby", the body is the iam_at text, " Gate A", "<br/>", then
		// the i_want_to_go_to text and " Lobby"; the time line is added only when one is set.
		String body = getString(R.string.iam_at_string) + " " + from + "<br/>"+
							getString(R.string.i_want_to_go_to_string) + " " + to;
		// The arrival time is optional when the time picker is hidden
		if(poolArrivalTime != null && poolArrivalTime.getValue() != null)
			body += "<br/>" + getString(R.string.i_need_to_be_there_by_string) + " " + MyServices2Utils.getTimeForUI(poolArrivalTime.getValue());
		
		// The first argument is null and the subject is fixed; the body uses <br/> as its line
		// separator.
		MyServices2Utils.sendEmail(null, "Request a car", body, getActivity());
	}

	/**
	 * When mPremisesVector is null, the list has a single no_data row, and tapping it resets the
	 * building; an empty vector gives a list with no rows.
	 */
	protected void showPremisesDialog() {
		
		String[] buildsArray = getBuildAdapter();
		
		AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The check avoids dismissing a dialog that is no longer showing.
				if(dialog.isShowing())
					dialog.dismiss();
				
				if(mPremisesVector != null && mPremisesVector.size() > 0){
					Premises selectedPremise = mPremisesVector.elementAt(arg2);
					premisesCode = selectedPremise.getmCode();
					premisesName = selectedPremise.getmName().getValue();
					buildingSpinner.setText(selectedPremise.getmName().getValue());
				} else {
					resetBuildingSpinnerData();
				}
				
			}
		};
		dialog = MyServices2Utils.getListAlertDialog(
		        mAttachedActivity, getResources().getString(R.string.trans_bilding),
		        buildsArray, dialogListener, true);
		dialog.show();
	}

	/**
	 * Clearing both fields means handleFilter sees no building code; the field then shows the
	 * trans_bilding text.
	 */
	protected void resetBuildingSpinnerData(){
		premisesCode = null;
		premisesName = null;
		buildingSpinner.setText(getString(R.string.trans_bilding));
	}	
	
	/**
	 * Selects the first premises as the default; it does nothing when the vector is null or empty,
	 * so the field keeps its current text.
	 */
	private void setInitialBuildingSpinnerData(){
		
		if(mPremisesVector != null && mPremisesVector.size() > 0){
			Premises selectedPremise = mPremisesVector.elementAt(0);
			premisesCode = selectedPremise.getmCode();
			premisesName = selectedPremise.getmName().getValue();
			buildingSpinner.setText(selectedPremise.getmName().getValue());
		}
	}
	
	private void setInitialSourceSpinnerData(){
		poolFromSpinner.setText(getString(R.string.select_place));
	}
	
	private void setInitialDestinationSpinnerData(){
		poolToSpinner.setText(getString(R.string.select_place));
	}
	
	/**
	 * Applies theme styles to the fields and buttons of both forms, plus the screen title.
	 */
	private void initializeTheme(){
		mThemeManager.setSpinnerStyle(buildingSpinner, "combo_box", "combo_box_highlighted", "combo_box_arrow");
		mThemeManager.setEditTextStyle(busNoEditText);
		mThemeManager.setEditTextStyle(arrivalTimeButton);
		mThemeManager.setEditTextStyle(pickupEditText);
		mThemeManager.setEditTextStyle(directionEditText);
		mThemeManager.setEditTextStyle(pickupTimeButton);
		mThemeManager.setButtonStyle(nextButton);
		
		mThemeManager.setSpinnerStyle(poolFromSpinner, "combo_box", "combo_box_highlighted", "combo_box_arrow");
		mThemeManager.setSpinnerStyle(poolToSpinner, "combo_box", "combo_box_highlighted", "combo_box_arrow");
		mThemeManager.setSpinnerStyle(poolArrivalTimeLayout, "combo_box", "combo_box_highlighted", "combo_box_arrow");
		mThemeManager.setButtonStyle(poolSubmitButton);
		
		mThemeManager.setScreenTitleStyle(title);
		// The description gets the secondary font only when a screen title style exists; otherwise
		// it keeps the font from the layout.
		if(mThemeManager.getScreenTitleStyle() != null )
			mThemeManager.setTextViewFont(desc, mThemeManager.getScreenTitleStyle().getSecondaryFontCode());
	}
	
	/**
	 * Each branch sets a title, seeds the calendar from the stored value or else from now, and
	 * builds OK and remove listeners bound to one field. For example, a stored 08:30 opens the
	 * picker at 8 and 30; with nothing stored at 14:05 it opens at 14:05. An id that matches no
	 * constant leaves the title empty and both listeners null.
	 */
	protected void showTimePicker(int id) {
		
		String titleString = "";
		String okButtonString = "";
		String removeButtonString = "";
		
		int initValueForHour;
		int initValueForMin;
		
		Calendar calendar = Calendar.getInstance();
		
		View.OnClickListener okButtonListener = null, removeButtonListener = null;
		
		okButtonString = getString(R.string.time_picker_set);
		removeButtonString = getString(R.string.time_picker_remove);
		
		if(id == TIME_PICKER_ARRIVAL){
			
			titleString = getString(R.string.trans_arrival_departure_time);
			
			if(arrivalDateLocalized != null && arrivalDateLocalized.getValue() != null){
				
				calendar.setTime(arrivalDateLocalized.getValue());
			} 
			
			okButtonListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The picker returns its result as Integer tags on the clicked view, which are
					// unboxed here.
					int hour = (Integer) v.getTag(R.id.TIME_PICKER_HOUR_RESULT);
					int min = (Integer) v.getTag(R.id.TIME_PICKER_MIN_RESULT);
					
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, min);
					
					// The stored value is passed through setToDefaultDateKeepHourMinute, while the
					// label is formatted from the calendar time before that conversion.
					Date value = MyServices2Utils.setToDefaultDateKeepHourMinute(calendar.getTime());
					
					// The holder is created lazily, because a remove sets the field to null and
					// the next OK must create it again.
					if(arrivalDateLocalized == null)
						arrivalDateLocalized = new DateLocalized();
					
					arrivalDateLocalized.setValue(value);
						
					arrivalTimeButton.setText(MyServices2Utils.getTimeForUI(calendar.getTime()));
				}
			};
			
			removeButtonListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// After a remove, handleFilter passes a null round time, and the label returns
					// to its title text.
					arrivalDateLocalized = null;
					arrivalTimeButton.setText(getString(R.string.trans_arrival_departure_time));

				}
			};
			
		} else if(id == TIME_PICKER_PICKUP) {
			
			// Same pattern as the arrival branch, but bound to pickupTime and pickupTimeButton.
			titleString = getString(R.string.trans_pickup_time);
			
			if(pickupTime != null && pickupTime.getValue() != null){
				calendar.setTime(pickupTime.getValue());
			} 
			
			okButtonListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int hour = (Integer) v.getTag(R.id.TIME_PICKER_HOUR_RESULT);
					int min = (Integer) v.getTag(R.id.TIME_PICKER_MIN_RESULT);
					
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, min);
					
					Date value = MyServices2Utils.setToDefaultDateKeepHourMinute(calendar.getTime());
					
					if(pickupTime == null)
						pickupTime = new DateLocalized();
					
					pickupTime.setValue(value);
						
					pickupTimeButton.setText(MyServices2Utils.getTimeForUI(calendar.getTime()));
				}
			};
			
			removeButtonListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					pickupTime = null;
					pickupTimeButton.setText(getString(R.string.trans_pickup_time));

				}
			};
		} else if(id == TIME_PICKER_POOL_ARRIVAL){
			// Pool branch: it writes to poolArrivalTime and the poolArrivalTimeButton label.
			titleString = getString(R.string.i_need_to_be_there_by_string);
			
			if(poolArrivalTime != null && poolArrivalTime.getValue() != null){
				calendar.setTime(poolArrivalTime.getValue());
			} 
			
			okButtonListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int hour = (Integer) v.getTag(R.id.TIME_PICKER_HOUR_RESULT);
					int min = (Integer) v.getTag(R.id.TIME_PICKER_MIN_RESULT);
					
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, min);
					
					// Stored straight from the calendar: today's date with the chosen hour and
					// minute, and seconds taken from the current time. It skips the conversion the
					// other two branches apply.
					Date value = calendar.getTime();
					
					if(poolArrivalTime == null)
						poolArrivalTime = new DateLocalized();
					
					poolArrivalTime.setValue(value);
						
					poolArrivalTimeButton.setText(MyServices2Utils.getTimeForUI(calendar.getTime()));
				}
			};
			
			removeButtonListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					poolArrivalTime = null;
					// Resets to the select_time text, unlike the bus fields, which reset to their
					// title strings.
					poolArrivalTimeButton.setText(getString(R.string.select_time));

				}
			};
		}
		
		// Read after the branches so the picker starts from the stored time when one exists, and
		// from the current time otherwise.
		initValueForHour = calendar.get(Calendar.HOUR_OF_DAY);
		initValueForMin = calendar.get(Calendar.MINUTE);

		Dialog dialog = null;
		if(id == TIME_PICKER_POOL_ARRIVAL)
			dialog = MyServices2Utils.getTimePickerAlertDialog(mAttachedActivity, titleString,
				okButtonString, removeButtonString, initValueForHour,
				initValueForMin, okButtonListener, removeButtonListener);
		else
			dialog = MyServices2Utils.getTimePickerAlertDialog(mAttachedActivity, titleString,
					okButtonString, removeButtonString, initValueForHour,
					initValueForMin, okButtonListener, removeButtonListener);
		
		dialog.show();
	}
	
	/**
	 * A search needs a bus number or a building code. For example, an empty bus number with a null
	 * code shows the alert; bus number "12" with no building proceeds with a null building name
	 * and id. Direction and pickup place are copied as raw field text.
	 */
	protected void handleFilter(boolean isFavourite){
		TransportationRouteFilter routeFilter = new TransportationRouteFilter();
		
		if(isFavourite){
			
			routeFilter.setFavourite(true);
			
		} else {
			
			String busNo = busNoEditText.getText().toString();
			// The condition is false only when both the bus number and the building code are
			// empty.
			if(!(busNo.equals("") && (getBuildCode() == null || getBuildCode().equals("")))){
				
				routeFilter.setBuildingName(premisesName);
				routeFilter.setBuildingId(getBuildCode());
				routeFilter.setBusNo(busNoEditText.getText().toString());
				routeFilter.setDirection(directionEditText.getText().toString());
				routeFilter.setPickupPlace(pickupEditText.getText().toString());
				routeFilter.setBusNo(busNo);
				
				
				// Either time may be null when it was never chosen or was removed.
				routeFilter.setPickupTime(pickupTime);
				routeFilter.setRoundTime(arrivalDateLocalized);
				
				routeFilter.setFavourite(false);
				
			} else {
				Dialog dialog = MyServices2Utils.getAlertDialog(mAttachedActivity, null, getString(R.string.transportation_invalid_search_data), null, null, null, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				dialog.show();
				return;
			}
		}
		
		((TransportationGuideFilterActivity)mAttachedActivity).startRoutesActivity(routeFilter, rootId);
	}
	
	/**
	 * Rows follow the vector order; a null vector gives a single no_data row.
	 */
	private String[] getBuildAdapter() {
		String[] buildsArray;
		
		if(mPremisesVector != null){
			buildsArray = new String[mPremisesVector.size()];
			for (int i = 0; i < mPremisesVector.size(); i++) {
				buildsArray[i] = mPremisesVector.elementAt(i).getmName().getValue();
			}
		} else {
			buildsArray = new String[] {getResources().getString(R.string.no_data)};
		}
		
		return buildsArray;
	}

	/**
	 * Null until a building is picked, either by the user or through
	 * setInitialBuildingSpinnerData.
	 */
	public String getBuildCode(){
		return premisesCode;
	}

	/**
	 * When the flag is true, this writes to buildingSpinner, so it must be called after
	 * onCreateView.
	 */
	public void setPremisesVector(Vector<Premises> premisesVector, boolean setInitialDataForBuilding) {
		this.mPremisesVector = premisesVector;
		if(setInitialDataForBuilding)
			setInitialBuildingSpinnerData();
	}
	
	/**
	 * When the flag is true, the field is reset to the select_place text, which handlePool treats
	 * as not chosen.
	 */
	public void setSourceList(ArrayList<LocalizedString> sourceList, boolean setInitialData){
		this.mSourceList = sourceList;
		if(setInitialData)
			setInitialSourceSpinnerData();
	}
	
	/**
	 * Same as setSourceList, but for the destination field and mDestList.
	 */
	public void setDestinationList(ArrayList<LocalizedString> destList, boolean setInitialData){
		this.mDestList = destList;
		if(setInitialData)
			setInitialDestinationSpinnerData();
	}
	
	/**
	 * Passed unchanged to startRoutesActivity together with the filter.
	 */
	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}
	
	/**
	 * Same flow as showPremisesDialog, but over mSourceList; only the text of the field is stored,
	 * and handlePool reads it back later.
	 */
	protected void showPoolFromDialog() {
		
		String[] buildsArray = getPoolFromAdapter();
		
		AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(dialog.isShowing())
					dialog.dismiss();
				
				if(mSourceList != null && mSourceList.size() > 0){
					LocalizedString selectedLocation = mSourceList.get(arg2);
					poolFromSpinner.setText(selectedLocation.getValue());
				} else {
					resetPoolFromSpinnerData();
				}
				
			}
		};
		dialog = MyServices2Utils.getListAlertDialog(
		        mAttachedActivity, getResources().getString(R.string.iam_at_string),
		        buildsArray, dialogListener, true);
		dialog.show();
	}
	
	/**
	 * Rows follow the list order; a null list gives a single no_data row.
	 */
	private String[] getPoolFromAdapter() {
		String[] buildsArray;
		
		if(mSourceList != null){
			buildsArray = new String[mSourceList.size()];
			for (int i = 0; i < mSourceList.size(); i++) {
				buildsArray[i] = mSourceList.get(i).getValue();
			}
		} else {
			buildsArray = new String[] {getResources().getString(R.string.no_data)};
		}
		
		return buildsArray;
	}

	/**
	 * The select_place text makes handlePool treat the from field as empty.
	 */
	protected void resetPoolFromSpinnerData(){
		poolFromSpinner.setText(getString(R.string.select_place));
	}
	
	/**
	 * Same flow over mDestList; the chosen value is kept only as the field's text.
	 */
	protected void showPoolToDialog() {
		
		String[] buildsArray = getPoolToAdapter();
		
		AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(dialog.isShowing())
					dialog.dismiss();
				
				if(mDestList != null && mDestList.size() > 0){
					LocalizedString selectedLocation = mDestList.get(arg2);
					poolToSpinner.setText(selectedLocation.getValue());
				} else {
					resetPoolToSpinnerData();
				}
				
			}
		};
		dialog = MyServices2Utils.getListAlertDialog(
		        mAttachedActivity, getResources().getString(R.string.i_want_to_go_to_string),
		        buildsArray, dialogListener, true);
		dialog.show();
	}
	
	/**
	 * Rows follow the list order; a null list gives a single no_data row.
	 */
	private String[] getPoolToAdapter() {
		String[] buildsArray;
		
		if(mDestList != null){
			buildsArray = new String[mDestList.size()];
			for (int i = 0; i < mDestList.size(); i++) {
				buildsArray[i] = mDestList.get(i).getValue();
			}
		} else {
			buildsArray = new String[] {getResources().getString(R.string.no_data)};
		}
		
		return buildsArray;
	}
	
	/**
	 * Besides resetting the to field, this also clears the building selection, so handleFilter
	 * then sees no building code.
	 */
	protected void resetPoolToSpinnerData(){
		premisesCode = null;
		premisesName = null;
		poolToSpinner.setText(getString(R.string.select_place));
	}

	/**
	 * A null title hides the view; a later non-null title sets the text but does not make the view
	 * visible again.
	 */
	public void setTitleText(String title) {
		if(title == null)
			this.title.setVisibility(View.GONE);
		else
			this.title.setText(title);
	}

	/**
	 * Same rule for the description: null hides it, and setting text does not show it again.
	 */
	public void setDescriptionText(String description) {
		if(description == null)
			desc.setVisibility(View.GONE);
		else
			desc.setText(description);
	}

	/**
	 * With car-pool support, the two header rows act as an accordion, each opening its own section
	 * and closing the other. Without it, the pool section and the bus arrow are hidden. It then
	 * applies the default state, with the bus section active. It needs views from onCreateView.
	 */
	public void setTransportationGuideInfo(TransportationGuideInfo mGuideInfo) {
		this.guideInfo = mGuideInfo;
		
		if (mGuideInfo != null && mGuideInfo.isSupportCarPool()) {
			busArrow.setVisibility(View.VISIBLE);
			
			busLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The bus section opens with the expand arrow and a transparent header, and
					// its title takes the screen title style; the pool header is drawn as a combo
					// box and its section closes.
					busDetailsLayout.setVisibility(View.VISIBLE);
					busArrow.setImageDrawable(expandDrawable);
					mThemeManager.setSpinnerStyle(poolHeaderLayout, "combo_box", "combo_box_highlighted", "combo_box_arrow");
					busHeaderLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
					mThemeManager.setScreenTitleStyle(findYourBusTextView);
					mThemeManager.setTextViewStyle(findPoolTextView);
					poolDetailsLayout.setVisibility(View.GONE);
					poolArrow.setImageDrawable(collapseDrawable);
				}
			});
			poolLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The mirror of the bus click: the pool section opens and takes the active
					// style, and the bus section closes.
					poolDetailsLayout.setVisibility(View.VISIBLE);
					poolArrow.setImageDrawable(expandDrawable);
					mThemeManager.setSpinnerStyle(busHeaderLayout, "combo_box", "combo_box_highlighted", "combo_box_arrow");
					poolHeaderLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
					mThemeManager.setScreenTitleStyle(findPoolTextView);
					mThemeManager.setTextViewStyle(findYourBusTextView);
					busDetailsLayout.setVisibility(View.GONE);
					busArrow.setImageDrawable(collapseDrawable);
				}
			});
		} else {
			poolLayout.setVisibility(View.GONE);
			busArrow.setVisibility(View.GONE);
		}
		
		// The same flag also decides whether handlePool requires a time, so a hidden time row is
		// never required.
		if(guideInfo == null || !guideInfo.isShowDateTime())
			mFragmentView.findViewById(R.id.pool_time_container).setVisibility(View.GONE);
		
		// Default state: bus is active, with a transparent header and the title style, while the
		// pool header is drawn as a combo box.
		mThemeManager.setSpinnerStyle(poolHeaderLayout, "combo_box", "combo_box_highlighted", "combo_box_arrow");
		busHeaderLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		mThemeManager.setScreenTitleStyle(findYourBusTextView);
		mThemeManager.setTextViewStyle(findPoolTextView);
	}
	
}
