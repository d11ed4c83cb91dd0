package com.selvetor.android.myservices2.transportation.model;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that handles the information corresponding pickup points in a transporation route
 */

public class TransportationPickupPoint implements Serializable {
	//region Members
	private static final long serialVersionUID = -4236189380147223103L;
	private LocalizedString mName;
	/**
	 * Time of day only; parsing normalizes the date part so times compare by hour and minute.
	 */
	private DateLocalized mTime;
	//endregion

	//region Getters setters
	public LocalizedString getmName() {
		return mName;
	}
	public void setmName(LocalizedString mName) {
		this.mName = mName;
	}
	public DateLocalized getmTime() {
		return mTime;
	}
	public void setmTime(DateLocalized mTime) {
		this.mTime = mTime;
	}
	//endregion

	/**
	 * This method is used to parse a pickup point JSON object
	 * @param jsonObject
	 * @return TransportationPickupPoint object
	 * @throws JSONException
	 */


	//region Parser
	public static TransportationPickupPoint parse(JSONObject jsonObject) throws JSONException{

		TransportationPickupPoint transportationPickupPoint = null;
		if (jsonObject != null){
			transportationPickupPoint = new TransportationPickupPoint();
			// "name" is required; "time" is optional and stays null when absent.
			LocalizedString name = LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject("name"));
			transportationPickupPoint.setmName(name);

			if(!jsonObject.isNull("time")){
				// The time is parsed with the pattern yyyyMMddHHmmss, then its date part is reset
				// to a default date so only hour and minute carry meaning.
				DateLocalized time = DateLocalized.parseDateLocalized(jsonObject.getJSONObject("time"), "yyyyMMddHHmmss");
				//remove any date components and keep only hour and minute
				Date localDate = time.getValue();
				Date value = MyServices2Utils.setToDefaultDateKeepHourMinute(localDate);
				time.setValue(value);
				transportationPickupPoint.setmTime(time);
			}


		}
		return transportationPickupPoint;
	}
	//endregion



}
