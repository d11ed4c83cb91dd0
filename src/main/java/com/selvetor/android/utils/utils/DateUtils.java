/*
 * Static helpers that shift, compare, format and parse java.util.Date values, using Calendar in
 * the device's default time zone and SimpleDateFormat or Android DateFormat patterns. Each method
 * builds its own Calendar or formatter, so calls share no state. getDateTimeZoneValue and
 * getDateWithTimeZone form a pair: one inserts a colon into the numeric zone offset and the other
 * removes it before parsing. Failed parses are handled differently: the date and time parsers fall
 * back to the current moment, while getDateWithTimeZone returns null.
 */
package com.selvetor.android.utils.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DateUtils {
    private static final String DATE_UTILS_12_HOURS_TIME_FORMAT = "hh:mm a";
    private static final String DATE_UTILS_24_HOURS_TIME_FORMAT = "kk:mm";
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private static final String TIME_FORMAT_24_HR = "HH:mm";
    private static final String TIME_FORMAT_12_HR = "hh:mm aa";

    public static Date getFirstDayOnMonth(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DATE, 1);
        return cal.getTime();
    }
    public static Date getLastDayOnMonth(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        // Setting the day to 1 before moving the month keeps a day such as the 31st from
        // overflowing into the following month, which a lenient Calendar would otherwise do.
        cal.set(Calendar.DATE, 1);
        // In December this sets month 12, which the lenient Calendar rolls over to January of the
        // next year; subtracting one day then lands on the last day of December.
        cal.set(Calendar.MONTH, month + 1);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        return cal.getTime();
    }
    public static Date getDateWithoutTime(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The actual minimum of each of these fields is 0, so the result is the start of the same
        // day in the default zone.
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));

        return cal.getTime();
    }
    public static String getTimeString(Date date, boolean is12HourFormat){
        return is12HourFormat    ?
                (String) DateFormat.format(DATE_UTILS_12_HOURS_TIME_FORMAT, date)
                :
                (String) DateFormat.format(DATE_UTILS_24_HOURS_TIME_FORMAT, date);
    }
    /**
     * Returns true while the current time is still before fromTime plus duration; for example, a
     * duration of 60000 ms stays true for one minute after fromTime.
     */
    public static boolean isEllapsed(Date fromTime, long duration){
        return  ((fromTime.getTime() + duration )> (new Date()).getTime());
    }
    public static Date nowDateWithTimeZoon(){
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        return cal.getTime();
    }

    public static boolean isTodayDate(Date date){
        boolean isToday = false;
        // A null date yields false rather than throwing.
        if(null != date){
            Calendar today = Calendar.getInstance();
            Calendar dale = Calendar.getInstance();
            dale.setTime(date);
            isToday = today.get(Calendar.YEAR) == dale.get(Calendar.YEAR) &&
                    today.get(Calendar.DAY_OF_YEAR) == dale.get(Calendar.DAY_OF_YEAR);
        }
        return isToday;
    }
    public static boolean isYesterdayDate(Date date){
        Calendar cal = Calendar.getInstance();
        // Moving back one day before comparing handles the year boundary: on the first day of a
        // year, cal falls in the previous year, and both YEAR and DAY_OF_YEAR come from it.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        Calendar dale = Calendar.getInstance();
        dale.setTime(date);
        return cal.get(Calendar.YEAR) == dale.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == dale.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * Formats the given date along with the local timezon
     * @param date
     * @return string representing the date along with the local timezon the format
     * in the following format {yyyyMMddHHmmssZ}, with a colon inserted in the timezone offset
     */
    public static String getDateTimeZoneValue(Date date){
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.ENGLISH);
        StringBuilder dateString = new StringBuilder(df.format(date));
        // The Z pattern writes the offset as, for example, +0530; inserting two characters from
        // the end turns it into +05:30.
        dateString.insert(dateString.length()-2, ":");
        return dateString.toString();
    }
    public static JSONObject getLocalizedDateJSONWithTimeZone(Date date){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", getDateTimeZoneValue(date));
            jsonObject.put("localized", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    public static Date getDateWithTimeZone(String formatedDate){
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.ENGLISH);
        // Remove the colon from the timezone offset so it matches the "Z" pattern
        StringBuilder dateString = new StringBuilder(formatedDate);
        // Expects the colon form written by getDateTimeZoneValue, where the colon is third from
        // the end; "+05:30" becomes "+0530".
        dateString.deleteCharAt(dateString.length()-3);
        Date date = null;
        try {
            // On ParseException the stack trace is printed and null is returned.
            date = df.parse(dateString.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDateStringFromCalendar(Calendar calendar){
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        return df.format(calendar.getTime());
    }

    public static Date getDateFromString(String dateString){
        Date date;
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        try {
            // Unparseable input falls back to the current moment, so callers cannot tell a failed
            // parse from a real date.
            date = df.parse(dateString);
        } catch (ParseException e) {
            Calendar calendar = Calendar.getInstance();
            date = calendar.getTime();
        }
        return date;
    }

    public static Date getTimeFromString(String timeString, boolean is24hourFormat){
        Date date;
        SimpleDateFormat dateFormat;
        if(is24hourFormat){
            dateFormat = new SimpleDateFormat(TIME_FORMAT_24_HR, Locale.ENGLISH);
        } else {
            dateFormat = new SimpleDateFormat(TIME_FORMAT_12_HR, Locale.ENGLISH);
        }

        try{
            // Only hours and minutes are parsed, so the remaining date fields take
            // SimpleDateFormat's epoch-day defaults; a failed parse returns the current moment.
            date = dateFormat.parse(timeString);
        }catch (ParseException e){
            Calendar calendar = Calendar.getInstance();
            date = calendar.getTime();
        }

        return date;
    }

    public static String getRelativeDate(Date date, Context context){
        String dateString = null;
        if(null != date){
            // Produces an abbreviated relative string with second resolution for times within one
            // week; a null date yields null.
            dateString = (String) android.text.format.DateUtils.getRelativeDateTimeString(context, date.getTime(), android.text.format.DateUtils.SECOND_IN_MILLIS, android.text.format.DateUtils.WEEK_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE);
        }
        return dateString;
    }
}
