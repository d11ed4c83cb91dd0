/*
 * A dialog preference that shows a NumberPicker and stores the chosen integer as a string. The
 * dialog takes its range and start value from the min, max and current fields when it is bound, so
 * the setters must run before the dialog opens. On a positive close, the picker's value goes to
 * the change listener and is persisted as its decimal string only if the listener accepts it.
 */
package com.selvetor.android.myservices2.publicholidays.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.selvetor.android.utils.ui.numberpicker.NumberPicker;

public class NumberPreference extends DialogPreference {
    private NumberPicker mNumber = null;
    private int mMinNumber;
    private int mMaxNumber;
    private int mCurrentNumber;

    public int getMinNumber() {
        return mMinNumber;
    }

    public void setMinNumber(int minNumber) {
        this.mMinNumber = minNumber;
    }

    public int getMaxNumber() {
        return mMaxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.mMaxNumber = maxNumber;
    }

    public int getCurrentNumber() {
        return mCurrentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        mCurrentNumber = currentNumber;
    }

    /**
     * The one- and two-argument constructors chain down to the three-argument one, which already
     * creates a picker. Any picker made in a constructor is replaced in onCreateDialogView before
     * a dialog is shown.
     */
    public NumberPreference(Context ctxt) {
        this(ctxt, null);
        mNumber=new NumberPicker(ctxt);
    }

    public NumberPreference(Context ctxt, AttributeSet attrs) {
        this(ctxt, attrs, 0);
        mNumber=new NumberPicker(ctxt);
    }

    public NumberPreference(Context ctxt, AttributeSet attrs, int defStyle) {
        super(ctxt, attrs, defStyle);

        mNumber=new NumberPicker(ctxt);
        // The button labels are fixed strings, not resources, so they are the same whatever the
        // locale.
        setPositiveButtonText("Set");
        setNegativeButtonText("Cancel");
    }



    @Override
    protected View onCreateDialogView() {
        // A new picker is made each time the dialog opens, so onBindDialogView and onDialogClosed
        // act on the view actually shown.
        mNumber = new NumberPicker(getContext());
        return(mNumber);
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        mNumber.setRange(mMinNumber, mMaxNumber);
        mNumber.setCurrent(mCurrentNumber);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // Both conditions must hold: a negative close skips the listener, and a listener that
        // returns false stops the write. For example, choosing 7 and pressing Set stores "7".
        if (positiveResult && callChangeListener(mNumber.getCurrent())) {
            String value=Integer.toString(mNumber.getCurrent());

            persistString(value);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default is read as a string to match the string type used by persistString.
        return(a.getString(index));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue,
                                     Object defaultValue) {
        if (restoreValue) {
            if (defaultValue==null) {
                getPersistedString("00:00");
            }
            else {
                getPersistedString(defaultValue.toString());
            }
        }
        else {
            defaultValue.toString();
        }
    }
}
