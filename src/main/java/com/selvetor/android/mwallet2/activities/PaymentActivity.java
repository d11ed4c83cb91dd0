/*
 * Hosts the payment flow for one ServiceModule: static helpers build the Intent that starts it,
 * onCreate reads the module from the SERVICE_MODULE extra, and gotoNextScreen picks the first
 * fragment from the module's type. Each start method builds an argument Bundle for the next screen
 * and hands the fragment to addFragmentToView, which records it as currentFragment so
 * onActivityResult can route contact picks and QR scan results to it. Static helpers also render
 * complex billing account values with masking, and initSDK hands a single-item order to the
 * FawrySdk payment plugin.
 */
package com.selvetor.android.mwallet2.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.biller.ComplexBillingAccountValue;
import com.selvetor.android.mwallet2.biller.ComplexBillingAccountValues;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.managers.ConfigurationManager;
import com.selvetor.android.mwallet2.managers.ContactManager;
import com.selvetor.android.mwallet2.model.Item;
import com.selvetor.android.mwallet2.payment.BillerFragment;
import com.selvetor.android.mwallet2.payment.BillerListFragment;
import com.selvetor.android.mwallet2.payment.ConfirmPostPaidFragment;
import com.selvetor.android.mwallet2.payment.ServiceListFragment;
import com.selvetor.android.mwallet2.payment.SubBillersListFragment;
import com.selvetor.android.mwallet2.service.ServiceModule;
import com.selvetor.android.mwallet2.student.ConfirmStudentPaymentFragment;
import com.selvetor.android.mwallet2.student.StudentFragment;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PaymentActivity extends PermissionsActivity implements FawrySdkCallback, View.OnClickListener {

    /**
     * Request code handed to FawrySdk.initialize in initSDK.
     */
    public static final int PAYMENT_PLUGIN_REQUEST = 1023;
    public static final int SCAN_QR_CODE_REQUEST_CODE = 1004;
    public static final String MOBILE_NUMBER = "mobile_number";
    /**
     * Holds the same key string as MOBILE_NUMBER, so putting either name into a Bundle writes the
     * same entry.
     */
    public static final String IS_FROM_FAWRY_SERVICES = MOBILE_NUMBER;

    public static final String SELECTED_BTC = "selected_btc";
    public static final String SELECTED_SERVICE_TYPE = "selected_service_type";
    public static final String SELECTED_SERVICE_NAME = "selected_service_name";
    public static final String SELECTED_BILL = "selected_bill";
    public static final String SELECTED_BILLER = "selected_biller";
    public static final String PAID_AMOUNT = "paid_amount";
    public static final String FEES = "fees";
    public static final String IS_FROM_HOUSING = "IsFromHousing";
    public static final String SERVICE_MODULE = "SERVICE_MODULE";
    public static final String KEY_MOBILE_NUMBER = "key_mobile_number";

    public static final String KEY_IS_START_WITH_BILLER = "IS_START_WITH_BILLER";
    public static final String KEY_IS_START_WITH_STUDENT = "IS_START_WITH_STUDENT";
    public static final String KEY_BTC = "BTC";
    public static final String KEY_IS_SERVICE_SHORTCUT = "IS_SERVICE_SHORTCUT";

    /**
     * Upper bound on how many trailing characters getMaskedValue leaves visible.
     */
    public static final int NUMBER_SHOWN_DIGITS_COMPLEX_BILLING_ACCOUNT = 4;

    private Biller biller;
    private BillerFragment billerFragment;
    private StudentFragment studentFragment;
    /**
     * Last fragment passed to addFragmentToView; onActivityResult sends contact and QR results to
     * it.
     */
    private BaseFragment currentFragment;

    private FrameLayout containerFrameLayout;

    private FawryPluginCustomButton btnCancel;
    private ImageButton imgBtnBack;

    private ServiceModule serviceModule;
    /**
     * Set by gotoNextScreen when it opens the student screen, true only for the housing shortcut.
     * startConfirmStudentFragment copies it into the confirmation arguments; for any module routed
     * elsewhere it stays false.
     */
    private boolean isHousing;

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Starts a new PaymentActivity that carries the module. The boolean flags differ by type
     * (Fawry: not student, housing; housing shortcut: student, housing; anything else: student,
     * not housing), but the started activity's onCreate reads only SERVICE_MODULE and routes by
     * the module's type in gotoNextScreen.
     */
    public void handleSelectedService(ServiceModule serviceModule) {

        if (serviceModule.getType() == ServiceModule.Type.FAWRY_SERVICE)
            startActivity(getPaymentActivityIntent(this, false, true).putExtra(SERVICE_MODULE, serviceModule));

        else if (serviceModule.getType() == ServiceModule.Type.HOUSING_SHORTCUT_SERVICE)
            startActivity(getPaymentActivityIntent(this, true, true).putExtra(SERVICE_MODULE, serviceModule));

        else
            startActivity(getPaymentActivityIntent(this, true, false).putExtra(SERVICE_MODULE, serviceModule));

    }

    /**
     * Stores the caller's context in CairoUniApplicationClass before building the intent.
     */
    public static Intent getSuitableIntent(Context context, ServiceModule serviceModule) {
        CairoUniApplicationClass.setContext(context);
        return getPaymentActivityIntent(context, serviceModule);
    }

    /**
     * Each shorter overload passes null or false for the next parameter, ending in the
     * six-argument form.
     */
    public static Intent getPaymentActivityIntent(Context context, boolean isStartWithStudent, boolean isHousing) {
        return getPaymentActivityIntent(context, isStartWithStudent, isHousing, null);
    }

    public static Intent getPaymentActivityIntent(Context context, boolean isStartWithStudent, boolean isHousing, String btc) {
        return getPaymentActivityIntent(context, isStartWithStudent, isHousing, btc, null);
    }

    public static Intent getPaymentActivityIntent(Context context, boolean isStartWithStudent, boolean isHousing, String btc, String mobileNumber) {
        return getPaymentActivityIntent(context, isStartWithStudent, isHousing, btc, mobileNumber, false);
    }

    /**
     * Carries only the module extra, which is the one extra onCreate reads.
     */
    public static Intent getPaymentActivityIntent(Context context, ServiceModule serviceModule) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(SERVICE_MODULE, serviceModule);

        return intent;
    }

    /**
     * A null btc or mobile number leaves that extra out, so a reader sees its own default; the
     * housing, student and shortcut flags are written every time.
     */
    public static Intent getPaymentActivityIntent(Context context, boolean isStartWithStudent, boolean isHousing, String btc, String mobileNumber, boolean isServiceShortcut) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(IS_FROM_HOUSING, isHousing);
        intent.putExtra(KEY_IS_START_WITH_STUDENT, isStartWithStudent);
        if (btc != null) {
            intent.putExtra(KEY_BTC, btc);
        }
        if (mobileNumber != null) {
            intent.putExtra(KEY_MOBILE_NUMBER, mobileNumber);
        }
        intent.putExtra(KEY_IS_SERVICE_SHORTCUT, isServiceShortcut);
        return intent;
    }

    /**
     * Returns without touching the parent when the value list is null or empty. Otherwise it makes
     * the parent visible and appends one row for each value that is printed as part of the key and
     * does not require encryption, in list order. If every value is filtered out, the parent is
     * still made visible but stays empty.
     */
    public static void displayComplexAccountBiling(ComplexBillingAccountValues valuesObj, LayoutInflater aInflater, LinearLayout aParentView) {

        if (valuesObj == null || valuesObj.getExtraBillingAcctValues() == null || valuesObj.getExtraBillingAcctValues().isEmpty()) {
            return;
        }

        aParentView.setVisibility(View.VISIBLE);

        for (int i = 0; i < valuesObj.getExtraBillingAcctValues().size(); i++) {

            ComplexBillingAccountValue value = (ComplexBillingAccountValue) valuesObj.getExtraBillingAcctValues().elementAt(i);

            if (value.isPrintKeyPart() && !value.isEncryptRequired()) {
                aParentView.addView(getComplexBillingAccountView(value, aInflater));
            }
        }
    }

    /**
     * Inflates one label and value row without attaching it to a parent, so the caller adds it.
     * Values flagged as masked input go through getMaskedValue first.
     */
    public static View getComplexBillingAccountView(ComplexBillingAccountValue value, LayoutInflater aInflater) {

        View view = aInflater.inflate(R.layout.complex_billing_account_value_item, null);

        String valStr = value.getValue();
        String label = value.getLabel();

        if (value.isMaskedInput()) {
            valStr = getMaskedValue(valStr);
        }

        TextView lblTxtView = (TextView) view.findViewById(R.id.complex_billing_account_label);
        TextView valTxtView = (TextView) view.findViewById(R.id.complex_billing_account_value);

        lblTxtView.setText(label);
        valTxtView.setText(valStr);

        return view;
    }

    /**
     * Keeps a tail of length mod 4 characters, or 4 when that is 0, behind a fixed four-star
     * prefix. Length 10 gives 10 % 4 = 2, so "****" plus the last 2; length 8 gives 0, raised to
     * 4, so "****" plus the last 4; length 5 keeps 1. Null and empty input are returned as they
     * are.
     */
    public static String getMaskedValue(String anInputString) {

        String answer = anInputString;

        if ((anInputString != null) && (!"".equals(anInputString))) {

            int numberOfShownDigits = anInputString.length() % NUMBER_SHOWN_DIGITS_COMPLEX_BILLING_ACCOUNT;

            if (numberOfShownDigits == 0) {
                numberOfShownDigits = NUMBER_SHOWN_DIGITS_COMPLEX_BILLING_ACCOUNT;
            }

            int startIndex = anInputString.length() - numberOfShownDigits;

            // startIndex is always below the length because at least one character is kept. The >
            // 0 check returns strings of length 1 to 4 unmasked, since their whole text would be
            // the tail.
            if (startIndex < anInputString.length() && startIndex > 0) {
                answer = "****" + anInputString.substring(startIndex);
            }

        }

        return answer;
    }


    protected boolean isBackEnabled() {
        return false;
    }

    /**
     * Reuses the home layout and hides its grid, so only the fragment container shows. The views
     * must be found before initListener, and the module must be read before addFragment because
     * gotoNextScreen routes on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fawry_activity_main);


        findViewById(R.id.recyclerView_service_modules).setVisibility(View.GONE);


        serviceModule = (ServiceModule) getIntent().getSerializableExtra(SERVICE_MODULE);


        containerFrameLayout = (FrameLayout) findViewById(R.id.frame_layout_container);

        btnCancel = (FawryPluginCustomButton) findViewById(R.id.button_secondary_action);
        imgBtnBack = (ImageButton) findViewById(R.id.action_back_imageView);


        initListener();

        addFragment();

    }

    private void initListener() {
        btnCancel.setOnClickListener(this);
        imgBtnBack.setOnClickListener(this);
    }

    /**
     * Codes 1 and 2 with RESULT_OK pass the picked contact to the current fragment and return
     * without calling super. Code 236 is read as a zxing scan: a valid mobile number goes to the
     * current fragment, which must then be a BillerFragment or the cast fails. An invalid number,
     * an empty result or a non-OK result shows an alert instead. All other codes, and the 236
     * path, reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1:
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    ContactManager.handleContactSelected(data, this, getCurrentFragment());
                    return;
                }
                break;
            case 236:
                if (resultCode == Activity.RESULT_OK) {
                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    if (scanResult != null && scanResult.getContents() != null) {
                        if (MyFawryUtils.isValidMobile(scanResult.getContents())) {
                            ((BillerFragment) getCurrentFragment()).verifyAndSetPhoneFromQR(scanResult.getContents());
                        } else {
                            handleQRError(R.string.INVALID_QR);
                        }
                    } else {
                        handleQRError(R.string.DETECT_QR_ERROR_STR);
                    }
                } else {
                    handleQRError(R.string.DETECT_QR_ERROR_STR);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the configured language to a Locale and writes it into the resources configuration, so
     * later getString calls use that language. AUTOMATIC picks Arabic only when the phone reports
     * "ar", otherwise English; any other setting falls back to English.
     */
    public void checkAndHandleIfAppSettingsChanged() {

        Locale locale = null;

        switch (ConfigurationManager.getInstance().getCurrentAppLanguageSpecified()) {

            case EN:
                locale = Locale.ENGLISH;
                break;

            case AR:
                locale = new Locale("ar");
                break;

            case AUTOMATIC:
                if (MyFawryUtils.getPhoneLanguage().equals("ar")) {
                    locale = new Locale("ar");
                } else {
                    locale = Locale.ENGLISH;
                }
                break;

            default:
                locale = Locale.ENGLISH;
                break;

        }

        Locale myLocale = locale;
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void proceedWithBack() {
    }

    public void handleBackAction() {
    }

    /**
     * Any exception while launching the scanner becomes the detection-error alert instead of
     * propagating. A scan result comes back through onActivityResult with the given request code.
     */
    public void startQRScanning(int requestCode) {
        try {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.initiateScan(requestCode);
        } catch (Exception e) {
            handleQRError(R.string.DETECT_QR_ERROR_STR);
        }
    }

    /**
     * Reapplies the configured locale first so the message is fetched in that language. The OK
     * action does nothing, so the alert only informs.
     */
    public void handleQRError(int msgResourceId) {
        checkAndHandleIfAppSettingsChanged();
        UIController.displayAlert(getString(msgResourceId), new Runnable() {
            @Override
            public void run() {
            }
        }, null, this, this.getString(R.string.dialog_ok), null, true, true);
    }

    public ServiceModule getServiceModule() {
        return serviceModule;
    }

    /**
     * Wraps the amount in one PayableItem with quantity 1 and a fixed sku and description,
     * initialises the SDK in STYLE2, and starts it with this activity as both context and
     * callback. The language flag is the constant true, so EN is always chosen. A FawryException
     * is shown in a dialog and logged rather than thrown.
     */
    public void initSDK(String amount) {
        final List<PayableItem> Items = new ArrayList<>();
        Item item = new Item();
        item.setPrice(amount);
        item.setDescription("desc");
        item.setQty("1");
        item.setSku("1");
        Items.add(item);
        final boolean isEnglishLanguageChosen = true;
        FawrySdk.init(FawrySdk.Styles.STYLE2);
        try {
            FawrySdk.initialize(this, FawrySdk.serverURL, this, FawrySdk.merchantID, FawrySdk.merchantRefNum, Items, isEnglishLanguageChosen ? FawrySdk.Language.EN : FawrySdk.Language.AR, PAYMENT_PLUGIN_REQUEST, null
                    , new UUID(1, 2));
        } catch (FawryException e) {
            UiUtils.showDialog(this, e, false);
            e.printStackTrace();
        }

    }

    /**
     * Called once from onCreate to build the first screen through gotoNextScreen.
     */
    protected void addFragment() {
        gotoNextScreen();
    }

    public void startBillerListFragment(String serviceName, String serviceType) {
        startBillerListFragment(serviceName, serviceType, true);
    }

    /**
     * Service type and name go to the fragment under SELECTED_SERVICE_TYPE and
     * SELECTED_SERVICE_NAME; the two-argument form puts the fragment on the back stack.
     */
    public void startBillerListFragment(String serviceName, String serviceType, boolean addToStack) {
        BillerListFragment billerListFragment = new BillerListFragment();
        Bundle bundle = new Bundle();
        currentFragment = billerListFragment;
        bundle.putString(SELECTED_SERVICE_TYPE, serviceType);
        bundle.putString(SELECTED_SERVICE_NAME, serviceName);
        billerListFragment.setArguments(bundle);

        addFragmentToView(billerListFragment, addToStack);
    }

    public void startSubBillerListFragment(String serviceName, String serviceType, String btc) {
        startSubBillerListFragment(serviceName, serviceType, btc, true);
    }

    /**
     * The btc string travels under SELECTED_BTC. For BILLER modules gotoNextScreen passes a biller
     * id here.
     */
    public void startSubBillerListFragment(String serviceName, String serviceType, String btc, boolean addToStack) {
        SubBillersListFragment subBillersListFragment = new SubBillersListFragment();

        currentFragment = subBillersListFragment;
        Bundle bundle = new Bundle();
        bundle.putString(SELECTED_SERVICE_TYPE, serviceType);
        bundle.putString(SELECTED_SERVICE_NAME, serviceName);
        bundle.putSerializable(SELECTED_BTC, btc);

        subBillersListFragment.setArguments(bundle);
        addFragmentToView(subBillersListFragment, addToStack);
    }

    public void startBillerFragment(Biller selectedBiller, String mobileNumber, boolean isStartingFragment) {
        startBillerFragment(selectedBiller, mobileNumber, isStartingFragment, true);
    }

    /**
     * The Biller object travels under the SELECTED_BTC key and the mobile number under
     * MOBILE_NUMBER. The grid is hidden again after the fragment is added.
     */
    public void startBillerFragment(Biller selectedBiller, String mobileNumber, boolean isStartingFragment, boolean addToStack) {
        billerFragment = new BillerFragment();

        currentFragment = billerFragment;
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECTED_BTC, selectedBiller);
        bundle.putString(MOBILE_NUMBER, mobileNumber);

        billerFragment.setArguments(bundle);

        if (isStartingFragment) {
            if (getIntent().getBooleanExtra(KEY_IS_START_WITH_BILLER, false)) {
                addFragmentToView(billerFragment, addToStack);
            } else {
                addFragmentToView(billerFragment, addToStack);
            }
        } else {
            addFragmentToView(billerFragment, addToStack);
        }

        findViewById(R.id.recyclerView_service_modules).setVisibility(View.GONE);
    }


    public void startStudentFragment(String mobileNumber, boolean isStartingFragment, boolean isFromFawryServices) {
        startStudentFragment(mobileNumber, isStartingFragment, isFromFawryServices, true);
    }

    /**
     * The new fragment gets no argument Bundle; the grid is hidden again as on the biller screen.
     */
    public void startStudentFragment(String mobileNumber, boolean isStartingFragment, boolean isFromFawryServices, boolean addToStack) {
        studentFragment = new StudentFragment();

        currentFragment = studentFragment;

        addFragmentToView(studentFragment, addToStack);

        findViewById(R.id.recyclerView_service_modules).setVisibility(View.GONE);
    }


    public void startConfirmPostPaidFragment(Bill selectedBill, Biller selectedBiller, String paidAmount, String fees) {
        startConfirmPostPaidFragment(selectedBill, selectedBiller, paidAmount, fees, true);
    }

    /**
     * Bill and biller, and also the amount and fees strings, are stored as Serializable under
     * SELECTED_BILL, SELECTED_BILLER, PAID_AMOUNT and FEES.
     */
    public void startConfirmPostPaidFragment(Bill selectedBill, Biller selectedBiller, String paidAmount, String fees, boolean addToStack) {

        ConfirmPostPaidFragment confirmPaymentActivity = new ConfirmPostPaidFragment();

        currentFragment = confirmPaymentActivity;
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECTED_BILL, selectedBill);
        bundle.putSerializable(SELECTED_BILLER, selectedBiller);
        bundle.putSerializable(PAID_AMOUNT, paidAmount);
        bundle.putSerializable(FEES, fees);

        confirmPaymentActivity.setArguments(bundle);

        if (getIntent().getBooleanExtra(KEY_IS_START_WITH_BILLER, false)) {
            addFragmentToView(confirmPaymentActivity, addToStack);
        } else {
            addFragmentToView(confirmPaymentActivity, addToStack);
        }
    }

    /**
     * Unlike the post-paid confirmation it carries no paid amount, and it adds the isHousing flag
     * set when gotoNextScreen opened the student screen.
     */
    public void startConfirmStudentFragment(Bill selectedBill, Biller selectedBiller, String fees, boolean addToStack) {
        ConfirmStudentPaymentFragment confirmPaymentActivity = new ConfirmStudentPaymentFragment();

        currentFragment = confirmPaymentActivity;
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_HOUSING, isHousing);
        bundle.putSerializable(SELECTED_BILL, selectedBill);
        bundle.putSerializable(SELECTED_BILLER, selectedBiller);
        bundle.putSerializable(FEES, fees);

        confirmPaymentActivity.setArguments(bundle);
        addFragmentToView(confirmPaymentActivity, addToStack);
    }

    /**
     * Records the fragment as current, then hands it to UiUtils with the caller's back-stack
     * choice. Screens opened from gotoNextScreen pass false, so the first screen is not on the
     * back stack.
     */
    public void addFragmentToView(BaseFragment aFragment, boolean addToStack) {
        currentFragment = aFragment;

        UiUtils.addFragmentToActivity(this, aFragment, false, addToStack);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String trxId, Object customParams) {

    }

    @Override
    public void onFailure(String errorMessage) {

    }

    /**
     * Chooses the first screen from the module type. A BTC module opens the biller form directly,
     * a BILLER module opens its sub-billers, a FAWRY_SERVICE module opens the service list and a
     * housing or expenses shortcut opens the student form. None of these are added to the back
     * stack.
     */
    public void gotoNextScreen() {

        // Without a module nothing is added and the container stays empty.
        if (serviceModule != null) {

            if (serviceModule.getType() == ServiceModule.Type.BTC) {
                // For BTC modules the service type field holds the bill type code used for the
                // lookup.
                Biller billerMatched = BillerManager.getInstance().getBillerByBTC(serviceModule.getServiceType());

                startBillerFragment(billerMatched,
                        "", false, false);


            } else if (serviceModule.getType() == ServiceModule.Type.BILLER) {
                // For BILLER modules the service type field holds the biller id. An unknown id
                // shows an alert whose action closes the activity, and the method returns before
                // any fragment is added.
                Biller biller = BillerManager.getInstance().getBillerById(serviceModule.getServiceType());

                if (biller == null) {
                    UIController.displayAlert(getString(R.string.biller_not_found), new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }
                            , null, this, null, null, true, false);

                    return;
                }
                // Opens at the biller's sub-billers, passing its id as the btc argument.
                startSubBillerListFragment(
                        biller.getBillerName(),
                        biller.getServiceType(),
                        biller.getBillerId(), false);

            } else if (serviceModule.getType() == ServiceModule.Type.FAWRY_SERVICE) {

                addFragmentToView(new ServiceListFragment(), false);
            } else {
                // Every other type, including the housing and expenses shortcuts, lands here.
                isHousing = serviceModule.getType() == ServiceModule.Type.HOUSING_SHORTCUT_SERVICE;
                startStudentFragment(null, true, false, false);
            }
        }
    }

    /**
     * The back image runs onBackPressed, which here only calls the default handling; the cancel
     * button closes the activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_back_imageView) {
            onBackPressed();
        } else if (id == R.id.button_secondary_action) {
            finish();
        }
    }
}
