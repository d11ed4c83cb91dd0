/*
 * Static helpers that read device and app facts through Android system services: the locale
 * language, the line-one phone number, whether the network or SIM matches a given operator code,
 * the app's version and package name, and an estimated screen diagonal. They also read a contact's
 * phone numbers from the contacts provider, choosing the legacy or newer URI and columns by SDK
 * level. A new contact is written as one batch of provider operations. No method keeps state
 * between calls, so they may be called in any order.
 */
package com.selvetor.android.utils.utils;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.selvetor.android.utils.model.EMEContact;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class PhoneUtils {


    /**
     * Language codes; LANG_EN is the value getDefaultLanguage returns.
     */
    public final static String LANG_EN = "en";
    public final static String LANG_AR = "ar";


    /**
     * Legacy contacts provider URI and column names, used by retrieveContactPhoneNumbers on SDK
     * levels below CONTACTS_NEW_MIN_SDK; the CONTACTS_NEW_ values are used at that level and
     * above.
     */
    public static final String CONTACTS_OLD_NUMBER            = "number";
    public static final String CONTACTS_OLD_PHONE_URI         = "content://contacts/phones";
    public static final String CONTACTS_OLD_CONTACT_ID        = "person";
    public static final int    CONTACTS_NEW_MIN_SDK           = 5;
    public static final String CONTACTS_NEW_NUMBER            = "data1";
    public static final String CONTACTS_NEW_PHONE_URI         = "content://com.android.contacts/data/phones";
    public static final String CONTACTS_NEW_CONTACT_ID        = "contact_id";
    /**
     * Returned by getCurrentVersionName when the package lookup throws.
     */
    public static final String UNKNOWN_VERSION_NAME           = "NA_vesion_name";



    /**
     * Returns the first two letters of the default locale's language in lower case, e.g. "en"; the
     * default language is used only if the locale reports null.
     */
    public static String getPhoneLanguage() {
        String phoneLang      = Locale.getDefault().getLanguage();
        String defaultlang    = PhoneUtils.getDefaultLanguage();
        return phoneLang != null ? phoneLang.substring(0,2).toLowerCase() : defaultlang;
    }

    /**
     * Returns the line-one number, or null when READ_PHONE_STATE is not granted or no number is
     * reported.
     */
    public static String getPhoneNumber(Context context){
        String phoneNumber = null;
        // Starts at 0, the value of PERMISSION_GRANTED, so below Android M the check below passes
        // without a runtime permission query.
        int permissionCheck = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck = context.checkSelfPermission(
                                                          "android.permission.READ_PHONE_STATE");
        }

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephoneManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telephoneManager.getLine1Number();
        }
        return phoneNumber;
    }

    public static String getDefaultLanguage() {
        String defaultlang = LANG_EN;
        return defaultlang;
    }

    /**
     * Returns true when the device's operator matches the given mcc and mnc. A null ANDROID_ID
     * gives true at once, and an absent SIM gives false. Otherwise the resource configuration
     * codes are tried first and the SIM operator string second.
     */
    public static Boolean checkApplicationOperator(Context context , String mnc, String mcc) {
        boolean result =false ;
        String isEmulator= Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (isEmulator == null){
            return true;
        }
         else {
            final TelephonyManager tm = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            String s = tm.getSimOperator();

            int simState = tm.getSimState();
            if(TelephonyManager.SIM_STATE_ABSENT != simState){
                 int mncSim = context.getResources().getConfiguration().mnc;

                 int mccSim = context.getResources().getConfiguration().mcc;
                // A configuration mcc of 0 means no code is set, so the SIM string is used
                // instead. Because of short-circuiting, mcc and mnc are parsed as integers only
                // when needed, and they must then be numeric.
                if (mccSim!=0 && mccSim==Integer.parseInt(mcc)&&mncSim==Integer.parseInt(mnc)){
                    result = true;
                }
                else  {
                    // fall back to the operator code of the SIM card
                    if (s != null && s.length() > 0) {

                        // The SIM operator string is the 3-digit MCC followed by the MNC, so
                        // "310260" splits into "310" and "260", which are compared as strings with
                        // the arguments; a null or empty operator string yields true.
                        String operatorMCC = s.substring(0, 3);

                        String operatorMNC = s.substring(3);

                        result = operatorMCC.equals(mcc) && operatorMNC.equals(mnc);
                    } else
                        result = true;
                }
            }
        }
        return result ;
    }

    /**
     * Returns every number stored for the given contact ID in cursor order; an ID with no rows
     * gives an empty vector.
     */
    public static Vector<String> retrieveContactPhoneNumbers(Context context, String contactID)
    {


        Uri phoneUriName;
        String numberColumnName;
        String contactIdColumnName;
        Vector<String> phoneNumbers;

        // The SDK level is parsed from the string Build.VERSION.SDK. Levels below 5 use the legacy
        // URI and columns; others use the data/phones URI, where "data1" holds the number and
        // "contact_id" links it to the contact.
        if(Integer.parseInt(Build.VERSION.SDK) < CONTACTS_NEW_MIN_SDK)
        {
            phoneUriName         = Uri.parse(CONTACTS_OLD_PHONE_URI);
            numberColumnName     = CONTACTS_OLD_NUMBER;
            contactIdColumnName  = CONTACTS_OLD_CONTACT_ID ;
        }
        else
        {
            phoneUriName          = Uri.parse(CONTACTS_NEW_PHONE_URI);
            numberColumnName      = CONTACTS_NEW_NUMBER;
            contactIdColumnName   = CONTACTS_NEW_CONTACT_ID ;
        }

        phoneNumbers=new Vector<String>();
        String[] projection    = new String[] {numberColumnName};
        // The ID is bound through the "?" placeholder rather than concatenated into the selection
        // text.
        String selection       = contactIdColumnName+" = ?" ;
        String[] selectionArgs = new String[] {contactID};
        Cursor phones          =  context.getContentResolver().query(phoneUriName, projection, selection, selectionArgs, null);
        while(phones.moveToNext())
        {
            String p=phones.getString( phones.getColumnIndex(numberColumnName));
            phoneNumbers.add(p);
        }
        // Closes the cursor once every row has been copied, releasing the provider's resources.
        phones.close();
        return phoneNumbers;
    }

    /**
     * Reports true for every input without examining the number.
     */
    public static boolean isMobileNumber(String phoneNumber)
    {
        boolean isMobileNumber=true;
        return  isMobileNumber;
    }


    /**
     * Inserts a new raw contact with null account type and name, plus one data row per non-null
     * field, all in one applyBatch call. Returns false, after printing the stack trace, if that
     * call throws.
     */
    public static boolean addToContacts(Context context,EMEContact contact) {

        boolean isSucsessfully=true;
        //reference to ContactsContract.CommonDataKinds.Phone
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Always 0 here, because the raw-contact insert is added first. Each data row's back
        // reference reads the new raw contact's ID from that operation's result, so the
        // raw-contact insert must stay first in the list.
        int rawContactInsertIndex = ops.size();
        ops.add(ContentProviderOperation
                .newInsert(
                        ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        //Add name and phone
        if(contact.getDisplayName()!=null){
            ops.add(ContentProviderOperation
                    .newInsert(Data.CONTENT_URI)
                    .withValueBackReference(
                            StructuredName.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(
                            Data.MIMETYPE,
                            StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME,
                            contact.getDisplayName())
                    .build());
        }
        // Each phone number gets its own Phone row, tagged mobile, home or work; the email row
        // further down is tagged as work.
        if(contact.getMobileNumber()!=null){
            ops.add(ContentProviderOperation
                    .newInsert(
                            Data.CONTENT_URI)
                    .withValueBackReference(
                            Phone.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(
                            Data.MIMETYPE,
                            Phone.CONTENT_ITEM_TYPE)
                    .withValue(
                            Phone.NUMBER,
                            contact.getMobileNumber())
                    .withValue(Phone.TYPE,
                            Phone.TYPE_MOBILE)
                    .build());



        }

        if(contact.getHomeNumber()!=null){
            ops.add(ContentProviderOperation
                    .newInsert(
                            Data.CONTENT_URI)
                    .withValueBackReference(
                            Phone.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(
                            Data.MIMETYPE,
                            Phone.CONTENT_ITEM_TYPE)
                    .withValue(
                            Phone.NUMBER,
                            contact.getHomeNumber())
                    .withValue(Phone.TYPE,
                            Phone.TYPE_HOME)
                    .build());

        }

        if(contact.getWorkNumber()!=null){
            ops.add(ContentProviderOperation
                    .newInsert(
                            Data.CONTENT_URI)
                    .withValueBackReference(
                            Phone.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(
                            Data.MIMETYPE,
                            Phone.CONTENT_ITEM_TYPE)
                    .withValue(
                            Phone.NUMBER,
                            contact.getWorkNumber())
                    .withValue(Phone.TYPE,
                            Phone.TYPE_WORK)
                    .build());

        }

        if(contact.getEmail()!=null){
            ops.add(ContentProviderOperation
                    .newInsert(
                            Data.CONTENT_URI)
                    .withValueBackReference(
                            Email.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(
                            Data.MIMETYPE,
                            Email.CONTENT_ITEM_TYPE)
                    .withValue(
                            Email.ADDRESS,
                            contact.getEmail())
                    .withValue(
                            Email.TYPE,
                            Email.TYPE_WORK)
                    .build());

        }


        // The organization row is added only when both company and job title are set; either one
        // alone is dropped.
        if(contact.getCompany()!=null && contact.getJobTitle()!=null){
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.DATA, contact.getCompany())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, contact.getJobTitle())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK).build());

        }


        // Any exception from the batch, checked or unchecked, is caught and turned into a false
        // result.
        try {
            context.getContentResolver().
                    applyBatch(ContactsContract.AUTHORITY,
                            ops);
        } catch (Exception e) {
            e.printStackTrace();
            isSucsessfully=false;
        }

        return isSucsessfully;
    }

    /**
     * Detects an emulator only by the product names "google_sdk" and "sdk"; every other product
     * returns false.
     */
    public static boolean isEmulator() {
        return "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT);
    }

    /**
     * Returns the versionName of the calling package, or UNKNOWN_VERSION_NAME if the lookup
     * throws.
     */
    public static String getCurrentVersionName( Context context){

        String versionName= PhoneUtils.UNKNOWN_VERSION_NAME;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }



    /**
     * Returns the package name read back from the package's own PackageInfo, or an empty string on
     * NameNotFoundException.
     */
    public static String getApplicationPackageName(Context context){

        String packageName ="";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Estimates the diagonal in inches by dividing the pixel count by the dots per inch on each
     * axis.
     */
    public static double getScreenPhysicalSizeInInches(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels /dm.ydpi, 2);
        // Each squared side is rounded up before summing, so the result can exceed the exact
        // diagonal. For example, 1080 px at 400 xdpi gives 2.7 in, which squares to 7.29 and
        // rounds up to 8. Then 1920 px at 400 ydpi gives 4.8 in, which squares to 23.04 and rounds
        // up to 24. The square root of 32 is about 5.66.
        double screenInches = Math.sqrt(Math.ceil(x) + Math.ceil(y));

        return screenInches;
    }

}
