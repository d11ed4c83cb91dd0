/*
 * Collects a card number, expiry date and CVV on one screen, checks them locally, and sends them
 * with the SDK's customer fields so the card is saved as a token. Text watchers on the three
 * fields call back into this fragment. Those callbacks record the detected card type in the shared
 * FinancialTrxManager instance and move focus from number to expiry to CVV to submit. On success,
 * the close action of a dialog hands the token and the caller's custom_param back to the host
 * activity with RESULT_OK. The close button and the back arrow both finish with RESULT_CANCELED
 * and an error built from the last stored failure.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CardTokenizerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.FawryCardToken;
import com.selvetor.android.fawryplugin.models.FawryError;
import com.selvetor.android.fawryplugin.models.SavingCardRequest;
import com.selvetor.android.fawryplugin.models.SavingCardResponse;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.utils.CreditCardCVVTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardExpiryDateTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardNumberTextWatcher;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fragment is the listener for every card-field callback, so the watchers created in
 * addCardDetailsTextWatchers get this same instance for each listener role.
 */
public class SavingCardFragment extends BaseFragment implements OnChangeCardNumberListener, OnChangeFinancialServiceTypeListener, OnCompleteCardNumberListener,
        OnChangeCardDateListener, OnCompleteExpiryDateListener, OnCompleteCardDateListener {
    /**
     * Degrees of Y-axis rotation used to mirror the CVV help icon when the SDK language is Arabic.
     */
    public static final int ROTATION_180 = 180;
    private View fragmentView;
    //cvv hint images
    private ImageView cvvHintImageView;
    private ImageView cvvHintIconImageView;
    //internal member
    private AppException appException;
    //custom views
    private FawryPluginCustomButton submitButton;
    private FawryPluginCustomTextView screenTitleTextView;
    private FawryPluginCustomTextInputLayout cardNumberTextInputLayout;
    private FawryPluginCustomEditText cardNumberEditText;
    private FawryPluginCustomTextInputLayout expiryDataTextInputLayout;
    private FawryPluginCustomEditText expiryEditText;
    private FawryPluginCustomTextInputLayout cvvTextInputLayout;
    private FawryPluginCustomEditText cvvEditText;

    /**
     * Only card numbers of exactly this many digits, once spaces are removed, pass validation.
     */
    private final int CREDIT_CARD_NUMBER_LENGTH = 16;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saving_card, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is stored before initUi runs because initUi and initCardDetailsViews find every
        // view through this field rather than through their parameter.
        this.fragmentView = view;
        initUi(view);
    }

    @Override
    public void initUi(View view) {
        super.initUi(fragmentView);
        this.submitButton = (FawryPluginCustomButton) fragmentView.findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UiUtils.hideSoftKeyBoard(getActivity(), submitButton);
                // Nothing is sent unless validation passes, and validation itself puts the error
                // on the first field that fails.
                if (isCreditCardDetailsValid()) {
                    WalletAccount walletAccount = fillWalletAccount();
                    // Card values come from the form, while the customer profile, mobile, email
                    // and merchant values are read from static FawrySdk fields, so those must be
                    // set before this screen is used.
                    SavingCardRequest savingCardRequest = new SavingCardRequest(walletAccount.getAccountNumber(),
                            walletAccount.getCvv(), walletAccount.getExpiryDateMonth(), walletAccount.getExpiryDateYear(),
                            FawrySdk.customerProfileId, FawrySdk.customerMobileNumber, FawrySdk.customerEmail, FawrySdk.merchantID);

                    CardTokenizerManager.getInstance().startSavingCardRequest(getActivity(), savingCardRequest, new OnRequestComplete() {
                        @Override
                        public void onSuccess(final Object object) {
                            // The result is delivered only when the user runs the dialog's close
                            // action, not as soon as the request succeeds.
                            UiUtils.showDialog(getActivity(), getString(R.string.popups_title), getString(R.string.your_card_has_been_added_successfully), getString(R.string.close_dilog_button), null,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // The success payload is cast to SavingCardResponse,
                                            // and the token it carries is returned under
                                            // card_token.
                                            SavingCardResponse savingCardResponse = (SavingCardResponse) object;
                                            FawryCardToken fawryCardToken = savingCardResponse.getFawryCardToken();
                                            Intent intent = new Intent();
                                            intent.putExtra("card_token", fawryCardToken);
                                            // The custom_param carried by the launching intent is
                                            // passed back with the result so the caller can match
                                            // it to its request.
                                            intent.putExtra("custom_param", getActivity().getIntent().getSerializableExtra("custom_param"));
                                            getActivity().setResult(Activity.RESULT_OK, intent);
                                            getActivity().finish();
                                        }
                                    }, null, false);
                        }

                        @Override
                        public void onFailure(AppException e) {
                            // The failure is only kept here; it reaches the caller when the user
                            // leaves through the close button or the back arrow, which wrap it in
                            // a FawryError.
                            appException = e;
                        }
                    });
                }
            }
        });
        // This runs after the submit listener is attached; the listener reads these views only on
        // click, by which time these lookups have filled them.
        this.initCardDetailsViews();
    }

    @Override
    public String getSecondActionButtonLabel() {
        return getString(R.string.app_bar_close_button);
    }

    /**
     * Builds the account from the form: spaces are stripped from the card number and the expiry
     * text is split on the slash, so MM/yy gives month MM and year yy.
     */
    private WalletAccount fillWalletAccount() {
        WalletAccount walletAccount = new WalletAccount();
        walletAccount.setAccountNumber(cardNumberEditText.getText().toString().trim().replace(" ", ""));
        String[] expiryDate = expiryEditText.getText().toString().trim().split(String.valueOf('/'));
        walletAccount.setExpiryDateMonth(expiryDate[0]);
        walletAccount.setExpiryDateYear(expiryDate[1]);
        walletAccount.setCvv(cvvEditText.getText().toString().trim());
        return walletAccount;
    }

    private void initCardDetailsViews() {
        this.screenTitleTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.screen_title_text_view);
        this.cardNumberTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.card_number_text_input_layout);
        this.cardNumberEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.card_number_edit_text);
        this.expiryDataTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.card_expiry_date_text_input_layout);
        this.expiryEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.card_expiry_date_edit_text);
        this.cvvTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.card_cvv_text_input_layout);
        this.cvvEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.card_cvv_edit_text);
        this.cvvHintIconImageView = (ImageView) fragmentView.findViewById(R.id.cvv_help_icon_image_view);
        this.cvvHintImageView = (ImageView) fragmentView.findViewById(R.id.cvv_help_image_view);

        // For Arabic, the help icon is mirrored horizontally by a 180 degree rotation around its Y
        // axis.
        if (FawrySdk.language.getValue().equals(FawrySdk.Language.AR.getValue())) {
            cvvHintIconImageView.setRotationY(ROTATION_180);
        }
        // Tapping the help icon makes the CVV hint image visible.
        cvvHintIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvvHintImageView.setVisibility(View.VISIBLE);
            }
        });
        this.disableEditTextSelection();
        this.addCardDetailsTextWatchers();
    }

    private void addCardDetailsTextWatchers() {
        // The same fragment instance is passed for each listener parameter, and these watchers
        // drive the card type and focus callbacks further down.
        this.cardNumberEditText.addTextChangedListener(new CreditCardNumberTextWatcher(this, this, this));
        this.expiryEditText.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteExpiryDateListener) this));
        this.cvvEditText.addTextChangedListener(new CreditCardCVVTextWatcher(this, this));
    }

    private void disableEditTextSelection() {
        MyFawryUtils.disableEdiTextSelectionActions(cardNumberEditText);
        MyFawryUtils.disableEdiTextSelectionActions(expiryEditText);
        MyFawryUtils.disableEdiTextSelectionActions(cvvEditText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks lengths first, then the expiry month, then runs a chain in which each field is
     * checked only if the earlier ones passed, so at most one error message is set per call.
     */
    private boolean isCreditCardDetailsValid() {
        boolean result = false;
        boolean isCardNumberValid = false;
        boolean isCardExpDateValid = false;
        boolean isCardCVCValid = false;
        boolean isCardExpMonthDateValid = false;

        // Spaces are removed from the card number and the slash from the expiry, so a number typed
        // in four groups of four becomes 16 digits and MM/yy becomes four characters; the CVV is
        // taken as typed, without trimming.
        String cardNumber = cardNumberEditText.getText().toString().replace(" ", "").trim();
        String cardCVC = cvvEditText.getText().toString();
        String cardExpDate = expiryEditText.getText().toString().replace("/", "").trim();

        //first check that values length is correct
        if (cardNumber != null && cardNumber.length() == CREDIT_CARD_NUMBER_LENGTH) {
            isCardNumberValid = true;
        }

        if (cardCVC != null && cardCVC.length() == 3) {
            isCardCVCValid = true;
        }

        if (cardExpDate != null && cardExpDate.length() == 4) {
            isCardExpDateValid = true;
        }

        //then check that values are valid
        if (isCardExpDateValid) {//check that month is between 1-12
            // The first two characters are read as the month, so 00 and 13 fail while 01 through
            // 12 pass.
            if (Integer.valueOf(cardExpDate.substring(0, 2)) > 0 && Integer.valueOf(cardExpDate.substring(0, 2)) < 13) {
                isCardExpMonthDateValid = true;
            }
        }

        //only the first invalid field gets an error message
        if (isCardNumberValid && getFinancialServiceType() != MyFawryUtils.FinancialServiceType.UNDEFINED) {
            // isExpireyDateValid returns true for the current month and any earlier one, so the
            // expiry passes only when that call returns false, which includes the case where
            // parsing fails.
            if (isCardExpDateValid && isCardExpMonthDateValid && !isExpireyDateValid()) {
                if (!isCardCVCValid) {
                    UiUtils.setTextInputLayoutErrorMessage(cvvTextInputLayout, getString(R.string.invalid_value_card_cvc));
                } else {
                    // This is reached only when every check above passed, so it evaluates to true.
                    result = isCardNumberValid && isCardCVCValid && isCardExpDateValid;
                }
            } else {
                UiUtils.setTextInputLayoutErrorMessage(expiryDataTextInputLayout, getString(R.string.invalid_value_card_exp_date));
            }
        } else {
            UiUtils.setTextInputLayoutErrorMessage(cardNumberTextInputLayout, getString(R.string.invalid_value_card_number));
        }

        return result;
    }

    private boolean isExpireyDateValid() {
        boolean result = false;
        // Strict MM/yy parsing gives midnight on the first day of the entered month, which is then
        // compared with the current time.
        SimpleDateFormat format = new SimpleDateFormat("MM/yy");
        format.setLenient(false);
        try {
            Date date = format.parse(expiryEditText.getText().toString());
            result = date.before(new Date());
        } catch (ParseException e) {
            // A malformed expiry leaves result false, which the caller treats as not yet expired.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void notifyCardDateChanged() {
        Logger.log("notifyCardDateChanged()");
    }

    @Override
    public void notifyCardDateCompleted() {
        Logger.log("notifyCardDateCompleted()");
        // Last step of the focus chain: number, then expiry, then CVV, then the submit button.
        submitButton.requestFocus();
    }

    @Override
    public void notifyCardNumberChanged() {
        Logger.log("notifyCardNumberChanged()");
    }

    @Override
    public void notifyFinancialServiceTypeChanged(MyFawryUtils.FinancialServiceType financialServiceType) {
        // The detected type is written to the shared FinancialTrxManager instance, where
        // isCreditCardDetailsValid reads it back on submit.
        setFinancialServiceType(financialServiceType);
        if (financialServiceType == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            Logger.log("notifyFinancialServiceTypeChanged() -> invalid type");
        } else if (financialServiceType == MyFawryUtils.FinancialServiceType.MASTER_CARD) {
            Logger.log("notifyFinancialServiceTypeChanged() -> MASTER CARD");
        } else if (financialServiceType == MyFawryUtils.FinancialServiceType.VISA) {
            Logger.log("notifyFinancialServiceTypeChanged() -> VISA");
        }
    }

    @Override
    public void notifyCardNumberCompleted() {
        Logger.log("notifyCardNumberCompleted()");
        // Focus moves to the expiry field once the number watcher reports a complete number.
        expiryEditText.requestFocus();
    }

    private MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return FinancialTrxManager.getInstance().getFinancialServiceType();
    }

    private void setFinancialServiceType(MyFawryUtils.FinancialServiceType financialServiceType) {
        FinancialTrxManager.getInstance().setFinancialServiceType(financialServiceType);
    }

    @Override
    public void onCompleteExpiryDateListener() {
        Logger.log("onCompleteExpiryDateListener()");
        // Focus moves to the CVV field when the expiry watcher reports completion.
        cvvEditText.requestFocus();
    }

    @Override
    public Runnable getSecondActionButtonRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                finishActivityWithException();
            }
        };
    }

    /**
     * The close button and the back arrow both leave through this method.
     */
    private void finishActivityWithException() {
        Intent intent = new Intent();
        // appException holds the last request failure, or null if no request has failed on this
        // instance, and it is wrapped as error_object alongside RESULT_CANCELED.
        intent.putExtra("error_object", new FawryError(appException));
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    @Override
    public Runnable getBackArrowRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                finishActivityWithException();
            }
        };
    }
}
