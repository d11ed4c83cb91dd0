/*
 * Holds one offer's localized title, description, link and validity dates, read from a JSON
 * object. parse lets the base entity read its shared fields first, then reads the offer's own
 * keys. Only "title" is required; the other keys are read when present and not null. The getters
 * and setters give direct access to the same fields.
 */
package com.selvetor.android.myservices2.notifications.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.LocalizedString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class defining an offer
 * 
 */
public class Offer extends BaseEntityImpl {

	/**
	 * Constructor
	 * 
	 * @param jsonOffer
	 * @throws JSONException
	 */
	public Offer(JSONObject jsonOffer) throws JSONException {
		super(jsonOffer);
	}

	/* --------------- Private members and getters/setters --------------- */

	private static final long serialVersionUID = 1L;

	private LocalizedString mTitle;

	private LocalizedString mDescription;

	private DateLocalized mFromDate;

	private DateLocalized mToDate;

	private LocalizedString mURL;

	public LocalizedString getTitle() {
		return mTitle;
	}

	public void setTitle(LocalizedString title) {
		this.mTitle = title;
	}

	public LocalizedString getDescription() {
		return mDescription;
	}

	public void setDescription(LocalizedString description) {
		this.mDescription = description;
	}

	public DateLocalized getFromDate() {
		return mFromDate;
	}

	public void setFromDate(DateLocalized fromDate) {
		this.mFromDate = fromDate;
	}

	public DateLocalized getToDate() {
		return mToDate;
	}

	public void setToDate(DateLocalized toDate) {
		this.mToDate = toDate;
	}

	public LocalizedString getURL() {
		return mURL;
	}

	public void setURL(LocalizedString mURL) {
		this.mURL = mURL;
	}

	/* --------------- Class Methods --------------- */

	@Override
	public boolean update(BaseEntity updatedEntity) {
		// Always returns false and ignores updatedEntity, so passing in another offer leaves this
		// one unchanged.
		return false;
	}

	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		// The base entity's fields are read first, so a JSONException there stops parsing before
		// any offer field is set.
		super.parse(jsonObject);

		// getJSONObject throws JSONException when "title" is absent or not an object, which ends
		// parsing and leaves the optional fields below unset.
		mTitle = LocalizedString.loadLocalizedStringObject(jsonObject
				.getJSONObject("title"));

		// isNull is true both for a missing key and for an explicit JSON null, so in either case
		// the description keeps its previous value.
		if (jsonObject.isNull("description") == false)
			mDescription = LocalizedString.loadLocalizedStringObject(jsonObject
					.getJSONObject("description"));

		// Both dates use a 14-digit pattern: a four-digit year followed by two digits each for
		// month, day, hour, minute and second.
		if (jsonObject.isNull("from_date") == false)
			mFromDate = DateLocalized.parseDateLocalized(
					jsonObject.getJSONObject("from_date"),
					"yyyyMMddHHmmss");

		if (jsonObject.isNull("to_date") == false)
			mToDate = DateLocalized.parseDateLocalized(
					jsonObject.getJSONObject("to_date"),
					"yyyyMMddHHmmss");

		// The link follows the same optional rule as the description.
		if (jsonObject.isNull("url") == false)
			mURL = LocalizedString.loadLocalizedStringObject(jsonObject
					.getJSONObject("url"));
	}
}
