/*
 * Keeps shipping state in a lazily created singleton: the GetGovLookupRq shipping info response,
 * plus the chosen courier and delivery data. FinancialTrxManager reads the delivery data when it
 * builds its payment payload. A fee calculation sends GetShippingFeesRq and also records the
 * current item total as the order_amount cost line on FinancialTrxManager. Bill items must
 * therefore be set there before a fee calculation starts. reset() drops the instance, so the
 * selections are cleared together.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesRequest;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.Courier;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.ShippingInfoResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.ArrayList;
import java.util.List;

public class ShippingManager {

    private static ShippingManager instance;

    private ShippingInfoResponse shippingInfoResponse;
    private Courier selectedCourier;
    private DeliveryDataModel selectedDeliveryDataModel;

    public static ShippingManager getInstance() {
        if (instance == null) {
            instance = new ShippingManager();
        }
        return instance;
    }

    public void setSelectedCourier(Courier selectedCourier) {
        this.selectedCourier = selectedCourier;
    }

    public void setSelectedDeliveryDataModel(DeliveryDataModel selectedDeliveryDataModel) {
        this.selectedDeliveryDataModel = selectedDeliveryDataModel;
    }

    public Courier getSelectedCourier() {
        return selectedCourier;
    }

    public DeliveryDataModel getSelectedDeliveryDataModel() {
        return selectedDeliveryDataModel;
    }

    /**
     * Returns the held response synchronously when one is present. Otherwise it requests the
     * response and leaves delivery of the result to RequestHandler and the listener.
     */
    public void loadShippingInfo(final Activity activity, final OnRequestComplete onRequestCompleteCallback) {
        if (shippingInfoResponse == null) {
            retrieveShippingInfo(activity, onRequestCompleteCallback);
        } else {
            onRequestCompleteCallback.onSuccess(shippingInfoResponse);
        }
    }

    /**
     * Shows a progress dialog, then posts GetGovLookupRq. The retry runnable repeats this call
     * with the same activity and listener.
     */
    public void retrieveShippingInfo(final Activity activity, final OnRequestComplete onRequestCompleteCallback) {
        UiUtils.showProgressDialog(activity);
        BaseRequest baseRequest = getShippingInfoRequest();
        NetworkManager.getInstance().startPostRequest(baseRequest,
                new RequestHandler(onRequestCompleteCallback, activity, ShippingInfoResponse.class, true) {
                    @Override
                    public Runnable getRetryRunnable() {
                        return new Runnable() {
                            @Override
                            public void run() {
                                retrieveShippingInfo(activity, onRequestCompleteCallback);
                            }
                        };
                    }
                });
    }

    private BaseRequest getShippingInfoRequest() {
        BaseRequest req = new BaseRequest(FawrySdk.merchantID, "GetGovLookupRq");
        return req;
    }

    /**
     * Retry re-enters this method, so the request and the order_amount line are rebuilt from the
     * bill items current at that moment.
     */
    public void startShippingCalculationRequest(final Activity activity, final OnRequestComplete onRequestCompleteCallback) {
        UiUtils.showProgressDialog(activity);

        CalculateShippingFeesRequest req = buildDummyRequest();
        NetworkManager.getInstance().startPostRequest(req,
                new RequestHandler(onRequestCompleteCallback, activity, CalculateShippingFeesResponse.class, true, false) {
                    @Override
                    public Runnable getRetryRunnable() {
                        return new Runnable() {
                            @Override
                            public void run() {
                                startShippingCalculationRequest(activity, onRequestCompleteCallback);
                            }
                        };
                    }
                });
    }

    private CalculateShippingFeesRequest buildDummyRequest() {

        // The items are copied into a fresh list, so this Bill does not hold FinancialTrxManager's
        // list. addAll throws NullPointerException if no items have been set.
        List<BillItem> items = new ArrayList<BillItem>();
        items.addAll(FinancialTrxManager.getInstance().getBillItems());
        Bill bill = new Bill(items);

        try {
            // If summing fails, the error is only printed and the order_amount line keeps its
            // previous value. The fee request is still built and sent.
            FinancialTrxManager.getInstance().addOrderAmountCost(new Cost(R.string.cost_order_amount, "order_amount", bill.getBillItemsCost()));
        } catch (AppException e) {
            e.printStackTrace();
        }

        // Uses the same merchantID sender and FAWRY receiver as the payment payload, with customer
        // data taken from CustomerManager when the request is built.
        CalculateShippingFeesRequest req1 = new CalculateShippingFeesRequest(FawrySdk.merchantID
                , "GetShippingFeesRq", bill, CustomerManager.getInstance().getCustomerData());
        req1.setSenderCode(FawrySdk.merchantID);
        req1.setReceiverCode("FAWRY");
        return req1;
    }

    public static void reset() {
        instance = null;
    }
}
