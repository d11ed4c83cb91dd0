/*
 * Holds the checkout state for one payment flow in a lazily created singleton: the chosen payment
 * method, bill items, wallet, response objects and a list of cost lines looked up by code. The
 * three start*Request methods share one payload builder. It reads this state plus the selected
 * delivery data from ShippingManager and the customer data from CustomerManager. Each method posts
 * the payload through NetworkManager to a RequestHandler whose retry re-runs the same method.
 * reset() drops the instance, so the next getInstance() starts with only the fixed-fee cost line.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.BillUploadRequest;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.MigsResponseWrapper;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.TotalCost;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.List;

public class FinancialTrxManager {

    public static final String KEY_3DS_AUTHENTICATION = "3DS_AUTHENTICATION";

    private static FinancialTrxManager instance;

    private PaymentMethod paymentMethod;
    private BillUploadResponse billUploadResponse;
    private AnonymousPayResponse anonymousPayResponse;
    private WalletAccount walletAccount;
    private MigsResponseWrapper migsResponseWrapper;

    /**
     * The constructor is public, so separate instances can exist besides the shared one. Each new
     * instance starts with a cost list holding one fixed_fees line of 0.
     */
    public FinancialTrxManager() {
        // addFixedCost appends through totalCost.getCosts(), so totalCost has to be created first.
        totalCost = new TotalCost();
        addFixedCost();
    }

    private TotalCost totalCost;
    private List<BillItem> billItems;
    /**
     * This value has no getter and is read only by the payload builder, which attaches it when it
     * is non-null.
     */
    private String anonymousPaymentMigsRequestParam;
    private MyFawryUtils.FinancialServiceType financialServiceType;

    public static FinancialTrxManager getInstance() {
        if (instance == null) {
            instance = new FinancialTrxManager();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return financialServiceType;
    }

    public void setFinancialServiceType(MyFawryUtils.FinancialServiceType financialServiceType) {
        this.financialServiceType = financialServiceType;
    }

    public WalletAccount getWalletAccount() {
        return walletAccount;
    }

    public void setWalletAccount(WalletAccount walletAccount) {
        this.walletAccount = walletAccount;
    }

    public MigsResponseWrapper getMigsResponseWrapper() {
        return migsResponseWrapper;
    }

    public void setMigsResponseWrapper(MigsResponseWrapper migsResponseWrapper) {
        this.migsResponseWrapper = migsResponseWrapper;
    }

    public void setAnonymousPaymentMigsRequestParam(String anonymousPaymentMigsRequestParam) {
        this.anonymousPaymentMigsRequestParam = anonymousPaymentMigsRequestParam;
    }

    public AnonymousPayResponse getAnonymousPayResponse() {
        return anonymousPayResponse;
    }

    public void setAnonymousPayResponse(AnonymousPayResponse anonymousPayResponse) {
        this.anonymousPayResponse = anonymousPayResponse;
    }

    public BillUploadResponse getBillUploadResponse() {
        return billUploadResponse;
    }

    public void setBillUploadResponse(BillUploadResponse billUploadResponse) {
        this.billUploadResponse = billUploadResponse;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Shows the progress dialog, then posts a BillUploadRq payload, with BillUploadResponse as the
     * parse target for RequestHandler. Retry calls this method again with the same activity and
     * listener, so the payload is rebuilt from the state current at that moment.
     */
    public void startBillUploadRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        try {
            // The payload is built before startPostRequest runs. An AppException while building it
            // therefore skips the network call and goes straight to onRequestFailure.
            NetworkManager.getInstance().startPostRequest(getUploadBillRequest("BillUploadRq"),
                    new RequestHandler(onRequestComplete, activity, BillUploadResponse.class, true) {
                        @Override
                        public Runnable getRetryRunnable() {
                            return new Runnable() {
                                @Override
                                public void run() {
                                    startBillUploadRequest(activity, onRequestComplete);
                                }
                            } ;
                        }
                    });
        } catch (AppException e) {
            onRequestFailure(activity, onRequestComplete, e);
        }
    }

    /**
     * Same flow as bill upload, with message code AnonymousPay and AnonymousPayResponse. It also
     * passes a fifth RequestHandler argument of false, which the bill upload call omits.
     */
    public void startAnonymousPayRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        try {
            NetworkManager.getInstance().startPostRequest(getUploadBillRequest("AnonymousPay"),
                    new RequestHandler(onRequestComplete, activity, AnonymousPayResponse.class, true,false) {
                        @Override
                        public Runnable getRetryRunnable() {
                            return new Runnable() {
                                @Override
                                public void run() {
                                    startAnonymousPayRequest(activity, onRequestComplete);
                                }
                            } ;
                        }
                    });
        } catch (AppException e) {
            onRequestFailure(activity, onRequestComplete, e);
        }
    }

    /**
     * Same flow again, with message code MigsRequest and MigsResponseWrapper as the parse target.
     */
    public void startMigsRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        try {
            NetworkManager.getInstance().startPostRequest(getUploadBillRequest("MigsRequest"),
                    new RequestHandler(onRequestComplete, activity, MigsResponseWrapper.class, true,false) {
                        @Override
                        public Runnable getRetryRunnable() {
                            return new Runnable() {
                                @Override
                                public void run() {
                                    startMigsRequest(activity, onRequestComplete);
                                }
                            } ;
                        }
                    });
        } catch (AppException e) {
            onRequestFailure(activity, onRequestComplete, e);
        }
    }

    public List<BillItem> getBillItems() {
        return billItems;
    }

    public void setBillItems(List<BillItem> billItems) {
        this.billItems = billItems;
    }

    /**
     * Reports a request that could not be built as RequestHandler reports a response that fails
     * validation: the progress dialog is hidden, the error dialog shown and the listener told.
     */
    private void onRequestFailure(Activity activity, OnRequestComplete onRequestComplete, AppException e) {
        UiUtils.hideProgressDialog();
        UiUtils.showDialog(activity, e);
        onRequestComplete.onFailure(e);
    }

    /**
     * Builds the shared payload for bill upload, anonymous pay and MIGS requests; only msgCode
     * differs. billItems must be set first; an item cost that cannot be summed throws.
     */
    private BaseRequest getUploadBillRequest(String msgCode) throws AppException {
        // FawrySdk.merchantID serves both as the request's merchant and as the senderCode set
        // below.
        BillUploadRequest request = new BillUploadRequest(FawrySdk.merchantID, msgCode);

        Bill bill = new Bill(billItems);
        // The payment method is read from the shared instance, not from this object. On a
        // separately constructed manager, setPaymentMethod therefore does not affect this payload.
        bill.setPaymentMethod(getInstance().getPaymentMethod());
        bill.setMerchantRefNum(FawrySdk.merchantRefNum);

        bill.setCurrencyCode("EGP");
        // The total is only the sum of the items. The shipping, COD and fixed-fee lines kept in
        // totalCost are not added into this amount.
        bill.setTotalAmount(bill.getBillItemsCost());

        bill.setWalletAccount(walletAccount);
        // This is null until ShippingManager.setSelectedDeliveryDataModel has been called.
        bill.setDeliveryDataModel(ShippingManager.getInstance().getSelectedDeliveryDataModel());

        // Once stored, the MIGS parameter is attached to every later payload from this instance,
        // bill uploads included. That lasts until it is set to null or the manager is reset.
        if (anonymousPaymentMigsRequestParam != null) {
            request.setAnonymousPaymentMigsRequestParameter(anonymousPaymentMigsRequestParam);
        }

        request.setSenderCode(FawrySdk.merchantID);
        request.setReceiverCode("FAWRY");
        request.setBill(bill);
        request.setCustomerData(CustomerManager.getInstance().getCustomerData());
        return request;
    }

    public TotalCost getTotalCost() {
        return totalCost;
    }

    /**
     * Appends without checking codes, so adding two costs with the same code leaves two lines. The
     * order-amount and shipping methods look up by code first so they update in place instead.
     */
    public void addCost(Cost cost) {
        totalCost.getCosts().add(cost);
    }

    /**
     * Each call appends another zero-value fixed_fees line. getFixedCost calls it only when no
     * such line is found.
     */
    public Cost addFixedCost() {
        Cost fixedCost = new Cost(R.string.cost_fixed_fees, "fixed_fees", 0d);
        addCost(fixedCost);
        return fixedCost;
    }

    /**
     * Unlike the other lookups this loop has no break, so if several fixed_fees lines exist, the
     * last one wins. When none is found, one is created, so the result is never null.
     */
    public Cost getFixedCost() {
        Cost fixedCostCost = null;
        if (totalCost != null && totalCost.getCosts() != null) {
            List<Cost> costs = totalCost.getCosts();
            for (Cost cost : costs) {
                if (cost.getCode().equals("fixed_fees")) {
                    fixedCostCost = cost;
                }
            }
        }

        if (fixedCostCost == null) {
            fixedCostCost = addFixedCost();
        }

        return fixedCostCost;
    }

    /**
     * Zeroes the cod_fees line rather than removing it, and does nothing when there is none. For
     * example, a COD line of 15 becomes 0 while the other lines keep their values.
     */
    public void resetCODCost() {
        Cost codCost;
        codCost = getCODCost();
        if (codCost != null) {
            codCost.setValue(0d);
        }
    }

    /**
     * Returns the first cod_fees line, or null. Nothing in this class creates one, so it can only
     * enter through addCost.
     */
    public Cost getCODCost() {
        Cost codCost = null;
        if (totalCost != null && totalCost.getCosts() != null) {
            List<Cost> costs = totalCost.getCosts();
            for (Cost cost : costs) {
                if (cost.getCode().equals("cod_fees")) {
                    codCost = cost;
                    break;
                }
            }
        }
        return codCost;
    }

    /**
     * An existing order_amount line takes only the new value, and the label of the passed Cost is
     * ignored. Otherwise the passed object itself is stored, so later edits to it change the list.
     * For example, a first call with 120 appends a line, and a second call with 90 sets that same
     * line to 90.
     */
    public void addOrderAmountCost(Cost cost) {
        Cost orderAmount = getOrderAmountCost();
        if (orderAmount != null) {
            orderAmount.setValue(cost.getValue());
        } else {
            orderAmount = cost;
            addCost(orderAmount);
        }
    }

    /**
     * Returns the first order_amount line, or null when none exists or the cost list is missing.
     */
    public Cost getOrderAmountCost() {
        Cost orderAmountCost = null;
        if (totalCost != null && totalCost.getCosts() != null) {
            List<Cost> costs = totalCost.getCosts();
            for (Cost cost : costs) {
                if (cost.getCode().equals("order_amount")) {
                    orderAmountCost = cost;
                    break;
                }
            }
        }
        return orderAmountCost;
    }

    /**
     * Follows the same update-or-append rule as the order amount, keyed on shipping_fees, so
     * repeated fee calculations overwrite one line instead of stacking.
     */
    public void addShippingCost(Cost cost) {
        Cost shippingCost = getShippingCost();
        if (shippingCost != null) {
            shippingCost.setValue(cost.getValue());
        } else {
            shippingCost = cost;
            addCost(shippingCost);
        }
    }

    public Cost getShippingCost() {
        Cost shippingCost = null;
        if (totalCost != null && totalCost.getCosts() != null) {
            List<Cost> costs = totalCost.getCosts();
            for (Cost cost : costs) {
                if (cost.getCode().equals("shipping_fees")) {
                    shippingCost = cost;
                    break;
                }
            }
        }
        return shippingCost;
    }

}
