package com.selvetor.android.myservices2.chat.model;

import android.content.Context;
import android.text.format.DateFormat;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.utils.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a user presence status which is online/offline 
 */
public class ChatPresenceStatus extends BaseEntityImpl implements
		Serializable {

	/**
	 * the corresponding serial version id
	 */
	private static final long serialVersionUID = 4039736066386788842L;

	/**
	 * Indicates the subscription id of the user
	 */
	@SerializedName("subscription_id")
	@Expose
	private String mSubscriptionID;

	/**
	 * Represents the user status, 0 if user is offline or 1 if it is online
	 */
	@SerializedName("status")
	@Expose
	private StatusType mStatus;

	/**
	 * this field has a non null valued if the user is offline to indicate the
	 * last time the user was seen online (in minutes)
	 */
	@SerializedName("last_seen_in_minutes")
	@Expose
	private double mLastSeenInMin;

	/**
	 * Empty constructor
	 */
	public ChatPresenceStatus() {

	}

	/**
	 * constructs a new presence status object by parsing the passed json object
	 * @param json the json object to parse
	 * @throws JSONException
	 */
	
	public ChatPresenceStatus(JSONObject json) throws JSONException {
		super(json);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selvetor.android.myservices2.core.model.base.BaseEntityImpl#parse(org
	 * .json.JSONObject)
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);

		mSubscriptionID = json.getString("subscription_id");

		int presenceStatus = json.getInt("status");
		// An unknown status integer gives a null status rather than an exception, so getStatus()
		// callers must handle null.
		mStatus = StatusType.statusForValue(presenceStatus);

		// A missing or null "last_seen_in_minutes" leaves the field at its previous value, which
		// is 0 on a new object, so an online user reads as seen a few seconds ago.
		if (!json.isNull("last_seen_in_minutes")) {
			mLastSeenInMin = json.getDouble("last_seen_in_minutes");
		}
	}

	/**
	 * @return the subscriptionID
	 */
	public String getSubscriptionID() {
		return mSubscriptionID;
	}

	/**
	 * @param subscriptionID
	 *            the subscriptionID to set
	 */
	public void setSubscriptionID(String subscriptionID) {
		this.mSubscriptionID = subscriptionID;
	}

	/**
	 * @return the status
	 */
	public StatusType getStatus() {
		return mStatus;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(StatusType status) {
		this.mStatus = status;
	}

	/**
	 * @return the lastSeenInMin
	 */
	public double getLastSeenInMin() {
		return mLastSeenInMin;
	}

	/**
	 * @param lastSeenInMin
	 *            the lastSeenInMin to set
	 */
	public void setLastSeenInMin(double lastSeenInMin) {
		this.mLastSeenInMin = lastSeenInMin;
	}

	/**
	 * Always reports no change, so a newer presence status never merges into an existing one.
	 */
	@Override
	public boolean update(BaseEntity newVersion) {
		// A presence status is never updated
		return false;
	}

	/**
	 * Represents the user status
	 */
	public enum StatusType {

		@Expose
		@SerializedName("0")
		OFFLINE(0),

		@Expose
		@SerializedName("1")
		ONLINE(1);

		private int value;

		/**
		 * Constructor
		 * 
		 * @param value
		 */
		StatusType(int value) {
			this.value = value;
		}

		/**
		 * @return the value
		 */
		public int getValue() {
			return value;
		}

		/**
		 * Returns the StatusType enum object matching the integer value of
		 * the status
		 * 
		 * @param notificationType
		 *            the integer value of the status
		 * @return the matching StatusType, or null if the value is unknown
		 */
		public static StatusType statusForValue(int notificationType) {
			StatusType statusType = null;
			switch (notificationType) {
			case 0:
				statusType = OFFLINE;
				break;
			case 1:
				statusType = ONLINE;
				break;
			default:
				break;
			}
			return statusType;
		}
	}

	public String getLastSeenString(Context context) {
		Calendar calendar = Calendar.getInstance();
		// The cast binds before the negation, so fractions are dropped first: 90.7 minutes moves
		// the calendar back 90 minutes.
		calendar.add(Calendar.MINUTE, ((int) mLastSeenInMin * -1));
		String lastSeenStr;
		// Values of 1 minute or less, including 0 and negatives, all read as a few seconds ago.
		if(mLastSeenInMin <= 1) {
			lastSeenStr =context.getString(R.string.last_seen_few_seconds);
		} else if (mLastSeenInMin < 60) {
			// From 1 up to 59 minutes the whole-minute count is shown, so 59.9 shows as 59.
			lastSeenStr = context.getString(R.string.last_seen_mins_ago,
					(int) mLastSeenInMin);
		} else if (DateUtils.isTodayDate(calendar.getTime())) {
			lastSeenStr = context.getString(R.string.last_seen_today_format,
					DateUtils
							.getTimeString(calendar
									.getTime(),
									true));
		} else if (DateUtils.isYesterdayDate(calendar.getTime())) {
			lastSeenStr = context.getString(R.string.last_seen_yesterday_format,
					DateUtils
							.getTimeString(calendar
									.getTime(),
									true));
		} else {
			// Older times use a fixed 12-hour day-first pattern that the other branches do not
			// use.
			lastSeenStr = String.format("%s %s",
					context.getString(R.string.last_seen), DateFormat
					.format("hh:mm a dd/MM/yyyy", calendar.getTime()));
		}
		return lastSeenStr;
	}
}
