/*
 * Shows the confirmation screen for a student bill and hands the amount to the payment SDK.
 * onCreateView reads the bill, sub-biller and fees from the arguments, adapts the row labels for
 * the non-housing case, and fills the charge, fees and total rows. The confirm button then rounds
 * the amount, has the hosting PaymentActivity initialise the SDK, and starts the SDK's payment
 * screen. The fragment must be hosted by PaymentActivity, and onCreateView must have run before a
 * payment because it sets bill, decimal and currencyIsoCode.
 */
package com.selvetor.android.mwallet2.student;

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
import com.selvetor.android.mwallet2.customviews.MwalletCustomTextView;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;

public class ConfirmStudentPaymentFragment extends BaseFragment   {
    private View fragmentView;
    /**
     * Set from the IsFromHousing argument; false hides the penalty row and relabels the next two
     * rows as books and expenses.
     */
    private boolean isHousing=false;
    private LayoutInflater inflater;
    /**
     * Decimal places of the bill currency, used for every rounding here.
     */
    private int  decimal;
   /**
    * paidAmount is assigned only in continueSubmitingPayment, so it is null while the screen is
    * filled and the due amount is used instead. currencyIsoCode starts with a space so it can
    * follow an amount.
    */
   private String paidAmount,currencyIsoCode;
    private  Bill bill;
    private  Biller biller;
    /**
     * Fee amount as text; updateAmountinFragment parses it with Double.parseDouble, so it must be
     * numeric.
     */
    private String  fees;

    MwalletCustomTextView firstItemTV,secondItemTV,thirdItemTV,fourthItemTV;
    Button confirmBtn;



    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater  = inflater ;
        Bundle arguments = getArguments();
        // getArguments must not be null here, and selected_bill and fees must be present, since
        // both are used below without checks.
        isHousing = arguments.getBoolean("IsFromHousing",false);
        // The bill, its sub-biller and fees come from the student form's inquiry; the whole due
        // amount is paid. The currency is "CODE,decimals" (e.g. "EGP,2" gives " EGP").
        bill = (Bill) arguments.getSerializable("selected_bill");
        biller = (Biller) arguments.getSerializable("selected_biller");
        fees = arguments.getString("fees");
        currencyIsoCode = " " + bill.getCurrency().split(",")[0];
        decimal = Integer.parseInt(MyFawryUtils.parseCurrencyString(bill.getCurrency())[1]);
        fragmentView = inflater.inflate(R.layout.confirm_student_payment_fragment_layout, container, false);

       LinearLayout firstItemLinear= (LinearLayout) fragmentView.findViewById(R.id.confirm_penalty_linear_layout);
        firstItemTV = (MwalletCustomTextView) fragmentView.findViewById(R.id.confirm_penalty_text_view);
        secondItemTV = (MwalletCustomTextView) fragmentView.findViewById(R.id.confirm_fees_text_view);
        thirdItemTV = (MwalletCustomTextView) fragmentView.findViewById(R.id.confirm_food_text_view);
        fourthItemTV = (MwalletCustomTextView) fragmentView.findViewById(R.id.confirm_total_text_view);
        confirmBtn = (Button) fragmentView.findViewById(R.id.confirm_fragment_ok_button);
        // Non-housing bills reuse the housing rows: the penalty row is hidden and the second and
        // third rows get new labels.
        if (!isHousing) {
            firstItemLinear.setVisibility(View.GONE);
            secondItemTV.setText(R.string.STR_BOOKS);
            thirdItemTV.setText(R.string.STR_EXPENSES);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handlePayButton(v);
            }
        });
        updateAmountinFragment();
        return fragmentView;
    }

    private void updateAmountinFragment() {
        LinearLayout chargeAmountLinearLayout = (LinearLayout) fragmentView
                .findViewById(R.id.confirm_post_paid_bill_charge_amount_linear_layout);
        // The charge row appears only for a non-null charge other than the strings "0" and "0.0";
        // "0.00" would still show it.
        if (bill.getChargesAmount() != null
                && !bill.getChargesAmount().equals("0")
                && !bill.getChargesAmount().equals("0.0")) {
            TextView chargeAmountTextView = (TextView) fragmentView
                    .findViewById(R.id.confirm_post_paid_bill_charge_amount_edit_view);
            chargeAmountTextView.setText(bill.getChargesAmount()
                    + currencyIsoCode);
            chargeAmountLinearLayout.setVisibility(View.VISIBLE);
        } else
            chargeAmountLinearLayout.setVisibility(View.GONE);

        LinearLayout paidAmountLinearLayout = (LinearLayout) fragmentView
                .findViewById(R.id.confirm_post_paid_bill_paid_amount_linear_layout);
        if (paidAmount != null) {
            TextView paidAmountTextView = (TextView) fragmentView
                    .findViewById(R.id.confirm_post_paid_bill_paid_amount_edit_view);
            paidAmountTextView.setText(paidAmount + currencyIsoCode);
            paidAmountLinearLayout.setVisibility(View.VISIBLE);
        } else
            paidAmountLinearLayout.setVisibility(View.GONE);

        LinearLayout feesLinearLayout = (LinearLayout) fragmentView
                .findViewById(R.id.confirm_post_paid_service_fees_linear_layout);
        String feesString = fees + currencyIsoCode;
        double feesDouble = Double.parseDouble(fees);
        // The total is the paid amount, or the due amount when there is none, plus fees, rounded
        // to the currency decimals: due "150.5" and fees "2.25" give 152.75.
        double totalAmount = 0.0;
        if (paidAmount != null) {
            double paidAmountDouble = Double.parseDouble(paidAmount);
            totalAmount = paidAmountDouble + feesDouble;
        } else {
            double dueAmountDouble = Double.parseDouble(bill.getDueAmount());
            totalAmount = dueAmountDouble + feesDouble;
        }
        String totalAmountString = MyFawryUtils.round(totalAmount, decimal);

        TextView feesTextView = (TextView) fragmentView
                .findViewById(R.id.confirm_post_paid_service_fees_edit_view);
        feesTextView.setText(feesString);
        // The fees row is shown in every case, even when the fees are zero.
        feesLinearLayout.setVisibility(View.VISIBLE);

        TextView amountTextView = (TextView) fragmentView
                .findViewById(R.id.confirm_post_paid_total_amount_edit_view);
        amountTextView.setText(totalAmountString + currencyIsoCode);
    }

    /***
     * Submit a payment
     *
     * @param view
     */
    public void handlePayButton(View view){

        continueSubmitingPayment(view);

    }

    /**
     * Hands the amount to the payment plug-in, starts its payment screen and closes this activity.
     */
    private void continueSubmitingPayment(View v) {
        if (paidAmount == null) {
            paidAmount = bill.getDueAmount();
        }
        // Rounds to the currency's decimal places before handing the amount to the SDK.
        paidAmount = MyFawryUtils.round(Double.parseDouble(paidAmount), decimal);
        ((PaymentActivity) getActivity()).initSDK(paidAmount);
        FawrySdk.startPaymentActivity(CairoUniApplicationClass.getAppContext());
        getActivity().finish();
    }

}
