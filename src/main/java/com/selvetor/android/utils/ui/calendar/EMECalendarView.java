/*
 * Adapter that fills a GridView with one Date per cell, covering whole Sunday-to-Saturday weeks
 * around one month, plus an inner adapter for the seven day-name header cells. mCalendar is a
 * working calendar: getStartEndDates walks it back to a Sunday and forward to a Saturday, and
 * resetCalender returns it to day 1 of mMonth/mYear after each walk. Construction, new events, the
 * arrow buttons and clicks on another month's day all go through refreshCalender, which posts the
 * rebuild of mItems, the title and notifyDataSetChanged to a Handler. Grid dates, today and event
 * keys are compared with Date.equals, which is why every date is cut to midnight.
 */
package com.selvetor.android.utils.ui.calendar;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.utils.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class EMECalendarView extends BaseAdapter implements AdapterView.OnItemClickListener
{

    /**
     * "E" gives the short day name, "MMMM yyyy" the full month name and year.
     */
    private static final String DAY_NAME_FORMAT = "E";
    private static final String MONTH_NAME_FORMAT = "MMMM yyyy";
    private static final int NUMBER_OF_DAYS_IN_WEEK = 7;

    private EMECalendarViewListener mCalendarDaySelectedInterface;
    /**
     * Event count per day, shown under the day number; null until setCalendarEvents is called.
     */
    private HashMap<Date, Integer> mEventsMap;

    private Context mContext;

    private Calendar mCalendar;

    /**
     * First Sunday and last Saturday in the grid, both included.
     */
    private Date mStartCalendarDate;
    private Date mEndCalendarDate;

    /**
     * Month and year being shown, re-read from mCalendar in getStartEndDates.
     */
    private int mMonth;
    private int mYear;

    private GridView mCalendarGridView;
    private GridView mHeaderGridView;

    private TextView mMonthTextView;
    /**
     * The day drawn with the pressed background, matched with equals.
     */
    private Date mLastPressedDate;

    private ArrayList<Date> mItems;

    /**
     * Keeps the caller's Calendar object and cuts it to midnight in place, so grid dates and event
     * keys can be matched with equals.
     */
    public EMECalendarView(Context context, Calendar monthCalendar, LinearLayout calenderLayout)
    {
        this.mCalendar = monthCalendar;
        mCalendar.set(Calendar.HOUR_OF_DAY, mCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        mCalendar.set(Calendar.MINUTE, mCalendar.getActualMinimum(Calendar.MINUTE));
        mCalendar.set(Calendar.SECOND, mCalendar.getActualMinimum(Calendar.SECOND));
        mCalendar.set(Calendar.MILLISECOND, mCalendar.getActualMinimum(Calendar.MILLISECOND));

        this.mContext = context;
        this.mItems = new ArrayList<Date>();

        this.mMonth = mCalendar.get(Calendar.MONTH);
        this.mYear = mCalendar.get(Calendar.YEAR);

        // The views must be bound first, since the posted refresh writes mMonthTextView.
        initCalendarLayout(calenderLayout);

        refreshCalender();
    }

    public void setOnCalendarDaySelected(EMECalendarViewListener onCalendarDaySelected)
    {
        mCalendarDaySelectedInterface = onCalendarDaySelected;
    }

    /**
     * The map is kept by reference; its later contents show on the next redraw.
     */
    public void setCalendarEvents(HashMap<Date, Integer> events)
    {
        mEventsMap = events;

        refreshCalender();
    }

    public void setLastPressedDate(Date date)
    {
        mLastPressedDate = date;
    }

    public Date getCurrentMonthDate()
    {
        // Day 1 of the shown month at midnight once a refresh has run; before that it is the date
        // the caller passed in.
        return mCalendar.getTime();
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createDayView(position, convertView);
    }

    /**
     * Takes the date from the view's tag, set in createDayView, so it matches what was drawn.
     * notifyDataSetChanged redraws every cell, which removes the pressed background from the
     * previously pressed day.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Date selectedItemDate = (Date) view.getTag();
        mLastPressedDate = selectedItemDate;

        view.setBackgroundResource(R.drawable.cal_cell_background_pressed);

        perfomClickingAction(selectedItemDate);

        notifyDataSetChanged();
        mCalendarGridView.smoothScrollToPosition(position);
    }

    /**
     * Chooses the branch by month and year against the shown month. For example, with January
     * shown, a December cell has a larger month and an earlier year, so the grid moves back. The
     * month switch is only posted, so the callback runs before the grid changes.
     */
    private void perfomClickingAction(Date selectedItemDate)
    {
        Calendar pressedDateCal = Calendar.getInstance();
        pressedDateCal.setTime(selectedItemDate);

        int selectedMonth = pressedDateCal.get(Calendar.MONTH);
        int selectedYear = pressedDateCal.get(Calendar.YEAR);

        // prev month case
        if ((selectedMonth < mMonth && selectedYear == mYear) || (selectedMonth > mMonth && selectedYear < mYear))
        {
            prevMonth();
            if (mCalendarDaySelectedInterface != null)
                mCalendarDaySelectedInterface.onPrevMonth(selectedItemDate);
        }
        // next month case
        else if ((selectedMonth > mMonth && selectedYear == mYear) || (selectedMonth < mMonth && selectedYear > mYear))
        {
            nextMonth();
            if (mCalendarDaySelectedInterface != null)
                mCalendarDaySelectedInterface.onNextMonth(selectedItemDate);
        } else
        {
            if (mCalendarDaySelectedInterface != null)
                mCalendarDaySelectedInterface.onCalendarDaySelected(selectedItemDate);
        }
    }

    /**
     * Reuses convertView when one is given, then sets its background, day number, colours, event
     * count and tag.
     */
    private View createDayView(int position, View convertView)
    {

        Date currentDate = mItems.get(position);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Exact Date lookup, so event keys must be midnight dates in the default time zone, like
        // the grid items.
        Integer eventsOfDay = null;
        if (mEventsMap != null)
        {
            eventsOfDay = mEventsMap.get(currentDate);
        }

        if (convertView == null)
        {
            LayoutInflater l = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = l.inflate(R.layout.calendar_grid_cell_view, null);
        }

        // Both branches set a background because a recycled view still carries the one from its
        // last date.
        if (mLastPressedDate != null && currentDate.equals(mLastPressedDate))
            convertView.setBackgroundResource(R.drawable.cal_cell_background_pressed);
        else
            convertView.setBackgroundResource(R.drawable.cal_cell_background_drawable);

        TextView dayTextView = (TextView) convertView.findViewById(R.id.calendar_day_gridcell);

        dayTextView.setText(String.valueOf(day));

        setMonthRelatedViews(convertView, currentDate, calendar);

        TextView eventsTextView = (TextView) convertView.findViewById(R.id.events_text_view);

        if (eventsOfDay == null)
            eventsTextView.setText("");
        else
            eventsTextView.setText(String.valueOf(eventsOfDay));

        // Read back in onItemClick.
        convertView.setTag(currentDate);

        return convertView;
    }

    /**
     * Days of the shown month get the normal colour and may show the today marker; other days get
     * the out-of-month colour and never show the marker.
     */
    private void setMonthRelatedViews(View convertView, Date currentDate, Calendar calendar)
    {
        TextView dayTextView = (TextView) convertView.findViewById(R.id.calendar_day_gridcell);
        ImageView todayMarkerImage = (ImageView) convertView.findViewById(R.id.current_day_marker_image);

        int relatedMonth = calendar.get(Calendar.MONTH);

        Calendar today = Calendar.getInstance();
        // Today cut to midnight so it can equal a grid date.
        today.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        today.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        today.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));

        if (relatedMonth == mMonth)
        {
            dayTextView.setTextColor(mContext.getResources().getColor(R.color.calendar_day_date_text_color));
            if (currentDate.equals(today.getTime()))
            {
                todayMarkerImage.setVisibility(View.VISIBLE);
            } else
            {
                todayMarkerImage.setVisibility(View.GONE);
            }
        } else
        {
            dayTextView.setTextColor(mContext.getResources().getColor(R.color.cal_outdate_cell_text_color));
            todayMarkerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 to 6 becomes DAY_OF_WEEK 1 to 7, Sunday to Saturday, matching the grid's columns.
     * The cast requires the inflated layout's root to be a TextView.
     */
    private View createHeaderView(int position, View convertView)
    {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, position + 1);

        String dayName = (String) DateFormat.format(DAY_NAME_FORMAT, calendar);

        if (convertView == null)
        {
            LayoutInflater l = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = l.inflate(R.layout.calendar_header_cell_view, null);
        }

        TextView dayNameTextView = (TextView) convertView;

        dayNameTextView.setText(dayName);
        convertView.setClickable(false);
        convertView.setFocusable(false);

        return convertView;
    }

    private void initCalendarLayout(LinearLayout calenderLayout)
    {

        mCalendarGridView = (GridView) calenderLayout.findViewById(R.id.calendar_grid_view);
        mCalendarGridView.setAdapter(this);
        mCalendarGridView.setOnItemClickListener(this);

        mHeaderGridView = (GridView) calenderLayout.findViewById(R.id.header_grid_view);
        mHeaderGridView.setAdapter(new HeaderViewAdaptor());

        mMonthTextView = (TextView) calenderLayout.findViewById(R.id.month_name_text_view);

        // With Arabic as the default language the two buttons swap listeners, so next_month_button
        // goes back a month.
        boolean isRTL = Locale.getDefault().getLanguage().equals("ar");

        Button nextMonthButton = (Button) calenderLayout.findViewById(R.id.next_month_button);
        nextMonthButton.setOnClickListener(isRTL ? prevMonthListener : nextMonthListener);
        Button prevMonthButton = (Button) calenderLayout.findViewById(R.id.prev_month_button);
        prevMonthButton.setOnClickListener(isRTL ? nextMonthListener : prevMonthListener);
    }

    private String getMonthName()
    {
        return (String) DateFormat.format(MONTH_NAME_FORMAT, mCalendar);
    }

    private String setMonthName()
    {
        String monthName = getMonthName();
        mMonthTextView.setText(monthName);

        return monthName;
    }

    /**
     * Adds one midnight Date per day from start to end inclusive; a Sunday start and a Saturday
     * end make the count a whole number of weeks.
     */
    private void refreshItems()
    {
        getStartEndDates();

        mItems.clear();

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(mStartCalendarDate);

        while (!currentDate.getTime().after(mEndCalendarDate))
        {
            mItems.add(currentDate.getTime());

            // Going past the month's last day rolls into the next month because Calendar is
            // lenient by default.
            currentDate.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH) + 1);
        }
    }

    /**
     * For a month that starts on a Wednesday, the first loop steps back three days to Sunday; the
     * second steps forward from the last day to Saturday.
     */
    private void getStartEndDates()
    {
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));

        // Read after the month change has been resolved, so a month value of 12 set by nextMonth
        // becomes January of the next year here.
        this.mMonth = mCalendar.get(Calendar.MONTH);
        this.mYear = mCalendar.get(Calendar.YEAR);

        int startDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);

        while (startDayOfWeek != Calendar.SUNDAY)
        {
            mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
            startDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        }

        mStartCalendarDate = mCalendar.getTime();
        // Walking back may have left the month, so restore day 1 of it before finding the end.
        resetCalender();

        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        int endDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);

        while (endDayOfWeek != Calendar.SATURDAY)
        {
            mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) + 1);
            endDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        }

        mEndCalendarDate = mCalendar.getTime();
        resetCalender();
    }

    /**
     * Depends on mMonth and mYear having been set earlier in getStartEndDates.
     */
    private void resetCalender()
    {
        mCalendar.set(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
    }

    private void nextMonth()
    {
        // From December this sets month 12, which the lenient calendar rolls into January of the
        // next year.
        mCalendar.set(Calendar.MONTH, mMonth + 1);
        refreshCalender();
    }

    private void prevMonth()
    {
        mCalendar.set(Calendar.MONTH, mMonth - 1);
        refreshCalender();
    }

    private void refreshCalender()
    {

        // The Handler is bound to the calling thread's Looper, so the rebuild runs after the
        // current call returns; each call posts its own rebuild.
        Handler handler = new Handler();
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                refreshItems();
                setMonthName();
                notifyDataSetChanged();
            }
        });

    }

    private View.OnClickListener nextMonthListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            nextMonth();
            if (mCalendarDaySelectedInterface != null)
                mCalendarDaySelectedInterface.onNextMonth(mCalendar.getTime());
        }
    };

    private View.OnClickListener prevMonthListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            prevMonth();
            if (mCalendarDaySelectedInterface != null)
                mCalendarDaySelectedInterface.onPrevMonth(mCalendar.getTime());
        }
    };

    /**
     * Seven header items, all disabled so the day names take no clicks or selection.
     */
    private class HeaderViewAdaptor extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return NUMBER_OF_DAYS_IN_WEEK;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return createHeaderView(position, convertView);
        }

        public boolean areAllItemsEnabled()
        {
            return false;
        }

        public boolean isEnabled(int arg0)
        {
            return false;
        }

    }
}
