package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value-object simple class used for mapping the biller account values.
 * It'll also hold the original input prior encrypting the value
 *
 */
public class ComplexBillingAccountValue implements Serializable, JSONable {

	/** generated ID */
	private static final long serialVersionUID = 2328115182827631584L;
	/** a key used for holding boolean value if key print is needed */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_IS_PRINT_KEY_PART = "printKey";
	/** a key used for holding boolean value if key should be encrypted or not */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_IS_ENCRYPT_REQUIRED = "encryptRequired";
	/** a key used for holding boolean value if value should be masked */
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_IS_MASKED_INPUT = "maskedInput";
	/** a key used for holding string value of bill key*/
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_KEY = "key";
	/** a key used for holding string value of bill value*/
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_VALUE = "value";
	/** a key used for holding string value label of key*/
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_LABEL = "label";
	/** a key used for holding string value which defines the key profile*/
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_ENCRYPT_KEY_PROFILE = "encryptKeyProfile";
	/** a key used for holding string of key input method*/
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_INPUT_METHOD = "inputMethod";
	/** a key used for holding string of key original value*/
	public static final String KEY_COMPLEX_BILLING_ACCOUNT_ORIGINAL_VALUE = "original_value";
	
	/** hold whether the key part is printed */
	private boolean printKeyPart;
	/** hold the value of encrypt required */
	private boolean encryptRequired;
	/** hold the value of key profile */
	private String encryptKeyProfile;
	/** hold the value of masked input */
	private boolean maskedInput;
	/** hold the value of key */
	private String key;
	/** hold the value of value*/
	private String value;
	/** hold the label of the key */
	private String label;
	/** hold original value of key */
	private String originalValue;
	
	/**
	 * Constructs new instance of {@linkplain ComplexBillingAccountValue}
	 */
	public ComplexBillingAccountValue() {
	}

	/**
	 * Constructs new instance of {@linkplain ComplexBillingAccountValue}
	 * used to hold the value corresponding to a key
	 * @param complexKey the key
	 */
	public ComplexBillingAccountValue(ComplexBillingAccountKey complexKey) {
		// Copies only the descriptive flags from the key; value and originalValue stay null until
		// set, and a null complexKey throws here.
		key = complexKey.getKey();
		label = complexKey.getLabel();
		printKeyPart = complexKey.isPrintKeyPart();
		encryptRequired = complexKey.isEncryptRequired();
		encryptKeyProfile = complexKey.getEncryptKeyProfile();
		maskedInput = complexKey.isMaskedInput();
	}
	
	/**
	 * return the key profile
	 * @return the encryptKeyProfile
	 */
	public String getEncryptKeyProfile() {
		return encryptKeyProfile;
	}

	/**
	 * set the key profile
	 * @param encryptKeyProfile the encryptKeyProfile to set
	 */
	public void setEncryptKeyProfile(String encryptKeyProfile) {
		this.encryptKeyProfile = encryptKeyProfile;
	}

	/**
	 * return the encrypt requirement
	 * @return the encryptRequired
	 */
	public boolean isEncryptRequired() {
		return encryptRequired;
	}

	/**
	 * set the encrypt required
	 * @param encryptRequired the encryptRequired to set
	 */
	public void setEncryptRequired(boolean encryptRequired) {
		this.encryptRequired = encryptRequired;
	}

	/**
	 * return the whether the value is masked
	 * @return the maskedInput
	 */
	public boolean isMaskedInput() {
		return maskedInput;
	}

	/**
	 * set the mask for the value
	 * @param maskedInput the maskedInput to set
	 */
	public void setMaskedInput(boolean maskedInput) {
		this.maskedInput = maskedInput;
	}

	/**
	 * return the value of print key
	 * @return the printKeyPart
	 */
	public boolean isPrintKeyPart() {
		return printKeyPart;
	}

	/**
	 * set the value of print key
	 * @param printKeyPart the printKeyPart to set
	 */
	public void setPrintKeyPart(boolean printKeyPart) {
		this.printKeyPart = printKeyPart;
	}

	/**
	 * return the value
	 * @return return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * set the value
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * return the value of the key
	 * @return return the value of the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * set the value of the key
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * gets the label
	 * @return return the label
	 */
	public String getLabel() {
		// A null label is never returned: it falls back to the localized "undefined" string, so
		// this needs the application context to be available.
		return label != null ? label : CairoUniApplicationClass.getAppContext().getString(R.string.str_undefined);
	}

	/**
	 * set the label
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * get the original value of the key
	 * @return the originalValue
	 */
	public String getOriginalValue() {
		return originalValue;
	}

	/**
	 * set the original value
	 * @param originalValue the originalValue to set
	 */
	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}
	
	@Override
	public JSONObject toJSON() throws JSONException {
		
		JSONObject complexAccountJsonObject = new JSONObject();
		complexAccountJsonObject.put(KEY_COMPLEX_BILLING_ACCOUNT_KEY, getKey());
		
		// Because getLabel never returns null, this check always passes and the label key is
		// always written, even when none was read in.
		if(getLabel() != null) {
			complexAccountJsonObject.put(KEY_COMPLEX_BILLING_ACCOUNT_LABEL, getLabel());
		}
		
		// JSONObject.put with a null value removes the key, so an unset value or key is simply
		// absent from the output rather than written as null.
		complexAccountJsonObject.put(KEY_COMPLEX_BILLING_ACCOUNT_VALUE, getValue());
		
		if(getOriginalValue() != null) {
			complexAccountJsonObject.put(KEY_COMPLEX_BILLING_ACCOUNT_ORIGINAL_VALUE, getOriginalValue());
		}
		
		// Flags travel as "Y"/"N" strings, not JSON booleans; fromJSON compares against "Y", so
		// the two must stay in step.
		complexAccountJsonObject.put(KEY_COMPLEX_BILLING_ACCOUNT_IS_PRINT_KEY_PART, isPrintKeyPart() ? "Y" : "N");
		complexAccountJsonObject.put(KEY_COMPLEX_BILLING_ACCOUNT_IS_ENCRYPT_REQUIRED, isEncryptRequired() ? "Y" : "N");
		complexAccountJsonObject.put(KEY_COMPLEX_BILLING_ACCOUNT_IS_MASKED_INPUT, isMaskedInput() ? "Y" : "N");
		
		if(getEncryptKeyProfile() != null) {
			complexAccountJsonObject.put(KEY_COMPLEX_BILLING_ACCOUNT_ENCRYPT_KEY_PROFILE, getEncryptKeyProfile());
		}
		return complexAccountJsonObject;
	}

	@Override
	public void fromJSON(JSONObject complexAccountJsonObject) throws JSONException {		
		
		if(complexAccountJsonObject != null) {
			
			setKey(complexAccountJsonObject.getString(KEY_COMPLEX_BILLING_ACCOUNT_KEY));
			// optString with a null fallback keeps a missing label as null, so getLabel can still
			// substitute the default text.
			setLabel(complexAccountJsonObject.optString(KEY_COMPLEX_BILLING_ACCOUNT_LABEL, null));
			// printKey defaults to true when absent, unlike the other two flags, which default to
			// false; any string other than "Y" reads as false.
			setPrintKeyPart(complexAccountJsonObject.optString(KEY_COMPLEX_BILLING_ACCOUNT_IS_PRINT_KEY_PART, "Y").equals("Y") ? true: false);
			setEncryptRequired(complexAccountJsonObject.optString(KEY_COMPLEX_BILLING_ACCOUNT_IS_ENCRYPT_REQUIRED, "N").equals("Y") ? true : false);
			setMaskedInput(complexAccountJsonObject.optString(KEY_COMPLEX_BILLING_ACCOUNT_IS_MASKED_INPUT, "N").equals("Y") ? true: false);
			setEncryptKeyProfile(complexAccountJsonObject.optString(KEY_COMPLEX_BILLING_ACCOUNT_ENCRYPT_KEY_PROFILE, null));
			
			// key and value are mandatory: getString throws JSONException if either is missing,
			// leaving this object partly filled with the fields set above.
			setValue(complexAccountJsonObject.getString(KEY_COMPLEX_BILLING_ACCOUNT_VALUE));
			
			// originalValue is left untouched when absent, so reusing an instance can keep an
			// earlier original value.
			if(complexAccountJsonObject.has(KEY_COMPLEX_BILLING_ACCOUNT_ORIGINAL_VALUE)) {
				setOriginalValue(complexAccountJsonObject.getString(KEY_COMPLEX_BILLING_ACCOUNT_ORIGINAL_VALUE));
			}
			
		}
	}

	@Override
	public String getCode() {
		return null;
	}
}
