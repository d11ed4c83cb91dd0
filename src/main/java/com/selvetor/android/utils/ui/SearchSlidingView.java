/*
 * A sliding search banner built on SlidingView. Its constructors pass the search layout up.
 * initMembersValues supplies the drop-in and slide-out animations and a 50-second auto-dismiss.
 * initSearchView writes the hint into the title view, wires the close button, then shows the
 * banner. Each getter looks its view up by id in the inflated layout on every call.
 */
package com.selvetor.android.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvetor.android.utils.R;

public class SearchSlidingView extends SlidingView {

    public SearchSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, R.layout.search_sliding_view_layout);
    }

    public SearchSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.search_sliding_view_layout);
    }

    public SearchSlidingView(Context context) {
        super(context, R.layout.search_sliding_view_layout);
    }

    public void initSearchView(String hint) {
        TextView titleTextView = getTitleTextView();
        titleTextView.setText(hint);

        Button closeButton = getCloseButton();
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("Info", "Close Pressed");
                // This hides the view at once, so the exit animation that dismiss plays does not
                // run here.
                setVisibility(View.GONE);
            }
        });

        show();
    }

    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.title_text_view);
    }

    public TextView getSearchEditText() {
        return (TextView) findViewById(R.id.search_edit_text);
    }

    public Button getCloseButton() {
        return (Button) findViewById(R.id.close_button);
    }

    public Button getSearchButton() {
        return (Button) findViewById(R.id.search_button);
    }

    @Override
    protected void initMembersValues() {
        mEnterAnimation = R.anim.push_down_in;
        mExitAnimation = R.anim.push_up_out;
        mDismissAfter = 50;
    }
}
