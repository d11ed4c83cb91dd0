/*
 * Declares how a year's public holidays are obtained as a Holidays object, with request progress
 * reported to an EMERequestUIListener, plus a shared string key.
 */
package com.selvetor.android.myservices2.publicholidays.manager;

import com.selvetor.android.myservices2.publicholidays.model.Holidays;
import com.selvetor.android.serverproxy.EMERequestUIListener;

public interface IPublicHolidayManager {

    public static final String PUBLIC_HOLIDAY_KEY = "public_holiday_key";

    public Holidays getPublicHolidays(int year, EMERequestUIListener uiRequestListener, boolean isOpenDialog);
}
