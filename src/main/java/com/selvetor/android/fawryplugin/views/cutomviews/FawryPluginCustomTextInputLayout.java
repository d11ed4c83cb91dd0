/*
 * A vertical LinearLayout whose error TextView is created lazily and appended after the existing
 * children, so it sits below the edit text. setError and setErrorEnabled share that view, and both
 * hide it whenever it has no text.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.R;

/**
 * Holds an edit text as a direct child, sets its hint and shows an error line below it.
 */
public class FawryPluginCustomTextInputLayout extends LinearLayout {
    private TextView errorTextView;

    public FawryPluginCustomTextInputLayout(Context context) {
        this(context, null);
    }

    public FawryPluginCustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Returns the first direct EditText child, or null. setHint repeats this lookup on every call.
     */
    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        return null;
    }

    public void setHint(CharSequence hint) {
        if (getEditText() != null) {
            getEditText().setHint(hint);
        }
    }

    public void setErrorEnabled(boolean enabled) {
        if (enabled && errorTextView == null) {
            errorTextView = new TextView(getContext());
            errorTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.fawry_error_color));
            addView(errorTextView);
        }
        if (errorTextView != null) {
            // Enabling with no error text still hides the line, so setErrorEnabled(true) alone
            // shows nothing until setError supplies text.
            errorTextView.setVisibility(enabled && errorTextView.length() > 0 ? VISIBLE : GONE);
        }
    }

    public void setError(CharSequence error) {
        // A null or empty error never creates the view; it only clears and hides one that already
        // exists.
        if (error != null && error.length() > 0) {
            setErrorEnabled(true);
        }
        if (errorTextView != null) {
            errorTextView.setText(error);
            errorTextView.setVisibility(error != null && error.length() > 0 ? VISIBLE : GONE);
        }
    }
}
