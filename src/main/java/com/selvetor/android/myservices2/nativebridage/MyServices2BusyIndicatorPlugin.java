/*
 * Overrides the busy indicator plugin so its progress dialog comes from the app's shared utility,
 * built on the Cordova activity with the given message.
 */
package com.selvetor.android.myservices2.nativebridage;

import android.app.Dialog;

import com.selvetor.android.emephonegap.plugins.BusyIndicatorPlugin;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;

public class MyServices2BusyIndicatorPlugin extends BusyIndicatorPlugin{

    @Override
    protected Dialog createProgressDialog(String mMsg) {
        return MyServices2Utils.getProgressDialog(cordova.getActivity(), mMsg, false);
    }
}
