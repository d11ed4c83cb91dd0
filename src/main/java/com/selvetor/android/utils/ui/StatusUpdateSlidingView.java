/*
 * A sliding status banner on SlidingView that shows a message with an optional time and closes
 * itself after 15 seconds by default. setStatus fills both text views and hides the time line when
 * the time is null or blank. It makes the close button run dismiss, so the banner slides out with
 * the exit animation, and then calls show, which restarts the dismiss countdown on each call.
 */
package com.selvetor.android.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvetor.android.utils.R;

public class StatusUpdateSlidingView extends SlidingView {

    public StatusUpdateSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, R.layout.status_sliding_view_layout);
    }

    public StatusUpdateSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.status_sliding_view_layout);
    }

    public StatusUpdateSlidingView(Context context) {
        super(context, R.layout.status_sliding_view_layout);
    }

    public void setStatus(String status, String time) {
        TextView messageTextView = getStatusTextView();
        messageTextView.setText(status);

        TextView timeTextView = getStatusTimeTextView();
        timeTextView.setText(time);
        // A time of only spaces, such as three blanks, trims to length zero and is hidden just
        // like null.
        if (time != null && time.trim().length() != 0) {
            timeTextView.setVisibility(View.VISIBLE);
        } else {
            timeTextView.setVisibility(View.GONE);
        }

        Button closeButton = getCloseButton();
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        show();
    }

    public TextView getStatusTextView() {
        return (TextView) findViewById(R.id.status_text_view);
    }

    public TextView getStatusTimeTextView() {
        return (TextView) findViewById(R.id.status_time_text_view);
    }

    public Button getCloseButton() {
        return (Button) findViewById(R.id.close_button);
    }

    @Override
    protected void initMembersValues() {
        mEnterAnimation = R.anim.push_down_in;
        mExitAnimation = R.anim.push_up_out;
        mDismissAfter = 15;
    }
}
