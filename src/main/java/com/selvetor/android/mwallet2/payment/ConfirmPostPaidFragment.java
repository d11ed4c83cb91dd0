/*
 * Shows a confirmation screen for paying one bill, then hands the payment to the SDK. onCreateView
 * reads the bill, biller, optional paid amount and fees from the arguments. It derives a currency
 * suffix and a decimal count from the bill's currency string and fills the detail rows, hiding
 * each row that has no data. updateAmountinFragment computes the total as the paid amount, or the
 * due amount when none was given, plus fees. The pay button calls handlePayButton and then
 * continueSubmitingPayment, which settles and rounds paidAmount and passes it to
 * PaymentActivity.initSDK. It then starts the SDK payment activity and finishes the host activity.
 */
package com.selvetor.android.mwallet2.payment;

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

public class ConfirmPostPaidFragment extends BaseFragment   {


    private Bill bill;
    private Biller biller;
    /**
     * Null means the due amount is paid; continueSubmitingPayment overwrites it with the rounded
     * amount actually submitted.
     */
    private String paidAmount;
    /**
     * Shown as received, but also parsed as a double for the total, so it must be a numeric
     * string.
     */
    private String fees;
    private LayoutInflater inflater;
    private View fragmentView;


    /**
     * Starts with a space so it can be appended directly after an amount.
     */
    private String currencyIsoCode;
    /**
     * Decimal places for rounding shown amounts, read from the bill's currency string.
     */
    private int decimal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        this.inflater = inflater;
        fragmentView = inflater.inflate(R.layout.confirm_post_paid_fragment_layout, container, false);


        // All four arguments are read here; bill and biller must be present, because later lines
        // call methods on them.
        bill = (Bill) getArguments().getSerializable("selected_bill");
        biller = (Biller) getArguments().getSerializable("selected_biller");
        paidAmount = getArguments().getString("paid_amount");
        fees = getArguments().getString("fees");
        // The first comma-separated part of the currency string becomes the suffix, e.g. "ABC,2"
        // gives " ABC".
        currencyIsoCode = " " + bill.getCurrency().split(",")[0];
        // Element 1 of the parsed currency must be an integer string, or parseInt throws a
        // NumberFormatException.
        decimal = Integer.parseInt(MyFawryUtils.parseCurrencyString(bill.getCurrency())[1]);




        LinearLayout billNumberLinearLayout = ((LinearLayout) fragmentView.findViewById(R.id.confirm_post_paid_bill_number_linear_layout));
        // The bill number row appears only when the bill number is not empty by
        // MyFawryUtils.isEmpty.
        if (!MyFawryUtils.isEmpty(bill.getBillNumber())) {
            billNumberLinearLayout.setVisibility(View.VISIBLE);
            TextView billNumberTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_bill_number_edit_view));
            billNumberTextView.setText(bill.getBillNumber());
        } else {
            billNumberLinearLayout.setVisibility(View.GONE);
        }


        TextView accountNumberLabelTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_billing_account_text_view));
        accountNumberLabelTextView.setText(biller.getBillerTypeAccountLabel());


        TextView accountNumberTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_billing_account_edit_view));


        TextView extraBillInfoTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_extra_bill_info_edit_view));



        accountNumberTextView.setText(bill.getBillingAcctount());


        // Text height is two lines plus one per ';'-separated part: "a;b;c" gives 5 lines, text
        // without ';' gives 3, and "a;b;" splits into 2 parts because trailing empties are
        // dropped, giving 4.
        if (bill.getExtraBillInfo() != null && !"".equals(bill.getExtraBillInfo())) {
            int linesCount = 2;
            if (bill.getExtraBillInfo().indexOf(";") != -1) {
                String[] extraBillString = bill.getExtraBillInfo().split(";");
                if (extraBillString != null) {
                    linesCount += extraBillString.length;
                }
            } else {
                linesCount++;
            }

            // Each ';' becomes a line break, matching the part count used for the height.
            String extraBillInfo = bill.getExtraBillInfo().replace(';', '\n');
            extraBillInfoTextView.setText(extraBillInfo);
            extraBillInfoTextView.setLines(linesCount);
            extraBillInfoTextView.setVisibility(View.VISIBLE);
        } else {
            extraBillInfoTextView.setVisibility(View.GONE);
        }

        LinearLayout issueDateLinearLayout = ((LinearLayout) fragmentView.findViewById(R.id.confirm_post_paid_issue_date_linear_layout));
        // Each date row is shown only when its date is non-null, formatted by parseDate with its
        // flag set to true.
        if (bill.getIssueDate() != null) {
            issueDateLinearLayout.setVisibility(View.VISIBLE);
            TextView issueDateTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_issue_date_edit_view));
            issueDateTextView.setText(MyFawryUtils.parseDate(bill.getIssueDate(), true));
        } else {
            issueDateLinearLayout.setVisibility(View.GONE);
        }

        LinearLayout expireDateLinearLayout = ((LinearLayout) fragmentView.findViewById(R.id.confirm_post_paid_expire_date_linear_layout));
        if (bill.getExpireDate() != null) {
            expireDateLinearLayout.setVisibility(View.VISIBLE);
            TextView issueDateTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_expire_date_edit_view));
            issueDateTextView.setText(MyFawryUtils.parseDate(bill.getExpireDate(), true));
        } else {
            expireDateLinearLayout.setVisibility(View.GONE);
        }
        LinearLayout dueDateLinearLayout = ((LinearLayout) fragmentView.findViewById(R.id.confirm_post_paid_bill_date_linear_layout));
        if (bill.getDueDate() != null) {
            dueDateLinearLayout.setVisibility(View.VISIBLE);
            TextView dueDateTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_bill_date_edit_view));
            dueDateTextView.setText(MyFawryUtils.parseDate(bill.getDueDate(), true));
        } else {
            dueDateLinearLayout.setVisibility(View.GONE);
        }

        TextView billAmountTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_bill_amount_edit_view));
        // The due amount must parse as a double; it is shown rounded to the currency's decimal
        // places.
        double dueAmountdouble = Double.parseDouble(bill.getDueAmount());
        billAmountTextView.setText(MyFawryUtils.round(dueAmountdouble, decimal) + currencyIsoCode);

        // Runs only after fragmentView, bill, fees and the currency fields are all set, since it
        // reads them.
        updateAmountinFragment();

        TextView ruleAwarenesHintTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_hint));
        if (bill.getRulesAwareness() != null) {
            ruleAwarenesHintTextView.setText(bill.getRulesAwareness());
            ruleAwarenesHintTextView.setVisibility(View.VISIBLE);
            // Clearing the ellipsize mode lets the full hint show instead of a truncated one.
            ruleAwarenesHintTextView.setEllipsize(null);
        } else {
            ruleAwarenesHintTextView.setVisibility(View.GONE);
        }

        Button payButton = (Button) fragmentView.findViewById(R.id.confirm_post_paid_fragment_ok_button);

        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handlePayButton(view);
            }
        });
        Button payAnotherAmountButton = (Button) fragmentView.findViewById(R.id.confirm_post_paid_fragment_pay_another_amount_button);
        // The pay-another-amount option is always hidden on this screen.
        payAnotherAmountButton.setVisibility(View.GONE);
        // Extra billing account values are rendered by PaymentActivity into the complex view
        // container.
        PaymentActivity.displayComplexAccountBiling(bill.getExtraBillingAcctValues(), inflater,
((                LinearLayout) fragmentView.findViewById(R.id.complex_view_linear_layout)));




        UIController.applyListStyleOnLinearLayout((LinearLayout) fragmentView.findViewById(R.id.list_container));

        MwalletCustomTextView billerNameTextView = (MwalletCustomTextView) fragmentView.findViewById(R.id.biller_name_text_view);
        billerNameTextView.setText(biller.getBillerName());

        return fragmentView;
    }

    /**
     * Fills the charges, paid amount, fees and total rows from the bill and the stored amounts.
     */
    private void updateAmountinFragment() {

        LinearLayout chargeAmountLinearLayout = ((LinearLayout) fragmentView.findViewById(R.id.confirm_post_paid_bill_charge_amount_linear_layout));
        // Charges are hidden when null, "0" or "0.0"; other spellings of zero such as "0.00" still
        // show.
        if (bill.getChargesAmount() != null && !bill.getChargesAmount().equals("0") && !bill.getChargesAmount().equals("0.0")) {
            TextView chargeAmountTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_bill_charge_amount_edit_view));
            chargeAmountTextView.setText(bill.getChargesAmount() + currencyIsoCode);
            chargeAmountLinearLayout.setVisibility(View.VISIBLE);
        } else {
            chargeAmountLinearLayout.setVisibility(View.GONE);
        }

        LinearLayout paidAmountLinearLayout = ((LinearLayout) fragmentView.findViewById(R.id.confirm_post_paid_bill_paid_amount_linear_layout));
        // The paid amount row shows only when an amount was passed in, using the text as received.
        if (paidAmount != null) {
            TextView paidAmountTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_bill_paid_amount_edit_view));
            paidAmountTextView.setText(paidAmount + currencyIsoCode);
            paidAmountLinearLayout.setVisibility(View.VISIBLE);
        } else {
            paidAmountLinearLayout.setVisibility(View.GONE);
        }


        LinearLayout feesLinearLayout = ((LinearLayout) fragmentView.findViewById(R.id.confirm_post_paid_service_fees_linear_layout));
        // The fees row always shows, with the fee text unrounded.
        String feesString = fees + currencyIsoCode;
        double feesDouble = Double.parseDouble(fees);


        double totalAmount ;
        // Example: paidAmount "100" and fees "2.5" give 102.5, rounded to the decimal places; with
        // no paidAmount the due amount replaces 100.
        if (paidAmount != null) {
            double paidAmountDouble = Double.parseDouble(paidAmount);
            totalAmount = paidAmountDouble + feesDouble;

        } else {
            double dueAmountDouble = Double.parseDouble(bill.getDueAmount());
            totalAmount = dueAmountDouble + feesDouble;

        }

        String totalAmountString = MyFawryUtils.round(totalAmount, decimal);

        TextView feesTextView = ((TextView) fragmentView.findViewById(R.id.confirm_post_paid_service_fees_edit_view));
        feesTextView.setText(feesString);
        feesLinearLayout.setVisibility(View.VISIBLE);

        TextView amountTextView = (TextView) fragmentView.findViewById(R.id.confirm_post_paid_total_amount_edit_view);
        amountTextView.setText(totalAmountString + currencyIsoCode);

    }

    /**
     * Public entry point for the pay button.
     */
    public void handlePayButton(View view) {
        continueSubmitingPayment(view);
    }

    private void continueSubmitingPayment(View view) {


        view.setClickable(false);


        // No explicit amount means the full due amount is paid.
        if (paidAmount == null) {
            paidAmount = bill.getDueAmount();
        }

        String billAmount = bill.getDueAmount();
        double paidAmountDouble = Double.parseDouble(paidAmount);
        double billAmountDouble = Double.parseDouble(billAmount);
        // Zero or negative counts as zero for both amounts.
        boolean zeroPaidAmount = paidAmountDouble <= 0;
        boolean zeroBillAmount = billAmountDouble <= 0;

        view.setClickable(true);

        // Rounding is skipped only when both amounts are zero or less; for example paid 0 with due
        // 50 is still rounded.
        if (!zeroPaidAmount || !zeroBillAmount) {

            paidAmount = MyFawryUtils.round(paidAmountDouble, decimal);
            List<ListItemWrapper> wrapperList = new ArrayList<ListItemWrapper>();

            ListItemWrapper item = new ListItemWrapper(bill, paidAmount, fees);
            wrapperList.add(item);
        }
        ((PaymentActivity)getActivity()).initSDK (paidAmount);
        FawrySdk.startPaymentActivity(CairoUniApplicationClass.getAppContext());
        getActivity().finish();

    }

}
