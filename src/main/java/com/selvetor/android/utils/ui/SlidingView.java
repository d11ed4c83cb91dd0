/*
 * Base for banners that slide in and then dismiss themselves after a delay. Each constructor
 * inflates its layout through initView, which first lets the subclass set the animations and
 * interval, then hides the view. show makes the view visible with the enter animation and arms a
 * Timer whose task posts dismiss back to the calling thread. dismiss plays the exit animation and
 * hides the view when it ends. The fields are read on each show or dismiss, so the setters only
 * affect later calls.
 */
package com.selvetor.android.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SlidingView extends RelativeLayout {

    /**
     * With this interval, show arms no timer, and the view stays up until dismiss is called.
     */
    public static final int CANCEL_AUTOMATIC_DISMISS_INTERVAL = -1;

    protected int mDismissAfter;
    protected int mEnterAnimation;
    protected int mExitAnimation;

    protected Context mContext;
    protected Timer mDismissTimer;

    public SlidingView(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle);
        initView(context, layoutId);
    }

    public SlidingView(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        initView(context, layoutId);
    }

    public SlidingView(Context context, int layoutId) {
        super(context);
        initView(context, layoutId);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child fills the whole view from its top-left corner, whatever its RelativeLayout
        // rules say.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.layout(0, 0, r - l, b - t);
        }
    }

    public void show() {
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
        }

        if (getVisibility() != View.VISIBLE) {
            // If notification message box is not visible
            this.setVisibility(View.VISIBLE);
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(mContext, mEnterAnimation);
            setAnimation(myFadeInAnimation);
        }
        this.bringToFront();

        // Dismiss
        if (mDismissAfter != CANCEL_AUTOMATIC_DISMISS_INTERVAL) {
            // The Handler binds to the thread calling show, which needs a Looper. The Timer task
            // runs on a background thread and posts dismiss back through this Handler.
            final Handler handler = new Handler();
            // A cancelled Timer cannot schedule again, so a new one is made each time. The delay
            // is in seconds, so 15 becomes 15000 ms.
            mDismissTimer = new Timer();
            mDismissTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }

            }, mDismissAfter * 1000);

        }
    }

    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(mContext, mExitAnimation);
            setAnimation(animation);
            getAnimation().setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Do Nothing
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Do Nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden only when the exit animation ends, so it stays drawn
                    // while sliding out.
                    setVisibility(View.GONE);
                    clearAnimation();
                }
            });
            getAnimation().startNow();
            invalidate();
            if (mDismissTimer != null) {
                mDismissTimer.cancel();
                mDismissTimer = null;
            }
        }
    }

    public void setEnterAnimation(int animationResId) {
        this.mEnterAnimation = animationResId;
    }

    public void setExitAnimation(int animationResId) {
        this.mExitAnimation = animationResId;
    }

    /**
     * @param dismissInterval the amount of seconds after which we need to dismiss the this view <br> You can use
     *                        CANCEL_AUTOMATIC_DISMISS_INTERVAL to cancel automatic dismiss
     */
    public void setDismissInterval(int dismissInterval) {
        this.mDismissAfter = dismissInterval;
    }

    protected abstract void initMembersValues();

    /**
     * initMembersValues runs before mContext is set and before inflation, so an override cannot
     * rely on either yet.
     */
    private void initView(Context context, int layoutId) {
        initMembersValues();
        this.mContext = context;
        this.setVisibility(View.GONE);
        View.inflate(context, layoutId, this);
    }
}
