/*
 * Holds the JSON property names used by the plugin's model classes, as compile-time String
 * constants grouped by prefix. Model classes pass them to Gson's @SerializedName, so each
 * constant's value is the key Gson reads from and writes to for the annotated field; PaymentMethod
 * uses the PMT_ group and PaymentResponseInfo uses the PMT_RES_ group plus customerProperties.
 * Many constants in different groups hold the same literal, such as "code", "name" or
 * "customerData". Each constant can still be edited on its own without affecting the others.
 */
package com.selvetor.android.fawryplugin.models;

public abstract class ModelConstants {

    /**
     * The code, name, namePrimaryLang and nameSecondaryLang values are identical to the CITY_ and
     * AREA_ keys below, so the three groups share one shape and differ only in their child-list
     * key.
     */
    public static final String GOV_CODE_KEY = "code";
    public static final String GOV_NAME_KEY = "name";
    public static final String GOV_NAME_SECONDARY_LANG_KEY = "nameSecondaryLang";
    public static final String GOV_NAME_PRIMARY_LANG_KEY = "namePrimaryLang";
    /**
     * Names the nested list of city entries, just as CITY_AREA_DATA_MODELS_KEY names the list one
     * level further down.
     */
    public static final String GOV_CITY_DATA_MODELS_KEY = "cityDataModels";

    public static final String CITY_CODE_KEY = "code";
    public static final String CITY_NAME_KEY = "name";
    public static final String CITY_NAME_SECONDARY_LANG_KEY = "nameSecondaryLang";
    public static final String CITY_NAME_PRIMARY_LANG_KEY = "namePrimaryLang";
    public static final String CITY_AREA_DATA_MODELS_KEY = "areaDataModels";

    public static final String AREA_CODE_KEY = "code";
    public static final String AREA_NAME_KEY = "name";
    public static final String AREA_NAME_PRIMARY_LANG_KEY = "namePrimaryLang";
    public static final String AREA_NAME_SECONDARY_LANG_KEY = "nameSecondaryLang";

    public static final String MCV_KEY = "MCV";
    public static final String VC_KEY = "VC";
    public static final String MC_KEY = "MC";
    public static final String SDA_KEY = "SDA";

    /**
     * MIGS_PARAMS_CODE and MIGS_PARAMS_VALUE reuse the plain "code" and "value" literals that many
     * other groups also use.
     */
    public static final String MIGS_KEY = "migsRequest";
    public static final String MIGS_PARAMS_CODE = "code";
    public static final String MIGS_PARAMS_VALUE = "value";
    public static final String MIGS_RESPONSE_REQUEST_PARAMS = "migsRequestParams";
    public static final String MIGS_RESPONSE_PAYMENT_SERVER_URL = "paymentServerURL";


    /**
     * Keys for PaymentMethod's fields. Editing one changes which JSON property fills that field,
     * and a property that no longer matches leaves the field at its Java default (null, 0 or
     * false).
     */
    public static final String PMT_CODE_KEY = "code";
    public static final String PMT_SELECTED_KEY = "selected";
    public static final String PMT_FIXED_FEES_KEY = "fixedFees";
    public static final String PMT_NAME_KEY = "name";
    public static final String PMT_ENABLE_KEY = "enable";
    /**
     * The same key is used by PaymentResponseInfo.customerProperties, so this constant is shared
     * between the payment-method and payment-response models.
     */
    public static final String PMT_CUSTOMER_PROPERTIES = "customerProperties";
    /**
     * Unlike the other keys it starts with capitals; JSON keys are case-sensitive, so a change of
     * case would make it a different key.
     */
    public static final String PMT_CUSTOMER_PROPERTIES_CUST_REF_NUMBER = "CustRefNum";

    public static final String PAYMENT_METHODS_KEY = "paymentMethods";

    /**
     * The city and governorate values here equal SHIPPING_ADDRESS_CITY_KEY and
     * SHIPPING_ADDRESS_GOVERNORATE_KEY further down.
     */
    public static final String MERCHANT_ADDRESS_KEY = "merchantAddress";
    public static final String MERCHANT_ADDRESS_CITY_KEY = "city";
    public static final String MERCHANT_ADDRESS_GOVERNORATE_KEY = "governorate";
    public static final String MERCHANT_KEY = "merchant";
    /**
     * The JSON key is the literal recieverCode exactly as written, not the constant's name, so any
     * spelling change alters the key on the wire.
     */
    public static final String RECEIVER_CODE_KEY = "recieverCode";
    public static final String SENDER_CODE_KEY = "senderCode";

    public static final String REQUEST_UUID_KEY = "requestUID";
    public static final String REQUIRE_PRE_AUTH_KEY = "requirePreAuth";
    public static final String LOGIN_ENABLED_KEY = "loginEnabled";
    public static final String LANGUAGE_KEY = "language";

    public static final String TYPE_KEY = "type";
    public static final String STATUS_DESCRIPTION_KEY = "statusDescription";
    public static final String STATUS_CODE_KEY = "statusCode";
    /**
     * As with RECEIVER_CODE_KEY, the key sent and read is the literal messagCode as written.
     */
    public static final String MESSAGE_CODE_KEY = "messagCode";

    public static final String SHIPPING_STATUS_KEY = "shippingStatus";
    public static final String SHIPPING_OPTION_NEVER_KEY = "shippingOptionNever";

    public static final String COURIER_CODE_KEY = "code";
    public static final String COURIER_NAME_KEY = "name";
    public static final String COURIER_DELIVERY_DATA_MODEL_KEY = "deliveryDataModel";

    /**
     * ACCOUNT_NUMBER_KEY and WALLET_ACCOUNT_NUMBER_KEY both hold accountNumber.
     */
    public static final String ACCOUNT_NUMBER_KEY = "accountNumber";
    public static final String ACC_TYPES_INFO_KEYS = "accTypesInfo";

    public static final String WALLET_ACCOUNT_EXPIRY_DATE_MONTH_KEY = "expiryDateMonth";
    public static final String WALLET_ACCOUNT_EXPIRY_DATE_YEAR_KEY = "expiryDateYear";
    public static final String WALLET_ACCOUNT_NUMBER_KEY = "accountNumber";
    public static final String WALLET_ACCOUNT_CVV_KEY = "cvv";

    public static final String SHIPPING_INFO_RESPONSE_KEY = "governorateDataModels";

    /**
     * Top-level bill keys are mixed with per-item keys (BILL_ITEMS_*); BILL_ITEMS_KEY names the
     * list the per-item keys belong to.
     */
    public static final String BILL_WALLET_ACCOUNT_KEY = "walletAccount";
    public static final String BILL_PAYMENT_METHOD_KEY = "paymentMethod";
    public static final String BILL_MERCHANT_REF_NUM_KEY = "merchantRefNum";
    public static final String BILL_ITEMS_QUANTITY_KEY = "quantity";
    public static final String BILL_ITEMS_WEIGHT_KEY = "weight";
    public static final String BILL_ITEMS_WIDTH_KEY = "width";
    public static final String BILL_ITEMS_HEIGHT_KEY = "height";
    public static final String BILL_ITEMS_PRICE_KEY = "price";
    public static final String BILL_ITEMS_LENGTH_KEY = "length";
    public static final String BILL_ITEMS_PRODUCT_SKU_KEY = "productSKU";
    public static final String BILL_ITEMS_DESCRIPTION_KEY = "description";
    public static final String BILL_ITEMS_KEY = "billItems";
    public static final String BILL_CURRENCY_CODE_KEY = "currencyCode";
    public static final String BILL_TOTAL_AMOUNT_KEY = "totalAmount";
    public static final String BILL_DELIVERY_TYPE_KEY = "deliveryType";

    public static final String MERCHANT_DATA_MODEL_KEY = "merchantDataModel";

    /**
     * billData and customerData recur as BILL_UPLOAD_BILL_DATA, BILL_UPLOAD_CUSTOMER_DATA and
     * PMT_INFO_VAL_CUSTOMER_DATA, and cashOnDeliveryExtraFees recurs in the delivery and
     * bill-upload groups.
     */
    public static final String SHIPPING_FEES_BILL_DATA_KEY = "billData";
    public static final String SHIPPING_FEES_CUSTOMER_DATA_KEY = "customerData";
    public static final String SHIPPING_FEES_COURIERS_KEY = "couriers";
    public static final String SHIPPING_FEES_VALUE_KEY = "shippingFees";
    public static final String SHIPPING_FEES_CASH_ON_DELIVERY_EXTRA_FEES_KEY = "cashOnDeliveryExtraFees";
    public static final String SHIPPING_FEES_COURIER_DATA_MODELS_KEY = "courierDataModels";

    public static final String SHIPPING_ADDRESS_RECEIVER_NAME_KEY = "receiverName";
    public static final String SHIPPING_ADDRESS_RECEIVER_ADDRESS_KEY = "address";
    public static final String SHIPPING_ADDRESS_GOVERNORATE_KEY = "governorate";
    public static final String SHIPPING_ADDRESS_CITY_KEY = "city";
    public static final String SHIPPING_ADDRESS_AREA_KEY = "area";

    public static final String CUSTOMER_DATA_CUSTOMER_NAME_KEY = "customerName";
    public static final String CUSTOMER_DATA_EMAIL_KEY = "email";
    public static final String CUSTOMER_DATA_MOBILE_NUMBER_KEY = "mobileNumber";
    public static final String CUSTOMER_DATA_SELECTED_SHIPPING_ADDRESS_KEY = "selectedShippingAddress";

    /**
     * code, name and shippingFees repeat here; shippingFees is also held by
     * SHIPPING_FEES_VALUE_KEY and BILL_UPLOAD_RESPONSE_SHIPPING_FEES_KEY.
     */
    public static final String DELIVERY_DATA_MODEL_CODE_KEY = "code";
    public static final String DELIVERY_DATA_MODEL_NAME_KEY = "name";
    public static final String DELIVERY_DATA_MODEL_SHIPPING_FEES_KEY = "shippingFees";
    public static final String DELIVERY_DATA_MODEL_COURIER_CODE_KEY = "courierCode";
    public static final String DELIVERY_DATA_MODEL_COD_FEES_VIOLATED_ALLOWED_RANGE_KEY = "codFeesViolatedAllowedRange";
    public static final String DELIVERY_DATA_MODEL_CASH_ON_DELIVERY_EXTRA_FEES_KEY = "cashOnDeliveryExtraFees";

    /**
     * billTypeCode is held by two constants, BILL_UPLOAD_RESPONSE_BTC_KEY and
     * BILL_UPLOAD_INFO_BILL_TYPE_CODE_KEY.
     */
    public static final String BILL_UPLOAD_RESPONSE_BILL_UPLOAD_INFO_KEY = "billUploadInfo";
    public static final String BILL_UPLOAD_RESPONSE_BTC_KEY = "billTypeCode";
    public static final String BILL_UPLOAD_RESPONSE_SHIPPING_FEES_KEY = "shippingFees";
    public static final String BILL_UPLOAD_RESPONSE_CASH_ON_DELIVERY_EXTRA_FEES_KEY = "cashOnDeliveryExtraFees";

    public static final String BILL_UPLOAD_INFO_BILL_TYPE_CODE_KEY = "billTypeCode";
    public static final String BILL_UPLOAD_INFO_merchantRefNum_KEY = "merchantRefNum";
    public static final String BILL_UPLOAD_INFO_BILLING_ACCT_KEY = "billingAcct";
    public static final String BILL_UPLOAD_INFO_EXPIRY_DATE_KEY = "expiryDate";
    public static final String BILL_UPLOAD_INFO_BILL_AMOUNT_KEY = "billAmount";
    public static final String BILL_UPLOAD_INFO_BILL_SUMMAMT_KEY = "billSummAmt";
    public static final String BILL_UPLOAD_INFO_PAYMENT_STATUS_DATA_MODEL_KEY = "paymentStatusDataModel";
    public static final String BILL_UPLOAD_INFO_BILL_INFO_KEY = "billInfo";

    /**
     * The literal is pmtInfoValDataModel; the spelling of the constant's name never reaches the
     * JSON.
     */
    public static final String PMT_INFO_VAL_DATA_MODLE = "pmtInfoValDataModel";
    public static final String PMT_INFO_VAL_CUSTOMER_DATA = "customerData";

    public static final String BILL_UPLOAD_CUSTOMER_DATA = "customerData";
    public static final String BILL_UPLOAD_BILL_DATA = "billData";
    /**
     * The exact key is anonymousPaymentMigsResquestParameters as written, distinct from
     * MIGS_RESPONSE_REQUEST_PARAMS.
     */
    public static final String BILL_UPLOAD_ANONYMOUS_PAYMENT_MIGS_REQUEST_PARAMETERS = "anonymousPaymentMigsResquestParameters";

    /**
     * Keys for PaymentResponseInfo. amount and transactionCreationDate fill a double and a long,
     * so numbers are expected there, while the other keys fill String fields.
     */
    public static final String PMT_RES_AMOUNT = "amount";
    public static final String PMT_RES_AUTH_ID = "authId";
    public static final String PMT_RES_STATUS = "status";
    public static final String PMT_RES_TRANSACTION_CREATION_DATE = "transactionCreationDate";
    public static final String PMT_RES_PAYMENT_METHOD_CODE = "paymentMethodCode";
    /**
     * The key is fCRN with a lowercase f; PaymentResponseInfo maps it to its field fcrn, so the
     * Java name and the JSON key differ in case.
     */
    public static final String PMT_RES_FCRN = "fCRN";
    public static final String PMT_RES_BILLING_ACCT = "billingAcct";
    public static final String PMT_RES_BANK_PAYMENT_ID = "bankPaymentId";
    public static final String PMT_RES_FAWRY_PAYMENT_ID = "fawryPaymentId";
    public static final String PMT_RES_GATEWAY_PAYMENT_ID = "gatewayPaymentId";
    public static final String PMT_RES_MIGS_TRANSACTION_NUMBER = "migsTransactionNumber";

    /**
     * expiryYear and expiryMonth here differ from the wallet's expiryDateYear and expiryDateMonth,
     * so the two card groups use different key sets.
     */
    public static final String SAVING_CARD_REQUEST_MERCHANT_CODE_KEY = "merchantCode";
    public static final String SAVING_CARD_REQUEST_CUSTOMER_PROFILE_ID_KEY = "customerProfileId";
    public static final String SAVING_CARD_REQUEST_CARD_NUMBER_KEY = "cardNumber";
    public static final String SAVING_CARD_REQUEST_EXPIRY_YEAR_KEY = "expiryYear";
    public static final String SAVING_CARD_REQUEST_EXPIRY_MONTH_KEY = "expiryMonth";
    public static final String SAVING_CARD_REQUEST_CVV_KEY = "cvv";
    public static final String SAVING_CARD_REQUEST_CUSTOMER_EMAIL_KEY = "customerEmail";
    public static final String SAVING_CARD_REQUEST_CUSTOMER_MOBILE_KEY = "customerMobile";

    /**
     * SAVING_CARD_RESPONSE_TYPE_KEY holds "type", the same value as TYPE_KEY.
     */
    public static final String SAVING_CARD_RESPONSE_CARD_KEY = "card";
    public static final String SAVING_CARD_RESPONSE_TOKEN_KEY = "token";
    public static final String SAVING_CARD_RESPONSE_TYPE_KEY = "type";
    public static final String SAVING_CARD_RESPONSE_LAST_FOUR_DIGITS_KEY = "lastFourDigits";
    public static final String SAVING_CARD_RESPONSE_CREATION_DATE_KEY = "creationDate";

}
