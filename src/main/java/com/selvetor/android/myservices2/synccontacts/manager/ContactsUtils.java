/*
 * Provides two static helpers: one flattens contacts' phone numbers into a comma-separated string
 * for the sync request, and the other checks the phone-state runtime permission and requests it
 * when it is missing.
 */
package com.selvetor.android.myservices2.synccontacts.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selvetor.android.myservices2.chat.model.MConnectContact;

import java.util.List;

public class ContactsUtils {

  /**
   * Each number is followed by a comma, so phones 111 and 222 give "111,222," and an empty list
   * gives an empty string.
   */
  public static String contactsCommaJoined(List<MConnectContact> contacts) {
		StringBuilder builder = new StringBuilder();
		for (MConnectContact contact: contacts) {
		  for (String phone: contact.getPhones()) {
  		  builder.append(phone);
  		  builder.append(",");
		  }
		}
		return builder.toString();
	}

  // Call permissions for Android M
  public static int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 123;

  public static boolean checkCameraPermission(Context context) {
    boolean granted = true;
    // Below API 23 the method skips the check and returns true.
    if (Build.VERSION.SDK_INT >= 23) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            granted = false;

            // Both branches issue the same request, and the answer arrives in the activity's
            // permission callback with request code 123. The context must be an Activity for these
            // casts to succeed.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.READ_PHONE_STATE)) {

                ActivityCompat.requestPermissions((Activity) context,
                                new String[] { Manifest.permission.READ_PHONE_STATE },
                                MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions((Activity) context,
                                new String[] { Manifest.permission.READ_PHONE_STATE },
                                MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }

        } else {
            granted = true;
        }
    }
    // False means a request was just started, not that the user refused it.
    return granted;
  }
}
