package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class represents a complex biller key. It has the set and get methods
 * for each of the key's properties.
 * 
 */
public class ComplexBillingAccountKey implements Serializable, JSONable {

	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = -6052272383793590508L;
	
	/**
	 * Input methods for the extra key.
	 */
	public static final String INPUT_METHOD_CARD_READER_ONLY = "CR";
	/**
	 * Input method codes as exchanged in the inputMethod JSON field.
	 */
	public static final String INPUT_METHOD_SMARTCARD_READER_OR_KEYPAD = "SK";
	public static final String INPUT_METHOD_KEYPAD_OR_CARD_READER = "KC";
	public static final String INPUT_METHOD_SMARTCARD_READER = "SC";
	public static final String INPUT_METHOD_KEYpAD_ONLY = "KP";
	
	/**
	 * Key for item key.
	 */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_KEY = "key";
	
	/**
	 * Key for item label.
	 */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_LABEL = "label";
	
	/**
	 * Key for required key state.
	 */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_IS_REQUIRED = "required";
	
	/**
	 * Key for confirm required flag.
	 */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_IS_CONFIRM_REQUIRED = "confirmRequired";
	
	/**
	 * Key for item print key flag.
	 */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_IS_PRINT_KEY_PART = "printKey";
	
	/**
	 * Key for item encrypt required flag.
	 */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_IS_ENCRYPT_REQUIRED = "encryptRequired";
	
	/**
	 * Key for item masked input flag.
	 */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_IS_MASKED_INPUT = "maskedInput";
	
	/**
	 * Key for item input method.
	 */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_INPUT_METHOD = "inputMethod";
	
	/**
	 * Key for item encrypt key profile.
	 */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_ENCRYPT_KEY_PROFILE = "encryptKeyProfile";
	
	/**
	 * Complex biller key encrypt key profile.
	 */
	private String encryptKeyProfile;
	
	/**
	 * Complex biller key input method.
	 */
	private String inputMethod;
	
	/**
	 * Complex biller key is confirm required.
	 */
	private boolean cnfrmRequired;
	
	/**
	 * Complex biller key is encrypt required.
	 */
	private boolean encryptRequired;
	
	/**
	 * Complex biller key is masked input.
	 */
	private boolean maskedInput;
	
	/**
	 * Complex biller key is print key part.
	 */
	private boolean printKeyPart;
	
	/**
	 * Complex biller key is required.
	 */
	private boolean required;
	
	/**
	 * Complex biller key value.
	 */
	private String key;
	
	/**
	 * Complex biller key label.
	 */
	private String label;

	/**
	 * Return the complex biller key encrypt key profile.
	 * 
	 * @return Complex biller key encrypt key profile.
	 */
	public String getEncryptKeyProfile() {
		return encryptKeyProfile;
	}

	/**
	 * Set the complex biller key encrypt key profile.
	 * 
	 * @param encryptKeyProfile
	 *            Complex biller key encrypt key profile.
	 */
	public void setEncryptKeyProfile(String encryptKeyProfile) {
		this.encryptKeyProfile = encryptKeyProfile;
	}

	/**
	 * Return the complex biller key input method.
	 * 
	 * @return Complex biller key input method.
	 */
	public String getInputMethod() {
		return inputMethod;
	}

	/**
	 * Set the complex biller key input method.
	 * 
	 * @param inputMethod
	 *            Complex biller key input method.
	 */
	public void setInputMethod(String inputMethod) {
		this.inputMethod = inputMethod;
	}

	/**
	 * Return whether the complex biller key confirm required.
	 * 
	 * @return Whether the complex biller key confirm required.
	 */
	public boolean isIsCnfrmRequired() {
		return cnfrmRequired;
	}

	/**
	 * Set whether the complex biller key confirm required.
	 * 
	 * @param isCnfrmRequired
	 *            Whether the complex biller key confirm required.
	 */
	public void setCnfrmRequired(boolean isCnfrmRequired) {
		this.cnfrmRequired = isCnfrmRequired;
	}

	/**
	 * Return whether the complex biller key encrypt required.
	 * 
	 * @return Whether the complex biller key encrypt required.
	 */
	public boolean isEncryptRequired() {
		return encryptRequired;
	}

	/**
	 * Set whether the complex biller key encrypt required.
	 * 
	 * @param isEncryptRequired
	 *            Whether the complex biller key encrypt required.
	 */
	public void setEncryptRequired(boolean isEncryptRequired) {
		this.encryptRequired = isEncryptRequired;
	}

	/**
	 * Return whether the complex biller key masked input.
	 * 
	 * @return Whether the complex biller key masked input.
	 */
	public boolean isMaskedInput() {
		return maskedInput;
	}

	/**
	 * Set whether the complex biller key masked input.
	 * 
	 * @param isMaskedInput
	 *            Whether the complex biller key masked input.
	 */
	public void setMaskedInput(boolean isMaskedInput) {
		this.maskedInput = isMaskedInput;
	}

	/**
	 * Return whether the complex biller key print key part.
	 * 
	 * @return Whether the complex biller key print key part.
	 */
	public boolean isPrintKeyPart() {
		return printKeyPart;
	}

	/**
	 * Set whether the complex biller key print key part.
	 * 
	 * @param isPrintKeyPart
	 *            Whether the complex biller key print key part.
	 */
	public void setPrintKeyPart(boolean isPrintKeyPart) {
		this.printKeyPart = isPrintKeyPart;
	}

	/**
	 * Return whether the complex biller key is required.
	 * 
	 * @return Whether the complex biller key is required.
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Set whether the complex biller key required.
	 * 
	 * @param isRequired
	 *            Whether the complex biller key required.
	 */
	public void setRequired(boolean isRequired) {
		this.required = isRequired;
	}

	/**
	 * Return the key value.
	 * 
	 * @return Key value.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Set the key value.
	 * 
	 * @param key
	 *            Key value.
	 */
	public void setKey(String key) {
		if (key.equals("Key4")) {
			System.out.print("as");
		}
		this.key = key;
	}

	/**
	 * Return the key label.
	 * 
	 * @return Key label.
	 */
	public String getLabel() {
		// Never returns null: a missing label falls back to the undefined-label resource string.
		return label != null ? label : CairoUniApplicationClass
				.getAppContext().getString(R.string.str_undefined);
	}

	/**
	 * Set the key label.
	 * 
	 * @param label
	 *            Key label.
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * @see com.selvetor.android.mwallet2.interfaces.JSONable#toJSON()
	 * @return pointer to the allocated object of type JSONObject representing
	 *         this key.
	 * @throws JSONException
	 */
	@Override
	public JSONObject toJSON() throws JSONException {

		JSONObject complexBillingAccountKeyObject = new JSONObject();
		complexBillingAccountKeyObject.put(KEY_COMPLEX_BILLING_ACCOUNT_KEY,
				this.getKey());
		// Because getLabel never returns null, the label is always written.
		if (getLabel() != null) {
			complexBillingAccountKeyObject.put(
					KEY_COMPLEX_BILLING_ACCOUNT_LABEL, this.getLabel());
		}
		// Boolean flags are written as "Y" or "N", the form fromJSON reads back.
		String isReqValue;
		
		if (this.isRequired()) {
			isReqValue = "Y";
		} else {
			isReqValue = "N";
		}
		
		complexBillingAccountKeyObject.put(
				KEY_COMPLEX_BILLING_ACCOUNT_IS_REQUIRED, isReqValue);
		
		if (this.isIsCnfrmRequired()) {
			isReqValue = "Y";
		} else {
			isReqValue = "N";
		}
		
		complexBillingAccountKeyObject.put(
				KEY_COMPLEX_BILLING_ACCOUNT_IS_CONFIRM_REQUIRED, isReqValue);
		
		if (this.isPrintKeyPart()) {
			isReqValue = "Y";
		} else {
			isReqValue = "N";
		}
		complexBillingAccountKeyObject.put(
				KEY_COMPLEX_BILLING_ACCOUNT_IS_PRINT_KEY_PART, isReqValue);
		
		if (this.isEncryptRequired()) {
			isReqValue = "Y";
		} else {
			isReqValue = "N";
		}
		
		complexBillingAccountKeyObject.put(
				KEY_COMPLEX_BILLING_ACCOUNT_IS_ENCRYPT_REQUIRED, isReqValue);
		
		if (this.isMaskedInput()) {
			isReqValue = "Y";
		} else {
			isReqValue = "N";
		}
		
		complexBillingAccountKeyObject.put(
				KEY_COMPLEX_BILLING_ACCOUNT_IS_MASKED_INPUT, isReqValue);
		if (getInputMethod() != null) {
			complexBillingAccountKeyObject.put(
					KEY_COMPLEX_BILLING_ACCOUNT_INPUT_METHOD, this
							.getInputMethod());
		}
		if (getEncryptKeyProfile() != null) {
			complexBillingAccountKeyObject.put(
					KEY_COMPLEX_BILLING_ACCOUNT_ENCRYPT_KEY_PROFILE, this
							.getEncryptKeyProfile());
		}

		return complexBillingAccountKeyObject;
	}
	
	/**
	 * @see com.selvetor.android.mwallet2.interfaces.JSONable#fromJSON(org.json.JSONObject)
	 * @throws JSONException
	 */
	@Override
	public void fromJSON(JSONObject complexBillingAccountKeyObject)
			throws JSONException {
		if (complexBillingAccountKeyObject != null) {

			// The key is mandatory; getString throws JSONException when it is absent.
			this.setKey(complexBillingAccountKeyObject
					.getString(KEY_COMPLEX_BILLING_ACCOUNT_KEY));
			this.setLabel(complexBillingAccountKeyObject.optString(
					KEY_COMPLEX_BILLING_ACCOUNT_LABEL, null));
			// Any value other than "Y" reads as false. When a flag is missing, required and
			// printKey default to true, and confirmRequired, encryptRequired and maskedInput
			// default to false.
			boolean isReqField = complexBillingAccountKeyObject.optString(
					KEY_COMPLEX_BILLING_ACCOUNT_IS_REQUIRED, "Y").equals("Y") ? true : false;
			this.setRequired(isReqField);
			isReqField = complexBillingAccountKeyObject.optString(
					KEY_COMPLEX_BILLING_ACCOUNT_IS_CONFIRM_REQUIRED, "N").equals("Y") ? true : false;
			this.setCnfrmRequired(isReqField);
			isReqField = complexBillingAccountKeyObject.optString(
					KEY_COMPLEX_BILLING_ACCOUNT_IS_PRINT_KEY_PART, "Y").equals("Y") ? true : false;
			this.setPrintKeyPart(isReqField);
			isReqField = complexBillingAccountKeyObject.optString(
					KEY_COMPLEX_BILLING_ACCOUNT_IS_ENCRYPT_REQUIRED, "N").equals("Y") ? true : false;
			this.setEncryptRequired(isReqField);
			isReqField = complexBillingAccountKeyObject.optString(
					KEY_COMPLEX_BILLING_ACCOUNT_IS_MASKED_INPUT, "N").equals("Y") ? true : false;
			this.setMaskedInput(isReqField);
			// A missing input method defaults to keypad only.
			this.setInputMethod(complexBillingAccountKeyObject.optString(
					KEY_COMPLEX_BILLING_ACCOUNT_INPUT_METHOD, INPUT_METHOD_KEYpAD_ONLY));
			this.setEncryptKeyProfile(complexBillingAccountKeyObject.optString(
					KEY_COMPLEX_BILLING_ACCOUNT_ENCRYPT_KEY_PROFILE, null));

		}
	}

	@Override
	public String getCode() {
		return null;
	}

}
