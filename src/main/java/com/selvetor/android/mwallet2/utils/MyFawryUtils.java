package com.selvetor.android.mwallet2.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.error.ApplicationContextException;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class MyFawryUtils {

    /**
     * Prefix for Log.
     */
    public static final String TAG = "Mwallet";

    /**
     * Validates mobile number pattern.
     * 

     * @param mobileNumber
     * @return true if mobileNumber is valid, false otherwise
     */
    public static boolean isValidMobile(String mobileNumber) {
        // Null fails fast; the pattern accepts separators, so the length cap counts them too, e.g.
        // "010-1234-567" is 12 characters and is rejected.
        return mobileNumber != null && Patterns.PHONE.matcher(mobileNumber).matches() && mobileNumber.length()<=11;
    }

    /**
     * Returns the associated multiple String arrays type values to the given key, or an empty array if no mapping of the
     * desired type exists for the given key.
     * <p/>
     * 

     * @param multiMapString: Map<Object,String[]>> the multiple String Bundle to be read
     * @param theKey          : the Bundle key
     * @return the array value associated with the given key, or an empty array if the given key has no mapping.
     * @throws ClassCastException if a value already exists under the given key and it is not of type String[]
     */
    public static String[] getMultiMapString(Hashtable<Object, String[]> multiMapString, Object theKey) throws ClassCastException {
        String[] result = null;
        // A missing key yields an empty array rather than null, so callers can iterate without a
        // null check; a key mapped to null still returns null.
        if (multiMapString.containsKey(theKey)) {
            result = multiMapString.get(theKey);
        } else {
            result = new String[0];
        }
        return result;
    }

    /**
     * Returns the corresponding pixels value for the given DPI value and the screen resolution
     * 

     * @param dps
     * @param context
     * @return the corresponding pixels value for the given DPI value and the screen resolution
     */
    public static int convertDpToPixel(float dps, Context context) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // densityDpi is divided by the 160 dpi baseline, e.g. 16 dp at 480 dpi gives 48 px; the
        // cast truncates, so 1.5 dp at 240 dpi gives 2 px, not 2.25.
        int px = (int) (metrics.densityDpi / 160.0f * dps);
        return px;
    }

    /**
     * Converts the given pixel value to density-independent pixels for the screen resolution
     * 

     * @param pixels
     * @param context The Context that is used to get the resources of the calling object
     * @return the density-independent pixels value for the given pixel value and screen resolution
     */
    public static int convertPixelsToDp(float pixels, Context context) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Inverse of the dp conversion, truncated, e.g. 50 px at 480 dpi gives 16 dp, not 16.67.
        int dp = (int) (pixels / (metrics.densityDpi / 160.0f));
        return dp;
    }

    /**
     * This method performs left padding for String objects
     * <p/>
     * 

     * @param s   String which will be padded
     * @param n   pad length
     * @param c   pad character
     * @return the padded String
     */
    public static String padleft(String s, int n, char c) throws ApplicationContextException {
        // The input is trimmed before measuring, so surrounding spaces never count toward the
        // length; a null input throws NullPointerException.
        String cpyS = s.trim();
        // Strings longer than n are rejected, never truncated; the message appends actual/allowed
        // length, e.g. "5/4".
        if (cpyS.length() > n) {
            throw new ApplicationContextException(CairoUniApplicationClass.getAppContext().getString(R.string.INVALID_STRING_LENGTH_STR) + cpyS.length() + "/" + n);
        }
        StringBuffer d = new StringBuffer(n);
        int fill = n - cpyS.length();
        while (fill-- > 0) {
            d.append(c);
        }
        d.append(cpyS);
        return d.toString();
    }

    /**
     * Zero-pads the given String on the left up to the specified length.
     * <p/>
     * 

     * @param originalString
     * @param length
     * @return a <code>String</code> object representing the zero-padded version that has the specified length
     * @throws Exception - Invalid String Length, if the trimmed String is longer than the specified length
     */
    public static String zeropad(String originalString, int length) throws Exception {
        return padleft(originalString, length, '0');
    }

    /**
     * Produces yyyyMMddHHmmss in the default time zone, e.g. 2021-03-07 09:05:02 gives
     * "20210307090502"; if padding fails, only the parts built so far are returned.
     */
    public static String getDateTimeFormated(Date dateTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);

        String str_dateTime = "";
        try {
            str_dateTime += zeropad(cal.get(Calendar.YEAR) + "", 4);
            str_dateTime += zeropad((cal.get(Calendar.MONTH) + 1) + "", 2);
            str_dateTime += zeropad(cal.get(Calendar.DAY_OF_MONTH) + "", 2);
            str_dateTime += zeropad(cal.get(Calendar.HOUR_OF_DAY) + "", 2);
            str_dateTime += zeropad(cal.get(Calendar.MINUTE) + "", 2);
            str_dateTime += zeropad(cal.get(Calendar.SECOND) + "", 2);

        } catch (Exception excp) {
        }

        return str_dateTime;
    }

    /**
     * Expects at least 14 digits in yyyyMMddHHmmss; a shorter string throws
     * StringIndexOutOfBoundsException. Milliseconds are kept from the current time because the
     * Calendar is not cleared.
     */
    public static Date parseStringToDateTime(String date) {

        Calendar cal = Calendar.getInstance();

        Integer.parseInt(date.substring(0, 4));
        cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
        Integer.parseInt(date.substring(4, 6));
        cal.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
        Integer.parseInt(date.substring(6, 8));
        cal.set(Calendar.DATE, Integer.parseInt(date.substring(6, 8)));
        Integer.parseInt(date.substring(8, 10));
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(date.substring(8, 10)));
        cal.set(Calendar.MINUTE, Integer.parseInt(date.substring(10, 12)));
        cal.set(Calendar.SECOND, Integer.parseInt(date.substring(12, 14)));
        return cal.getTime();
    }

    /**
     * Removes unwanted characters like "-","(",")","." from the supplied phone number
     *

     * @param str_telNumber - phone number with unwanted characters
     * @return a <code>String</code> object representing the cleaned phone number
     */
    public static String clearMobileNumber(String str_telNumber) {
        // Each unwanted character is removed everywhere it occurs, so "(010) 12-34" becomes
        // "0101234"; the order of the list does not affect the result.
        StringBuffer telNum = new StringBuffer(str_telNumber);
        String[] unWnatedChar = {"-", " ", "(", ")", ".", "*"};

        for (int i = 0; i < unWnatedChar.length; i++) {
            String temp = unWnatedChar[i];
            int indexDash = telNum.toString().indexOf(temp);

            while (indexDash != -1) {
                telNum.deleteCharAt(indexDash);
                indexDash = telNum.toString().indexOf(temp);
            }
        }
        String temp = telNum.toString();
        return temp;
    }

    /**
     * Parses the ISO Code from the given currency String
     * <p/>
     * 

     * @return the array of Strings containing currency ISO code (first element) and decimal number (second element)
     */
    public static String[] parseCurrencyString(String currency) {
        String[] currencyArr = new String[2];
        // Splits at the first comma, e.g. "EGP,12.50" gives {"EGP","12.50"}; without a comma,
        // indexOf is -1 and substring throws.
        String isoCode = currency.substring(0, currency.indexOf(","));
        String decimalNumber = currency.substring(currency.indexOf(",") + 1, currency.length());
        currencyArr[0] = isoCode;
        currencyArr[1] = decimalNumber;
        return currencyArr;
    }

    public static int compareTwoDate(Date startDate, Date endDate) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(startDate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(endDate);
        int result = 0;
        // Returns -1 if start is earlier, 1 if later, and 0 only when both instants are equal.
        boolean b = cal1.before(cal2);

        if (b) {
            result = -1;
        }

        b = cal1.after(cal2);
        if (b) {
            result = 1;
        }

        return result;
    }

    public static String getPhoneLanguage() {
        String languageCode = null;
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            // On API 23+ the locale string looks like "ar_EG"; on older versions the language
            // code of the default locale, such as "ar", is used.
            languageCode = String.valueOf(Resources.getSystem().getConfiguration().locale);
        } else {
            languageCode = Locale.getDefault().getLanguage();
        }
        CairoUniApplicationClass.getAppContext().getResources().getConfiguration().locale.getDisplayName();

        // Any code shorter than two characters throws here; everything not starting with "ar"
        // falls back to "en".
        if (languageCode != null && languageCode.substring(0, 2).compareToIgnoreCase("ar") == 0) {
            return "ar";
        }
        return "en";
    }

    /**
     * Formatted date in the following format: dd/mm or dd/mm/yyyy
     * <p/>
     * 

     * @param displayYear If true dd/mm/yyyy format otherwise dd/mm
     * @return Formatted date in the following format: dd/mm or dd/mm/yyyy
     */
    public static String parseDate(String dateString, boolean displayYear) {

        // Input is yyyyMMdd..., e.g. "20210307" gives "07/03" or "07/03/2021".
        return dateString.substring(6, 8) + "/" + dateString.substring(4, 6) + (displayYear ? "/" + dateString.substring(0, 4) : "");
    }
    

    public static String round(double d, int decimal, int roundType) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 rounds half-up to "2.67",
        // not "2.68".
        BigDecimal bd = new BigDecimal(d);
        BigDecimal rounded = bd.setScale(decimal, roundType);

        return rounded.toString();
    }
    
    public static String round(double d, int decimal) {
        return round(d, decimal, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Output is ddMMHHmmss, e.g. 7 March 09:05:02 gives "0703090502"; the two-digit year is
     * computed but never appended.
     */
    public static String getRRNDateTimeFormated(Date dateTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);

        String str_dateTime = "";
        try {
            String year = cal.get(Calendar.YEAR) + "";
            if(year.length()>2){
                year = year.substring(year.length()-2);
            }
            str_dateTime += zeropad(cal.get(Calendar.DAY_OF_MONTH) + "",2);
            str_dateTime += zeropad((cal.get(Calendar.MONTH) + 1) + "",2);
            str_dateTime += zeropad(cal.get(Calendar.HOUR_OF_DAY) + "",2);
            str_dateTime += zeropad(cal.get(Calendar.MINUTE) + "",2);
            str_dateTime += zeropad(cal.get(Calendar.SECOND) + "",2);

        } catch (Exception excp) {
        }

        return str_dateTime;
    }
    
    
    public static String getMobileNumberWithoutPrefix(String mobileNumber) {

        String num = mobileNumber;

         if (mobileNumber != null && mobileNumber.startsWith("002")) {
             // Only a leading "002" is stripped, e.g. "00201012345678" gives "01012345678".
             num = mobileNumber.replaceFirst("002", "");
         }
        return num;
    }

    public static boolean isEmpty(String value) {
        boolean empty = false;
        // Only a single space counts as blank; "  " or "\t" are not empty.
        if (value == null || value.length() == 0 || " ".equals(value)) {
            empty = true;
        }

        return empty;
    }
    
    
    public static void disableEdiTextSelectionActions(EditText editText) {
        // Returning false from onCreateActionMode prevents the copy and paste toolbar from
        // appearing.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Turning off long click also blocks the selection gesture that would otherwise start the
        // action mode.
        editText.setLongClickable(false);
    }
    
    public static void log(String requestBodyJson) {
        Log.d(TAG,requestBodyJson);
    }
    
    public static Date parseStringToDate(String date) {

        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
        cal.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(date.substring(6, 8)));
        return cal.getTime();
    }


    public static int validateNumberByRange(String minimumAmountString, String maximumAmountString, String comparedAmountString) {
        
        float minimumAmount = Float.parseFloat(minimumAmountString);
        float maximumAmount = Float.parseFloat(maximumAmountString);
        float comparedAmount = Float.parseFloat(comparedAmountString);
        
        // Bounds are inclusive; 0 means in range, -1 below the minimum, 1 above it. A NaN amount
        // fails every comparison and reaches the final return of 1.
        if (comparedAmount >= minimumAmount && comparedAmount <= maximumAmount)
            return 0;
        if (comparedAmount < minimumAmount)
            return -1;
        if (comparedAmount > maximumAmount)
            return 1;
        
        return 1;
       
    }
      
    public static double parseStringToDouble(String string) {

       // -1 is returned on unparsable or null input, so a real value of -1 cannot be told apart
       // from a failure.
       double value = -1;
        try {
           value = Double.parseDouble(string);
        } catch (Exception e) {
           e.printStackTrace();
        }finally{
            // Returning from finally discards any exception, including errors, so this method
            // never throws.
            return value;
        }
    }
}
