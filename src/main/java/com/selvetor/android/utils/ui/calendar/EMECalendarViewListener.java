/*
 * Calendar callbacks: moving to the next or previous month and tapping a day each pass a Date.
 */
package com.selvetor.android.utils.ui.calendar;

import java.util.Date;

public interface EMECalendarViewListener {
	public abstract void onNextMonth(Date currentCalenderDate);

	public abstract void onPrevMonth(Date currentCalenderDate);

	public abstract void onCalendarDaySelected(Date dateClicked);
}
