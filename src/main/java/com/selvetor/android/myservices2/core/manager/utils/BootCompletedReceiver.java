package com.selvetor.android.myservices2.core.manager.utils;

import android.content.Context;
import android.content.Intent;

/**
 * This receiver is notified when the device has finished booting.
 */
public class BootCompletedReceiver extends MyServices2CoreBroadcastReceiver {

    @Override
    protected void performReceiverAction(Context context, Intent intent) {
        // Forwards the boot event to the application singleton.
        MyServices2ApplicationClass.getInstance().onBootCompleted();
    }

    @Override
    protected void handleIncompleteAuthentication(Context context) {
        // No need to handle authentication for the boot receiver
    }
}
