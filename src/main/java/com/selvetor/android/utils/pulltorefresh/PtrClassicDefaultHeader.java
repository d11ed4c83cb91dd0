/*
 * A header that reacts to PtrFrameLayout's UI callbacks. onUIRefreshPrepare sets the pull title
 * and shows the update age. onUIPositionChange flips the arrow and title while the finger is down.
 * onUIRefreshBegin swaps the arrow for the progress bar, onUIRefreshComplete records the time, and
 * onUIReset restores the arrow. Last update times live in a static map shared by every header in
 * the process, keyed by a string the owner sets, so headers that use the same key show the same
 * time.
 */
package com.selvetor.android.utils.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.utils.R;
import com.selvetor.android.utils.pulltorefresh.indicator.PtrIndicator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The classic pull-to-refresh header: the arrow turns over once a release would refresh, the title
 * tells what a release does, and the second line tells how long ago the last update was.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    /**
     * Shared by all instances for the life of the process. Entries are overwritten but never
     * removed.
     */
    private static final Map<String, Long> sLastUpdateTimes = new HashMap<String, Long>();

    private final TextView mTitleTextView;
    private final TextView mLastUpdateTextView;
    private final ImageView mRotateView;
    private final View mProgressBar;
    private String mLastUpdateTimeKey = "";

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cube_ptr_classic_default_header, this);
        mTitleTextView = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mLastUpdateTextView = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        mRotateView = (ImageView) findViewById(R.id.ptr_classic_header_rotate_view);
        mProgressBar = findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        // Starts in the reset state with the arrow upright and the progress bar hidden. Passing
        // null works because onUIReset never reads its frame.
        onUIReset(null);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getLastUpdatedTextView() {
        return mLastUpdateTextView;
    }

    public ImageView getRotateView() {
        return mRotateView;
    }

    public void setLastUpdateTimeKey(String key) {
        mLastUpdateTimeKey = key;
    }

    public void updateLastUpdateTime(Date date) {
        // The date must be non-null. The new time replaces any earlier time stored under the same
        // key.
        sLastUpdateTimes.put(mLastUpdateTimeKey, date.getTime());
        showLastUpdateTime();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mRotateView.setRotation(0);
        mRotateView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitleTextView.setText(R.string.cube_ptr_pull_down_to_refresh);
        showLastUpdateTime();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mRotateView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.cube_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.cube_ptr_refresh_complete);
        // Stores the completion time under the current key and redraws the second line at once,
        // which then reads 0 seconds.
        updateLastUpdateTime(new Date());
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
            // For example, with a refresh offset of 120 px, at 119 px the arrow is upright with
            // the pull title. At 120 px it turns 180 degrees and the title asks for a release.
            boolean releaseRefreshes = ptrIndicator.getCurrentPosY() >= ptrIndicator.getOffsetToRefresh();
            mRotateView.setRotation(releaseRefreshes ? 180 : 0);
            mTitleTextView.setText(releaseRefreshes ? R.string.cube_ptr_release_to_refresh : R.string.cube_ptr_pull_down_to_refresh);
        }
    }

    private void showLastUpdateTime() {
        Long lastUpdate = sLastUpdateTimes.get(mLastUpdateTimeKey);
        // If no time has been recorded under this key yet, the whole line is hidden.
        if (lastUpdate == null) {
            mLastUpdateTextView.setVisibility(View.GONE);
            return;
        }
        // Clamped at 0 in case the clock moved backwards. Integer division truncates, so 150 s
        // shows as 2 minutes and 7300 s as 2 hours.
        long seconds = Math.max(0, (System.currentTimeMillis() - lastUpdate) / 1000);
        String ago;
        if (seconds < 60) {
            ago = getContext().getString(R.string.cube_ptr_seconds_ago, seconds);
        } else if (seconds < 3600) {
            ago = getContext().getString(R.string.cube_ptr_minutes_ago, seconds / 60);
        } else {
            ago = getContext().getString(R.string.cube_ptr_hours_ago, seconds / 3600);
        }
        mLastUpdateTextView.setText(getContext().getString(R.string.cube_ptr_last_update, ago));
        mLastUpdateTextView.setVisibility(View.VISIBLE);
    }
}
