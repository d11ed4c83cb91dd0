/*
 * Holds one bill type's settings and converts them to and from a JSONObject, so they can travel as
 * JSON through JSONable or be passed with Java serialization. fromJSON reads the keys named by the
 * constants into the fields, mostly through the setters, and toJSON writes them back under the
 * same keys. Most boolean flags travel as "Y"/"N" strings, while requireTermsApproval is written
 * as a JSON boolean. Nested fee data and extra reference keys are handed to Fees and
 * ComplexBillingAccountKeys, whose own toJSON and fromJSON build and read those sub-objects.
 */
package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Bill type code information
 * 
 */
public class Biller implements Serializable, JSONable {

	public static final String VALUE_PMT_TYPE_POSTPAID = "POST";
	public static final String VALUE_PMT_TYPE_PREPAID = "PREP";
	public static final String VALUE_PMT_TYPE_VOUCHER = "VOCH";

	/**
	 * Key names shared by toJSON and fromJSON; changing one alters both what is written and what
	 * is expected on read.
	 */
	private static final String KEY_BTC_NAME = "name";
	private static final String KEY_PMT_TYPE = "pmtType";
	private static final String KEY_BILL_TYPE_CODE = "billTypeCode";
	private static final String KEY_SERVICE_TYPE = "serviceType";
	private static final String KEY_BILL_REF_TYPE = "billRefType";
	private static final String KEY_SUPPORT_NOTIFY_MOBILE = "mobileNotify";
	private static final String KEY_SERVICE_NAME = "serviceName";
	private static final String KEY_SERVICE_ICON = "iconURL";
	private static final String KEY_BILLER_ICON = "billerIconURL";
	private static final String KEY_FRACTION_ACCEPT = "fractionAccept";
	private static final String KEY_BILLER_NAME = "billerName";
	private static final String KEY_BILLER_ID = "billerId";
	private static final String KEY_TYPE_ACCOUNT_LABEL = "billTypeAcctLabel";
	/**
	 * The value under this key is a nested object parsed by ComplexBillingAccountKeys, not a
	 * string.
	 */
	private static final String KEY_BILL_TYPE_EXTRA_REF_KEYS = "complexBillingAccount";
	private static final String KEY_OTP_REQUIRED = "otpRequired";
	private static final String KEY_OTP_ENABLED = "otpEnabled";
	/**
	 * The OTP type sits under the plain key "type" in the same object as the other biller keys.
	 */
	private static final String KEY_OTP_TYPE = "type";
	private static final String KEY_BILLER_FEES = "fees";
	/**
	 * These three are public, and fromJSON refers to them through the class name; it reads each
	 * one only when present.
	 */
	public static final String KEY_BILL_TERMS_CONDITION = "termsCondition";
	public static final String KEY_BILL_TERMS_CONDITION_URL = "termsConditionUrl";
	public static final String KEY_BILL_REQUIRE_TERMS_APPROVAL = "requireTermsApproval";

	private String bTCName;
	private String pmtType;
	private long billTypeCode;
	private String serviceType;
	/**
	 * billRefType, supportNotifyMobile and fractionAccept become true in fromJSON only when the
	 * JSON holds exactly "Y"; "y" or "true" give false.
	 */
	private boolean billRefType;
	private boolean supportNotifyMobile;
	private boolean fractionAccept;
	private String serviceName;
	private String serviceIcon;
	private String billerIcon;
	private String billerName;
	private String billerId;
	private String billerTypeAccountLabel;
	private ComplexBillingAccountKeys billTypeExtraRefKeys;

	/**
	 * otpRequired has no setter, so only fromJSON changes it; it stays false unless parsed JSON
	 * carries a non-null value other than "N".
	 */
	private boolean otpRequired;
	private boolean otpEnabled;
	private String otpType;

	/**
	 * Fixed so serialized instances stay readable across builds; serializing a Biller also
	 * serializes fees and billTypeExtraRefKeys, so their types must be serializable too.
	 */
	private static final long serialVersionUID = -5693426793520227603L;
	
	/**
	 * Null unless set by setFees or by a "fees" object in parsed JSON; toJSON writes it only when
	 * non-null.
	 */
	private Fees fees;

	/**
	 * Public fields, so other code can change them without the setters below; toJSON reads them
	 * through the getters.
	 */
	public boolean requireTermsApproval;
	public String termsCondition;
	public String termsConditionUrl;

	public String getBillerName() {
		return billerName;
	}

	public void setBillerName(String billerName) {
		this.billerName = billerName;
	}

	public String getBillerId() {
		return billerId;
	}

	public void setBillerId(String billerId) {
		this.billerId = billerId;
	}

	public String getBTCName() {
		return bTCName;
	}

	public void setBTCName(String bTcName) {
		bTCName = bTcName;
	}

	public String getBillerTypeAccountLabel() {
		return billerTypeAccountLabel;
	}

	public void setBillerTypeAccountLabel(String billerTypeAccountLabel) {
		this.billerTypeAccountLabel = billerTypeAccountLabel;
	}

	public long getBillTypeCode() {
		return billTypeCode;
	}

	public void setBillTypeCode(long billTypeCode) {
		this.billTypeCode = billTypeCode;
		if(billTypeCode == 358 || billTypeCode == 329 || billTypeCode == 111){
			System.out.print("AS");
		}
	}

	public String getPmtType() {
		return pmtType;
	}

	public void setPmtType(String pmtType) {
		this.pmtType = pmtType;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceIcon() {
		return serviceIcon;
	}

	public void setServiceIcon(String serviceIcon) {
		this.serviceIcon = serviceIcon;
	}

	public boolean isBillRefType() {
		return billRefType;
	}

	public void setBillRefType(boolean billRefType) {
		this.billRefType = billRefType;
	}

	public boolean isSupportNotifyMobile() {
		return supportNotifyMobile;
	}

	public void setSupportNotifyMobile(boolean supportNotifyMobile) {
		this.supportNotifyMobile = supportNotifyMobile;
	}

	public boolean isFractionAccept() {
		return fractionAccept;
	}

	public void setFractionAccept(boolean fractionAccept) {
		this.fractionAccept = fractionAccept;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getBillerIcon() {
		return billerIcon;
	}

	public void setBillerIcon(String billerIcon) {
		this.billerIcon = billerIcon;
	}

	public ComplexBillingAccountKeys getBillTypeExtraRefKeys() {
		return billTypeExtraRefKeys;
	}

	public void setBillTypeExtraRefKeys(ComplexBillingAccountKeys billTypeExtraRefKeys) {
		this.billTypeExtraRefKeys = billTypeExtraRefKeys;
	}

	public boolean isOtpRequired() {
		return otpRequired;
	}

	public boolean isOtpEnabled() {
		return otpEnabled;
	}

	public void setOtpEnabled(boolean otpEnabled) {
		this.otpEnabled = otpEnabled;
	}

	public String getOtpType() {
		return otpType;
	}

	public void setOtpType(String otpType) {
		this.otpType = otpType;
	}

	public boolean isRequireTermsApproval() {
		return requireTermsApproval;
	}

	public void setRequireTermsApproval(boolean requireTermsApproval) {
		this.requireTermsApproval = requireTermsApproval;
	}

	public String getTermsCondition() {
		return termsCondition;
	}

	public void setTermsCondition(String termsCondition) {
		this.termsCondition = termsCondition;
	}

	public String getTermsConditionUrl() {
		return termsConditionUrl;
	}

	public void setTermsConditionUrl(String termsConditionUrl) {
		this.termsConditionUrl = termsConditionUrl;
	}

	/**
	 * Builds a new object on each call. Optional strings are put only when non-null, and flags
	 * become "Y"/"N", e.g. fractionAccept true gives "fractionAccept":"Y", while
	 * requireTermsApproval is stored as JSON true or false.
	 */
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject out = new JSONObject();
		out.put(KEY_BTC_NAME, getBTCName());
		if (getBillerTypeAccountLabel() != null) {
			out.put(KEY_TYPE_ACCOUNT_LABEL, getBillerTypeAccountLabel());
		}
		out.put(KEY_BILL_TYPE_CODE, getBillTypeCode());
		out.put(KEY_SERVICE_TYPE, getServiceType());
		out.put(KEY_PMT_TYPE, getPmtType());
		out.put(KEY_BILL_REF_TYPE, isBillRefType() ? "Y" : "N");
		out.put(KEY_SUPPORT_NOTIFY_MOBILE, isSupportNotifyMobile() ? "Y" : "N");
		out.put(KEY_SERVICE_NAME, getServiceName());
		if (getServiceIcon() != null)
			out.put(KEY_SERVICE_ICON, getServiceIcon());
		if (getBillerIcon() != null)
			out.put(KEY_BILLER_ICON, getBillerIcon());
		out.put(KEY_FRACTION_ACCEPT, isFractionAccept() ? "Y" : "N");
		if (getBillerName() != null)
			out.put(KEY_BILLER_NAME, getBillerName());
		if (getBillerId() != null)
			out.put(KEY_BILLER_ID, getBillerId());
		if (getBillTypeExtraRefKeys() != null)
			out.put(KEY_BILL_TYPE_EXTRA_REF_KEYS, getBillTypeExtraRefKeys().toJSON());
		if (getTermsCondition() != null)
			out.put(KEY_BILL_TERMS_CONDITION, getTermsCondition());
		if (getTermsConditionUrl() != null)
			out.put(KEY_BILL_TERMS_CONDITION_URL, getTermsConditionUrl());
		// Written as a boolean, which fromJSON reads back through optString as "true" or "false";
		// "true" is accepted there alongside "Y".
		out.put(KEY_BILL_REQUIRE_TERMS_APPROVAL, isRequireTermsApproval());
		out.put(KEY_OTP_REQUIRED, isOtpRequired() ? "Y" : "N");
		out.put(KEY_OTP_ENABLED, isOtpEnabled() ? "Y" : "N");
		if (getOtpType() != null)
			out.put(KEY_OTP_TYPE, getOtpType());
		if (fees != null) {
			out.put(KEY_BILLER_FEES, fees.toJSON());
		}
		return out;
	}

	public Fees getFees() {
		return fees;
	}

	/**
	 * Returns null for every Biller.
	 */
	@Override
	public String getCode() {
		return null;
	}

	/**
	 * Does nothing for null input. Keys read with getString or getLong are mandatory, and a
	 * missing one throws JSONException after the fields read before it have already changed;
	 * optional keys are checked with has or isNull first. Fields whose keys are absent keep the
	 * values they held before, so reusing an instance can mix data from two objects.
	 */
	@Override
	public void fromJSON(JSONObject in) throws JSONException {
		if (in != null) {
			setBTCName(in.getString(KEY_BTC_NAME));

			if (in.has(KEY_TYPE_ACCOUNT_LABEL)) {
				setBillerTypeAccountLabel(in.getString(KEY_TYPE_ACCOUNT_LABEL));
			}
			setBillTypeCode(in.getLong(KEY_BILL_TYPE_CODE));
			setPmtType(in.getString(KEY_PMT_TYPE));
			setServiceType(in.getString(KEY_SERVICE_TYPE));
			setBillRefType(in.getString(KEY_BILL_REF_TYPE).equals("Y"));
			setSupportNotifyMobile(in.getString(KEY_SUPPORT_NOTIFY_MOBILE).equals("Y"));
			setServiceName(in.getString(KEY_SERVICE_NAME));
			// optString with a null default leaves the icon null when the key is absent, matching
			// toJSON, which omits null icons.
			setServiceIcon(in.optString(KEY_SERVICE_ICON, null));
			setBillerIcon(in.optString(KEY_BILLER_ICON, null));
			setFractionAccept(in.getString(KEY_FRACTION_ACCEPT).equals("Y"));
			if (in.has(KEY_BILLER_NAME)) {
				setBillerName(in.getString(KEY_BILLER_NAME));
			}
			if (in.has(KEY_BILLER_ID)) {
				setBillerId(in.getString(KEY_BILLER_ID));
			}
			if (in.has(KEY_BILL_TYPE_EXTRA_REF_KEYS)) {
				// A new instance is created on each read, so an earlier value is replaced, not
				// merged.
				this.billTypeExtraRefKeys = new ComplexBillingAccountKeys();
				billTypeExtraRefKeys.fromJSON(in.getJSONObject(KEY_BILL_TYPE_EXTRA_REF_KEYS));
			}
			// isNull is true for both a missing key and a JSON null; any string other than "N",
			// such as "Y", turns the flag on.
			if (!in.isNull(KEY_OTP_REQUIRED)) {
				otpRequired = !in.getString(KEY_OTP_REQUIRED).equals("N");
			}
			if (!in.isNull(KEY_OTP_ENABLED)) {
				otpEnabled = !in.getString(KEY_OTP_ENABLED).equals("N");
			}
			if (!in.isNull(KEY_OTP_TYPE)) {
				otpType = in.getString(KEY_OTP_TYPE);
			}
			if (in.has(Biller.KEY_BILL_REQUIRE_TERMS_APPROVAL)) {
				String requireTermsApprovalValue = in.optString(Biller.KEY_BILL_REQUIRE_TERMS_APPROVAL);
				// Accepts both the "Y" form and the boolean form, e.g. true written by toJSON
				// reads back as "true"; anything else, including "N" or "false", gives false.
				boolean isRequireTermsApproval= "Y".equals(requireTermsApprovalValue) || "true".equals(requireTermsApprovalValue);
				setRequireTermsApproval(isRequireTermsApproval);
			}
			if (in.has(Biller.KEY_BILL_TERMS_CONDITION)) {
				setTermsCondition(in.getString(Biller.KEY_BILL_TERMS_CONDITION));
			}
			if (in.has(Biller.KEY_BILL_TERMS_CONDITION_URL)) {
				setTermsConditionUrl(in.getString(Biller.KEY_BILL_TERMS_CONDITION_URL));
			}
			if (in.has(KEY_BILLER_FEES)) {
				// As with the extra reference keys, a new Fees replaces any earlier one rather
				// than being merged into it.
				fees = new Fees();
				fees.fromJSON(in.getJSONObject(KEY_BILLER_FEES));
			}

		}

	}

	public void setFees(Fees fees2) {
		fees = fees2;

	}

}
