/*
 * Collects a billing account for the biller passed in the fragment's arguments, validates it, runs
 * a bill inquiry as a loading task, and sends a single returned bill with its fees to the payment
 * activity's confirm step. onCreateView inflates the layout once and caches it.
 * handleSelectedBiller then sets up the account and confirm fields, and appendComplexViews adds
 * one row per extra billing key, registered in complexViews by key name. The OK button runs
 * validateAndContinue over the main fields and those rows, then continuePayment reads the same
 * fields to build the inquiry. A number from the contact observer or from a QR scan goes through
 * setMobileNumberFromContact into both account fields, which must already exist by then.
 */
package com.selvetor.android.mwallet2.payment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.activities.PaymentActivity;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.biller.ComplexBillingAccountKey;
import com.selvetor.android.mwallet2.biller.ComplexBillingAccountValue;
import com.selvetor.android.mwallet2.biller.ComplexBillingAccountValues;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.customviews.MwalletCustomButton;
import com.selvetor.android.mwallet2.customviews.MwalletCustomEditText;
import com.selvetor.android.mwallet2.customviews.MwalletCustomTextInputLayout;
import com.selvetor.android.mwallet2.loading.LoadingScreen;
import com.selvetor.android.mwallet2.loading.LoadingScreenHandler;
import com.selvetor.android.mwallet2.managers.ContactManager;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Implements Observer so a picked contact number can be delivered through update.
 */
public class BillerFragment extends BaseFragment implements Observer, Serializable {

    /**
     * Request code that onActivityResult matches before reading a scanned number from the result.
     */
    private static final int QR_REQ_CODE = 999;
    /**
     * Request code the QR scan button passes to PaymentActivity.startQRScanning.
     */
    public static final int QR_REQ_CODE_OF_MOBILE = 236;
    /**
     * Maps each extra key name to its inflated row; null until the first row is built. Validation
     * and value gathering look rows up here by key.
     */
    Hashtable<String, View> complexViews;
    Biller selectedBtc;
    List<Bill> bills;
    LinearLayout enterBillingNumberLayout;
    private LinearLayout fragmentLinear;
    private boolean billNumberRequired;
    private ImageView addContants;
    private ImageView scanQR;
    private MwalletCustomEditText enterBilllingAccountEditView;
    private MwalletCustomEditText confirmBilllingAccountEditView;
    /**
     * When non-null as handleSelectedBiller runs, it is written without its prefix into both
     * fields and both fields are locked.
     */
    private String mobileNumber;
    /**
     * Trimmed account read in continuePayment and used by the inquiry runnable.
     */
    private String finalBillingAccount;
    /**
     * Gates both the main and the per-row scan buttons; while false those views are left
     * untouched.
     */
    private boolean qrEnabled = false;
    /**
     * Cached root view, so later onCreateView calls reuse the same views and the text already
     * entered.
     */
    View fragmentView;
    /**
     * Kept from onCreateView because appendComplexViews inflates rows later with it.
     */
    LayoutInflater inflater;
    /**
     * When false, a successful inquiry shows the not-supported alert instead of the confirm step.
     */
    private boolean doesFinantialTransactionHaveFees = true;

    /**
     * The first call reads the "selected_btc" argument and wires the layout; later calls return
     * the cached view. getArguments must be non-null on the first call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View $view;

        if (fragmentView == null) {
            this.inflater = inflater;
            selectedBtc = (Biller) getArguments().getSerializable("selected_btc");
            // Assigning fragmentView here sends every later call to the else branch below.
            $view = fragmentView = inflater.inflate(R.layout.biller_fragment, container, false);
            if (selectedBtc != null) {

                fragmentLinear = (LinearLayout) $view.findViewById(R.id.biller_fragment_Linear);
                TextView billerNametTextView = (TextView) $view.findViewById(R.id.biller_name_text_view);
                billerNametTextView.setText(selectedBtc.getBillerName());

                enterBillingNumberLayout = (LinearLayout) $view.findViewById(R.id.biller_account_linear_layout);

                addContants = (ImageView) $view.findViewById(R.id.send_money_get_contact_button);
                // The picker opens only from the runnable given to requestPermissions, so it runs
                // after the activity's READ_CONTACTS handling.
                addContants.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((PaymentActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new Runnable() {
                            @Override
                            public void run() {

                                ContactManager.showContactsPicker(getActivity(), true);
                            }
                        }, null, false, false, null);


                    }
                });

                // The placeholder is hidden when the scan button is shown, so only one of them
                // fills that slot.
                final View placeHOlder= $view.findViewById(R.id.place_holder);

                if (qrEnabled) {
                    // enable qr scanning
                    scanQR.setVisibility(View.VISIBLE);
                    placeHOlder.setVisibility(View.GONE);
                    scanQR.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((PaymentActivity) getActivity()).startQRScanning(QR_REQ_CODE_OF_MOBILE);
                        }
                    });
                }


                // Both branches set billNumberRequired to true; only the visibility of the account
                // area differs.
                if (selectedBtc != null) {
                    billNumberRequired = true;
                    enterBillingNumberLayout.setVisibility(View.VISIBLE);
                    handleSelectedBiller();
                } else {
                    billNumberRequired = true;
                    enterBillingNumberLayout.setVisibility(View.GONE);
                }

                // The OK button hands its own view to handleOKButton, and the validation and
                // completion code later set it clickable again.
                MwalletCustomButton okButton = (MwalletCustomButton) $view.findViewById(R.id.biller_fragment_ok_button);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handleOKButton(v);
                    }
                });

            } else {
                /*
                 * if the biller is missing, the flow is terminated
                 * by finishing the activity
                 */
                UIController.displayAlert(getString(R.string.biller_not_found),
                        new Runnable() {

                            @Override
                            public void run() {
                                // Finishing happens in the alert's callback, after the user
                                // dismisses the biller-not-found message.
                                getActivity().finish();
                            }
                        },
                        null, getActivity(), null, null, true, false);
            }

        } else {
            $view = fragmentView;
            // Clearing the container detaches the cached view if it is still a child there.
            // Android refuses to add a view that already has a parent.
            container.removeAllViews();
        }


        return $view;
    }

    /**
     * Builds one row per extra billing key of the selected biller and stores it in complexViews
     * under that key's name. The table is cleared first, so calling this again replaces the old
     * rows instead of adding duplicates. If the biller has no extra keys, the table stays null or
     * empty. The rows are added below the account fields and registered in the table.
     */
    private void appendComplexViews() {

        // The table is emptied before the rows are rebuilt, and entries are re-added below by key.
        if (complexViews != null) {
            complexViews.clear();
        }

        if (selectedBtc != null
                && selectedBtc.getBillTypeExtraRefKeys() != null
                && selectedBtc.getBillTypeExtraRefKeys().getExtraBillingAcctKeys() != null
                && !selectedBtc.getBillTypeExtraRefKeys().getExtraBillingAcctKeys().isEmpty()) {
            // Rows are built in the order of the extra-key vector. Validation and value gathering
            // walk the same vector, then look each row up by key name, so a repeated key name
            // leaves only its last row in the table.
            for (int i = 0; i < selectedBtc
                    .getBillTypeExtraRefKeys().getExtraBillingAcctKeys().size(); i++) {
                ComplexBillingAccountKey complexBillingAccountKey = selectedBtc
                        .getBillTypeExtraRefKeys().getExtraBillingAcctKeys().elementAt(i);
                // Inflated without a parent and then added to the account layout, so the rows
                // appear after the main account fields.
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.custom_complex_billing_account_item, null);
                enterBillingNumberLayout.addView(view);

                final MwalletCustomTextInputLayout valueInputLayout
                        = (MwalletCustomTextInputLayout) view.findViewById(R.id.complex_billing_account_value_input_layout);
                valueInputLayout.setHint(complexBillingAccountKey.getLabel());

                MwalletCustomEditText value = (MwalletCustomEditText) view
                        .findViewById(R.id.complex_billing_account_value);
                // Masked keys use password-style text input so the value is hidden while typing.
                if (complexBillingAccountKey.isMaskedInput()) {
                    value.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // The re-entry field is made visible only for keys that need confirmation;
                // valideComplexItemsInput compares the two fields only for those keys.
                if (complexBillingAccountKey.isIsCnfrmRequired()) {
                    final MwalletCustomTextInputLayout reEnterValueInputLayout
                            = (MwalletCustomTextInputLayout) view.findViewById(R.id.complex_billing_account_reenter_value_input_layout);
                    MwalletCustomEditText reEnterValue = (MwalletCustomEditText) view
                            .findViewById(R.id.complex_billing_account_reenter_value);
                    reEnterValueInputLayout.setHint(complexBillingAccountKey.getLabel());
                    reEnterValue.setVisibility(View.VISIBLE);
                    if (complexBillingAccountKey.isMaskedInput()) {
                        reEnterValue.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    if (qrEnabled) {
                        // complex qr button
                        View scarnQrView = view.findViewById(R.id.complex_scan_qr_button);
                        scarnQrView.setVisibility(View.VISIBLE);
                        scarnQrView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                            }
                        });
                    }
                }

                if (complexViews == null) {
                    complexViews = new Hashtable<String, View>();
                }
                complexViews.put(complexBillingAccountKey.getKey(), view);
                // The tag is the key's index as a string, for example "0" for the first key.
                view.setTag("" + i);
            }
        }
    }

    /**
     * Chooses the label: the biller's account label if it is non-null and non-empty, otherwise the
     * default bill-account string. The mobile-number label is used only when there is no biller.
     */
    private void handleSelectedBiller() {
        final View $view = fragmentView;
        LinearLayout enterBillingNumberLayout = (LinearLayout) $view.findViewById(R.id.biller_account_linear_layout);
        enterBillingNumberLayout.setVisibility(View.VISIBLE);
        final String label;
        if (selectedBtc != null) {
            if (selectedBtc.getBillerTypeAccountLabel() != null
                    && !selectedBtc.getBillerTypeAccountLabel()
                    .equals("")) {
                label = selectedBtc.getBillerTypeAccountLabel();
            } else {
                label = getString(R.string.STR_DEFAULT_BILL_ACCOUNT);
            }
        } else {
            label = getString(R.string.STR_MOBILE_NUMBER);
        }

        MwalletCustomTextInputLayout enterBillingAccountTextView = (MwalletCustomTextInputLayout) enterBillingNumberLayout
                .findViewById(R.id.enter_biller_account_edit_view);
        // Both the account field and the confirm field are created with numeric input.
        enterBilllingAccountEditView = UIController
                .setUpCustomEditTextAndReturnEditText(enterBillingAccountTextView, label,
                        InputType.TYPE_CLASS_NUMBER);

        MwalletCustomTextInputLayout confirmBilllingAccountView
                = (MwalletCustomTextInputLayout) enterBillingNumberLayout
                .findViewById(R.id.confirm_biller_account_edit_view);
        String hint;
        // The hint is built separately from the label, so a non-null but empty biller label gives
        // the re-enter string followed by a single space, not the default label.
        if (selectedBtc != null) {
            if(selectedBtc.getBillerTypeAccountLabel() != null)
            {
                hint = getString(R.string.STR_RE_ENTER) + " "+ selectedBtc.getBillerTypeAccountLabel(); }
            else {
                hint = getString(R.string.STR_RE_ENTER);
            }

        } else {
            hint = getString(R.string.STR_RENTER_YOUR_MOBILE_NUMBER);
        }

        confirmBilllingAccountEditView = UIController
                .setUpCustomEditTextAndReturnEditText(confirmBilllingAccountView, hint,
                        InputType.TYPE_CLASS_NUMBER);

        // Fills both fields with the same stripped number so the confirmation check matches, then
        // blocks editing and the contact picker.
        if (mobileNumber != null) {
            mobileNumber = MyFawryUtils
                    .getMobileNumberWithoutPrefix(mobileNumber);
            enterBilllingAccountEditView.setText(mobileNumber);
            confirmBilllingAccountEditView.setText(mobileNumber);
            enterBilllingAccountEditView.setEnabled(false);
            enterBilllingAccountEditView.setFocusable(false);
            confirmBilllingAccountEditView.setEnabled(false);
            confirmBilllingAccountEditView.setFocusable(false);
            addContants.setEnabled(false);
            scanQR.setEnabled(false);
        }

        // Extra rows are appended only after the main fields are set up.
        appendComplexViews();
    }

    /**
     * Public entry for the OK button; the inquiry starts only when validation passes.
     */
    public void handleOKButton(View $view) {

        if (validateAndContinue($view)) {
            continuePayment($view);
        }
    }

    private void continuePayment(final View $view) {
        final String pmtType;
        String billNumber = null;
        // Read on the calling thread before the task is created, so the runnable uses this fixed,
        // trimmed value.
        finalBillingAccount = enterBilllingAccountEditView.getText()
                .toString().trim();
        if (billNumber != null && !"".equals(billNumber)) {
        }

        // An empty type means no biller; the runnable also checks selectedBtc before inquiring.
        if (selectedBtc != null) {
            pmtType = selectedBtc.getPmtType();
        } else {
            pmtType = "";
        }

        final Runnable r = new Runnable() {

            @Override
            public void run() {
                // Only POST and PREP start an inquiry. Any other type leaves bills unchanged, and
                // the handler then works from that value.
                if (selectedBtc != null) {
                    if (pmtType.equals("POST")) {
                        // Inquiry arguments are the bill type code, the payment type, the trimmed
                        // account, null, the extra key values (null when no rows exist), and null.
                        bills = Controller
                                .getInstance()
                                .getRepProxy()
                                .inquireBills(
                                        selectedBtc
                                                .getBillTypeCode(),
                                        "POST",
                                        finalBillingAccount,
                                        null,
                                        getUpdatedComplexBillingAccountValues(),
                                        null);
                    } else if (pmtType.equals("PREP")) {
                        bills = Controller
                                .getInstance()
                                .getRepProxy()
                                .inquireBills(
                                        selectedBtc
                                                .getBillTypeCode(),
                                        "PREP",
                                        finalBillingAccount,
                                        null,
                                        getUpdatedComplexBillingAccountValues(),
                                        null);
                    }
                }
            }
        };

        // Result code 2 reports the exception and code 0 does nothing. Any other code moves on to
        // the bill checks.
        LoadingScreenHandler loadingscreenhandler = new LoadingScreenHandler() {

            @Override
            public void handleOperationCompleted(int taskResultCode, Bundle data, Throwable exception) {
                // Makes the OK view clickable again whatever the outcome.
                $view.setClickable(true);
                if (taskResultCode == 2) {
                    UIController.handleActivtyResponseError(exception, getActivity(), false);
                } else if (taskResultCode != 0) {
                    if (doesFinantialTransactionHaveFees && selectedBtc != null) {

                        if (bills != null && !bills.isEmpty()) {
                            // Only a single bill leads to the confirm step; two or more bills fall
                            // through with no message.
                            if (bills.size() == 1) {
                                Bill bill = bills.get(0);

                                // parseStringToDouble returns -1 when there is no usable amount.
                                // For example "150.5" gives 150.5 and goes on to the fee step,
                                // while -1 takes the alert branch.
                                double amount = MyFawryUtils.parseStringToDouble(bill.getDueAmount());
                                if (amount != -1) {
                                    // The second element of the parsed currency array is read as
                                    // an int and passed as the decimal argument. A non-numeric
                                    // element throws NumberFormatException.
                                    int decimal = Integer.parseInt(MyFawryUtils.parseCurrencyString(bill.getCurrency())[1]);
                                    String fees = BillerManager.getInstance().getFeesAmount(amount, decimal, "" + selectedBtc.getBillTypeCode(), bill);
                                    ((PaymentActivity) getActivity()).startConfirmPostPaidFragment(bill,
                                            selectedBtc, null, fees);
                                } else {
                                    UIController.displayAlert(getString(R.string.unsupported_operation), "bill due amount is null", getActivity(), true, null);
                                }
                            }

                        } else {
                            UIController.displayAlert(null,
                                    getString(R.string.STR_NO_BILLS_AVAILABLE),
                                    getActivity());
                        }
                    } else {
                        UIController.displayAlert(null, getString(R.string.not_supported_operation), getActivity(), true,
                                null);
                    }
                }

            }
        };

        // The dialog is indeterminate and not cancelable. It is passed to LoadingScreen together
        // with the runnable and the handler.
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
                getString(R.string.alert_loading_contents), true, false, null);
        new LoadingScreen(getActivity(), r, loadingscreenhandler,
                "", getString(R.string.alert_loading_contents), false,
                true, progressDialog);
    }

    /**
     * Returns true with no checks when there is no biller or its type is VOCH.
     */
    private boolean validateAndContinue(final View v) {
        boolean validAndContinue = true;

        // Validate entered values
        if (selectedBtc != null) {
            if (!selectedBtc.getPmtType().equals("VOCH")) {
                // Short-circuit: if the main account fails, the extra rows are not checked, so
                // their errors appear only on a later press.
                if (!ValidateBillingAccount(v)
                        || !valideComplexItemsInput(v)) {
                    validAndContinue = false;
                }
            }
        }
        return validAndContinue;
    }

    /**
     * billingAccount stays null only for VOCH, which the caller already excludes. Empty checks use
     * trimmed text, but the match test compares raw text, so "123 " and "123" are reported as a
     * mismatch.
     */
    private boolean ValidateBillingAccount(final View v) {
        boolean validBillAcc = true;
        String billingAccount = null;
        if (!selectedBtc.getPmtType().equals("VOCH")) {
            billingAccount = enterBilllingAccountEditView
                    .getText().toString();
        }
        String reEnterBillingAccount = confirmBilllingAccountEditView
                .getText().toString();

        if (billingAccount == null || billingAccount.trim().equals("")) {
            UIController.getInstance()
                    .setTextInputLayoutErrorMessage((MwalletCustomTextInputLayout) enterBilllingAccountEditView.getParent(),
                            enterBilllingAccountEditView,
                            selectedBtc.isBillRefType() ? R.string.STR_ENTER_BILL_ACCOUNT_OR_BILL_NUMBER :
                                    R.string.STR_PLEASE_ENTER_VALID_VALUE, getActivity());
            v.setClickable(true);
            validBillAcc = false;
        }
        if (reEnterBillingAccount == null || reEnterBillingAccount.trim().equals("")) {
            UIController.getInstance()
                    .setTextInputLayoutErrorMessage((MwalletCustomTextInputLayout) confirmBilllingAccountEditView.getParent(),
                            confirmBilllingAccountEditView,
                            R.string.STR_PLEASE_ENTER_VALID_VALUE, getActivity());
            validBillAcc = false;
        }
        // The match test runs only when both fields are non-empty, so an empty field shows just
        // its own error.
        if (billingAccount != null && !billingAccount.equals("")
                && reEnterBillingAccount != null
                && !reEnterBillingAccount.equals("")) {
            if (!billingAccount.equals(reEnterBillingAccount)) {
                UIController.getInstance()
                        .setTextInputLayoutErrorMessage((MwalletCustomTextInputLayout) confirmBilllingAccountEditView.getParent(),
                                confirmBilllingAccountEditView,
                                R.string.STR_MISS_MATCH_VALUE, getActivity());
                v.setClickable(true);
                validBillAcc = false;
            }
        }

        return validBillAcc;
    }

    /**
     * Returns null when no rows were built. Otherwise it returns one value per non-empty field, in
     * extra-key order. For example, keys A and B with B left blank give a single value for A.
     */
    private ComplexBillingAccountValues getUpdatedComplexBillingAccountValues() {
        ComplexBillingAccountValues complexBillingAccountValues = null;

        if (complexViews != null) {

            complexBillingAccountValues = new ComplexBillingAccountValues();
            Vector<ComplexBillingAccountValue> complexValues = new Vector<ComplexBillingAccountValue>();
            for (int i = 0; i < selectedBtc.getBillTypeExtraRefKeys()
                    .getExtraBillingAcctKeys().size(); i++) {
                ComplexBillingAccountKey complexBillingAccountKey = selectedBtc
                        .getBillTypeExtraRefKeys().getExtraBillingAcctKeys().elementAt(i);
                View linearLayout = complexViews.get(complexBillingAccountKey.getKey());
                // The row must exist in complexViews for every key, because the key vector and the
                // table are read together here.
                EditText value = (EditText) linearLayout
                        .findViewById(R.id.complex_billing_account_value);
                String complexBillingAccount = value.getText().toString();

                // Applied to every field as it is read, whether empty or not.
                MyFawryUtils.disableEdiTextSelectionActions(value);
                if (complexBillingAccount != null
                        && !"".equals(complexBillingAccount)) {
                    // The value and the original value both hold the entered text exactly as
                    // typed.
                    ComplexBillingAccountValue complexBillingAccountValue = new ComplexBillingAccountValue(
                            complexBillingAccountKey);
                    complexBillingAccountValue
                            .setValue(complexBillingAccount);
                    complexBillingAccountValue
                            .setOriginalValue(complexBillingAccount);
                    complexValues.addElement(complexBillingAccountValue);
                }
            }
            complexBillingAccountValues
                    .setExtraBillingAcctValues(complexValues);
        }
        return complexBillingAccountValues;
    }

    /**
     * For keys without confirmation, the re-entry copy equals the value, so the mismatch test
     * always passes for them. Only the required check can fail.
     */
    private boolean valideComplexItemsInput(final View v) {
        boolean validComplex = true;
        if (complexViews != null) {

            for (int i = 0; i < selectedBtc.getBillTypeExtraRefKeys()
                    .getExtraBillingAcctKeys().size(); i++) {
                ComplexBillingAccountKey complexBillingAccountKey = selectedBtc
                        .getBillTypeExtraRefKeys().getExtraBillingAcctKeys().elementAt(i);
                View linearLayout = complexViews.get(complexBillingAccountKey
                        .getKey());
                MwalletCustomEditText value = (MwalletCustomEditText) linearLayout
                        .findViewById(R.id.complex_billing_account_value);
                MwalletCustomEditText reEnterValue = (MwalletCustomEditText) linearLayout
                        .findViewById(R.id.complex_billing_account_reenter_value);

                String complexBillingAccount = value.getText().toString();
                String recomplexBillingAccount = complexBillingAccount;

                if (complexBillingAccountKey.isIsCnfrmRequired()) {
                    recomplexBillingAccount = reEnterValue.getText().toString();
                }

                // For a required key without confirmation and an empty value, both errors fire:
                // the re-entry field gets an error too, because its copy is also empty.
                if (complexBillingAccountKey.isRequired()) {
                    if (complexBillingAccount == null
                            || complexBillingAccount.trim().equals("")) {
                        UIController.getInstance()
                                .setTextInputLayoutErrorMessage((MwalletCustomTextInputLayout) value.getParent(),
                                        value,
                                        R.string.STR_PLEASE_ENTER_VALID_VALUE, getActivity());
                        v.setClickable(true);
                        validComplex = false;
                    }

                    if (recomplexBillingAccount == null
                            || recomplexBillingAccount.trim().equals("")) {
                        UIController.getInstance()
                                .setTextInputLayoutErrorMessage((MwalletCustomTextInputLayout) reEnterValue.getParent(),
                                        reEnterValue,
                                        R.string.STR_PLEASE_ENTER_VALID_VALUE, getActivity());
                        v.setClickable(true);
                        validComplex = false;
                    }
                }

                // Compares untrimmed text, so differing whitespace counts as a mismatch.
                if (complexBillingAccount != null
                        && !complexBillingAccount.equals("")
                        && recomplexBillingAccount != null
                        && !recomplexBillingAccount.equals("")) {
                    if (!complexBillingAccount.equals(recomplexBillingAccount)) {
                        UIController.getInstance()
                                .setTextInputLayoutErrorMessage((MwalletCustomTextInputLayout) reEnterValue.getParent(),
                                        reEnterValue,
                                        R.string.STR_MISS_MATCH_VALUE, getActivity());
                        v.setClickable(true);
                        validComplex = false;
                    }
                }
            }
        }
        return validComplex;
    }


    @Override
    public void update(Observable observable, Object data) {
        // A non-null argument is cast to String, so a non-String argument throws
        // ClassCastException.
        if (data != null) {
            setMobileNumberFromContact((String) data);
        }
    }

    /**
     * Formats the number, strips one leading "002" (for example "0021234" becomes "1234"), and
     * writes it to both fields. Unlike the preset mobileNumber path, it leaves the fields
     * editable.
     */
    public void setMobileNumberFromContact(String mobileNumber) {
        mobileNumber = ContactManager.formatPhoneNumber(mobileNumber);

        if (mobileNumber.startsWith("002")) {
            mobileNumber = mobileNumber.replaceFirst("002", "");
        }
        enterBilllingAccountEditView.setText(mobileNumber);
        confirmBilllingAccountEditView.setText(mobileNumber);
    }

    public void verifyAndSetPhoneFromQR(String mobileNumber) {
        // A null or empty scan result reports an invalid-number QR error instead of filling the
        // fields.
        if (mobileNumber != null && !mobileNumber.equals("")) {
            setMobileNumberFromContact(mobileNumber);
        } else {
            ((PaymentActivity) getActivity())
                    .handleQRError(R.string.utils_invalid_merchant_number);
        }
    }

    /**
     * A successful result with QR_REQ_CODE sets the scanned number, other successful results go
     * to the base class, and a failed result with request 1004 is reported as a QR error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == QR_REQ_CODE) {
                // Passing IntentIntegrator.REQUEST_CODE makes ZXing's parser accept the result
                // whatever requestCode was, so getContents is read from a non-null result.
                verifyAndSetPhoneFromQR(IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, data).getContents());
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (requestCode == 1004) {
                ((PaymentActivity) getActivity())
                        .handleQRError(R.string.DETECT_QR_ERROR_STR);
            }
        }

    }

}
