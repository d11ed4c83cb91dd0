/*
 * Handles the need-login broadcast by starting a login with itself as the request listener. A
 * local FORCE_CLOSE listener sets mLoginCanceled, and after that the proxy is told not to deliver
 * the login response. When the request completes without error, the manager broadcasts updated
 * control fields together with the proxy's password.
 */
package com.selvetor.android.myservices2.core.manager.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public class LoginNeededReceiver extends BroadcastReceiver implements EMERequestUIListener {

    public static final String LOGIN_NEEDED_ACTION_STRING = "com.selvetor.android.myservices2.NEED_LOGIN";

    private Context mContext;
    /**
     * Once set, it stays true for the lifetime of this receiver instance.
     */
    private boolean mLoginCanceled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // mContext must be set before this line, because the cancel receiver later unregisters
        // through it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mCancelLoginReceiver,
                new IntentFilter("com.selvetor.android.myservices2.FORCE_CLOSE"));

        MyServices2Controller.getInstance().getMyServices2Manager().login(this);
    }

    /**
     * Both this receiver and requestCompleted unregister the cancel listener, so it stays
     * registered until either a cancel or a completion happens.
     */
    private BroadcastReceiver mCancelLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mCancelLoginReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoginCanceled = true;
        }
    };

    @Override
    public void requestWillStart(EMERequestMethodID methodID) {
        // No need for implementation
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object responseObject, EMEServerErrorInfo errorInfo) {
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mCancelLoginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Errors produce no broadcast and no other handling here.
        if (errorInfo == null) {
            MyServices2Controller
                    .getInstance()
                    .getMyServices2Manager()
                    .sendUpdateControlFieldsBroadcast(
                            true,
                            null,
                            MyServices2Controller.getInstance().getMyServices2Manager().getDefaultProxy()
                                    .getPassword());
        }
    }

    @Override
    public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID, String requestName) {
        // Login requests from this receiver are never scheduled for later update.
        return false;
    }

    @Override
    public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache) {
        // No need for implementation
    }

    @Override
    public void notfiyDataRetrievedFromCache(EMERequestMethodID methodId, String cacheKey) {
        // No need for implementation
    }

    @Override
    public boolean shouldNotifyRequestListenerWithResponse(EMERequestMethodID methodID) {
        // After a cancel, this returns false so the response is not passed on.
        return !mLoginCanceled;
    }
}
