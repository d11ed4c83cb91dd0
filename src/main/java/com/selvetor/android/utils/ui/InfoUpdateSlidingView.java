/*
 * Shows a status line in a sliding panel built from info_sliding_view_layout: setStatus writes the
 * text into the status view, then calls the inherited show().
 */
package com.selvetor.android.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvetor.android.utils.R;

public class InfoUpdateSlidingView extends SlidingView {

    public InfoUpdateSlidingView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle,R.layout.info_sliding_view_layout);
    }
    
    public InfoUpdateSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs,R.layout.info_sliding_view_layout);
    }

    public InfoUpdateSlidingView(Context context) {
        super(context,R.layout.info_sliding_view_layout);
    }
    
    /**
     * Overrides the base class hook to pick push-down and push-up animations and a dismiss value
     * of 5, where LoadingView uses -1.
     */
    @Override
    protected void initMembersValues() {
        mEnterAnimation = R.anim.push_down_in;
        mExitAnimation  = R.anim.push_up_out;
        mDismissAfter   = 5;
    }
    
    /**
     * The text is set before show() so the panel appears with the new message.
     */
    public void setStatus(String status, String time) {
        TextView statusTextView = getStatusTextView();
        statusTextView.setText(status);
        show();
    }

    /**
     * Looks up the view again on each call.
     */
    public TextView getStatusTextView() {
        return (TextView) findViewById(R.id.status_text_view);
    }
}
