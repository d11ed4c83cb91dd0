package com.selvetor.android.fawryplugin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for Java Date manipulation.
 */

public class DateTimeUtils {

    public static final String DD_MM_YYYY = "dd/MM/yyyy";

    /**
     * Convert timestamp to date string based on {@link #DD_MM_YYYY} format
     *
     * @param timeStamp (in millisecond)
     * @return date string
     */
    public static String convertTimeStampToFormattedDate(long timeStamp) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. It uses
        // the device's default time zone, so the same timestamp can give a different day on
        // another device.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DD_MM_YYYY);
        Date date = new Date(timeStamp);
        return dateFormat.format(date.getTime());
    }
}
