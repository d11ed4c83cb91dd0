/*
 * Tracks the delivery state of one message, as a status enum, last-change date and optional
 * destination sub-id, and serializes it back to JSON with numeric status codes. The flag set by
 * setStatus marks READ or DELIVERED changes until resetStatusChanged clears it. Statuses come
 * either from JSON or from local code through the id/status/date constructor.
 */
package com.selvetor.android.myservices2.notifications.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStatus extends BaseEntityImpl{

	private static final long serialVersionUID = 1L;

	private MessageStatusEnum mStatus;
	private boolean mStatusChanged;
	private DateLocalized mLastChangedDate;
	private String mDestinationSubId;

	public MessageStatus(String messageId,MessageStatusEnum status,Date lastChangeDate) {
		super();

		mId = messageId;
		mLastChangedDate = new DateLocalized();
		// The date text uses the 14-digit yyyyMMddHHmmss pattern in English locale, the same
		// pattern the JSON constructor parses.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
		mLastChangedDate.setValue(lastChangeDate);
		mLastChangedDate.setDateLocalized(format.format(lastChangeDate));

		// Going through setStatus instead of assigning the field raises the changed flag for READ
		// or DELIVERED.
		setStatus(status);
	}


	public MessageStatus(JSONObject jsonObj) throws JSONException{
		super(jsonObj);

		if(!jsonObj.isNull("destination_sub_id")){
			mDestinationSubId = jsonObj.getString("destination_sub_id");
		}

		// status and date are required, so a missing key throws JSONException; the changed flag
		// stays false because the field is assigned directly.
		int status = jsonObj.getInt("status");
		mStatus = MessageStatusEnum.getMessageStatus(status);

		mLastChangedDate = DateLocalized.parseDateLocalized(jsonObj.getJSONObject("date"),"yyyyMMddHHmmss");
	}

	public String getDestinationSubId() {
		return mDestinationSubId;
	}

	public void setDestinationSubId(String destinationSubId) {
		this.mDestinationSubId = destinationSubId;
	}

	public MessageStatusEnum getStatus() {
		return mStatus;
	}

	public void setStatus(MessageStatusEnum status) {
		// Only raises the flag; PENDING or SENT never clear an earlier change, only
		// resetStatusChanged does.
		if(status == MessageStatusEnum.READ || status == MessageStatusEnum.DELIVERED){
			this.mStatusChanged = true;
		}

		this.mStatus = status;
	}

	public DateLocalized getLastChangedDate() {
		return mLastChangedDate;
	}

	public void setLastChangedDate(Date lastChangedDate) {
		mLastChangedDate = new DateLocalized();
		mLastChangedDate.setValue(lastChangedDate);
		// Display text uses a different, short pattern: two-digit day, short month name and
		// 24-hour time, such as "05 Mar 14:30".
		SimpleDateFormat format = new SimpleDateFormat("dd MMM HH:mm",Locale.US);
		mLastChangedDate.setDateLocalized(format.format(lastChangedDate));
	}

	public void resetStatusChanged(){
		mStatusChanged = false;
	}

	public boolean isStatusChanged() {
		return mStatusChanged;
	}

	public JSONObject getMessageStatusJSON(boolean showTimeZone) throws JSONException{
		JSONObject statusObject = new JSONObject();
		statusObject.put("message_id", mId);
		statusObject.put("status",MessageStatusEnum.getMessageStatus(mStatus));
		// With showTimeZone the date is built from the raw Date value; otherwise from the
		// localized object with the 14-digit pattern.
		if(showTimeZone){
			statusObject.put("date", DateUtils.getLocalizedDateJSONWithTimeZone(mLastChangedDate.getValue()));
		}else{
			statusObject.put("date", DateLocalized.getLocalizedDataJSON(mLastChangedDate,"yyyyMMddHHmmss"));
		}
		return statusObject;
	}

	@Override
	public boolean update(BaseEntity entity) {
		return false;
	}

	public enum MessageStatusEnum {
		PENDING,
		SENT,
		DELIVERED,
		READ;

		public static MessageStatusEnum getMessageStatus(int status) {
			MessageStatusEnum statusEnum;
			// Wire codes: 0 PENDING, 1 SENT, 3 DELIVERED, 4 READ; any other value, 2 included,
			// maps to DELIVERED, so 2 comes back as 3 when serialized.
			switch (status) {
			case 0: // PENDING
				statusEnum = PENDING;
				break;
			case 1: //Message Sent
				statusEnum = SENT;
				break;
			case 3: // Delivered
				statusEnum = DELIVERED;
				break;
			case 4: // Read
				statusEnum = READ;
				break;
			default:
				statusEnum = DELIVERED;
				break;
			}

			return statusEnum;
		}

		public static int getMessageStatus(MessageStatusEnum messageStatus) {
			int status;
			switch (messageStatus) {
			case PENDING: // PENDING
				status = 0;
				break;
				case SENT: //Message Sent
				status = 1;
				break;
			case DELIVERED: // Delivered
				status = 3;
				break;
			case READ: // Read
				status = 4;
				break;
			default:
				status = 2;
				break;
			}
			return status;
		}
	}
}
