/*
 * Holds the control header for one call to the wallet backend and converts it to and from org.json
 * objects. The same instance carries two kinds of values. The caller sets the outgoing values
 * (service, operation type and id, transmission date, rrn, PIN, retry count, transaction type,
 * btc), and toJSON writes them out. fromJSON later reads the values that come back (language,
 * dates, request and transaction ids, cacheability) into the same object. setRetry couples the
 * retry flag to the retry counter, and both toJSON and fromJSON read or replace that counter.
 */
package com.selvetor.android.mwallet2.network;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams
        implements Serializable, JSONable {
    /**
     * Fixed version id for Java serialization. Changing it makes earlier serialized instances fail
     * to deserialize into this class.
     */
    private static final long serialVersionUID = 5448616839781564141L;

    /**
     * The string constants below are identifiers that callers put into the service, operationType
     * and operationId fields. Several different names share one value, so comparing a received
     * identifier by value cannot tell which constant was meant.
     */
    public static final String CONTROL_FIELD_VALUE_SERVICE_AREA = "area";
    public static final String CONTROL_FIELD_VALUE_SERVICE_CITY = "city";
    public static final String CONTROL_FIELD_VALUE_SERVICE_DISTRICT = "district";
    public static String CONTROL_FIELD_VALUE_SERVICE_AUTHENTICATION_SERVICE = "authentication";
    public static String CONTROL_FIELD_VALUE_SERVICE_AUTH_PARAMS = "serviceAuthParam";
    public static String CONTROL_FIELD_VALUE_SERVICE_REGISTRATION_SERVICE = "registration";
    public static String CONTROL_FIELD_VALUE_SERVICE_VERIFICATION_SERVICE = "verification";
    public static String CONTROL_FIELD_VALUE_SERVICE_BILL_SERVICE = "bill";
    public static String CONTROL_FIELD_VALUE_SERVICE_BILLER_SERVICE = "biller";
    public static String CONTROL_FIELD_VALUE_SERVICE_BALANCE_SERVICE = "balance";
    public static String CONTROL_FIELD_VALUE_SERVICE_BALANCE_SHEET_SERVICE = "balanceSheet";
    public static String CONTROL_FIELD_VALUE_SERVICE_PAYMENT_SERVICE = "payment";
    public static String CONTROL_FIELD_VALUE_SERVICE_PAYMENT_TRANSACTION = "paymentTransaction";
    public static String CONTROL_FIELD_VALUE_SERVICE_APPLICATION_MANAGING = "applicationManaging";
    public static String CONTROL_FIELD_VALUE_SERVICE_NOTIFICATION_MESSAGES_SERVICE = "notificationMessage";
    public static String CONTROL_FIELD_VALUE_SERVICE_USER_MANAGEMENT = "userManagement";
    public static String CONTROL_FIELD_VALUE_SERVICE_SEND_MONEY = "sendMoney";
    public static String CONTROL_FIELD_VALUE_SERVICE_FINANICAL_TRANSACTION_SERVICE = "financialTransaction";
    public static String CONTROL_FIELD_VALUE_SERVICE_FAVORITES = "favoritesmanagement";
    public static String CONTROL_FIELD_VALUE_SERVICE_PAYMENT_HISTORY = "paymentHistory";
    public static String CONTROL_FIELD_VALUE_SERVICE_NOTIFICATION_SERVICE = "messaging";
    public static String CONTROL_FIELD_VALUE_SERVICE_COLLECT_MONEY = "collectMoney";
    public static String CONTROL_FIELD_VALUE_SERVICE_ALERT = "alert";
    public static String CONTROL_FIELD_VALUE_SERVICE_PAYMENT_SCHEDULE = "paymentSchedule";
    /**
     * Same value as CONTROL_FIELD_VALUE_SERVICE_VERIFICATION_SERVICE, so either constant selects
     * the same service.
     */
    public static String CONTROL_FIELD_VALUE_SERVICE_VERIFICATION = "verification";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_REQUEST_VERIFICATION_CODE = "requestVerification";

    /**
     * Same value as CONTROL_FIELD_VALUE_OPERATION_ID_REQUEST_VERIFICATION_CODE above.
     */
    public static String CONTROL_FIELD_VALUE_OPERATION_ID_REQUEST_VERIFICATION = "requestVerification";

    public static String CONTROL_FIELD_VALUE_SERVICE_FUNDING_ACCOUNT_TYPE = "fundAccountType";
    public static String CONTROL_FIELD_VALUE_SERVICE_FUNDING_ACCOUNT = "fundAccount";
    public static String CONTROL_FIELD_VALUE_SERVICE_TICKET_TRACKING_SERVICE = "ticketTracking";

    public static String CONTROL_FIELD_VALUE_ADD_MULTI = "addMultiPmt2";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_VERIFY_VERIFICATION_CODE = "verifyVerificationCode";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_RESEND_VERIFICATION_CODE = "resendVerificationCode";
    public static String CONTROL_FIELD_VALUE_SERVICE_FEES_SERVICE = "financialTransactionFees";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_INQUIRE_RESERVATION_HISTORY = "inquireReservationHistory";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_CONTACTS = "getContacts";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_LEND_ME = "lendMe";
    /**
     * Besides being a value, this string is the JSON member name that toJSON writes and fromJSON
     * reads for the btc field.
     */
    public static final String CONTROL_FIELD_VALUE_BTC = "btc";
    public static final String CONTROL_FIELD_VALUE_DELETE_FAVORITE = "deletefavorite";

    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_UPDATE_ALERTS = "updateAlerts";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_DELETE_ALERT = "deleteAlert";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_ALERTS = "getAlerts";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_ALERT_TYPES = "getAlertTypes";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_ACCOUNT_BALANCE_SHEET = "getAccountBalanceSheet";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_ACCOUNT_BALANCE = "getAccountBalance";
    public static String CONTROL_FIELD_VALUE_SERVICE_FAQ = "faq";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_RATE_FAQ = "rateFaq";
    /**
     * The constant named for cities carries "getGovernorates", and the one named for areas carries
     * "getCities". The area value is the same string as the transportation and reservation city
     * operations further down.
     */
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_CITIES = "getGovernorates";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_AREAS = "getCities";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_DISTRICTS = "getDistricts";
    public static final String CONTROL_FIELD_VALUE_SERVICE_BRANCH_LOCATOR = "branchLocation";

    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_TYPES = "getTypes";
    public static String STREAMING = "streaming";

    public static String OPERATION_TYPE_ADD = "add";
    public static String OPERATION_TYPE_GET = "get";
    public static String OPERATION_TYPE_FIND = "find";
    public static String OPERATION_TYPE_UPDATE = "update";
    public static String OPERATION_TYPE_REMOVE = "remove";
    public static String OPERATION_TYPE_CUSTOM = "custom";
    public static String OPERATION_TYPE_SIGN_UP_VERIFY_ACTIVATION_CODE = "verifySignupActivationCode";
    public static String OPERATION_ID_PAYMENT_HISTORY = "inquirePaymentHistory";
    public static String OPERATION_ID_INQUIRE_PAYMENT_STATUS = "inquirePaymentStatus";
    public static String OPERATION_ID_ACTIVATE = "activate";
    /**
     * Same value as OPERATION_ID_ACTIVATE on the line above.
     */
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_ACTIVATE = "activate";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_CHECK_APP_VERSION = "checkAppVersion";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_SEND_MONEY = "sendMoney";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_CHANGE_ACCOUNT_PIN = "changeAccountPin";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_RESET_ACCOUNT_PIN = "resetAccountPin";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_CHANGE_USER_PASSWORD ="changePassword";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_RESET_PASSWORD ="resetPassword";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_SET_INVITER_PC ="setInviterPC";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_RESEND_ACTIVATION_CODE ="resendActivationCode";

    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_TRANSPORTATION_TRIPS = "getTrips";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_TRANSPORTATION_CITIES = "getCities";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_TRANSPORTATION_VENDORS = "getVendors";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_TRANSPORTATION_TYPE = "getTransportationTypes";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_TRANSPORTATION_TRIP_SEATS = "getSeats";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_TRANSPORTATION_HOLD_RESERVATION = "holdReservation";

    public static final String CONTROL_FIELD_VALUE_SERVICE_TRANSPORTATION = "transportation";

    public static final String CONTROL_FIELD_VALUE_SERVICE_RESERVATION = "reservation";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_RESERVATION_TYPES = "getReservationTypes";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_GET_RESERVATION_CITIES = "getCities";
    public static String OPERATION_ID_UPLOAD_PROFILE_PICTURE = "uploadProfilePicture";

    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_CASH_OUT = "cashOut";

    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_CHANGE_PASSWORD = "changeUserCredentials";

    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_LOGOUT ="logout";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_LOGIN ="login";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_FORGET_CREDENTIALS ="forgetCredentials";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_DELETE_PAYMENT_SCHEDULE ="deletePaymentSchedule";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_REGISTER_TERMINAL = "registerTerminal";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_VERIFY_SUBSCRIBER_IDENTITY = "verifySubscriberIdentity";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_INQUIRE_WALLET_RECIPIENT_STATUS= "inquireWalletRecipientStatus";
    /**
     * Used as the JSON member name for the financial transaction type in both toJSON and fromJSON,
     * not as a service or operation value.
     */
    public static final String CONTROL_FIELD_VALUE_FIN_TX_TYPE = "finTxType";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_SIGNUP = "signup";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_SUGGEST_IDEA =  "suggestIdea";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_UPDATE_MESSAGE_STATUS = "updateStatus";
    public static final String CONTROL_FIELD_VALUE_OPERATION_ID_UPDATE_USER_INFO = "updateUserInfo";

    /**
     * Same value as CONTROL_FIELD_VALUE_OPERATION_ID_SEND_MONEY and
     * CONTROL_FIELD_VALUE_SERVICE_SEND_MONEY.
     */
    public static String OPERATION_TYPE_SEND_MOENY = "sendMoney";

    /**
     * Same value as CONTROL_FIELD_VALUE_SERVICE_AUTH_PARAMS.
     */
    public static final String SERVICE_AUTH_PARAM = "serviceAuthParam";

    /**
     * JSON member names used by toJSON and fromJSON. Most KEY_RES_ keys are only read in fromJSON.
     * The transmission date and rrn keys are used in both directions.
     */
    private static final String KEY_SERVICE = "service";
    private static final String KEY_OPERATION_ID = "operationId";
    private static final String KEY_OPERATION_TYPE = "operationType";
    private static final String KEY_RES_LANGUAGE = "language";
    private static final String KEY_TRANSMISSION_DATE = "transmissionDate";
    private static final String KEY_RRN = "rrn";
    private static final String KEY_RES_REQUEST_TRANSACTION_ID = "requestTransactionId";
    private static final String KEY_RES_REQUEST_ID = "requestId";
    private static final String KEY_RES_PROCESSING_DATE = "processingDate";
    private static final String KEY_RES_CACHEABLE_EXPIRY = "cacheableExpiry";
    private static final String KEY_RES_CACHEABLE = "cacheable";
    private static final String KEY_RES_HOST_TRANSACTION_ID = "hostTransactionId";
    /**
     * service, operationType and operationId are written by toJSON but never assigned by fromJSON,
     * so they survive reading a response into this object. The response-side fields below them are
     * filled only by fromJSON or their setters.
     */
    private String service;
    private String operationType;
    private String operationId;
    private String language;
    private String transmissionDate;
    private String rrn;
    private String requestId;
    private String requestTransactionId;
    private String processingDate;
    private String cacheableExpiry;
    /**
     * True only when the response's cacheable member is exactly "Y".
     */
    private boolean cacheable;
    private String hostTransactionId;
    /**
     * Key for the encrypted PIN. It is written when set and read back with a null fallback.
     */
    private static final String KEY_RES_ENCRYPTED_M_PIN = "txAuthPin";

    /**
     * Neither toJSON nor fromJSON writes or reads this flag. Only the counter it drives reaches
     * the JSON.
     */
    private boolean retry;

    private static final String KEY_RETRY = "retry";
    private static final String KEY_NUMBER_OF_RETRIES = "numberOfRetries";
    /**
     * stopRRN and rrnAlreadySet exist only through their accessors. Neither toJSON nor fromJSON
     * reads or writes them.
     */
    private boolean stopRRN;

    private boolean rrnAlreadySet;

    /**
     * Sent on every toJSON call. It changes through setRetry, setNumberOfRetries and fromJSON.
     */
    private int numberOfRetries;

    private String encryptedPin;

    private String btc;

    /**
     * Sent and read under the finTxType member name.
     */
    private String finantialTransactionType;

    public String getEncryptedPin() {
        return encryptedPin;
    }

    public void setEncryptedPin(String encryptedPin) {
        this.encryptedPin = encryptedPin;
    }

    public boolean isRrnAlreadySet() {
        return rrnAlreadySet;
    }

    public void setRrnAlreadySet(boolean rrnAlreadySet) {
        this.rrnAlreadySet = rrnAlreadySet;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public String getCacheableExpiry() {
        return cacheableExpiry;
    }

    public void setCacheableExpiry(String cacheableExpiry) {
        this.cacheableExpiry = cacheableExpiry;
    }

    public String getHostTransactionId() {
        return hostTransactionId;
    }

    public void setHostTransactionId(String hostTransactionId) {
        this.hostTransactionId = hostTransactionId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getProcessingDate() {
        return processingDate;
    }

    public void setProcessingDate(String processingDate) {
        this.processingDate = processingDate;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestTransactionId() {
        return requestTransactionId;
    }

    public void setRequestTransactionId(String requestTransactionId) {
        this.requestTransactionId = requestTransactionId;
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * Stores the flag, then updates the counter. Each call with true adds one, and false clears
     * it. For example, true, true, true gives 3, and a following false gives 0.
     */
    public void setRetry(boolean retry) {
        this.retry = retry;

        // Passing true twice for the same attempt counts it twice, so callers should call this
        // once per resend.
        if (retry) {
            numberOfRetries ++;
        }
        else {
            numberOfRetries = 0;
        }
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    @Override
    public String getCode() {
        return null;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTransmissionDate() {
        return transmissionDate;
    }

    public void setTransmissionDate(String transmissionDate) {
        this.transmissionDate = transmissionDate;
    }

    public boolean isStopRRN() {
        return stopRRN;
    }

    public void setStopRRN(boolean stopRRN) {
        this.stopRRN = stopRRN;
    }

    public int getNumberOfRetries() {
        return numberOfRetries;
    }

    /**
     * Replaces the counter directly without touching the retry flag. Setting 5 here leaves isRetry
     * unchanged, and the next setRetry(true) makes it 6.
     */
    public void setNumberOfRetries(int numberOfRetries) {
        this.numberOfRetries = numberOfRetries;
    }

    public String getFinantialTransactionType() {
        return finantialTransactionType;
    }

    public void setFinantialTransactionType(String finantialTransactionType) {
        this.finantialTransactionType = finantialTransactionType;
    }

    public String getBtc() {
        return btc;
    }

    public void setBtc(String btc) {
        this.btc = btc;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject requestParamJSONObject = new JSONObject();

        // org.json's put with a null value leaves the member out, so a null service, type, date or
        // rrn produces an object without that key rather than a JSON null.
        requestParamJSONObject.put(KEY_SERVICE, getService());
        requestParamJSONObject.put(KEY_OPERATION_TYPE, getOperationType());
        // operationId is included only when set. Services addressed by type alone send no
        // operationId member.
        if (getOperationId() != null)
            requestParamJSONObject.put(KEY_OPERATION_ID, getOperationId());
        requestParamJSONObject.put(KEY_TRANSMISSION_DATE, getTransmissionDate());
        requestParamJSONObject.put(KEY_RRN, getRrn());
        // The encrypted PIN is attached only when present and goes out under the txAuthPin member
        // name.
        if (getEncryptedPin() != null)
            requestParamJSONObject.put(KEY_RES_ENCRYPTED_M_PIN, getEncryptedPin());
        // Always written. A request that was never retried, or whose counter was reset by
        // setRetry(false), sends 0.
        requestParamJSONObject.put(KEY_NUMBER_OF_RETRIES, getNumberOfRetries());

        // Transaction type and btc are optional members. They are added only when non-null, under
        // the names given by their CONTROL_FIELD_VALUE constants.
        if (getFinantialTransactionType() != null)
            requestParamJSONObject.put(CONTROL_FIELD_VALUE_FIN_TX_TYPE, getFinantialTransactionType());
        if (getBtc() != null)
            requestParamJSONObject.put(CONTROL_FIELD_VALUE_BTC, getBtc());

        return requestParamJSONObject;
    }

    @Override
    public void fromJSON(JSONObject responseParamsJSONObject) throws JSONException {
        if (responseParamsJSONObject != null) {
            // Language appears only on this read path. toJSON never sends it.
            if (responseParamsJSONObject.has(KEY_RES_LANGUAGE)) {
                setLanguage(responseParamsJSONObject.getString(KEY_RES_LANGUAGE));
            }

            // The transmission date and rrn read here overwrite the values set for the outgoing
            // request, so after a read, toJSON sends the received rrn and date.
            if (responseParamsJSONObject.has(KEY_TRANSMISSION_DATE)) {
                setTransmissionDate(responseParamsJSONObject.getString(KEY_TRANSMISSION_DATE));
            }

            if (responseParamsJSONObject.has(KEY_RRN)) {
                setRrn(responseParamsJSONObject.getString(KEY_RRN));
            }
            if (responseParamsJSONObject.has(KEY_RES_CACHEABLE)) {
                // Any text other than exactly "Y" gives false. For example, "y" or "N" both set
                // cacheable to false. A missing member leaves the earlier value.
                setCacheable(responseParamsJSONObject.getString(KEY_RES_CACHEABLE).equals("Y"));
            }
            // Expiry and processing date are kept as raw strings. No parsing happens here.
            if (responseParamsJSONObject.has(KEY_RES_CACHEABLE_EXPIRY)) {
                setCacheableExpiry(responseParamsJSONObject.getString(KEY_RES_CACHEABLE_EXPIRY));
            }
            if (responseParamsJSONObject.has(KEY_RES_PROCESSING_DATE)) {
                setProcessingDate(responseParamsJSONObject.getString(KEY_RES_PROCESSING_DATE));
            }
            // The request id and request transaction id keep their previous values if a later
            // response omits them.
            if (responseParamsJSONObject.has(KEY_RES_REQUEST_ID)) {
                setRequestId(responseParamsJSONObject.getString(KEY_RES_REQUEST_ID));
            }
            if (responseParamsJSONObject.has(KEY_RES_REQUEST_TRANSACTION_ID)) {
                setRequestTransactionId(responseParamsJSONObject.getString(KEY_RES_REQUEST_TRANSACTION_ID));
            }
            // Unlike the fields above, the host transaction id is cleared when absent. This stops
            // an id from an earlier response from sticking to a response that carried none.
            if (responseParamsJSONObject.has(KEY_RES_HOST_TRANSACTION_ID)) {
                setHostTransactionId(responseParamsJSONObject.getString(KEY_RES_HOST_TRANSACTION_ID));
            } else
                setHostTransactionId(null);

            // optString with a null fallback clears the PIN when the member is missing. After
            // reading a response without txAuthPin, the next toJSON sends no PIN.
            setEncryptedPin(responseParamsJSONObject.optString(KEY_RES_ENCRYPTED_M_PIN, null));
            // Overwrites the local retry counter with the received value, or with 0 when it is
            // missing. The retry flag itself is not changed.
            setNumberOfRetries(responseParamsJSONObject.optInt(KEY_NUMBER_OF_RETRIES,0));

            // Cleared to null when absent, so the next toJSON omits finTxType unless the response
            // supplied one.
            if (responseParamsJSONObject.has(CONTROL_FIELD_VALUE_FIN_TX_TYPE)) {
                setFinantialTransactionType(responseParamsJSONObject.getString(CONTROL_FIELD_VALUE_FIN_TX_TYPE));
            } else
                setFinantialTransactionType(null);

            // Same clearing rule as the transaction type. A response without btc removes it from
            // later toJSON output.
            if (responseParamsJSONObject.has(CONTROL_FIELD_VALUE_BTC)) {
                setBtc(responseParamsJSONObject.getString(CONTROL_FIELD_VALUE_BTC));
            } else
                setBtc(null);
        }
    }
}
