package com.selvetor.android.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvetor.android.utils.R;

/**
 * The Class LoadingView provides an indication to the user about a running process.
 * When  a process starts LoadingView is displayed and the message set by {@link #setLoadingString(String)}
 * is displayed to the user with waiting animation.
 *
 * If a process fails LoadingView can be updated to show the failure message and exit button.
 */
public class LoadingView extends SlidingView {

    /* (non-Javadoc)
     * @see com.selvetor.android.utils.ui.SlidingView#initMembersValues()
     */
    @Override
    protected void initMembersValues() {
        mEnterAnimation = R.anim.push_down_in;
        mExitAnimation  = R.anim.push_up_out;
        // Set to -1 where InfoUpdateSlidingView uses 5. The view is closed through dismiss(), as
        // the close button in setErrorMessage does.
        mDismissAfter   = -1;
    }
    
    /**
     * Instantiates a new loading view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle,R.layout.loading_layout);
    }

    /**
     * Instantiates a new loading view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs,R.layout.loading_layout);
    }

    /**
     * Instantiates a new loading view.
     *
     * @param context the context
     */
    public LoadingView(Context context) {
        super(context,R.layout.loading_layout);
    }
    
    /**
     * Sets the loading message and turns on the waiting animation.
     *
     * @param loadingString the new loading string
     */
    public void setLoadingString(String loadingString) {
        ((TextView)findViewById(R.id.loading_text)).setText(loadingString);
        findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
        findViewById(R.id.close_button).setVisibility(View.GONE);
        // An empty listener takes clicks on the view so they are consumed instead of reaching
        // views beneath it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallow clicks while loading.
            }
        });
    }
    
    /**
     * Sets the error message.
     *
     * @param errorMessage the error message
     * @param infoButtonClickListener the info button on click listener.
     */
    public void setErrorMessage(String errorMessage, OnClickListener infoButtonClickListener) {
        ((TextView) findViewById(R.id.loading_text)).setText(errorMessage);
        findViewById(R.id.loading_progress).setVisibility(View.GONE);
        Button infoButton = (Button)findViewById(R.id.close_button);
        infoButton.setVisibility(View.VISIBLE);
        // The close button always dismisses the view. The caller's listener goes on the whole view
        // instead.
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingView.this.dismiss();
            }
        });
        
        // A null listener clears the view's click listener.
        setOnClickListener(infoButtonClickListener);
    }
}
