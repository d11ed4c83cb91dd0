/*
 * Holds the service endpoint paths, the request service identifiers and the HTTP success code used
 * by the network layer.
 */
package com.selvetor.android.fawryplugin.network;

public final class APIsConstants {

    public static final String PRODUCTION_URL = "/ECommerceWeb/Fawry/service/";
    /**
     * The only non-final field here, so it can be reassigned at runtime; it starts as the relative
     * production path, while both integration URLs are absolute.
     */
    public static String BASE_URL = PRODUCTION_URL;
    public static final String INTEGRATION_URL = "https://atfawry.fawrystaging.com/ECommerceWeb/Fawry/service/";

    public static final String SAVING_CARD_PRODUCTION_URL = "/ECommerceWeb/Fawry/cards/cardToken/";
    public static final String SAVING_CARD_INTEGRATION_URL = "https://atfawry.fawrystaging.com/ECommerceWeb/Fawry/cards/cardToken/";

    /**
     * Matches the HTTP 200 OK status code.
     */
    public static final int RESPONSE_SUCCESS = 200;

    /**
     * Service identifier strings, one per request type.
     */
    public final static String MIGS_REQUEST_SERVICE_ID = "MigsRequest";
    public final static String ANONYMOUS_PAY_SERVICE_ID = "AnonymousPay";
    public final static String GET_MERCHANT_INFO_SERVICE_ID = "GetMerchantInfoRq";
    public final static String BILL_UPLOAD_SERVICE_ID = "BillUploadRq";
    public final static String CALCULATE_SHIPPING_FEES_SERVICE_ID = "GetShippingFeesRq";
    public final static String GET_GOV_LOOKUP_SERVICE_ID = "GetGovLookupRq";

}
