/*
 * Shows the MSISDN being activated and an activation code field, and hands resend and verify
 * requests to the host, which must be an ActivationActivity. setMSISDN should be called before the
 * view is created, because initializeData copies the value into the text view only once, during
 * onCreateView. setActivationCodeValue needs the view to exist already, since it writes straight
 * into the code field.
 */
package com.selvetor.android.myservices2.core.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.view.ActivationActivity;

public class ActivationFragment extends MyServices2BaseFragment {
    
    private View mFragmentView;
    private TextView mMSISDNTV;
    private EditText mActivationCodeET;
    private Button mResendButton;
    private Button mActivateButton;
    
    private ThemeManager mThemeManager;
    
    /**
     * Kept apart from the view so it can be set before onCreateView; it stays null until setMSISDN
     * is called.
     */
    private String mMSISDN;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.activation_fragment, container, false);
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        initView();
        return mFragmentView;
    }
    
    /**
     * The order matters: views must be found first, because data, theme and listeners all use
     * those fields.
     */
    private void initView() {
        initializeViews();
        initializeData();
        initializeTheme();
        initializeActions();
    }
    
    private void initializeViews() {
        mMSISDNTV = (TextView) mFragmentView.findViewById(R.id.msidnTV);
        mActivationCodeET = (EditText) mFragmentView.findViewById(R.id.activationCodeET);
        mResendButton = (Button) mFragmentView.findViewById(R.id.resendBtn);
        mActivateButton = (Button) mFragmentView.findViewById(R.id.activateBtn);
    }
    
    private void initializeData() {
        // A null value leaves the layout's text in place.
        if (mMSISDN != null)
            mMSISDNTV.setText(mMSISDN);
    }
    
    private void initializeTheme() {
        mThemeManager.setTextViewStyle(mMSISDNTV, "screen_title", "screen_title");
        mThemeManager.setEditTextStyle(mActivationCodeET);
        mThemeManager.setButtonStyle(mResendButton);
        mThemeManager.setButtonStyle(mActivateButton);
    }
    
    private void initializeActions() {
        mResendButton.setOnClickListener(new View.OnClickListener() {
            // Resend sends whatever the text view shows, not the mMSISDN field.
            @Override
            public void onClick(View v) {
                ((ActivationActivity) mAttachedActivity).resendActivationCode(mMSISDNTV.getText().toString());
            }
        });
        
        mActivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String activationCodeString = mActivationCodeET.getText().toString();
                // An empty code shows an error dialog instead of calling verifyAccount. For a
                // non-empty code, the text is read again from the field when it is passed on.
                if (!MyServices2Utils.isEmpty(activationCodeString)) {
                    ((ActivationActivity) mAttachedActivity).verifyAccount(mMSISDNTV.getText().toString(),
                            mActivationCodeET.getText().toString());
                } else {
                    String errorMessage = getResources().getString(
                            R.string.please_enter_activation_code_sent_to_you_by_sms);
                    // Only a positive button labelled OK is given; the remaining arguments are
                    // null.
                    MyServices2Utils.getAlertDialog(ActivationFragment.this.getActivity(),
                            getResources().getString(R.string.error), errorMessage,
                            getActivity().getString(R.string.ok_btn), null, null, null).show();
                }
            }
        });
    }
    
    public String getMSISDN() {
        return mMSISDN;
    }
    
    public void setMSISDN(String mSISDN) {
        this.mMSISDN = mSISDN;
    }
    
    /**
     * Valid only after onCreateView, because mActivationCodeET is assigned in initializeViews.
     */
    public void setActivationCodeValue(String activationCodeValue) {
        mActivationCodeET.setText(activationCodeValue);
    }
    
}
