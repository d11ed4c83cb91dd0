/*
 * Builds the confirmation screen for a pre-paid payment from the "selected_bill",
 * "selected_biller" and "fees" arguments, showing the biller name, the billing account with any
 * extra info, non-zero charges, the bill number, the service fees and a computed total. Rows whose
 * data is absent are hidden. The total adds the due amount, the charges and the fees, and is
 * rounded with a precision read from the bill's currency string. The OK button initialises the
 * payment SDK through the host PaymentActivity, launches the SDK's payment activity and closes the
 * host, while Cancel just goes back.
 */
package com.selvetor.android.mwallet2.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.activities.PaymentActivity;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.customviews.ListItemWrapper;
import com.selvetor.android.mwallet2.customviews.MwalletCustomTextView;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows the pre-paid payment details for the user to confirm.
 */
public class ConfirmPrePaidFragment extends BaseFragment {
    TextView mobileNumberLabelTextView;
    TextView mobileNumberTextView;
    private View fragmentView;
    private Biller biller;
    private String currencyIsoCode;
    LayoutInflater inflater;
    private Intent nextIntent;
    /**
     * Precision parsed from the bill's currency string; it is passed to MyFawryUtils.round for the
     * zero fee and for the total.
     */
    private int decimal;
    private Bill bill;
    /**
     * Fee amount as text from the "fees" argument; when it is null a rounded zero is shown and
     * nothing is added to the total.
     */
    private String fees;
    private MwalletCustomTextView billerNameTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        fragmentView = inflater.inflate(R.layout.confirm_prepaid_fragment_layout, container, false);

        // Nothing checks these arguments for null, so a missing bill or biller fails at its first
        // use below.
        bill = (Bill) getArguments().getSerializable("selected_bill");


        biller = (Biller) getArguments().getSerializable("selected_biller");


        fees = getArguments().getString("fees");
        
        // Keeps only the part before the first comma and prefixes a space, so an amount and its
        // code print with a space between them.
        currencyIsoCode = " " + bill.getCurrency().split(",")[0];
        // The second field of the parsed currency string must be integer text, otherwise parseInt
        // throws.
        decimal = Integer.parseInt(MyFawryUtils.parseCurrencyString(bill
                .getCurrency())[1]);

        billerNameTextView = (MwalletCustomTextView) fragmentView.findViewById(R.id.biller_name_text_view);
        billerNameTextView.setText(biller.getBillerName());

        // The total adds the bill's amount, when it has one, to the charges and fees below.
        double totalAmount = bill.getDueAmount() != null ? Double.parseDouble(bill.getDueAmount()) : 0;
        // Mobile number linear layout
        mobileNumberLabelTextView = (TextView) fragmentView.findViewById(R.id.confirm_prepaid_mobile_number_text_view);
        mobileNumberTextView= (TextView) fragmentView.findViewById(R.id.confirm_prepaid_mobile_number_edit_view);
        LinearLayout mobileNumberLinearLayout = (LinearLayout) fragmentView
                .findViewById(R.id.confirm_prepaid_mobile_number_linear_layout);
        // Only a payment type other than "VOCH" shows the account row and fills the extra info;
        // for "VOCH" the row is hidden and the extra info view is left as the layout defines it.
        if (!biller.getPmtType().equals("VOCH")) {
            mobileNumberLinearLayout.setVisibility(View.VISIBLE);

            // get the bill account type from the biller and set it as the label
            mobileNumberLabelTextView.setText(biller.getBillerTypeAccountLabel());

            final TextView extraBillInfoTextView = (TextView) fragmentView
                    .findViewById(R.id.confirm_pre_paid_extra_bill_info_edit_view);
            mobileNumberTextView.setText(bill.getBillingAcctount());

            if ((!(bill.getExtraBillInfo() == null || "".equals(bill.getExtraBillInfo())))) {
                // The line count is two plus one per ';'-separated part, so "a;b;c" gives 5 lines,
                // and text without ';' gives 3. String.split drops trailing empty parts, so "a;b;"
                // counts as 2 parts and gives 4 lines.
                int linesCount = 2;
                if (bill.getExtraBillInfo().indexOf(";") != -1) {
                    String[] extraBillString = bill.getExtraBillInfo().split(";");
                    if (extraBillString != null) {
                        linesCount = linesCount + extraBillString.length;
                    }
                } else {
                    linesCount++;
                }
                // Each ';' becomes a line break, so every part shows on its own line.
                String extraBillInfo = bill.getExtraBillInfo().replace(';', '\n');
                extraBillInfoTextView.setText(extraBillInfo);
                extraBillInfoTextView.setLines(linesCount);
                extraBillInfoTextView.setVisibility(View.VISIBLE);
            } else {
                extraBillInfoTextView.setVisibility(View.GONE);
            }
        } else {
            mobileNumberLinearLayout.setVisibility(View.GONE);
        }

        LinearLayout chargesAmountLinearLayout = (LinearLayout) fragmentView
                .findViewById(R.id.confirm_prepaid_charge_amount_linear_layout);
        // Only the exact texts "0" and "0.0" count as no charge, so "0.00" still shows the row and
        // is added to the total; non-numeric text makes parseDouble throw.
        if (bill.getChargesAmount() != null
                && (!bill.getChargesAmount().equals("0") && !bill.getChargesAmount().equals("0.0"))) {
            TextView chargesAmountEditView = (TextView) fragmentView
                    .findViewById(R.id.confirm_prepaid_charge_amount_edit_view);
            chargesAmountEditView.setText(bill.getChargesAmount() + currencyIsoCode);
            totalAmount += Double.parseDouble(bill.getChargesAmount());
            chargesAmountLinearLayout.setVisibility(View.VISIBLE);
        } else {
            chargesAmountLinearLayout.setVisibility(View.GONE);
        }
        
      //show bill number
      LinearLayout billNumberLinearLayout = (LinearLayout) fragmentView
              .findViewById(R.id.confirm_post_paid_bill_number_linear_layout);
      if (!MyFawryUtils.isEmpty(bill.getBillNumber() )) {
          billNumberLinearLayout.setVisibility(View.VISIBLE);
          TextView billNumberTextView = (TextView) fragmentView
              .findViewById(R.id.confirm_post_paid_bill_number_edit_view);
          billNumberTextView.setText(bill.getBillNumber() );
      } else {
          billNumberLinearLayout.setVisibility(View.GONE);
      }

        // Example: due "50", charges "2.5" and fees "1" give 53.5 before rounding; with fees null
        // the fee row shows a rounded zero and the total stays 52.5.
        String feesString = "";
        if (fees != null) {
            feesString = fees + currencyIsoCode;
            totalAmount += Double.parseDouble(fees);
        } else {
            feesString = MyFawryUtils.round(0, decimal) + currencyIsoCode;
        }

        TextView serviceFeesEditView = (TextView) fragmentView.findViewById(R.id.confirm_prepaid_service_fees_edit_view);
        serviceFeesEditView.setText(feesString);
        TextView totalAmountEditView = (TextView) fragmentView
                .findViewById(R.id.confirm_prepaid_total_amount_edit_view);
        totalAmountEditView.setText(MyFawryUtils.round(totalAmount, decimal) + currencyIsoCode);

        // OK button
        Button payButton = (Button) fragmentView.findViewById(R.id.confirm_prepaid_fragment_ok_button);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleOKButton(view);
            }
        });

        // cancel button
        Button cancelButton = (Button) fragmentView.findViewById(R.id.confirm_prepaid_fragment_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hands control to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });

        // The extra billing values are inflated into their own container with the same inflater.
        PaymentActivity.displayComplexAccountBiling(bill.getExtraBillingAcctValues(), inflater,
                (LinearLayout) fragmentView.findViewById(R.id.complex_view_linear_layout));
        // Apply ListItems style on the Linear layout
        UIController.applyListStyleOnLinearLayout((LinearLayout) fragmentView
                .findViewById(R.id.confirm_prepaid_linear_layout));
        return fragmentView;
    }

    public void handleOKButton(final View view) {
    	continueSubmitingPayment(view);
    }

    /**
     * The cast requires the host to be a PaymentActivity. initSDK runs before the SDK activity is
     * started, and finishing the host afterwards means returning from the SDK does not land back
     * on this screen.
     */
    private void continueSubmitingPayment(View view) {
    	
    	List<ListItemWrapper> wrapperList =  new ArrayList<ListItemWrapper>();
    	

    	wrapperList.add(null);
    	((PaymentActivity) getActivity()).initSDK("10");
    	FawrySdk.startPaymentActivity(CairoUniApplicationClass.getAppContext());
    	getActivity().finish();
    }






}
