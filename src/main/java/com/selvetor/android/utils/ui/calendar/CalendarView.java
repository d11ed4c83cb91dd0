/*
 * Draws a month calendar over the ImageView's background image: a month title, a weekday strip,
 * previous and next arrows, a six-by-seven grid of Cell objects and a mark on today's cell.
 * MonthDisplayHelper holds the shown month, and every month change rebuilds the grid through
 * initCells and then calls invalidate. initCells fills mCells and monthName, which onDraw and
 * onTouchEvent read; it is first called from onLayout once the arrows and strip are placed against
 * the background's bounds. Events are stored under a "ddMMyy" string key, and each cell is mapped
 * to its key when built so it can be flagged and later looked up. Layout sizes are static fields
 * rewritten from resources and by onLayout, so every instance shares the last values written.
 */
package com.selvetor.android.utils.ui.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selvetor.android.utils.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class CalendarView extends ImageView
{

    /**
     * Default sizes in pixels; initCalendarView replaces them with dimension resources.
     */
    private static int CELL_WIDTH = 58;
    private static int CELL_HEIGH = 53;

    private static int WEEK_TOP_MARGIN = 74;
    private static int WEEK_LEFT_MARGIN = 40;

    private static int CELL_MARGIN_TOP = 92;
    private static int CELL_MARGIN_LEFT = 39;

    private static int MONTH_NAME_TOP_MAGIN = 40;
    private static int MONTH_NAME_LEFT_MAGIN = 40;

    private static int BUTTONS_TOP_MAGIN = 20;

    /**
     * Text size for both the day numbers and the month title, read from a dimension resource.
     */
    private static float CELL_TEXT_SIZE;

    private Paint monthNamePaint;

    /**
     * Six rows of seven days, the grid size MonthDisplayHelper describes.
     */
    private Cell[][] mCells = new Cell[6][7];

    private Drawable mWeekDays;

    private MonthDisplayHelper mHelper;

    private Calendar mNow = null;

    private Drawable prevMonthButton;
    private Drawable nextMonthButton;

    /**
     * The cell holding the current date, or null when the shown month is not the current one.
     */
    private Cell mToday = null;

    private Drawable mTodayMark;

    private String monthName;

    private CalendarViewListener mCalendarViewListener = null;

    private SimpleDateFormat dateFormat;

    /**
     * The first map ties each built cell to its "ddMMyy" key; the second holds the events added
     * for each key.
     */
    private Hashtable<Cell, String> cellToDateMap;
    private Hashtable<String, ArrayList<Object>> dateToEventsMap;

    public CalendarView(Context context)
    {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Loaded before initCalendarView so that initCells can later set its bounds.
        mTodayMark = context.getResources().getDrawable(R.drawable.typeb_calendar_today);
        initCalendarView();
    }

    private void initCalendarView()
    {
        mNow = Calendar.getInstance();

        // Day, month and two-digit year; addEventToDate, getEventsForDate and markeForEvents all
        // format with this one object, so their keys match.
        dateFormat = new SimpleDateFormat("ddMMyy");
        cellToDateMap = new Hashtable<Cell, String>();
        dateToEventsMap = new Hashtable<String, ArrayList<Object>>();

        Resources res = getResources();

        // getDimension returns pixels as a float, which is truncated to int here.
        WEEK_TOP_MARGIN = (int) res.getDimension(R.dimen.week_top_margin);
        WEEK_LEFT_MARGIN = (int) res.getDimension(R.dimen.week_left_margin);

        CELL_WIDTH = (int) res.getDimension(R.dimen.cell_width);
        CELL_HEIGH = (int) res.getDimension(R.dimen.cell_heigh);

        CELL_MARGIN_TOP = (int) res.getDimension(R.dimen.cell_margin_top);
        CELL_MARGIN_LEFT = (int) res.getDimension(R.dimen.cell_margin_left);

        BUTTONS_TOP_MAGIN = (int) res.getDimension(R.dimen.month_nav_top_margin);
        CELL_TEXT_SIZE = res.getDimension(R.dimen.cell_text_size);

        // This image's drawable bounds are the frame that onLayout measures the controls against.
        this.setImageResource(R.drawable.celendar_background);

        mWeekDays = res.getDrawable(R.drawable.calendar_week);

        prevMonthButton = res.getDrawable(R.drawable.calendar_arrow_left);

        nextMonthButton = res.getDrawable(R.drawable.calendar_arrow_right);

        // Starts on the month that contains the creation time, with the helper's default week
        // start.
        mHelper = new MonthDisplayHelper(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH));

        initMonthTitle();
    }

    private void initMonthTitle()
    {
        monthNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        monthNamePaint.setTextSize(CELL_TEXT_SIZE);
        monthNamePaint.setFakeBoldText(true);
        monthNamePaint.setColor(Color.WHITE);
        monthNamePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Builds all 42 cells for mHelper's month in two passes: first a table of day number, in-month
     * flag and month index, then Cell objects placed left to right and top to bottom from the cell
     * margins.
     */
    private void initCells()
    {
        // first lets build our cells info
        class CalendarDay
        {
            public int day;
            public boolean thisMonth;
            public int month;

            public CalendarDay(int day)
            {
                this(day, false);
            }

            public CalendarDay(int day, boolean thisMonth)
            {
                this.day = day;
                this.thisMonth = thisMonth;
            }
        }

        CalendarDay[][] tmp = new CalendarDay[6][7];

        for (int i = 0; i < tmp.length; i++)
        {
            // The seven day numbers of row i, including days from the neighbouring months.
            int[] digits = mHelper.getDigitsForRow(i);
            for (int j = 0; j < digits.length; j++)
            {
                if (mHelper.isWithinCurrentMonth(i, j))
                {
                    tmp[i][j] = new CalendarDay(digits[j], true);
                    tmp[i][j].month = mHelper.getMonth();
                } else
                {
                    tmp[i][j] = new CalendarDay(digits[j]);
                    // Out-of-month days in the first row are the end of the previous month and
                    // those in the last rows are the start of the next, so 15 splits them: a first
                    // row of 29, 30, 31, 1 puts 29 to 31 in month minus one. For January or
                    // December this gives -1 or 12, which the lenient Calendar in markeForEvents
                    // rolls into the adjacent year.
                    if (digits[j] > 15)
                        tmp[i][j].month = mHelper.getMonth() - 1;
                    else
                        tmp[i][j].month = mHelper.getMonth() + 1;
                }

            }
        }

        Calendar now = Calendar.getInstance();

        int currentMonthDay = 0;
        mToday = null;

        // Only the current month gets a day number for today; otherwise 0 matches no cell.
        if ((mHelper.getYear() == now.get(Calendar.YEAR)) && (mHelper.getMonth() == now.get(Calendar.MONTH)))
        {
            currentMonthDay = now.get(Calendar.DAY_OF_MONTH);
        }

        // Bounds of the first cell; each cell gets its own copy so moving cellBound afterwards
        // does not move cells already built.
        Rect cellBound = new Rect(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, CELL_WIDTH + CELL_MARGIN_LEFT,
                CELL_HEIGH + CELL_MARGIN_TOP);

        for (int i = 0; i < mCells.length; i++)
        {

            for (int j = 0; j < mCells[i].length; j++)
            {
                Cell cell = null;

                if (tmp[i][j].thisMonth)
                {
                    // In-month days in columns 0 and 6 are drawn in red by RedCell.
                    if (j == 0 || j == 6)
                    {
                        cell = new RedCell(tmp[i][j].day, tmp[i][j].month, new Rect(cellBound), CELL_TEXT_SIZE);
                    } else
                    {
                        cell = new Cell(tmp[i][j].day, tmp[i][j].month, new Rect(cellBound), CELL_TEXT_SIZE);
                    }
                } else
                {
                    cell = new GrayCell(tmp[i][j].day, tmp[i][j].month, new Rect(cellBound), CELL_TEXT_SIZE);
                }

                // Runs before the cell is stored, so its event flag reflects dateToEventsMap at
                // the moment of the rebuild.
                markeForEvents(cell);

                mCells[i][j] = cell;
                // next column offset
                cellBound.offset(CELL_WIDTH, 0);
                // The thisMonth check stops a same-numbered day from an adjacent month being taken
                // for today.
                if ((tmp[i][j].day == currentMonthDay) && tmp[i][j].thisMonth)
                {
                    mToday = mCells[i][j];

                    mTodayMark.setBounds(mToday.getBound());
                    // Shifts the mark 1 pixel right and 4 down from the cell; getBounds returns
                    // the drawable's own Rect, so offsetting it moves the mark.
                    mTodayMark.getBounds().offset(1, 4);

                }

            }
            // next row offset and reset column offset
            cellBound.offset(0, CELL_HEIGH);
            // After a row, move down one cell height and put the column back at the left margin.
            cellBound.left = CELL_MARGIN_LEFT;
            cellBound.right = CELL_MARGIN_LEFT + CELL_WIDTH;
        }

        // The full month name, a space, then the year.
        monthName = DateUtils.getMonthString(mHelper.getMonth(), DateUtils.LENGTH_LONG) + " "
                + mHelper.getYear();
    }

    /**
     * Rebuilds the cell's date from its day and month and the helper's year, records the key and
     * flags the cell if events exist for it.
     */
    private void markeForEvents(Cell cell)
    {
        Calendar calendar = Calendar.getInstance();
        // Starting from the current time leaves time-of-day fields set, which the ddMMyy key
        // ignores.
        calendar.set(Calendar.DAY_OF_MONTH, cell.mDayOfMonth);
        calendar.set(Calendar.MONTH, cell.mMonth);
        calendar.set(Calendar.YEAR, mHelper.getYear());

        String sdate = dateFormat.format(calendar.getTime());
        cellToDateMap.put(cell, sdate);
        if (dateToEventsMap.containsKey(sdate))
        {
            cell.setHasEvent(true);
        }
    }

    /**
     * Places the weekday strip and arrows inside the background's drawn bounds, rebuilds the grid,
     * then anchors the title.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        Rect bound = getDrawable().getBounds();

        // Both left margins become 10 pixels inside the background's left edge, so the cells built
        // by initCells below start there.
        WEEK_LEFT_MARGIN = CELL_MARGIN_LEFT = bound.left + 10;

        mWeekDays.setBounds(WEEK_LEFT_MARGIN, WEEK_TOP_MARGIN, WEEK_LEFT_MARGIN + mWeekDays.getMinimumWidth(),
                WEEK_TOP_MARGIN + mWeekDays.getMinimumHeight());

        int buttonsTopMargin = bound.top + BUTTONS_TOP_MAGIN;

        prevMonthButton.setBounds(WEEK_LEFT_MARGIN, buttonsTopMargin, WEEK_LEFT_MARGIN
                + prevMonthButton.getMinimumWidth(), prevMonthButton.getMinimumHeight() + buttonsTopMargin);

        // The next arrow mirrors the previous one: its right edge sits WEEK_LEFT_MARGIN in from
        // the background's right edge.
        int nextLeftX = bound.right - WEEK_LEFT_MARGIN - nextMonthButton.getMinimumWidth();
        nextMonthButton.setBounds(nextLeftX, buttonsTopMargin, nextLeftX + nextMonthButton.getMinimumWidth(),
                nextMonthButton.getMinimumHeight() + buttonsTopMargin);

        // Must follow the margin update above, since initCells reads CELL_MARGIN_LEFT.
        initCells();

        // Horizontal centre of the background, matching monthNamePaint's CENTER alignment; the top
        // value is the text baseline.
        MONTH_NAME_LEFT_MAGIN = bound.left + bound.width() / 2;
        MONTH_NAME_TOP_MAGIN = (int) (bound.top + getResources().getDimension(R.dimen.month_name_top_margin));
    }

    /**
     * Moves mNow and shows its month; the other navigation methods leave mNow alone, so getDate
     * keeps returning the last time set here.
     */
    public void setTimeInMillis(long timeInMillis)
    {
        mNow.setTimeInMillis(timeInMillis);
        mHelper = new MonthDisplayHelper(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH));

        initCells();

        invalidate();
    }

    public int getYear()
    {
        return mHelper.getYear();
    }

    public int getMonth()
    {
        return mHelper.getMonth();
    }

    public void nextMonth()
    {
        mHelper.nextMonth();

        initCells();

        invalidate();
    }

    public void previousMonth()
    {
        mHelper.previousMonth();

        initCells();

        invalidate();
    }

    /**
     * True only for 1, whatever month is shown.
     */
    public boolean firstDay(int day)
    {
        return (day == 1);
    }

    /**
     * Compares with the length of the shown month, so 30 is the last day only in a 30-day month.
     */
    public boolean lastDay(int day)
    {
        return (mHelper.getNumberOfDaysInMonth() == day);
    }

    /**
     * Shows the current month without changing mNow.
     */
    public void goToday()
    {
        Calendar c = Calendar.getInstance();
        mHelper = new MonthDisplayHelper(c.get(Calendar.YEAR), c.get(Calendar.MONTH));

        initCells();

        invalidate();
    }

    public Calendar getDate()
    {
        return mNow;
    }

    /**
     * Only acts when a listener is set. Every cell whose hitTest accepts the point is reported,
     * and an arrow hit switches the month before notifying, so the listener already sees the new
     * month.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        if (mCalendarViewListener != null)
        {
            for (Cell[] row : mCells)
            {
                for (Cell cell : row)
                {
                    if (cell.hitTest((int) event.getX(), (int) event.getY()))
                    {
                        mCalendarViewListener.onCellSelected(cell);
                    }

                }
            }

            if (prevMonthButton.getBounds().contains((int) event.getX(), (int) event.getY()))
            {
                previousMonth();

                mCalendarViewListener.onPrevMonth();

            }

            if (nextMonthButton.getBounds().contains((int) event.getX(), (int) event.getY()))
            {
                nextMonth();

                mCalendarViewListener.onNextMonth();
            }
        }

        return super.onTouchEvent(event);
    }

    public void setCalendarViewListener(CalendarViewListener calendarViewListener)
    {
        mCalendarViewListener = calendarViewListener;
    }

    /**
     * Appends under the date's key, creating the list on first use. Cells are not re-flagged here;
     * notifyDatesetChanged rebuilds them.
     */
    public void addEventToDate(Date eventDate, Object modelEvent)
    {
        String sdate = dateFormat.format(eventDate);
        if (dateToEventsMap.containsKey(sdate))
        {
            dateToEventsMap.get(sdate).add(modelEvent);
        } else
        {
            ArrayList<Object> events = new ArrayList<Object>();
            events.add(modelEvent);
            dateToEventsMap.put(sdate, events);
        }
    }

    public ArrayList<Object> getEventsForDate(Date date)
    {
        // Null when no events were added for that day.
        return dateToEventsMap.get(dateFormat.format(date));
    }

    /**
     * Uses the key recorded when the cell was built; returns null for a cell with no recorded key
     * or no events.
     */
    public ArrayList<Object> getEventsForCell(Cell cell)
    {
        String cellDate = cellToDateMap.get(cell);
        return dateToEventsMap.get(cellDate);
    }

    /**
     * Cells keep their event flags until the next rebuild.
     */
    public void removeAllEvents()
    {
        dateToEventsMap.clear();
    }

    public void notifyDatesetChanged()
    {
        initCells();
        invalidate();
    }

    /**
     * Draws in layers: the background, title, weekday strip, arrows and cells, then today's mark
     * on top.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawText(monthName, MONTH_NAME_LEFT_MAGIN, MONTH_NAME_TOP_MAGIN, monthNamePaint);

        mWeekDays.draw(canvas);
        prevMonthButton.draw(canvas);
        nextMonthButton.draw(canvas);

        for (Cell[] row : mCells)
        {
            for (Cell cell : row)
            {
                cell.draw(canvas);
            }
        }

        if (mTodayMark != null && mToday != null)
            mTodayMark.draw(canvas);
    }

    /**
     * Called from onTouchEvent; the month callbacks come after the month has already changed.
     */
    public interface CalendarViewListener
    {
        public void onCellSelected(Cell mSelectedCell);

        public void onNextMonth();

        public void onPrevMonth();
    }

    /**
     * In-month weekend column; the colour is set after the Cell constructor has created mPaint.
     */
    private class RedCell extends Cell
    {

        public RedCell(int dayOfMon, int month, Rect rect, float textSize)
        {
            super(dayOfMon, month, rect, textSize);
            mPaint.setColor(0xDDDD0000);

        }
    }

    /**
     * Days from the previous or next month, drawn in light gray.
     */
    public class GrayCell extends Cell
    {

        public GrayCell(int dayOfMon, int month, Rect rect, float textSize)
        {
            super(dayOfMon, month, rect, textSize);
            mPaint.setColor(Color.LTGRAY);
        }

    }

}
