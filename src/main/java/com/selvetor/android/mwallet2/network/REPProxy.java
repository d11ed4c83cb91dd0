/*
 * Declares the bill-payment lookup operations the app runs against a remote service: listing
 * billers, fetching bills for a biller either by raw code or by payment type, and building request
 * descriptors. Implementations also expose their underlying connection, its base URL and its cache
 * reset.
 */
package com.selvetor.android.mwallet2.network;

import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.ComplexBillingAccountValues;
import com.selvetor.android.mwallet2.error.ApplicationContextException;

import java.util.List;

public interface REPProxy {
	public static final String FALSE_FLAG = "F";
	public static final String TRUE_FLAG = "Y";
	
	/**
	 * Both arguments act as filters on the biller list; the no-argument form below leaves them
	 * unset.
	 */
	public List<Biller> inquireBillers(String pmtType, String serviceType)
			throws ApplicationContextException;

	public List<Biller> inquireBillers() throws ApplicationContextException;

	/**
	 * requestId may be null; the other inquire methods route through this one.
	 */
	public List<Bill> inquireBills(long billerCode, String pmtType,
			String nationalId, String acctId,
			ComplexBillingAccountValues complexBillingAccountValues, String requestId)
			throws ApplicationContextException;

	public List<Bill> inquirePostBills(Biller selectedBiller, String nationalId,
			String acctId,
			ComplexBillingAccountValues complexBillingAccountValues)
			throws ApplicationContextException;

	public List<Bill> inquirePrepBills(Biller selectedBiller, String nationalId,
			String acctId,
			ComplexBillingAccountValues complexBillingAccountValues)
			throws ApplicationContextException;

	public List<Bill> inquireVochBills(Biller selectedBiller)
			throws ApplicationContextException;
	
	public void setBaseUrl(String baseUrl);

	public void resetCache() throws ApplicationContextException;

	/**
	 * Returns the given descriptor (or a new one if null) with service, operation type and
	 * operation id filled in.
	 */
	public RequestParams getRequestParams(RequestParams requestParams,
			String service, String operationType, String operationId);

	public REPConnection getRepConnection();
}
