/*
 * Runs the payment checkout. getFawryIntent packs the merchant id, the cart and the language as
 * extras. onCreate turns each PayableItem into a BillItem stored in FinancialTrxManager, looks up
 * the merchant, and shows CustomerDataFragment once that lookup succeeds. Card authentication goes
 * through startMigsRequest, which launches MigsAuthenticationActivity for a result and passes that
 * result to the visible fragment. onDestroy resets the merchant, transaction and shipping
 * singletons and the SDK, so their data lasts only for one activity lifetime.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.MerchantResponse;
import com.selvetor.android.fawryplugin.models.MigsRequestParam;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FawryPaymentActivity extends BaseActivity {
    /**
     * Tags the authentication result so that onActivityResult can tell it apart from other
     * results.
     */
    private final int MIGS_REQUEST_CODE = 5642;

    public static Intent getFawryIntent(Activity ac, String merchantID, List<PayableItem> items, String language) {
        Intent intent = new Intent(ac, FawryPaymentActivity.class);
        intent.putExtra(BaseActivity.MERCHANT_ID, merchantID);
        // This cast throws ClassCastException here if the list implementation is not Serializable;
        // an ArrayList passes.
        intent.putExtra(BaseActivity.CART_ITEMS_KEY, (Serializable) items);
        intent.putExtra(BaseActivity.LANGUAGE, language);
        return intent;
    }

    /**
     * These singletons keep state between screens of one checkout, so they are cleared to keep
     * data from leaking into the next checkout.
     */
    private static void resetAllManagers() {
        MerchantManager.reset();
        FinancialTrxManager.reset();
        ShippingManager.reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The locale comes from FawrySdk.language, not from the LANGUAGE extra of the intent.
        conf.setLocale(new Locale(FawrySdk.language.getValue()));
        res.updateConfiguration(conf, dm);

        super.onCreate(savedInstanceState);
        // The cart extra is required: items is used below without a null check.
        List<PayableItem> items = (List<PayableItem>) getIntent().getSerializableExtra(BaseActivity.CART_ITEMS_KEY);
        List<BillItem> billItems = new ArrayList<>();
        for (PayableItem b : items) {
            // Each PayableItem gives one BillItem with its SKU, description, quantity and price,
            // and the cart order is kept. For example, two payable items give a list of two bill
            // items.
            BillItem billItem = new BillItem(b.getFawryItemSKU(), b.getFawryItemDescription(), b.getFawryItemQuantity(), b.getFawryItemPrice());
            billItems.add(billItem);
        }
        // The bills are stored before the merchant request, so the fragment added on success can
        // read them.
        FinancialTrxManager.getInstance().setBillItems(billItems);
        // The customer data screen is added only after the merchant lookup succeeds; a failure is
        // reported to the host as a failed result, and the error dialog of the request is shown.
        MerchantManager.getInstance().getMerchant(this, new OnRequestComplete() {
            @Override
            public void onSuccess(Object object) {
                // The response is stored before the fragment is added, so CustomerDataFragment can
                // read the merchant data when it is created.
                MerchantManager.getInstance().setMerchantResponse((MerchantResponse) object);
                UiUtils.addFragmentToActivity(FawryPaymentActivity.this, new CustomerDataFragment(), false, false);
            }

            @Override
            public void onFailure(AppException appException) {
                Intent intent = new Intent();
                // Failures are returned with RESULT_OK, so the host tells them apart by the
                // request_result extra (199) and the error_message extra.
                intent.putExtra("request_result", 199);
                intent.putExtra("error_message", appException.getExceptionMessage());
                FawrySdk.fawrySdkCallback.onFailure(appException.getExceptionMessage());
                // Passes any custom_param extra of the launching intent back unchanged to the
                // host.
                intent.putExtra("custom_param", getIntent().getSerializableExtra("custom_param"));
                setResult(RESULT_OK, intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Fragment currentDisplayedFragment = UiUtils.getCurrentFragment(this);
        if (currentDisplayedFragment != null
                && (currentDisplayedFragment instanceof BaseFragment)
                && currentDisplayedFragment.isAdded()
                && currentDisplayedFragment.isVisible()
                && !((BaseFragment) currentDisplayedFragment).enablePhysicalBackButton()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requires a MIGS response already stored in FinancialTrxManager. Each parameter becomes one
     * form entry keyed by its code, and a repeated code keeps only its last value.
     */
    public void startMigsRequest() {
        List<MigsRequestParam> migsResponses = FinancialTrxManager.getInstance().getMigsResponseWrapper().getMigsResponse().getMigsParams();
        HashMap<String, String> migsRequestInputBody = new HashMap<>();
        for (MigsRequestParam migsRequestParam : migsResponses) {
            migsRequestInputBody.put(migsRequestParam.getCode(), migsRequestParam.getValue());
        }
        String requestURL = FinancialTrxManager.getInstance().getMigsResponseWrapper().getMigsResponse().getPaymentServerUrl();
        // The return URL is read from the vpc_ReturnURL parameter and is null if that parameter is
        // absent.
        String returnURL = migsRequestInputBody.get("vpc_ReturnURL");
        Intent intent = MigsAuthenticationActivity.getMigsAuthenticationActivityIntent(this, requestURL, returnURL, migsRequestInputBody);
        startActivityForResult(intent, MIGS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the authentication result is forwarded, and only to a fragment that is added and
        // visible; otherwise the result is dropped.
        if (requestCode == MIGS_REQUEST_CODE) {
            Fragment currentDisplayedFragment = UiUtils.getCurrentFragment(this);
            if ((currentDisplayedFragment != null) && currentDisplayedFragment.isVisible() && currentDisplayedFragment.isAdded()) {
                currentDisplayedFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singletons are reset before the SDK, and both resets run after the framework
        // teardown.
        resetAllManagers();
        resetFawrySDK();
    }

    private void resetFawrySDK() {
        FawrySdk.resetFawrySDK();
    }
}
