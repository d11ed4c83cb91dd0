/*
 * Holds the merchant's configuration in a lazily created singleton and requests it with
 * GetMerchantInfoRq. Callers read payment methods, account type info and shipping status from the
 * stored MerchantResponse. That response is filled through setMerchantResponse or the private
 * parser. reset() drops the instance, so the next getInstance() starts empty.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.AccTypeInfo;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.Merchant;
import com.selvetor.android.fawryplugin.models.MerchantResponse;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.ResponseParser;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.Iterator;
import java.util.List;

public class MerchantManager {


    private static MerchantManager instance;
    private MerchantResponse merchantResponse;
    private Merchant merchant;

    public static MerchantManager getInstance() {
        if (instance == null) {
            instance = new MerchantManager();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * The cached Merchant is returned synchronously only after setMerchant has stored one. The
     * request path does not assign it, so until then each call sends a new request and hands the
     * listener to RequestHandler.
     */
    public void getMerchant(final Activity activity, OnRequestComplete callback) {
        if (merchant == null) {
            retrieveMerchant(activity, callback);
        } else {
            callback.onSuccess(merchant);
        }
    }

    public MerchantResponse getMerchantResponse() {
        return merchantResponse;
    }

    public void setMerchantResponse(MerchantResponse merchantResponse) {
        this.merchantResponse = merchantResponse;
    }

    /**
     * Throws when no response is stored, but may still return null if the response has no method
     * list.
     */
    public List<PaymentMethod> getMerchantPaymentMethods() throws AppException {
        if (merchantResponse == null) {
            throw new AppException("merchant is null");
        }
        return merchantResponse.getPaymentMethods();
    }

    /**
     * Deletes disabled entries from the list returned by getPaymentMethods itself, not from a copy
     * made here. It returns null instead of throwing when no response or list is present. For
     * example, [A enabled, B disabled] leaves [A].
     */
    public List<PaymentMethod> getValidMerchantPaymentMethods() throws AppException {
        List<PaymentMethod> paymentMethods = null;
        if (merchantResponse != null) {
            paymentMethods = merchantResponse.getPaymentMethods();
            if (paymentMethods != null) {
                Iterator<PaymentMethod> iterator = paymentMethods.iterator();
                while (iterator.hasNext()) {
                    PaymentMethod paymentMethod = iterator.next();
                    if (!paymentMethod.isEnable()) {
                        iterator.remove();
                    }
                }
            }
        }


        return paymentMethods;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    /**
     * Shows a progress dialog, then posts the request. The retry runnable repeats this call with
     * the same activity and listener, which builds a fresh request.
     */
    private void retrieveMerchant(final Activity activity, final OnRequestComplete mOnRequestComplete) {
        BaseRequest req = getMerchantRequest();
        UiUtils.showProgressDialog(activity);
        NetworkManager.getInstance().startPostRequest(req,
                new RequestHandler(mOnRequestComplete, activity, MerchantResponse.class, true, true) {
                    @Override
                    public Runnable getRetryRunnable() {
                        return new Runnable() {
                            @Override
                            public void run() {
                                retrieveMerchant(activity, mOnRequestComplete);
                            }
                        };
                    }
                });
    }

    public AccTypeInfo getAccTypeInfo() {
        // Unlike getMerchantPaymentMethods, this returns null instead of throwing when nothing is
        // loaded.
        return merchantResponse != null ? merchantResponse.getAccTypeInfo() : null;
    }

    /**
     * Throws NullPointerException if the response or its shipping status has not been loaded. It
     * is false only for the exact string No_Shippment.
     */
    public boolean isMerchantHasShippingOption() {
        return !merchantResponse.getShippingStatus().equals("No_Shippment");
    }

    /**
     * Parses the response and stores it in one step, replacing any earlier one. Parser failures
     * propagate to the caller.
     */
    private MerchantResponse parseResponse(RawResponse rawResponse) throws Exception {
        merchantResponse = (MerchantResponse) ResponseParser.parseResponse(rawResponse, MerchantResponse.class);
        return merchantResponse;
    }

    private BaseRequest getMerchantRequest() {
        BaseRequest req = new BaseRequest(FawrySdk.merchantID, "GetMerchantInfoRq");
        return req;
    }
}
