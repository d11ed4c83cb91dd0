package android.support.v4.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

/**
 * A ViewPager that can also advance by itself: {@link #startTimer(int, Activity)} moves to the next
 * page (and from the last back to the first) every given number of seconds until {@link #stopTimer()}.
 * Orientation 0 is horizontal paging, the only one the callers use.
 */
public class EMEPagingView extends ViewPager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int mOrientation = HORIZONTAL;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mTimerTask;

	public EMEPagingView(Context context) {
		super(context);
	}

	public EMEPagingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public void startTimer(final int intervalSeconds, final Activity activity) {
		stopTimer();
		mTimerTask = new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing() || getAdapter() == null || getAdapter().getCount() == 0) {
					return;
				}
				int next = (getCurrentItem() + 1) % getAdapter().getCount();
				setCurrentItem(next, next != 0);
				mHandler.postDelayed(this, intervalSeconds * 1000L);
			}
		};
		mHandler.postDelayed(mTimerTask, intervalSeconds * 1000L);
	}

	public void stopTimer() {
		if (mTimerTask != null) {
			mHandler.removeCallbacks(mTimerTask);
			mTimerTask = null;
		}
	}
}
