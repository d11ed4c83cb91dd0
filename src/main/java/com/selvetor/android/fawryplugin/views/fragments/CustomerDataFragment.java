/*
 * Collects the customer's email and mobile number, checks them and advances the checkout to the
 * next screen. On continue the keyboard is hidden and the trimmed inputs are validated; when they
 * pass, a CustomerData is stored in CustomerManager. If MerchantManager reports a shipping option,
 * ShippingFragment is added; otherwise the order-amount cost is first recorded from the bill items
 * and PaymentFragment is added. initUi runs the base app-bar setup before wiring these fields, and
 * getTitle supplies this step's header text.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerDataFragment extends BaseFragment {
    private View fragmentView;

    private FawryPluginCustomTextInputLayout emailTextInputLayout;
    private FawryPluginCustomEditText emailEditText;
    private FawryPluginCustomTextInputLayout phoneTextInputLayout;
    private FawryPluginCustomEditText phoneEditText;
    private FawryPluginCustomButton continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_data, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;
        initUi(view);
    }

    @Override
    public void initUi(View view) {
        // The base call sets up the app-bar buttons before this screen's own views are looked up.
        super.initUi(fragmentView);
        initCustomerDataViews();
    }


    private void initCustomerDataViews() {
        emailTextInputLayout = fragmentView.findViewById(R.id.email_text_input_layout);
        emailEditText = fragmentView.findViewById(R.id.email_edit_text);
        phoneTextInputLayout = fragmentView.findViewById(R.id.phone_text_input_layout);
        phoneEditText = fragmentView.findViewById(R.id.phone_edit_text);
        continueButton = fragmentView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden on every tap, whether or not the input then passes
                // validation.
                UiUtils.hideSoftKeyBoard(getActivity(), continueButton);
                if (isDataValid()) {
                    // The inputs are trimmed the same way as in isDataValid, so the stored values
                    // are exactly the ones that were validated.
                    CustomerData customerData = new CustomerData(emailEditText.getText().toString().trim(), phoneEditText.getText().toString().trim());
                    CustomerManager.getInstance().setCustomerData(customerData);
                    if (MerchantManager.getInstance().isMerchantHasShippingOption()) {
                        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new ShippingFragment(), false, true, "shipping_fragment_tag");
                    } else {
                        // set order amount to the bill items cost
                        addDummyData();
                        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new PaymentFragment(), false, true, "payment_fragment_tag");
                    }
                }
            }
        });
    }


    /**
     * Copies the manager's bill items into a new list, builds a Bill from them and records its
     * items cost as a Cost with code "order_amount". An AppException is only printed, and the
     * caller still moves on to PaymentFragment.
     */
    private void addDummyData() {
        List<BillItem> billItems = new ArrayList<BillItem>();
        billItems.addAll(FinancialTrxManager.getInstance().getBillItems());
        Bill bill = new Bill(billItems);
        try {
            FinancialTrxManager.getInstance().addOrderAmountCost(new Cost(R.string.cost_order_amount, "order_amount", bill.getBillItemsCost()));
        } catch (AppException e) {
            e.printStackTrace();
        }
    }


    private boolean isDataValid() {
        boolean isDataValid = true;
        String email = emailEditText.getText().toString().trim();
        String mobileNumber = phoneEditText.getText().toString().trim();
        if (email.isEmpty() || !email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            isDataValid = false;
            UiUtils.setTextInputLayoutErrorMessage(emailTextInputLayout, getString(R.string.mail_validation_error_message));
        } else if (!MyFawryUtils.isValidMobileNumber(mobileNumber)) {
            isDataValid = false;
            UiUtils.setTextInputLayoutErrorMessage(phoneTextInputLayout, getString(R.string.mobile_number_validation_error_message));
        }

        return isDataValid;
    }

    @Override
    public String getTitle() {
        return getString(R.string.customer_data_stepper_header);
    }
}
