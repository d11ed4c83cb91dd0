package com.selvetor.android.myservices2.core.model.entity.content;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.ExpressionInfo;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the service content entity.
 * 
 */
public class ServiceContent extends BaseContent implements Serializable, SharableItem {
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Describes the type of the Service.
	 * 
	 */
	public enum ServiceType {
		/** Contacts service. */
		@Expose
		@SerializedName("0")
		CONTACT,
		/** Shorts service. */
		@Expose
		@SerializedName("1")
		SHORT,
		/** Settings configuration service. */
		@Expose
		@SerializedName("2")
		CONFIGURATION,

		/** International service. */
		@Expose
		@SerializedName("3")
		INTERNATIONAL;

		/**
		 * Gets the service type from its int value.
		 * 
		 * @param typeValue
		 *            the int value of the service type.
		 * @return the service type.
		 */
		public static ServiceType getType(int typeValue) {
			ServiceType type = null;
			switch (typeValue) {
			case 0:
				type = CONTACT;
				break;
			case 1:
				type = SHORT;
				break;
			case 2:
				type = CONFIGURATION;
				break;
			case 3:
				type = INTERNATIONAL;
				break;
			// Any unknown value, such as 7 or -1, falls back to CONTACT instead of returning null.
			default:
				type = CONTACT;
				break;
			}
			return type;
		}
	};

	/** The service alias. */
	@Expose
	@SerializedName("alias")
	private String mAlias;
	/** The service type. */
	@Expose
	@SerializedName("type")
	private ServiceType mType;
	/** The service order within the parent catalog. */
	@Expose
	@SerializedName("order")
	private int mOrder;
	/** The service is editable flag. */
	@Expose
	@SerializedName("allow_edit")
	private boolean mAllowEdit;
	/**
	 * The Flag determine if the service can added as shortcut or not
	 */
	@Expose
	@SerializedName("shortcut")
	private boolean mShortcut;
	/** The service expression requirement prompt. */
	@Expose
	@SerializedName("expressions_prompt")
	private LocalizedString mExpressionsPrompt;
	/** The list of service expressions. */
	@Expose
	@SerializedName("expressions")
	private ArrayList<ExpressionInfo> mExpressions;

	/**
	 * Instantiates a new service content.
	 * 
	 * @param jsonObject
	 *            the json object describing the service content.
	 * 
	 * @throws JSONException
	 *             in case of JSON parsing exception.
	 */
	public ServiceContent(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		mAlias = jsonObject.getString("alias");
		// The int is passed through getType, so an out-of-range value becomes CONTACT instead of
		// failing.
		int type = jsonObject.getInt("type");
		mType = ServiceType.getType(type);
		// A missing or null "order" leaves mOrder at its default of 0.
		if (!jsonObject.isNull("order")) {
			mOrder = jsonObject.getInt("order");
		}
		// These keys, along with "expressions_prompt" and "expressions", are required; getBoolean,
		// getJSONObject and getJSONArray throw when one is absent.
		mAllowEdit = jsonObject.getBoolean("allow_edit");
		mShortcut = jsonObject.getBoolean("shortcut");
		JSONObject expressionPrompt = jsonObject.getJSONObject("expressions_prompt");
		mExpressionsPrompt = LocalizedString.loadLocalizedStringObject(expressionPrompt);

		JSONArray expressionsArray = jsonObject.getJSONArray("expressions");
		// Sized to the array so that add at index i appends in JSON order without resizing.
		mExpressions = new ArrayList<ExpressionInfo>(expressionsArray.length());
		for (int i = 0; i < expressionsArray.length(); i++) {
			JSONObject json = expressionsArray.getJSONObject(i);
			ExpressionInfo expressionInfo = new ExpressionInfo(json);
			// Items are added at consecutive indexes, so the list order matches the array; a bad
			// element aborts the whole constructor.
			mExpressions.add(i, expressionInfo);
		}
	}

	/**
	 * Gets the service alias.
	 * 
	 * @return the service alias.
	 */
	public String getAlias() {
		return mAlias;
	}

	/**
	 * Sets the service alias.
	 * 
	 * @param alias
	 *            the alias value to set.
	 */
	public void setAlias(String alias) {
		this.mAlias = alias;
	}

	/**
	 * Gets the service type.
	 * 
	 * @return the service type.
	 */
	public ServiceType getType() {
		return mType;
	}

	/**
	 * Sets the service type.
	 * 
	 * @param type
	 *            the type value to set.
	 */
	public void setType(ServiceType type) {
		this.mType = type;
	}

	/**
	 * Gets the service order.
	 * 
	 * @return the service order.
	 */
	public int getOrder() {
		return mOrder;
	}

	/**
	 * Sets the service order.
	 * 
	 * @param order
	 *            the order value to set.
	 */
	public void setOrder(int order) {
		this.mOrder = order;
	}

	/**
	 * Checks if is allow edit flag.
	 * 
	 * @return true, if is allow edit
	 */
	public boolean isAllowEdit() {
		return mAllowEdit;
	}

	/**
	 * Sets the allow edit flag.
	 * 
	 * @param allowEdit
	 *            the allow edit flag to set.
	 */
	public void setAllowEdit(boolean allowEdit) {
		this.mAllowEdit = allowEdit;
	}

	/**
	 * is shortcut.
	 * 
	 * @return the shortcut the shortcut flag.
	 */
	public boolean isShortcut() {
		return mShortcut;
	}

	/**
	 * Sets the shortcut.
	 * 
	 * @param shortcut
	 *            the shortcut to set.
	 */
	public void setShortcut(boolean shortcut) {
		this.mShortcut = shortcut;
	}

	/**
	 * Gets the expressions prompt.
	 * 
	 * @return the expressions prompt value.
	 */
	public LocalizedString getExpressionsPrompt() {
		return mExpressionsPrompt;
	}

	/**
	 * Sets the expressions prompt.
	 * 
	 * @param expressionsPrompt
	 *            the prompt value to set.
	 */
	public void setExpressionsPrompt(LocalizedString expressionsPrompt) {
		this.mExpressionsPrompt = expressionsPrompt;
	}

	/**
	 * Gets the list of service expressions.
	 * 
	 * @return the list of service expressions.
	 */
	public ArrayList<ExpressionInfo> getExpressions() {
		return mExpressions;
	}

	/**
	 * Sets the list of service expressions.
	 * 
	 * @param expressions
	 *            the list of expressions to set.
	 */
	public void setExpressions(ArrayList<ExpressionInfo> expressions) {
		this.mExpressions = expressions;
	}

	/**
	 * Gets the number of service expressions.
	 * 
	 * @return the number of service expressions.
	 */
	public int getExpressionsCount() {
		return (mExpressions != null) ? mExpressions.size() : 0;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.selvetor.android.myservices2.core.model.base.BaseContent#update(com.selvetor.android.myservices2.core.model.base.BaseEntity)
	 */
	@Override
	public boolean update(BaseEntity updatedEntity) {

		super.update(updatedEntity);
		// The cast throws ClassCastException if the entity is not a ServiceContent.
		ServiceContent updatedCont = (ServiceContent) updatedEntity;

		mType = updatedCont.getType();
		mAlias = updatedCont.getAlias();
		mOrder = updatedCont.getOrder();
		mShortcut = updatedCont.isShortcut();
		mAllowEdit = updatedCont.isAllowEdit();
		// The list is taken by reference, so both objects share the same expressions list
		// afterwards.
		mExpressions = updatedCont.getExpressions();
		mExpressionsPrompt = updatedCont.getExpressionsPrompt();

		return true;

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.selvetor.android.myservices2.core.model.base.BaseContent#isContentDataContains(java.lang.String)
	 */
	@Override
	public boolean isContentDataContains(String searchQuery) {

		boolean flag = false;

		// Matching here lower-cases both sides, so it is case-insensitive, unlike the RSS url
		// search.
		if ((mExpressionsPrompt != null) && (mExpressionsPrompt.getValue().toLowerCase().contains(searchQuery.toLowerCase())))

		{
			flag = true;
		} else {
			// Reached only when the prompt does not match; this assumes mExpressions is non-null,
			// as it always is after JSON parsing.
			for (int i = 0; i < mExpressions.size(); i++) {

				ExpressionInfo expresExpressionInfo = mExpressions.get(i);

				if ((expresExpressionInfo.getActionString() != null)
						&& (expresExpressionInfo.getActionString().getValue().toLowerCase().contains(searchQuery.toLowerCase()))) {
					flag = true;
					break;
				}
				if ((expresExpressionInfo.getName() != null) && (expresExpressionInfo.getName().getValue().toLowerCase().contains(searchQuery.toLowerCase()))) {
					flag = true;
					break;
				}
			}

		}

		return flag;
	}

	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum shareOption) {
		SharingContent result = null;
		// Each sharing method maps to one builder; SMS, TWITTER and DEVICE share the same plain
		// body.
		switch (shareOption) {
		case EMAIL:
			result = getShareByEmailString();
			break;
		case FACEBOOK:
			result = getShareByFacebookString();
			break;
		case SMS:
		case TWITTER:
		case DEVICE:
			result = getShareBySmsAndTwitterString();
			break;
		}

		return result;
	}

	/**
	 * Gets the share by facebook string.
	 * 
	 * @return the share by facebook string
	 */
	public SharingContent getShareByFacebookString() {
		SharingContent result = new SharingContent();

		String exp = "";
		for (int i = 0; i < mExpressions.size(); i++) {
			ExpressionInfo expresExpressionInfo = mExpressions.get(i);
			// Expressions sent by SMS or EMAIL are left out of the text; each other name is
			// followed by " : ", e.g. "A : B : ".
			if (expresExpressionInfo.getMethod() != ExpressionInfo.ExpressionMethod.SMS && expresExpressionInfo.getMethod() != ExpressionInfo.ExpressionMethod.EMAIL)
				exp += expresExpressionInfo.getName().getValue() + " : ";
		}

		// Name, description and expression list are each placed on their own line, and missing
		// parts leave an empty line.
		String data = (getName() != null) ? getName().getValue() : "";
		data = data + "\n" + ((getDescription() != null) ? getDescription().getValue() : "");
		data = data + "\n" + exp;
		result.setBody(data);
		return result;
	}

	/**
	 * Gets the share by sms and twitter string.
	 * 
	 * @return the share by sms and twitter string
	 */
	public SharingContent getShareBySmsAndTwitterString() {
		// The returned context is not used by this method.
		MyServices2Controller.getInstance().getApplicationContext();
		SharingContent result = new SharingContent();

		// exp stays empty, so the body always ends with a trailing newline.
		String exp = "";

		String data = (getName() != null && getName().getValue() != null) ? getName().getValue() + "\n" : "";
		data = data + ((getDescription() != null) ? getDescription().getValue() : "");
		data = data + "\n" + exp;
		result.setBody(data);
		return result;
	}

	/**
	 * Gets the share by email string.
	 * 
	 * @return the share by email string
	 */
	public SharingContent getShareByEmailString() {
		// The mail carries the service's name as its subject and the SMS text as its body.
		SharingContent result = getShareBySmsAndTwitterString();
		result.setTitle((getName() != null && getName().getValue() != null) ? getName().getValue() : "");
		return result;
	}

}
