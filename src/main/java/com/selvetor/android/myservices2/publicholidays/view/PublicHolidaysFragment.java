/*
 * Shows one year's public holidays in an expandable list, grouped by month, with a year bar whose
 * arrows step between the current year and the next one. The hosting activity stores data with
 * setHolidays and setYear, then calls notifyDataUpdated; onCreateView must have run first, because
 * initialize needs its views and theme manager. initialize builds the month groups, then the
 * per-month holiday lists, styles the year bar, and finally binds a new adapter or shows the empty
 * text. The inner adapter reads those two lists in parallel, so they must stay equal in length and
 * order.
 */
package com.selvetor.android.myservices2.publicholidays.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.publicholidays.model.Holiday;
import com.selvetor.android.myservices2.publicholidays.model.Holidays;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PublicHolidaysFragment extends MyServices2BaseFragment{
	// list items.
	private ArrayList<String> mGroups;
	/**
	 * Parallel to mGroups: index i holds the holidays whose start-date month string equals
	 * mGroups.get(i).
	 */
	private ArrayList<ArrayList<Holiday>> mChilds;
	/**
	 * Set to the calendar year in onCreateView and replaced by setYear; initialize compares it
	 * with today's year to decide which arrow is active.
	 */
	private int mYear;
	/**
	 * When null or holding no entities, initialize shows the empty text instead of the list.
	 */
	private Holidays mHolidays;

	private ExpandableListAdapter mAdapter;
 	private ThemeManager mThemeManager;
 	private TextView emptyTV;
 	private RelativeLayout mYearLayout;
 	private ExpandableListView mHolidaysListView;
	private View fragmentView = null;

	/**
	 * Assigned only in onCreateView, so completeRefreshingOnPullToRefreshView must not be called
	 * before then.
	 */
	private PtrClassicFrameLayout mPtrFrame;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.holiday_list, container,false);

		// Fetched before initialize runs, because initialize styles the year bar through it.
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		// get current year.
		mYear = Calendar.getInstance().get(Calendar.YEAR);
		// get UI elements.
		mHolidaysListView = (ExpandableListView) fragmentView.findViewById(R.id.expandable_list);
		// Shown only when there is no holiday data; setListItems toggles it against the list.
		emptyTV = (TextView) fragmentView.findViewById(android.R.id.empty);
		mYearLayout = (RelativeLayout) fragmentView.findViewById(R.id.year_layout);
		// initialize UI fragment.
		initialize();

		mPtrFrame = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_layout);
		customizePullToRefreshView(mPtrFrame);

		return fragmentView;
	}

	/**
	 * Ends the refresh indicator once the activity has finished reloading.
	 */
	public void completeRefreshingOnPullToRefreshView() {
		mPtrFrame.refreshComplete();
	}


	// set holidays , year and return it to the fragment to view it.	
	public void setHolidays(Holidays holidays){
		// Only stores the data; the screen changes once notifyDataUpdated rebuilds it.
		this.mHolidays=holidays;
	}

	public void setYear(int year){
		this.mYear=year;
	}

	public int getYear(){
		return this.mYear;
	}

	/**
	 * Rebuilds groups, children, the year bar and a new adapter from the stored mHolidays and
	 * mYear.
	 */
	public void notifyDataUpdated() {
		initialize();
	}

	// check id data is available or not, get only months that have holidays.
	public ArrayList<String> getListOfMonths(){
		// Returns null rather than an empty list when there is no data; getChildPublicHolidays
		// then also returns null and setListItems shows the empty view.
		ArrayList<String>retValue=null;
		if(mHolidays==null || mHolidays.getHolidayList()==null|| mHolidays.getHolidayList().getEntities()==null || mHolidays.getHolidayList().getEntities().size()<=0){
			retValue= null; //empty
		}else{
			// get array of month with current language.				
			String [] months= new DateFormatSymbols().getMonths();
			retValue=new ArrayList<String>();
			// Walks the months in calendar order, so groups appear January first whatever order
			// the holidays arrive in.
			for (int i = 0 ; i < months.length ; i++) {
				// check if there is data for this month, if so, accept it. 
				if(mHolidays.isFoundPublicHolidays(months[i])){
					retValue.add(months[i]);
				}
			}
		}
		return retValue;
	}

	/**
	 * For each group, scans every entity and keeps those whose start-date month string from
	 * MyServices2Utils.getMonth equals the group name. With 3 groups and 20 holidays that is 60
	 * comparisons. A holiday that crosses into the next month is listed only under its start
	 * month.
	 */
	private  ArrayList<ArrayList<Holiday>> getChildPublicHolidays(ArrayList<String> groups){
		ArrayList<ArrayList<Holiday>> childs=null;
		if(groups!=null){
			childs=new ArrayList<ArrayList<Holiday>>();
			for (int i = 0; i < groups.size(); i++) {
				// init the sub list and append child data to them.
				ArrayList<Holiday> childSubList= new ArrayList<Holiday>();	
				// traversing throw all available holidays array.
				for(int j=0;j<mHolidays.getHolidayList().getEntities().size();j++){
					Holiday holiday=(Holiday) mHolidays.getHolidayList().getEntities().get(j);
					Date date= holiday.getStartDate().getValue();
					// get holiday according to the month.
					if(groups.get(i).equals(MyServices2Utils.getMonth(date)))
						childSubList.add(holiday);
				}
				// Added even when empty, so child index i always lines up with group i.
				childs.add(childSubList);
			}
		}
		return childs;
	}

	private void initialize(){
		mGroups=getListOfMonths();
		mChilds=getChildPublicHolidays(mGroups);

		TextView yearTV = (TextView) mYearLayout.findViewById(R.id.yearTV);
		ImageView prevYear = (ImageView) mYearLayout.findViewById(R.id.prevYear);
		ImageView nextYear = (ImageView) mYearLayout.findViewById(R.id.nextYear);
		yearTV.setText(Integer.toString(mYear));

		// When the theme has no year-bar style, the layout keeps its XML look.
		StyleTheme holidayYearNav = mThemeManager.getHolidayYearNavStyle();
		if (holidayYearNav != null) {
			mYearLayout.setBackgroundDrawable(
					mThemeManager.getBackgrounDrawableFromBackgrounTheme(holidayYearNav.getBackgroundCode()));
			mThemeManager.setTextViewStyle(yearTV);
			mThemeManager.setTextViewFont(yearTV, holidayYearNav.getPrimaryFontCode());
		}

		BitmapDrawable nextDrawable = mThemeManager.getBitmapDrawableByCode("holiday_next_year");
		BitmapDrawable prevDrawable = mThemeManager.getBitmapDrawableByCode("holiday_previous_year");

		// Both themed arrows are needed; if either is missing, both fall back to the bundled
		// arrows so the pair matches.
		if (nextDrawable != null && prevDrawable != null) {
			nextYear.setImageDrawable(nextDrawable);
			prevYear.setImageDrawable(prevDrawable);
		} else {
			nextYear.setImageDrawable(ThemeManager.getBitmapFromDefaultResources(R.drawable.arrow_right));
			prevYear.setImageDrawable(ThemeManager.getBitmapFromDefaultResources(R.drawable.arrow_left));
		}

		// Both arrows start disabled and dimmed (alpha 100 of 255), and at most one is re-enabled
		// below. With today's year Y, mYear == Y enables only next, mYear == Y+1 enables only
		// previous, and any other year leaves both off.
		prevYear.setEnabled(false);
		prevYear.setAlpha(100);

		nextYear.setEnabled(false);
		nextYear.setAlpha(100);


		// check if current year is current +1, prev enable.
		if(mYear==MyServices2Utils.getYear(new Date())+1){
			prevYear.setEnabled(true);
			prevYear.setAlpha(255);
			prevYear.setOnClickListener(new View.OnClickListener() {

				// The click casts mAttachedActivity to PublicHolidaysActivity, so this fragment
				// must be hosted by that activity. A listener left from an earlier pass stays
				// attached, but a disabled view delivers no click.
				@Override
				public void onClick(View v) {
					//refresh holidays at the parent activity.
					((PublicHolidaysActivity)mAttachedActivity).getPrevYearHolidays();
				}
			});
		}
		// check if current year is current, next is enabled.
		if(mYear ==MyServices2Utils.getYear(new Date())){
			nextYear.setEnabled(true);
			nextYear.setAlpha(255);
			nextYear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//refresh holidays at the parent activity.
					((PublicHolidaysActivity)mAttachedActivity).getNextYearHolidays();
				}
			});
		}

		// Runs last so the adapter is built from the lists just rebuilt above.
		setListItems();

	}

	// initialize UI data and set it.
	private void setListItems() {
		// check if there is no data.
		if(mHolidays==null || mHolidays.getHolidayList()==null|| mHolidays.getHolidayList().getEntities()==null || mHolidays.getHolidayList().getEntities().size()<=0){
			// Uses the same no-data test as getListOfMonths, so the adapter is never built from
			// null lists.
			mHolidaysListView.setVisibility(View.GONE);
			emptyTV.setVisibility(View.VISIBLE);
			mThemeManager.setTextViewStyle(emptyTV);
		}else{
			// show data , hide empty view.
			mHolidaysListView.setVisibility(View.VISIBLE);
			emptyTV.setVisibility(View.GONE);

			// A new adapter is made on every refresh instead of updating the old one.
			mAdapter = new ExpandableListAdapter(mAttachedActivity, mGroups, mChilds);
			mHolidaysListView.setAdapter(mAdapter);		

			// Expansion must follow setAdapter, because the group count comes from mAdapter.
			setNonActiveExpandableList(mHolidaysListView);
		}
	}

	/**
	 * Null-checked because it may be called before onCreateView has found the view.
	 */
	public void hideEmptyTextView() {
		if(emptyTV != null)
			emptyTV.setVisibility(View.GONE);
	}

	// expand all groups and keep them from collapsing.
	private void setNonActiveExpandableList(ExpandableListView listView) {
		// get count.
		int count = mAdapter.getGroupCount();  
		// make all expanded chid views.
		for (int position = 1; position <= count; position++) {
			// position runs from 1 to count, so position - 1 covers indices 0 to count-1; with 3
			// groups it expands 0, 1 and 2.
			listView.expandGroup(position - 1);
		}
		// consume group clicks so the groups stay expanded.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so the list's default collapse never happens.
				return true;
			}
		});
	}
	/**
	 * Inner (non-static) so rows can reach mThemeManager, mAttachedActivity and the fragment's
	 * resources. It keeps the fragment's group and child lists by reference and reads them on each
	 * call.
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		private ArrayList<String> groups;
		private ArrayList<ArrayList<Holiday>> children;
		private Context context;

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		public ExpandableListAdapter(Context context, ArrayList<String> groups,
				ArrayList<ArrayList<Holiday>> children) {
			this.context = context;
			this.groups = groups;
			this.children = children;
		}

		public Object getChild(int groupPosition, int childPosition) {
			// Indexes group first, then position within that month's list.
			return children.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final Holiday holiday = (Holiday)getChild(groupPosition, childPosition);
			View v = convertView;
			// Inflates only when no recycled row is offered; the code below resets text, icons,
			// visibility and listeners so a reused row does not keep another holiday's state.
			if (v == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = infalInflater.inflate(R.layout.holiday_child_row, parent, false);
			}

			TextView dayTV = (TextView) v.findViewById(R.id.dayTV);
			TextView titleTV = (TextView) v.findViewById(R.id.titleTV);
			TextView durationTV = (TextView) v.findViewById(R.id.descriptionTV);
			ImageView shareButton = (ImageView) v.findViewById(R.id.shareButton);

			ImageView addToCalenderButton = (ImageView) v.findViewById(R.id.addToCalender);

			StyleTheme holidayItemNav = mThemeManager.getHolidayItemNavStyle();
			if (holidayItemNav != null) {
				v.setBackgroundDrawable(mThemeManager.getBackgrounDrawableFromBackgrounTheme(holidayItemNav.getBackgroundCode()));
				mThemeManager.setTextViewStyle(dayTV);
				mThemeManager.setTextViewFont(dayTV, holidayItemNav.getPrimaryFontCode());
				dayTV.setBackgroundResource(R.drawable.calendar_icon);

				mThemeManager.setTextViewStyle(titleTV);
				mThemeManager.setTextViewFont(titleTV, holidayItemNav.getPrimaryFontCode());

				mThemeManager.setTextViewStyle(durationTV);
				mThemeManager.setTextViewFont(durationTV, holidayItemNav.getSecondaryFontCode());
			}

			// Both sides come from the same dimension, so the icons are square, truncated to whole
			// pixels.
			float width = getResources().getDimension(R.dimen.sign_up_layout_margin_med);
			float height = getResources().getDimension(R.dimen.sign_up_layout_margin_med);

			if(MyServices2ApplicationClass.getInstance().shoudShowShareIcon()){
				BitmapDrawable shareDrawable = mThemeManager.getBitmapDrawableByCode("inline_share_small", (int)width, (int)height, true);
				// With no themed share icon, the bundled holiday_add_icon is resized to the same
				// size.
				if (null == shareDrawable) {
					shareDrawable = mThemeManager.getResizedImage((BitmapDrawable) mAttachedActivity.getResources().getDrawable(R.drawable.holiday_add_icon), (int)width, (int)height, true);
				}
				if (null != shareDrawable) {
					shareButton.setImageDrawable(shareDrawable);
				}
			}else{
				shareButton.setVisibility(View.GONE);
			}

			// Same fallback as the share icon: themed image first, then the bundled add icon.
			BitmapDrawable addToCalDrawable = mThemeManager.getBitmapDrawableByCode("holiday_add_to_calendar", (int)width, (int)height, true);
			if (null == addToCalDrawable) {
				addToCalDrawable = mThemeManager.getResizedImage((BitmapDrawable) mAttachedActivity.getResources().getDrawable(R.drawable.holiday_add_icon), (int)width, (int)height, true);
			}
			if (null != addToCalDrawable) {
				addToCalenderButton.setImageDrawable(addToCalDrawable);
			}

			// A differing end date gives a range such as "24-26"; otherwise only the start day is
			// shown.
			if (holiday.getStartDate()!=null && holiday.getStartDate().getValue()!=null){

				// show a day range when start and end dates differ.
				if(holiday.getEndDate()!=null && holiday.getEndDate().getValue()!=null
						&& !holiday.getStartDate().getValue().equals(holiday.getEndDate().getValue()))
					dayTV.setText(MyServices2Utils.getDay(holiday.getStartDate().getValue()) + "-" + MyServices2Utils.getDay(holiday.getEndDate().getValue()));		
				else 
					dayTV.setText(MyServices2Utils.getDay(holiday.getStartDate().getValue())+"");
				// get duration between two dates.
				if(holiday.getEndDate()!=null && holiday.getEndDate().getValue()!=null){
					// daysBetween takes the end date first. A result of 3 shows "3" plus the
					// plural string, 1 uses the singular string, and anything below 1 hides the
					// text with INVISIBLE so the row keeps its layout space.
					long days=MyServices2Utils.daysBetween(holiday.getEndDate().getValue(), holiday.getStartDate().getValue());
					if(days>1){
						durationTV.setVisibility(View.VISIBLE);
						durationTV.setText(""+days+" " + PublicHolidaysFragment.this.getResources().getString(R.string.days));
					}else if (days==1){
						durationTV.setVisibility(View.VISIBLE);
						durationTV.setText(""+days+" " + PublicHolidaysFragment.this.getResources().getString(R.string.day));
					}
					else 
						durationTV.setVisibility(View.INVISIBLE);
				}
				else
					durationTV.setVisibility(View.INVISIBLE);
			}

			titleTV.setText(holiday.getName());

			// Listeners are set again on every bind, so a recycled row acts on the final holiday
			// captured here.
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyServices2Controller.getInstance().getSharingManager()
					.sharingOptions(holiday, mAttachedActivity);						
				}
			});

			addToCalenderButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The event is tracked on every tap, before the past-date check, and skipped
					// when no tracker is set.
					EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();

					if (mTracker != null)
						mTracker.trackEvent(getResources().getString(R.string.ga_public_holiday),
								getResources().getString(R.string.ga_add_to_calender), holiday.getName());

					// Compares start and end with now in milliseconds; if either has already
					// passed, a past-event toast is shown. A multi-day holiday that started
					// yesterday therefore cannot be added.
					Date now = Calendar.getInstance().getTime();
					if((holiday.getStartDate().getValue().getTime()<now.getTime())
							||(holiday.getEndDate()!=null && holiday.getEndDate().getValue()!=null
									&& holiday.getEndDate().getValue().getTime()<now.getTime()))
						Toast.makeText(getActivity(), getString(R.string.past_event), Toast.LENGTH_LONG).show();
					else
						MyServices2Utils.addToCalender(mAttachedActivity, holiday);
				}
			});
			return v;
		}

		public int getChildrenCount(int groupPosition) {
			// Safe for every group index because getChildPublicHolidays adds one list per group,
			// even an empty one.
			return children.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			String group = (String)getGroup(groupPosition);
			View v = convertView;
			if (v == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Month headers reuse the tip_header_row layout and its tip_header text view.
				v = infalInflater.inflate(R.layout.tip_header_row, parent, false);
			}
			TextView monthTV = (TextView) v.findViewById(R.id.tip_header);
			monthTV.setText(group);

			// Without a month style the header keeps its layout defaults.
			StyleTheme holidayMonthNav = mThemeManager.getHolidayMonthNavStyle();
			if (holidayMonthNav != null) {
				v.setBackgroundDrawable(
						mThemeManager.getBackgrounDrawableFromBackgrounTheme(holidayMonthNav.getBackgroundCode()));

				mThemeManager.setTextViewStyle(monthTV);
				mThemeManager.setTextViewFont(monthTV, holidayMonthNav.getPrimaryFontCode());
			}

			return v;
		}

		public boolean hasStableIds() {
			return true;
		}

		//should be selectable.
		public boolean isChildSelectable(int arg0, int arg1) {
			// Children report selectable, but the row's actions come from its own share and
			// calendar buttons.
			return true;
		}


	}

}
