/*
 * Shows the final receipt of a payment, reading every value from the FinancialTrxManager singleton
 * rather than from the fragment's arguments. onViewCreated stores the root view and calls initUi,
 * which looks up the views, then setData fills the message, order number and cost rows, and
 * setDynamicItems appends one row per bill item and writes the total. Payment method type 1 reads
 * the anonymous pay response, and every other type reads the bill upload response. The close
 * action turns that same response into a result Intent, notifies FawrySdk.fawrySdkCallback and
 * finishes the host activity.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.utils.DateTimeUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;

public class ReceiptFragment extends BaseFragment {

    public static final String RECEIPT_FRAGMENT_TAG = "RECEIPT_FRAGMENT_TAG";

    /**
     * Bundle key under which getInstance stores the payment method type.
     */
    public static final String SELECTED_PAYMENT_METHOD_TYPE = "SELECTED_PAYMENT_METHOD_TYPE";
    private LinearLayout receiptContainer;
    private FawryPluginCustomTextView receiptUserMessageTextView;
    private FawryPluginCustomTextView orderAmountValueTextView;
    private FawryPluginCustomTextView shippingCostValueTextView;
    private FawryPluginCustomTextView fixedFeesValueTextView;
    private FawryPluginCustomTextView payAtDeliveryCostValueTextView;
    private View fragmentView;
    private CardView fawryOrderNumberCardView;
    private FawryPluginCustomTextView fawryOrderNumberValueTextView;
    private FawryPluginCustomTextView totalValueTextView;
    private View orderAmountContainer;
    private View shippingCostContainer;
    private View fixedFeestContainer;
    private View payAtFawryContainer;
    private View totalContainer;
    /**
     * Appended to every printed amount, so a value of 12.5 shows as "12.5 EGP".
     */
    private static final String CURRENCY = " EGP";

    /**
     * Puts the type into the arguments Bundle so it travels with the fragment when Android
     * recreates it.
     */
    public static ReceiptFragment getInstance(int selectedPaymentMethodType) {
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_PAYMENT_METHOD_TYPE, selectedPaymentMethodType);
        ReceiptFragment receiptFragment = new ReceiptFragment();
        receiptFragment.setArguments(bundle);
        return receiptFragment;
    }


    /**
     * Depends on fragmentView already being set by onViewCreated; payAtFawryContainer ends up
     * holding the pay-at-delivery row.
     */
    private void initReceiptViews() {
        orderAmountContainer = fragmentView.findViewById(R.id.order_amount_row);
        orderAmountValueTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.order_amount_value_text_view);
        shippingCostContainer = fragmentView.findViewById(R.id.shipping_cost_row);
        shippingCostValueTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.shipping_cost_value_text_view);
        fixedFeestContainer = fragmentView.findViewById(R.id.fixed_fees_row);
        fixedFeesValueTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.fixed_fees_value_text_view);
        payAtFawryContainer = fragmentView.findViewById(R.id.pay_at_delivery_fees_row);
        payAtDeliveryCostValueTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.pay_at_delivery_value_text_view);
        totalValueTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.cost_value_text_view);
    }

    private void initFawryOrderNumber() {
        fawryOrderNumberCardView = (CardView) fragmentView.findViewById(R.id.fawry_order_number_card_view);
        fawryOrderNumberValueTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.order_number_value_text_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_receipt, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored first because every lookup in the init and set methods reads this field rather
        // than a parameter.
        fragmentView = view;
        receiptContainer = (LinearLayout) fragmentView.findViewById(R.id.receipt_container);
        initUi(fragmentView);
    }

    @Override
    public void initUi(View fragmentView) {
        super.initUi(fragmentView);
        initReceiptViews();
        initFawryOrderNumber();
        setData();
        setDynamicItems();
    }

    /**
     * Adds one row per bill item to receiptContainer and sets the total to the sum of item prices
     * plus the pay-at-delivery and fixed fees.
     * This runs after setData, so it replaces the total that the cost breakdown would give.
     */
    private void setDynamicItems() {
        double totalAmount = 0;
        // With an empty bill item list no rows are added and the total becomes the pay-at-delivery
        // cost plus the fixed cost.
        for (int i = 0; i < FinancialTrxManager.getInstance().getBillItems().size(); i++) {
            View receiptItem = getActivity().getLayoutInflater().inflate(R.layout.custom_receipt_item, null);

            FawryPluginCustomTextView receiptLabelTextView = (FawryPluginCustomTextView) receiptItem.findViewById(R.id.label_text_view);
            FawryPluginCustomTextView receiptValueTextView = (FawryPluginCustomTextView) receiptItem.findViewById(R.id.value_text_view);

            // Offsets each row's view ids by its index, so row 0 keeps the layout ids and row 2
            // gets id + 2, giving rows distinct ids.
            receiptLabelTextView.setId(receiptLabelTextView.getId() + i);
            receiptLabelTextView.setText(FinancialTrxManager.getInstance().getBillItems().get(i).getFawryItemDescription());
            receiptValueTextView.setId(receiptValueTextView.getId() + i);
            receiptValueTextView.setText(FinancialTrxManager.getInstance().getBillItems().get(i).getFawryItemPrice() + CURRENCY);

            receiptContainer.addView(receiptItem);
            // Prices are strings parsed here, so a non-numeric price throws NumberFormatException
            // and a null price throws NullPointerException. Example: prices "10.5" and "4.5" with
            // a pay-at-delivery cost of 5 and no fixed cost give 20.0.
            totalAmount += Double.parseDouble(FinancialTrxManager.getInstance().getBillItems().get(i).getFawryItemPrice());
        }

        if (FinancialTrxManager.getInstance().getCODCost() != null)
            totalAmount += FinancialTrxManager.getInstance().getCODCost().getValue();
        if (FinancialTrxManager.getInstance().getFixedCost() != null)
            totalAmount += FinancialTrxManager.getInstance().getFixedCost().getValue();
        // Concatenating a double prints at least one decimal, so the example total reads "20.0
        // EGP".
        totalValueTextView.setText(totalAmount + CURRENCY);

    }

    /**
     * Chooses the message by payment method type: 2 gets the pay-at-delivery text, 0 gets the
     * expiry-date text, and 1 gets the card text. Any other type leaves the view's layout text
     * unchanged.
     */
    private void setFawryUserMessage() {
        receiptUserMessageTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.receipt_user_message_text_view);
        PaymentMethod paymentMethod = FinancialTrxManager.getInstance().getPaymentMethod();
        if (paymentMethod.getType() == 2) {
            receiptUserMessageTextView.setText(getString(R.string.pay_at_delivery_receipt_message));
        } else if (paymentMethod.getType() == 0) {

            BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
            // Expects the bill upload response and both nested bill info levels to be present for
            // type 0.
            long expiryDate = billUploadResponse.getBillInfo().getBillInfo().getExpiryDate();
            String formattedExpiryDate =
                    DateTimeUtils.convertTimeStampToFormattedDate(expiryDate);
            // The resource string is a format pattern taking the formatted expiry date.
            // Html.fromHtml renders its markup, and LinkMovementMethod makes any links in it
            // clickable.
            String userMessage = String.format(getResources().getString(R.string.pay_with_fawry_receipt_message), formattedExpiryDate);
            receiptUserMessageTextView.setText(Html.fromHtml(userMessage));
            receiptUserMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (paymentMethod.getType() == 1) {
            receiptUserMessageTextView.setText(getString(R.string.pay_using_cc_receipt_message));
        }
    }

    private void setOrderNumberData() {
        String refNumber;
        // Mirrors the branch in the close action, so the number shown is the same one later
        // returned as trx_id.
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != 1) {

            BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
            refNumber = billUploadResponse.getBillInfo().getBillInfo().getBillingAccount();
        } else {
            AnonymousPayResponse anonymousPayResponse = FinancialTrxManager.getInstance().getAnonymousPayResponse();
            refNumber = anonymousPayResponse.getPaymentResponseInfo().getCustomerProperties().getCustRefNumber();
        }
        // A missing reference hides the whole order number card instead of showing an empty value.
        if (refNumber == null) {
            fawryOrderNumberCardView.setVisibility(View.GONE);
        } else {
            fawryOrderNumberValueTextView.setText(refNumber);
        }

    }

    /**
     * Each missing Cost counts as 0. Shipping is fixed at 0, so its row is always hidden. The
     * order amount row is always shown, even as "0.0 EGP", while the fixed fee and pay-at-delivery
     * rows are hidden when their value is exactly 0.
     */
    private void setData() {
        setFawryUserMessage();
        setOrderNumberData();
        double cashOnDeliveryValue = 0;
        if (FinancialTrxManager.getInstance().getCODCost() != null)
            cashOnDeliveryValue = FinancialTrxManager.getInstance().getCODCost().getValue();
        double shippingFeesValue = 0;
        double orderAmountValue, fixedFees;
        Cost orderAmountCost = FinancialTrxManager.getInstance().getOrderAmountCost();
        Cost fixedCost = FinancialTrxManager.getInstance().getFixedCost();
        // Chained assignment starts both values at 0 so a null Cost leaves them at zero.
        orderAmountValue = fixedFees = 0;
        if (orderAmountCost != null) {
            orderAmountValue = FinancialTrxManager.getInstance().getOrderAmountCost().getValue();
        }
        if (fixedCost != null) {
            fixedFees = fixedCost.getValue();
        }
        double totalValue = cashOnDeliveryValue + shippingFeesValue + orderAmountValue + fixedFees;
        orderAmountValueTextView.setText(orderAmountValue + CURRENCY);
        if (shippingFeesValue != 0)
            shippingCostValueTextView.setText(shippingFeesValue + CURRENCY);
        else
            shippingCostContainer.setVisibility(View.GONE);
        if (fixedFees != 0) {
            fixedFeesValueTextView.setText(fixedFees + CURRENCY);
        } else
            fixedFeestContainer.setVisibility(View.GONE);
        if (cashOnDeliveryValue != 0)
            payAtDeliveryCostValueTextView.setText(cashOnDeliveryValue + CURRENCY);
        else
            payAtFawryContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean enableAppBarBackButton() {
        return false;
    }

    @Override
    public String getSecondActionButtonLabel() {
        // Label of the action whose behaviour comes from getSecondActionButtonRunnable.
        return getString(R.string.app_bar_close_button);
    }

    @Override
    public boolean enablePhysicalBackButton() {
        return false;
    }

    @Override
    public Runnable getSecondActionButtonRunnable() {

        // Reads the stored response when the button runs, not when the Runnable is built.
        return new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();

                String refNumber;
                // Keeps -1 for type 1 payments, which have no expiry, so expiry_date_key is -1 in
                // that case.
                long expireDate = -1;
                int requestStatusCode;
                String errorMessage;
                if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != 1) {
                    BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
                    refNumber = billUploadResponse.getBillInfo().getBillInfo().getBillingAccount();
                    requestStatusCode = billUploadResponse.getStatusCode();
                    errorMessage = billUploadResponse.getMessageCode();
                    expireDate = billUploadResponse.getBillInfo().getBillInfo().getExpiryDate();
                } else {
                    AnonymousPayResponse anonymousPayResponse = FinancialTrxManager.getInstance().getAnonymousPayResponse();
                    refNumber = anonymousPayResponse.getPaymentResponseInfo().getCustomerProperties().getCustRefNumber();
                    requestStatusCode = anonymousPayResponse.getStatusCode();
                    errorMessage = anonymousPayResponse.getMessageCode();
                }
                // Only status 200 counts as success; any other code returns request_result 199
                // with the response's message code as error_message.
                if (requestStatusCode == 200) {
                    intent.putExtra("request_result", 200);
                    intent.putExtra("trx_id", refNumber);
                    intent.putExtra("expiry_date_key", expireDate);
                    // Uses static FawrySdk fields, so fawrySdkCallback must have been assigned
                    // before this runs.
                    FawrySdk.fawrySdkCallback.onSuccess(refNumber, FawrySdk.customParams);
                } else {
                    intent.putExtra("request_result", 199);
                    intent.putExtra("error_message", errorMessage);
                    FawrySdk.fawrySdkCallback.onFailure(errorMessage);
                }
                // Echoes the launching intent's custom_param back in both branches.
                intent.putExtra("custom_param", getActivity().getIntent().getSerializableExtra("custom_param"));
                // The result code is RESULT_OK even on failure, so callers must read
                // request_result to tell the outcome.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        };
    }
}
