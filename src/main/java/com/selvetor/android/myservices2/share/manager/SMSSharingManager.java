/*
 * Holds an activity and forwards each number and message pair unchanged to
 * MyServices2Utils.sendSMS together with that activity.
 */
package com.selvetor.android.myservices2.share.manager;

import android.app.Activity;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;

/**
 * <p>Description:    This Class responsible for sending sms.</p>
 */
public class SMSSharingManager {
    private static final String SENT = "SMS_SENT";
    private static final String DELIVERED = "SMS_DELIVERED";
    private Activity mActivity;

    public SMSSharingManager(Activity currentActivity) {
        mActivity = currentActivity;
    }

    public void sendSMS(String number, String message) {
        MyServices2Utils.sendSMS(number, message, mActivity);
    }
}
