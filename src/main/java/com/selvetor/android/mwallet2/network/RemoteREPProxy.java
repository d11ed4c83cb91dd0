/*
 * Sends bill and biller lookups to the remote service through a REPConnection and turns the
 * replies into lists of Bill or Biller. Each lookup builds a request object wrapped in a
 * Parameter, a second Parameter naming the class of the list elements expected back, and a
 * RequestParams naming service and operation, then hands all three to startRequest. The typed bill
 * lookups check the biller's payment type before delegating to the general inquireBills. Every
 * failure surfaces as ApplicationContextException: ones already of that type pass through
 * unchanged, and others are wrapped with a localized error text.
 */
package com.selvetor.android.mwallet2.network;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.BillerRequest;
import com.selvetor.android.mwallet2.biller.ComplexBillingAccountValue;
import com.selvetor.android.mwallet2.biller.ComplexBillingAccountValues;
import com.selvetor.android.mwallet2.error.ApplicationContextException;
import com.selvetor.android.mwallet2.requests.BillRequest;

import java.util.HashMap;
import java.util.List;

public class RemoteREPProxy implements REPProxy {

	public final static String PROTOCOL_VERSION = "2.0";

	/**
	 * The single channel for every remote call, base URL change and cache reset made by this
	 * class.
	 */
	private REPConnection repConnection;
	private HashMap<String, String> verificationParameters;

	private String RESPONSE_PARAMS_VERSION_KEY = "checkAppVersion";
	private String RESPONSE_ENABLE_SECURING_VOUCHER_PIN = "enableSecuringVoucherPin";
	private String RESPONSE_ENABLE_SIGNING_PAYMENT_REQUEST = "enableSigningPaymentRequest";
	private String RESPONSE_ENABLE_SIGNING_PAYMENT_RESPONSE = "enableSigningPaymentResponse";
	private String RESPONSE_ENABLE_SIGNING_M_PIN = "enableSecuringAccountPin";
	private String RESPONSE_TERMINAL_CODE = "terminalCode";
	private String RESPONSE_ACCOUNT_SERVICE_CODE = "accountServiceCode";
	private String REGISTER_RESPONSE_ENABLE_SECURING_CARD_SENSITIVE_DATA_RESPONSE = "enableSecuringCardSensitiveData";
	private String REGISTER_RESPONSE_ENABLE_PAYMENT_SECURING_CARD_SENSITIVE_DATA_RESPONSE = "enablePaymentSecuringCardSensitiveData";
	private String RESPONSE_PROFILE_PIC_URL = "imagePath";

	/**
	 * Package-visible and touched only by its getter and setter in this class.
	 */
	String currency;

	// constructor

	public RemoteREPProxy(REPConnection repConnection)
			throws ApplicationContextException {
		this.repConnection = repConnection;
	}

	
	@Override
	public void setBaseUrl(String baseUrl)
	{
		repConnection.setBaseUrl(baseUrl);
	}
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public List<Bill> inquireBills(long billerCode, String pmtType,
			String nationalId, String acctId,
			ComplexBillingAccountValues complexBillingAccountValues,
			String requestId) throws ApplicationContextException {

		BillRequest billsRequest = new BillRequest(billerCode, pmtType,
				nationalId, acctId, complexBillingAccountValues,
				requestId);

		// Define requested object and the Parameter of its array
		String classPath = Bill.class.getName();
		// Index 1 carries the element class name so the reply can be built as a list of Bill;
		// index 0 below carries the request itself.
		Parameter billsListParam = new Parameter(1, classPath,
				null);

		// Define the request object and the compatible Parameter
		Parameter searchBillsParam = new Parameter(0,
				billsRequest);

		// Create the RequestParams object and set the parameter that describe
		// the operation to be done
		RequestParams requestParams = getRequestParams(null,
				RequestParams.CONTROL_FIELD_VALUE_SERVICE_BILL_SERVICE,
				RequestParams.OPERATION_TYPE_FIND, null);

		List<Bill> bills;

		try {
			// The cast is unchecked; a null reply would fail at size() below and be wrapped by the
			// catch.
			bills = (List<Bill>) repConnection.startRequest(true,
					requestParams, searchBillsParam, null, billsListParam, null,
					null, null, null);

			for (int billsCount = 0; billsCount < bills.size(); billsCount++) {
				Bill bill = (Bill) bills.get(billsCount);
				// Stamps each bill with the id held by this call's RequestParams, not with the
				// requestId argument.
				bill.setRequestId(requestParams.getRequestId());
				ComplexBillingAccountValues billingComplxAccountValues = bill
						.getExtraBillingAcctValues();
				if (billingComplxAccountValues != null) {
					for (int count = 0; count < billingComplxAccountValues
							.getExtraBillingAcctValues().size(); count++) {
						ComplexBillingAccountValue complexBillingAccountValue = (ComplexBillingAccountValue) billingComplxAccountValues
								.getExtraBillingAcctValues().elementAt(count);

						// For encrypted fields, take the value the caller sent with the same key
						if (complexBillingAccountValue.isEncryptRequired()
								&& requestId == null) {
							for (int i = 0; i < complexBillingAccountValues
									.getExtraBillingAcctValues().size(); i++) {
								ComplexBillingAccountValue value = (ComplexBillingAccountValue) complexBillingAccountValues
										.getExtraBillingAcctValues().get(i);
								String key = value.getKey();
								if (key.equals(complexBillingAccountValue
										.getKey())) {
									complexBillingAccountValue.setValue(value.getOriginalValue());
									break;

								}
							}
						}
						// Runs for every returned field, replaced or not, so afterwards each
						// field's original value equals its current value.
						complexBillingAccountValue
								.setOriginalValue(complexBillingAccountValue
										.getValue());
					}
					bill.setExtraBillingAcctValues(billingComplxAccountValues);
				}
			}
		} catch (Exception e) {
			// Any other exception, such as a failed Bill cast, is rewrapped with the localized
			// retrieval-error text and kept as the cause.
			if (e instanceof ApplicationContextException) {
				throw (ApplicationContextException) e;
			} else {
				throw new ApplicationContextException(
						524289,
						"can not get bills",
						CairoUniApplicationClass
								.getAppContext().getString(
										R.string.ERROR_RETRIEVING_DATA_STR),
						"com.selvetor.Fawry.controller.network.RemoteREPProxy.inquireBills",
						e);
			}
		}

		return bills;
	}

	/**
	 * Not part of the interface; passing a null requestId turns on the copying of caller-held
	 * values into encrypted fields.
	 */
	public List<Bill> inquireBills(long billerCode, String pmtType,
			String nationalId, String accountId,
			ComplexBillingAccountValues complexBillingAccountValues)
			throws ApplicationContextException {

		return inquireBills(billerCode, pmtType, nationalId, accountId,
				complexBillingAccountValues, null);
	}

	@Override
	public List<Bill> inquirePostBills(Biller selectedBiller, String nationalId,
			String acctId,
			ComplexBillingAccountValues complexBillingAccountValues)
			throws ApplicationContextException {
		// A biller whose payment type is null throws NullPointerException here rather than the
		// wrapped error. For any other type the user message is the localized wrong-type text with
		// a fixed suffix added.
		if (selectedBiller.getPmtType().equals("POST")) {
			return inquireBills(selectedBiller.getBillTypeCode(),
					"POST", nationalId, acctId,
					complexBillingAccountValues);
		} else {
			throw new ApplicationContextException(
					524289,
					"Wrong Payment type code",
					CairoUniApplicationClass
							.getAppContext().getString(
									R.string.WRONG_PAYMENT_TYPE_STR)
							+ "VALUE_PMT_TYPE_POSTPAID",
					"com.selvetor.Fawry.controller.network.RemoteREPProxy.inquirePostBills");
		}
	}

	@Override
	public List<Bill> inquirePrepBills(Biller selectedBiller, String nationalId,
			String acctId,
			ComplexBillingAccountValues complexBillingAccountValues)
			throws ApplicationContextException {
		// Same check as the postpaid lookup, but it accepts only PREP.
		if (selectedBiller.getPmtType().equals("PREP")) {
			return inquireBills(selectedBiller.getBillTypeCode(),
					"PREP", nationalId, acctId,
					complexBillingAccountValues);
		} else {
			throw new ApplicationContextException(
					524289,
					"Wrong Payment type code",
					CairoUniApplicationClass
							.getAppContext().getString(
									R.string.WRONG_PAYMENT_TYPE_STR)
							+ "VALUE_PMT_TYPE_PREPAID",
					"com.selvetor.Fawry.controller.network.RemoteREPProxy.inquirePrepBills");
		}
	}

	@Override
	public List<Bill> inquireVochBills(Biller selectedBiller)
			throws ApplicationContextException {
		// Voucher lookups send no national id, account id or extra account values.
		if (selectedBiller.getPmtType().equals("VOCH")) {
			return inquireBills(selectedBiller.getBillTypeCode(),
					"VOCH", null, null,
					null);
		} else {
			throw new ApplicationContextException(
					524289,
					"Wrong Payment type code",
					CairoUniApplicationClass
							.getAppContext().getString(
									R.string.WRONG_PAYMENT_TYPE_STR)
							+ "VALUE_PMT_TYPE_VOCH",
					"com.selvetor.Fawry.controller.network.RemoteREPProxy.inquireVochBills");
		}
	}

	@Override
	public List<Biller> inquireBillers(String pmtType, String serviceType)
			throws ApplicationContextException {

		// Define requested object and the Parameter of its array
		String classPath = Biller.class.getName();

		BillerRequest billsRequest = new BillerRequest();

		billsRequest.setPmtType(pmtType);
		billsRequest.setServiceType(serviceType);

		// Define the request object and the compatible Parameter
		Parameter searchParameter = new Parameter(0,
				billsRequest);

		// Index 1 names Biller so the reply is built as a list of billers; index 0 above holds the
		// filter request.
		Parameter billersListParam = new Parameter(1, classPath,
				null);

		// Create the RequestParams object and set the parameter that describe
		// the operation to be done
		RequestParams requestParams = getRequestParams(null,
				RequestParams.CONTROL_FIELD_VALUE_SERVICE_BILLER_SERVICE,
				RequestParams.OPERATION_TYPE_FIND, null);

		List<Biller> biller;
		try {
			// Unlike inquireBills, the list is returned without any per-item processing.
			biller = (List<Biller>) repConnection.startRequest(true,
					requestParams, searchParameter, null, billersListParam,
					null, null, null, null);

		} catch (Exception e) {
			// Exceptions are handled in the same way as in inquireBills, using a billers-specific
			// internal message.
			if (e instanceof ApplicationContextException) {
				throw (ApplicationContextException) e;
			} else {
				throw new ApplicationContextException(
						524289,
						"can not get billers",
						CairoUniApplicationClass
								.getAppContext().getString(
										R.string.ERROR_RETRIEVING_DATA_STR),
						"com.selvetor.Fawry.controller.network.RemoteREPProxy.inquireBillers",
						e);
			}
		}
		return biller;
	}

	@Override
	public List<Biller> inquireBillers() throws ApplicationContextException {
		// Both filter fields on the request are left null.
		return inquireBillers(null, null);
	}

	@Override
	public void resetCache() throws ApplicationContextException {
		repConnection.resetCache();
	}

	@Override
	public RequestParams getRequestParams(RequestParams requestParams,
			String service, String operationType, String operationId) {
		// A passed-in object is changed in place and returned, so any caller still holding it sees
		// the new values.
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		requestParams.setService(service);
		requestParams.setOperationType(operationType);
		// All three fields are overwritten even when null; callers here pass a null operation id,
		// so any id already set would be cleared.
		requestParams.setOperationId(operationId);
		return requestParams;
	}

	@Override
	public REPConnection getRepConnection() {
		return this.repConnection;
	}

}
