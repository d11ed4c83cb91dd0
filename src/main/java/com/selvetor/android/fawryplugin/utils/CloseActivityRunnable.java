/*
 * Wraps a finish() call so it can be posted to run later; it holds the activity reference until
 * then.
 */
package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;

/**
 * Closes the given activity when run.
 */
public class CloseActivityRunnable implements Runnable {
    private Activity activity;

    public CloseActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
