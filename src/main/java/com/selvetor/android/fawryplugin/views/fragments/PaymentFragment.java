/*
 * Runs the payment step of a checkout flow: the user picks a payment method and, for type 1,
 * enters card number, expiry and CVV. Choices and results live in the FinancialTrxManager
 * singleton, which this fragment updates with the selected method, fixed fees, card type, wallet
 * account and server responses. The continue button validates the input, stores the method, and
 * then takes one of two routes. Type 1 runs a card payment, adding a Migs round trip through the
 * host activity when the merchant needs 3-D Secure for that card type. Every other type uploads a
 * bill, and each successful route ends by opening ReceiptFragment.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.MigsResponseWrapper;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.utils.CreditCardCVVTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardExpiryDateTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardNumberTextWatcher;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;
import com.selvetor.android.fawryplugin.views.dialogs.CustomChooserListDialog;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCostChange;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PaymentFragment extends BaseFragment implements OnCompleteExpiryDateListener, ChooserListItemOnClickInterface, OnChangeCardDateListener, OnCompleteCardDateListener, OnChangeCardNumberListener, OnChangeFinancialServiceTypeListener, OnCompleteCardNumberListener {

    public static final String PAYMENT_FRAGMENT_TAG = "payment_fragment_tag";
    /**
     * Digit count a card number must have once spaces are stripped, e.g. "4111 1111 1111 1111"
     * becomes 16 characters.
     */
    private final int CREDIT_CARD_NUMBER_LENGTH = 16;
    private FawryPluginCustomTextInputLayout paymentMethodTextInputLayout;
    private FawryPluginCustomEditText paymentMethodEditText;
    /**
     * Root view kept from onViewCreated; every init method looks up its widgets through this field
     * rather than a parameter.
     */
    private View fragmentView;
    private FawryPluginCustomButton continueButton;
    private OnCostChange onCostChange;
    /**
     * List most recently loaded from MerchantManager when the method field is tapped.
     */
    private List<PaymentMethod> paymentMethods;
    /**
     * Null until the user picks a method; it drives card-section visibility, fixed fees,
     * validation and the payment route.
     */
    private PaymentMethod selectPaymentMethod;
    private View paymentMethodHintContainer;
    private FawryPluginCustomTextView paymentMethodHintTextView;
    private View creditCardDetailsContainer;
    private FawryPluginCustomEditText cardNumberEditText;
    private FawryPluginCustomTextInputLayout cardNumberTextInputLayout;
    private FawryPluginCustomEditText expiryEditText;
    private FawryPluginCustomTextInputLayout expiryDataTextInputLayout;
    private FawryPluginCustomEditText cvvEditText;
    private FawryPluginCustomTextInputLayout cvvTextInputLayout;
    private ImageView cvvHintIconImageView;
    private ImageView cvvHintImageView;

    /**
     * Older platform versions call this Activity overload and newer ones call the Context
     * overload, so both capture the host as OnCostChange when it implements it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCostChange) {
            onCostChange = (OnCostChange) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCostChange) {
            onCostChange = (OnCostChange) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initUi, because initUi and the helpers it calls read
        // fragmentView.
        fragmentView = view;
        initUi(view);
    }


    @Override
    public void onDestroy() {
        // Clears the selection, the Migs parameter and the fixed fee in the shared singleton so
        // they don't carry over after this fragment is gone; the fee reset is skipped when no
        // fixed Cost exists.
        super.onDestroy();
        FinancialTrxManager.getInstance().setPaymentMethod(null);
        FinancialTrxManager.getInstance().setAnonymousPaymentMigsRequestParam(null);
        updateFixedFees(0);
    }

    @Override
    public void initUi(View view) {
        // Passes the field rather than the parameter; both hold the same view because
        // onViewCreated assigns the field first.
        super.initUi(fragmentView);
        continueButton = (FawryPluginCustomButton) fragmentView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.hideSoftKeyBoard(getActivity(), continueButton);
                // Validation sets the error messages itself; when it fails, nothing is stored and
                // no request starts.
                if (isDataValid()) {
                    // Only card payments (type 1) carry a wallet account; other types clear any
                    // account left from an earlier card attempt.
                    if (selectPaymentMethod.getType() == 1) {
                        fillWalletAccount();
                    } else {
                        FinancialTrxManager.getInstance().setWalletAccount(null);
                    }
                    navigateToConfirmationScreen();
                }
            }
        });
        initPaymentMethodsViews();
        initCardDetailsViews();
        addCostFragmentToView();
    }

    /**
     * Builds the card account from the three fields, e.g. number "4111 1111 1111 1111" becomes
     * "4111111111111111" and expiry "08/27" splits on '/' into month "08" and year "27".
     */
    private void fillWalletAccount() {
        WalletAccount walletAccount = new WalletAccount();
        walletAccount.setAccountNumber(cardNumberEditText.getText().toString().trim().replace(" ", ""));
        String[] expiryDate = expiryEditText.getText().toString().trim().split(String.valueOf('/'));
        walletAccount.setExpiryDateMonth(expiryDate[0]);
        walletAccount.setExpiryDateYear(expiryDate[1]);
        walletAccount.setCvv(cvvEditText.getText().toString().trim());
        FinancialTrxManager.getInstance().setWalletAccount(walletAccount);
    }

    private void navigateToConfirmationScreen() {
        // Must run before startPaymentProcess, which reads the method back from the singleton
        // rather than from the field.
        FinancialTrxManager.getInstance().setPaymentMethod(selectPaymentMethod);
        startPaymentProcess();
    }

    private void startPaymentProcess() {
        // credit card goes through card payment, other methods upload a bill
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() == 1) {
            startPaymentUsingCC();
        } else {
            startBillUploadRequst();
        }
    }

    private void initPaymentMethodsViews() {
        paymentMethodTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.payment_method_text_input_layout);
        paymentMethodEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.payment_method_edit_text);
        paymentMethodHintContainer = (View) fragmentView.findViewById(R.id.payment_method_hint_container);
        paymentMethodHintTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.payment_method_hint_text_view);
        // A selection can already exist when the view is rebuilt for the same fragment instance,
        // so the hint is restored instead of always starting hidden.
        paymentMethodHintContainer.setVisibility(selectPaymentMethod != null ? View.VISIBLE : View.GONE);
        if (selectPaymentMethod != null) {
            setPaymentMethodHint();
        }

        paymentMethodEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reloaded on every tap; if the manager throws, the trace is printed and no
                    // dialog appears.
                    paymentMethods = MerchantManager.getInstance().getValidMerchantPaymentMethods();
                    populateSpinnerWithData(paymentMethods, getString(R.string.payment_method_spinner_title));
                } catch (AppException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void populateSpinnerWithData(List<? extends ChooserListDialogItemInterface> dialogItems, String title) {
        // This fragment is the click callback, so a chosen row comes back through
        // onChooserListItemClick.
        CustomChooserListDialog scanResultOptionsDialog = (CustomChooserListDialog) CustomChooserListDialog
                .getChooserListDialog(getActivity(), PaymentFragment.this,
                        title, 0, dialogItems);
        // A null or empty list shows a short toast instead of an empty chooser.
        if (dialogItems == null || dialogItems.isEmpty()) {
            Toast.makeText(getActivity(), "error occurred", Toast.LENGTH_SHORT).show();
        } else {
            scanResultOptionsDialog.show();
        }
    }


    private void initCardDetailsViews() {
        creditCardDetailsContainer = fragmentView.findViewById(R.id.card_details_card_view);
        // Card fields start visible only when the restored selection is type 1.
        creditCardDetailsContainer.setVisibility(selectPaymentMethod != null && selectPaymentMethod.getType() == 1 ? View.VISIBLE : View.GONE);
        cardNumberTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.card_number_text_input_layout);
        cardNumberEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.card_number_edit_text);

        expiryDataTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.card_expiry_date_text_input_layout);
        expiryEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.card_expiry_date_edit_text);

        cvvTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.card_cvv_text_input_layout);
        cvvEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.card_cvv_edit_text);
        cvvHintIconImageView = (ImageView) fragmentView.findViewById(R.id.cvv_help_icon_image_view);
        cvvHintImageView = (ImageView) fragmentView.findViewById(R.id.cvv_help_image_view);
        // In Arabic the help icon is mirrored horizontally by rotating it 180 degrees about the Y
        // axis.
        if (FawrySdk.language.getValue().equals(FawrySdk.Language.AR.getValue())) {
            cvvHintIconImageView.setRotationY(180);
        }
        cvvHintIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvvHintImageView.setVisibility(View.VISIBLE);
            }
        });
        disableEditTextSelection();
        addCardDetailsTextWatchers();
    }

    private void addCardDetailsTextWatchers() {
        // The fragment is every listener, so the watchers' completion callbacks move focus along
        // number, expiry, CVV and finally the continue button.
        cardNumberEditText.addTextChangedListener(new CreditCardNumberTextWatcher((OnChangeCardNumberListener) PaymentFragment.this, (OnChangeFinancialServiceTypeListener) PaymentFragment.this, (OnCompleteCardNumberListener) this));
        expiryEditText.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteExpiryDateListener) this));
        cvvEditText.addTextChangedListener(new CreditCardCVVTextWatcher((OnCompleteCardDateListener) this, (OnChangeCardDateListener) this));
    }

    private void disableEditTextSelection() {

        MyFawryUtils.disableEdiTextSelectionActions(cardNumberEditText);
        MyFawryUtils.disableEdiTextSelectionActions(expiryEditText);
        MyFawryUtils.disableEdiTextSelectionActions(cvvEditText);
    }


    private void addCostFragmentToView() {
        // Nests CostFragment inside the totals card under the tag "cost_fragment_tag".
        UiUtils.addFragmentToFragment(this, R.id.total_payments_card_view, new CostFragment(), false, "cost_fragment_tag");
    }


    //BaseFragment implementations

    @Override
    public String getTitle() {
        return getString(R.string.payment_stepper_title);
    }


    @Override
    public void onChooserListItemClick(Object itemTag) {
        // Rows that aren't PaymentMethod objects are ignored.
        if (itemTag instanceof PaymentMethod) {
            handleSelectPaymentMethod((PaymentMethod) itemTag);
        }
    }

    private void handleSelectPaymentMethod(PaymentMethod paymentMethod) {
        // Methods are compared by title, so choosing the entry already shown changes nothing and
        // keeps any card details typed so far; a different title replaces the selection and reruns
        // all change handling.
        if (selectPaymentMethod == null ||
                (selectPaymentMethod != null && !selectPaymentMethod.getItemTitle().equals(paymentMethod.getItemTitle()))) {
            selectPaymentMethod = paymentMethod;
            paymentMethodEditText.setText(selectPaymentMethod.getItemTitle());
            onPaymentMethodChange();
        }
    }

    private void setPaymentMethodHint() {
        // A hint id of -1 means the method has no hint, so the container is hidden; otherwise the
        // text is shown with five leading spaces.
        if (selectPaymentMethod.getHintResId() != -1) {
            paymentMethodHintContainer.setVisibility(View.VISIBLE);
            paymentMethodHintTextView.setText("     " + getString(selectPaymentMethod.getHintResId()));
        } else {
            paymentMethodHintContainer.setVisibility(View.GONE);
        }
    }

    private void onSelectPayAtDelivery() {
        // Applies this method's fixed fee, resets the COD cost in the manager and clears the
        // hidden card fields.
        updateFixedFees();
        updateCODCost();
        showHideCreditCardDetailsView(false);
    }

    private void updateCODCost() {
        if (selectPaymentMethod != null && selectPaymentMethod.getType() == 2) {
            FinancialTrxManager.getInstance().resetCODCost();
        } else {
            FinancialTrxManager.getInstance().resetCODCost();
        }
    }

    private void onSelectPayUsingCreditCard() {
        updateFixedFees();
        showHideCreditCardDetailsView(true);
    }

    private void onSelectPayAtFawry() {
        updateFixedFees();
        showHideCreditCardDetailsView(false);
    }

    /**
     * Shared Cost object owned by FinancialTrxManager; writing its value changes the fee every
     * reader of the manager sees.
     */
    private Cost getFixedFees() {
        return FinancialTrxManager.getInstance().getFixedCost();
    }

    /**
     * Returns false and changes nothing when the manager has no fixed Cost yet.
     */
    private boolean updateFixedFees(double value) {
        if (getFixedFees() != null) {
            getFixedFees().setValue(value);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs a selected method, since it reads that method's fee.
     */
    private boolean updateFixedFees() {
        return updateFixedFees(selectPaymentMethod.getFixedFees());
    }

    private void onPaymentMethodChange() {
        setPaymentMethodHint();
        // Type 1 shows the card fields; types 0 and 2 hide and clear them, and type 2 also resets
        // the COD cost. Any other type skips the switch but still gets its fee from the call after
        // it.
        switch (selectPaymentMethod.getType()) {
            case 0:
                onSelectPayAtFawry();
                break;
            case 1:
                onSelectPayUsingCreditCard();
                break;
            case 2:
                onSelectPayAtDelivery();
                break;
            default:
                break;
        }
        updateFixedFees();
    }

    private void showHideCreditCardDetailsView(boolean show) {
        if (show) {
            creditCardDetailsContainer.setVisibility(View.VISIBLE);
        } else {
            creditCardDetailsContainer.setVisibility(View.GONE);
            // Hiding also empties all three fields, so a switch back to a card method starts from
            // blank input.
            cardNumberEditText.setText("");
            cvvEditText.setText("");
            expiryEditText.setText("");
        }
    }

    private boolean isDataValid() {
        boolean isValid = true;
        if (selectPaymentMethod == null) {
            UiUtils.setTextInputLayoutErrorMessage(paymentMethodTextInputLayout, getString(R.string.select_payment_method));
            isValid = false;
        } else if (selectPaymentMethod.getType() == 1) {
            isValid = isCreditCardDetailsValid();
        }

        return isValid;
    }

    private MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return FinancialTrxManager.getInstance().getFinancialServiceType();
    }

    private void setFinancialServiceType(MyFawryUtils.FinancialServiceType financialServiceType) {
        FinancialTrxManager.getInstance().setFinancialServiceType(financialServiceType);
    }

    /**
     * Fields are checked in a fixed order (number and detected card type, then expiry, then CVV)
     * and only the first failing field gets an error. For example, number "4111 1111 1111 1111",
     * expiry "13/25" and any CVV gives "1325", which has four characters but month 13, so only the
     * expiry error is set.
     */
    private boolean isCreditCardDetailsValid() {
        boolean isValid = true;
        // validate fields
        String cardNumber = cardNumberEditText.getText().toString().replace(" ", "").trim();
        String cardCVC = cvvEditText.getText().toString();
        String cardExpDate = expiryEditText.getText().toString().replace("/", "").trim();


        // A number of the right length still fails when the watcher last reported the card type as
        // UNDEFINED, checked below.
        boolean isCardNumberValid = (cardNumber != null &&
                cardNumber.length() == CREDIT_CARD_NUMBER_LENGTH);


        boolean isCardCVCValid = (cardCVC != null &&
                cardCVC.length() == 3);

// Creditcard Expire Date validation

        boolean isCardExpDateValid = cardExpDate != null && cardExpDate.length() == 4;
        // The month is parsed only once the four-character check has passed, and must lie in 1 to
        // 12.
        boolean isCardExpMonthDateValid = isCardExpDateValid && Integer.valueOf(cardExpDate.substring(0, 2)) > 0 && Integer.valueOf(cardExpDate.substring(0, 2)) < 13;
        if (isCardNumberValid && getFinancialServiceType() != MyFawryUtils.FinancialServiceType.UNDEFINED) {
            // isExpireyDateValid returns true when the date is already in the past, so it is
            // negated here to require a date that has not passed.
            if (isCardExpDateValid && isCardExpMonthDateValid && !isExpireyDateValid()) {
                if (isCardCVCValid) {
                    if (isCardNumberValid && isCardCVCValid &&
                            isCardExpDateValid) {
                        isValid = true;
                    } else {
                        isValid = false;
                    }
                } else {
                    isValid = false;
                    UiUtils.setTextInputLayoutErrorMessage(cvvTextInputLayout,
                            getString(R.string.invalid_value_card_cvc));

                }
            } else {
                isValid = false;
                UiUtils.setTextInputLayoutErrorMessage(expiryDataTextInputLayout,
                        getString(R.string.invalid_value_card_exp_date));
            }
        } else {

            isValid = false;
            UiUtils.setTextInputLayoutErrorMessage(cardNumberTextInputLayout,
                    getString(R.string.invalid_value_card_number));
        }

        return isValid;
    }


    /**
     * Parses the raw field as "MM/yy" with leniency off, so a month like 13 is rejected. The
     * result is true only when that month's first instant lies before now, for example "01/20"
     * today. A parse failure returns false.
     */
    private boolean isExpireyDateValid() {
        boolean isValid = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yy");
        simpleDateFormat.setLenient(false);
        try {
            Date expiry = simpleDateFormat.parse(expiryEditText.getText().toString());
            isValid = expiry.before(new Date());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isValid;
    }

    @Override
    public void notifyCardDateChanged() {
        Logger.log("notifyCardDateChanged()");

    }

    @Override
    public void notifyCardDateCompleted() {
        Logger.log("notifyCardDateCompleted()");
        // Last field finished, so focus moves to the continue button.
        continueButton.requestFocus();

    }

    @Override
    public void notifyCardNumberChanged() {
        Logger.log("notifyCardNumberChanged()");
    }

    @Override
    public void notifyFinancialServiceTypeChanged(MyFawryUtils.FinancialServiceType financialServiceType) {
        if (financialServiceType == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            setFinancialServiceType(MyFawryUtils.FinancialServiceType.UNDEFINED);
            Logger.log("notifyFinancialServiceTypeChanged()" + " -> invalid type");
        } else if (financialServiceType == MyFawryUtils.FinancialServiceType.MASTER_CARD) {
            setFinancialServiceType(MyFawryUtils.FinancialServiceType.MASTER_CARD);
            Logger.log("notifyFinancialServiceTypeChanged()" + " -> MASTER CARD");
        } else if (financialServiceType == MyFawryUtils.FinancialServiceType.VISA) {
            setFinancialServiceType(MyFawryUtils.FinancialServiceType.VISA);
            Logger.log("notifyFinancialServiceTypeChanged()" + " -> VISA");
        }

    }


    @Override
    public void notifyCardNumberCompleted() {
        Logger.log("notifyCardNumberCompleted()");
        expiryEditText.requestFocus();
    }

    @Override
    public void onCompleteExpiryDateListener() {
        Logger.log("onCompleteExpiryDateListener()");
        cvvEditText.requestFocus();
        //move focus to cvv text view
    }

    private void startBillUploadRequst() {
        // On success the response is stored in the manager before the receipt opens; failure does
        // nothing here.
        FinancialTrxManager.getInstance().startBillUploadRequest(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object object) {
                FinancialTrxManager.getInstance().setBillUploadResponse((BillUploadResponse) object);
                openReceiptFragment();

            }

            @Override
            public void onFailure(AppException appException) {
            }
        });
    }

    /**
     * The route depends on the detected card type and the merchant's 3-D Secure flag for that
     * type. When the flag is set, the Migs request runs first and payment follows in
     * onActivityResult; otherwise the anonymous payment starts at once. Any other card type starts
     * nothing.
     */
    private void startPaymentUsingCC() {
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() == 1) {
            if (getFinancialServiceType() == MyFawryUtils.FinancialServiceType.VISA) {
                if (MerchantManager.getInstance().getAccTypeInfo().isVisaCardNeed3DSecure()) {
                    //if visa is 3dSecurity

                    startMigsRequest();

                } else {
                    //if visa id not 3dSecurity
                    startAnonymousPayRequst();

                }

            } else if (getFinancialServiceType() == MyFawryUtils.FinancialServiceType.MASTER_CARD) {
                if (MerchantManager.getInstance().getAccTypeInfo().isMasterCardNeed3DSecure()) {
                    //if master is 3dSecurity

                    startMigsRequest();
                } else {
                    //if master is not 3dSecurity
                    startAnonymousPayRequst();
                }
            }
        }
    }

    private void startMigsRequest() {

        FinancialTrxManager.getInstance().startMigsRequest(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object object) {

                // The wrapper is stored in the manager before the host activity is told to start
                // the Migs step, since that step runs outside this fragment.
                MigsResponseWrapper migsResponseWrapper = (MigsResponseWrapper) object;
                FinancialTrxManager.getInstance().setMigsResponseWrapper(migsResponseWrapper);
                ((FawryPaymentActivity) getActivity()).startMigsRequest();
            }

            @Override
            public void onFailure(AppException appException) {
            }
        });

    }

    private void openReceiptFragment() {
        // Opens the receipt on the host activity rather than inside this fragment.
        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new ReceiptFragment(), false, true, "RECEIPT_FRAGMENT_TAG");
    }

    private void startAnonymousPayRequst() {
        FinancialTrxManager.getInstance().startAnonymousPayRequest(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object object) {
                FinancialTrxManager.getInstance().setAnonymousPayResponse((AnonymousPayResponse) object);

                openReceiptFragment();
            }

            @Override
            public void onFailure(AppException appException) {
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; every other result code goes to the failure branch.
        if (resultCode == -1) { //-> On Success
            onMigsActivitySuccessResult(data);
        } else { //-> On Failure
            onMigsActivityFailureResult();
        }
    }

    private void onMigsActivitySuccessResult(Intent data) {
        // The extra "3DS_AUTHENTICATION" is saved as the anonymous-payment parameter before the
        // payment request starts; onDestroy clears it again.
        String threeDsAuthentication = (String) data.getStringExtra("3DS_AUTHENTICATION");
        FinancialTrxManager.getInstance().setAnonymousPaymentMigsRequestParam(threeDsAuthentication);
        //Pass the 3DS authentication from the migs activity result and start anonymous payment request
        startAnonymousPayRequst();


    }

    private void onMigsActivityFailureResult() {
    }


}
