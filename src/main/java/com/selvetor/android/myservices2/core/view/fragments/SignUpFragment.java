/*
 * Collects a mobile number, password, password confirmation and country for sign-up, then hands
 * them to the hosting SignUpActivity. onCreateView inflates the layout and runs initView, which
 * finds the widgets, pre-fills the default country's dialing code, styles the widgets and wires
 * the listeners. Tapping the country field opens a list dialog built from the manager's countries
 * object, and the choice updates both the field text and mSelectedCountry. The sign-up button
 * checks the fields in a fixed order and, when they pass, sends the number built by getMSISDN
 * together with the selected country's id.
 */
package com.selvetor.android.myservices2.core.view.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Countries;
import com.selvetor.android.myservices2.core.model.Country;
import com.selvetor.android.myservices2.core.view.SignUpActivity;

public class SignUpFragment extends MyServices2BaseFragment
{
    private View mFragmentView;

    private TextView   mSignupTitleTV;
    private EditText   mCountryCodeET;
    private EditText   mMSISDNET;
    private EditText   mPasswordET;
    private EditText   mConfirmPasswordET;
    private Button     mSignupButton;
    private Dialog     mDialog;
    /**
     * Cached countries object, assigned only in getCountriesAdapter, so the dialog listener
     * indexes the same list that the dialog entries were built from.
     */
    private Countries mCountries;

    private ThemeManager     mThemeManager;
    private MyServices2Manager mMyServices2Manager;
    /**
     * Set either to the default country, when the countries object was already loaded as the view
     * was built, or to the country picked in the dialog; its id is what signUp receives.
     */
    private Country mSelectedCountry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mFragmentView = inflater.inflate(R.layout.signup_fragment, container, false);

        // Both managers must be fetched before initView, since initializeData and initializeTheme
        // use them.
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        mMyServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();

        initView();

        return mFragmentView;
    }

    private void initView()
    {
        // Views are looked up first because every later step reads the fields this call assigns.
        initializeViews();
        initializeData();
        initializeTheme();
        initializeActions();
    }

    private void initializeViews()
    {
        mSignupTitleTV = (TextView) mFragmentView.findViewById(R.id.signup_title);
        mCountryCodeET = (EditText) mFragmentView.findViewById(R.id.country_code_sp);
        mMSISDNET = (EditText) mFragmentView.findViewById(R.id.user_msisdn_text);
        mPasswordET = (EditText) mFragmentView.findViewById(R.id.password_alc_text);
        mConfirmPasswordET = (EditText) mFragmentView.findViewById(R.id.confirm_password_alc_text);
        mSignupButton = (Button) mFragmentView.findViewById(R.id.signup_button);
    }

    private void initializeData()
    {
        // Shows "N/A" when the countries object is not loaded yet; no country is selected then, so
        // the country check in onClick reports it.
        mCountryCodeET.setText(getDefaultCountry());
        // A numeric input type brings up a number keypad for the mobile number.
        mMSISDNET.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initializeTheme()
    {
        // init title
        mThemeManager.setTextViewStyle(mSignupTitleTV, "screen_title", "screen_title");

        // init text views
        mThemeManager.setEditTextStyle(mMSISDNET);
        mThemeManager.setEditTextStyle(mPasswordET);
        mThemeManager.setEditTextStyle(mConfirmPasswordET);

        // init buttons
        mThemeManager.setButtonStyle(mSignupButton);

        // init spinners
        mThemeManager.setSpinnerStyle(mCountryCodeET, "combo_box", "combo_box_highlighted", "combo_box_arrow");
    }

    private void initializeActions()
    {
        // Nothing is typed into the code field. The listener returns true, consuming every touch,
        // and opens the country dialog only on ACTION_UP, so one tap shows one dialog rather than
        // one for each touch event.
        mCountryCodeET.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                mCountryCodeET.requestFocus();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    showCountriesDialog();
                }
                return true;
            }
        });

        mSignupButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Checks run in the order mobile number, password, confirmation, country, and only
                // the first failing one shows its message. The two passwords are compared only
                // after all of them are present.
                if (MyServices2Utils.isEmpty(mMSISDNET.getText().toString()))
                {
                    MyServices2Utils.showErrorMessage(getActivity(),
                            getResources().getString(R.string.please_enter_your_mobile_number));

                }
                else if (MyServices2Utils.isEmpty(mPasswordET.getText().toString()))
                {
                    MyServices2Utils.showErrorMessage(getActivity(),
                            getResources().getString(R.string.please_enter_your_password));
                }
                else if (MyServices2Utils.isEmpty(mConfirmPasswordET.getText().toString()))
                {
                    MyServices2Utils.showErrorMessage(getActivity(),
                            getResources().getString(R.string.please_confirm_your_password));
                }
                else if (MyServices2Utils.isEmpty(mCountryCodeET.getText().toString()) || mSelectedCountry == null)
                {
                    MyServices2Utils.showErrorMessage(getActivity(),
                            getResources().getString(R.string.please_choose_country));
                }
                else if (!MyServices2Utils.isEmpty(mMSISDNET.getText().toString())
                        && !MyServices2Utils.isEmpty(mPasswordET.getText().toString())
                        && !MyServices2Utils.isEmpty(mConfirmPasswordET.getText().toString()))
                {
                    // The country check above ensures a country is selected by this point.
                    if (mPasswordET.getText().toString().equals(mConfirmPasswordET.getText().toString()))
                    {
                        if(mSelectedCountry != null)
                        {
                            // The UI event is tracked before signUp is called, and the cast
                            // requires the hosting activity to be a SignUpActivity.
                            mAttachedActivity.trackUIEvent(getResources().getString(R.string.ga_signup));
                            ((SignUpActivity) mAttachedActivity).signUp(getMSISDN(), mPasswordET.getText().toString(),
                                    mSelectedCountry.getId());
                        }
                    }
                    else
                    {
                        MyServices2Utils.showErrorMessage(getActivity(),
                                getResources().getString(R.string.password_not_matched));
                    }
                }

            }
        });

    }

    /**
     * Joins the dialing code, with '+' removed, to the typed number. The number must be non-empty
     * because charAt(0) is read; onClick checks this before calling. A leading '0' in the number
     * is dropped only when the code ends in '0'. For example, "+20" with "0123" gives "20123",
     * "+966" with "0501" gives "9660501", and "+44" with "7700" gives "447700".
     */
    public String getMSISDN()
    {
        String countryCode = mCountryCodeET.getText().toString().replace("+", "").trim();
        String msisdn = mMSISDNET.getText().toString().trim();
        String fullMSISDN;

        if (msisdn.charAt(0) != '0')
        {
            fullMSISDN = countryCode + msisdn;
        }
        else if (countryCode.charAt(countryCode.length() - 1) == '0')
        {
            fullMSISDN = countryCode + msisdn.substring(1, msisdn.length());
        }
        else
        {
            fullMSISDN = countryCode + msisdn;
        }

        return fullMSISDN;
    }

    protected void showCountriesDialog()
    {
        // Null when no country list is available. In that case no dialog appears, and the user
        // taps again after getCountriesAdapter's load request has completed.
        final String[] adapter = getCountriesAdapter();
        AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int which, long id)
            {
                // Dismisses the picker before applying the choice, so the dialog closes on the
                // first selection.
                if (mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
                // Entries look like "Name (code)", so the text between the last '(' and the last ')'
                // is the dialing code.
                mCountryCodeET.setText(adapter[which].substring(adapter[which].lastIndexOf('(') + 1,
                        adapter[which].lastIndexOf(')')));
                // The position in the dialog equals the position in the country list, because
                // getCountriesAdapter builds the entries in list order.
                mSelectedCountry = (Country)mCountries.getCountryList().elementAt(which);
            }
        };
        if (adapter != null)
        {
            mDialog = MyServices2Utils.getListAlertDialog(mAttachedActivity,
                    getResources().getString(R.string.choose_country), adapter, dialogListener, false);
            mDialog.show();
        }
    }

    /**
     * Returns the default country's dialing code, or "N/A" when the countries object hasn't been
     * loaded. When the object is loaded, it also pre-selects that default country as a side
     * effect.
     */
    private String getDefaultCountry()
    {
        String country = "N/A";
        if(mMyServices2Manager.getCountriesObject() != null)
        {
            Country defaultCountry = mMyServices2Manager.getCountriesObject().getDefaultCountry();
            mSelectedCountry = defaultCountry;
            country = defaultCountry.getDialingCode();
            
        }
        return country;
    }

    private String[] getCountriesAdapter()
    {
        // Stays null when the countries object is absent or its list is empty.
        String[] adapter= null;
        if(mMyServices2Manager.getCountriesObject() != null)
        {
            mCountries = mMyServices2Manager.getCountriesObject();
            if(mCountries != null && mCountries.getCountryList().size() > 0)
            {
                adapter = new String[mCountries.getCountryList().size()];
                for(int i = 0; i < mCountries.getCountryList().size(); i++)
                {
                    Country country = (Country)mCountries.getCountryList().elementAt(i);
                    adapter[i] = country.getName() + " ("+country.getDialingCode()+")";
                }
            }
        }
        else
        {
            // With no countries object yet, a fetch is started through the manager and null is
            // returned, so this tap shows nothing.
            mMyServices2Manager.getCountries(mAttachedActivity);
        }
        
        return adapter;
    }

}
