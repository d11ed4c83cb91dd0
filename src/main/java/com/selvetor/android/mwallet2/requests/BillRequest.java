/*
 * Holds one bill request and converts it to and from a JSON object under fixed keys. The payment
 * type decides which fields carry data: the constructor keeps a billing account and extra account
 * values only for "POST" or "PREP", and both toJSON and fromJSON handle the billingAccount key
 * only for those types. toJSON writes the bill number and enrollment UID only when they are
 * non-empty. It writes extra account values only when they hold at least one entry, and fromJSON
 * fills an existing instance in place.
 */
package com.selvetor.android.mwallet2.requests;

import com.selvetor.android.mwallet2.biller.ComplexBillingAccountValues;
import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BillRequest implements Serializable,JSONable {

	private static final String KEY_BILLING_ACCOUNT = "billingAccount";
	private static final String KEY_BILL_TYPE_CODE = "billTypeCode";
	private static final String KEY_PMT_TYPE = "pmtType";
	private static final String KEY_BILL_NUMBER = "billNumber";
	/**
	 * Public, unlike the other keys, so code outside this class can refer to the enrollment UID
	 * key.
	 */
	public static final String KEY_ENROLLMENT_UID = "enrollmentUID";
	private static final String KEY_BILL_EXTRA_BILLING_ACCOUNT_VALUES = "complexBillingAccount";


	private static final long serialVersionUID = -6001790354476311323L;
	private long billTypeCode;
	private String pmtType;
	private String billNumber;
	private String billingAccount;

	private String enrollmentUID;
	private ComplexBillingAccountValues extraBillingAcctValues;

	/**
	 * PmtType must not be null, since equals is called on it; for any other type such as "VOCH",
	 * the billing account and extra values passed in stay null.
	 */
	public BillRequest(long BillTypeCode,String PmtType,String BillingAccount,String BillNumber,ComplexBillingAccountValues extraBillingAcctValues,String enrollmentUID) {
		billTypeCode = BillTypeCode;
		pmtType = PmtType;
		billNumber = BillNumber;
		if(pmtType.equals("POST") || pmtType.equals("PREP")){
			billingAccount = BillingAccount;
			if(extraBillingAcctValues!=null)
				this.extraBillingAcctValues = extraBillingAcctValues;
		}

		this.enrollmentUID=enrollmentUID;
	}

	public String getEnrollmentUID() {
		return enrollmentUID;
	}

	public void setEnrollmentUID(String enrollmentUID) {
		this.enrollmentUID = enrollmentUID;
	}

	public ComplexBillingAccountValues getExtraBillingAcctValues() {
		return extraBillingAcctValues;
	}

	public void setExtraBillingAcctValues(
			ComplexBillingAccountValues extraBillingAcctValues) {
		this.extraBillingAcctValues = extraBillingAcctValues;
	}

	public String getBillNumber() {
		return billNumber;
	}
	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}
	public String getPmtType() {
		return pmtType;
	}
	public void setPmtType(String PmtType) {
		this.pmtType = PmtType;
	}
	public long getBillTypeCode() {
		return billTypeCode;
	}
	public void setBillTypeCode(long BillTypeCode) {
		this.billTypeCode = BillTypeCode;
	}
	public String getBillingAccount() {
		return billingAccount;
	}
	public void setBillingAccount(String BillingAccount) {
		this.billingAccount = BillingAccount;
	}

	@Override
	public JSONObject toJSON() throws JSONException {

		JSONObject billRequestJSONObject = new JSONObject();
		billRequestJSONObject.put(KEY_BILL_TYPE_CODE, getBillTypeCode());
		billRequestJSONObject.put(KEY_PMT_TYPE, getPmtType());
		// A null or empty bill number is left out of the JSON.
		if(getBillNumber()!=null && !billNumber.equals(""))
			billRequestJSONObject.put(KEY_BILL_NUMBER, getBillNumber());
		// For "POST" or "PREP" the key is always put, but JSONObject.put with a null value removes
		// the key rather than writing it.
		if(getPmtType().equals("POST") || getPmtType().equals("PREP")){
			billRequestJSONObject.put(KEY_BILLING_ACCOUNT, getBillingAccount());
		}
		// Extra values are sent only when they hold at least one entry.
		if(getExtraBillingAcctValues()!=null && getExtraBillingAcctValues().getExtraBillingAcctValues().size()>0){
			billRequestJSONObject.put(KEY_BILL_EXTRA_BILLING_ACCOUNT_VALUES, getExtraBillingAcctValues().toJSON());
		}

		if(getEnrollmentUID()!=null && !enrollmentUID.equals(""))
			billRequestJSONObject.put(KEY_ENROLLMENT_UID, getEnrollmentUID());

		return billRequestJSONObject;

	}

	@Override
	public void fromJSON(JSONObject json) throws JSONException {

		if(json!=null){
			// getLong and getString throw JSONException on a missing key, so the type code and
			// payment type must be present.
			this.setBillTypeCode(json.getLong(KEY_BILL_TYPE_CODE));
			this.setPmtType(json.getString(KEY_PMT_TYPE));
			if(json.has(KEY_BILL_NUMBER))
				this.setBillNumber(json.getString(KEY_BILL_NUMBER));
			// For "POST" and "PREP" the billing account key is required as well; for other types
			// it is ignored.
			if("POST".equals(this.getPmtType()) || "PREP".equals(this.getPmtType())){
				this.setBillingAccount(json.getString(KEY_BILLING_ACCOUNT));
			}
			if(json.has(KEY_BILL_EXTRA_BILLING_ACCOUNT_VALUES)){
				// Replaces any extra values already held, instead of merging into them.
				extraBillingAcctValues = new ComplexBillingAccountValues();
				extraBillingAcctValues.fromJSON(json.getJSONObject(KEY_BILL_EXTRA_BILLING_ACCOUNT_VALUES));
			}

			if(json.has(KEY_ENROLLMENT_UID) ){
				setEnrollmentUID(json.getString(KEY_ENROLLMENT_UID));
			}


		}
	}

	@Override
	public String getCode() {
		// Returns null for every request.
		return null;
	}

}
