/*
 * Models one scheduled bus round built from a server JSON object and offers it to the app's search
 * and sharing features. parseRound is the entry point: it fills the fields, normalizes the round
 * time and builds the pickup list in ascending time order through addSortedTipByTime. The search
 * and share methods then read these fields. They look up the matching route and premises through
 * the MyServices2Controller singleton, so that data must be loaded for mRouteCode and
 * mPremisesCode. update copies a refreshed round's data into this instance but keeps its code.
 */
package com.selvetor.android.myservices2.transportation.model;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.DateLocalized;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportationRound extends BaseEntityImpl implements
		Serializable, SearchResultItem, SharableItem {

	private static final long serialVersionUID = 1782021573667794843L;
	private String mPremisesCode;
	private String mCode;
	/**
	 * Cached composite id. getId builds it once and does not rebuild it when the code or route
	 * code change later.
	 */
	private String mId;
	private String mRouteCode;
	/**
	 * Holds DIRECTION_ARRIVE_PREMISES or DIRECTION_DEPART_PREMISES. The description and share
	 * methods treat any value other than 0 as a departure.
	 */
	private int mDirection;
	private DateLocalized mTime;
	private Vector<TransportationPickupPoint> mPickupPoints;
	private OperationType mOperation;
	/**
	 * Transient, so it is null after deserialization, and getSearchResultItemMetaData creates it
	 * again on demand.
	 */
	private transient Hashtable<String, Object> mMetaData;

	public static final int DIRECTION_ARRIVE_PREMISES = 0;
	public static final int DIRECTION_DEPART_PREMISES = 1;

	@Override
	public String getId() {
		if (mId == null) {
			// For code "R1" and route code "12" this yields "R1-12". A null part is formatted as
			// "null", and the result stays cached even if setmCode or setmRouteCode run
			// afterwards.
			mId = String.format("%s-%s", mCode, mRouteCode);
		}
		return mId;
	}

	public TransportationRound(JSONObject jsonObject) throws JSONException {
		// Only the code is read here. Route code, time, pickup points and the other fields stay
		// null until parseRound fills them.
		super(jsonObject);
		mCode = jsonObject.getString("code");
	}

	public String getmPremisesCode() {
		return mPremisesCode;
	}

	public void setmPremisesCode(String mPremisesCode) {
		this.mPremisesCode = mPremisesCode;
	}

	public void setmCode(String mCode) {
		this.mCode = mCode;
	}

	public String getmRouteCode() {
		return mRouteCode;
	}

	public void setmRouteCode(String mRouteCode) {
		this.mRouteCode = mRouteCode;
	}

	public int getmDirection() {
		return mDirection;
	}

	public void setmDirection(int mDirection) {
		this.mDirection = mDirection;
	}

	public DateLocalized getmTime() {
		return mTime;
	}

	public void setmTime(DateLocalized mTime) {
		this.mTime = mTime;
	}

	public Vector<TransportationPickupPoint> getmPickupPoints() {
		return mPickupPoints;
	}

	public void setmPickupPoints(
			Vector<TransportationPickupPoint> mPickupPoints) {
		this.mPickupPoints = mPickupPoints;
	}

	public OperationType getOperation() {
		return mOperation;
	}

	public void setmOperation(OperationType mOperation) {
		this.mOperation = mOperation;
	}

	/**
	 * Returns null for a null object. getString, getInt, getJSONObject and getJSONArray throw
	 * JSONException when a key is missing or has the wrong type, so code, route_code, direction,
	 * premises_code, time, pickup_points and operation are all required.
	 */
	public static TransportationRound parseRound(JSONObject jsonObject)
			throws JSONException {
		TransportationRound transportationRound = null;

		if (jsonObject != null) {
			transportationRound = new TransportationRound(jsonObject);
			transportationRound.setmCode(jsonObject.getString("code"));
			transportationRound.setmRouteCode(jsonObject
					.getString("route_code"));
			transportationRound.setmDirection(jsonObject.getInt("direction"));
			transportationRound.setmPremisesCode(jsonObject
					.getString("premises_code"));
			// The time object is read with the "yyyyMMddHHmmss" pattern before its value is
			// normalized below.
			DateLocalized roundDate = DateLocalized.parseDateLocalized(
					jsonObject.getJSONObject("time"), "yyyyMMddHHmmss");
			Date dateOnly = MyServices2Utils
					.setToDefaultDateKeepHourMinute(roundDate.getValue());
			// The normalized Date is written back into the same DateLocalized. mTime therefore
			// keeps its localization data but carries the value returned by
			// setToDefaultDateKeepHourMinute.
			roundDate.setValue(dateOnly);
			transportationRound.setmTime(roundDate);
			JSONArray pickupPoints = jsonObject.getJSONArray("pickup_points");
			int size = pickupPoints.length();
			// Capacity is set to the array length, and points are inserted in time order rather
			// than array order.
			final Vector<TransportationPickupPoint> roundPoints = new Vector<TransportationPickupPoint>(
					size);
			for (int i = 0; i < size; i++) {
				TransportationPickupPoint point = TransportationPickupPoint
						.parse(pickupPoints.getJSONObject(i));
				addSortedTipByTime(roundPoints, point);
			}
			transportationRound.setmPickupPoints(roundPoints);
			transportationRound.setmOperation(OperationType
					.getOperationType(jsonObject.getInt("operation")));
		}
		return transportationRound;
	}
	
	/**
	 * Inserts currentPoint before the first point with a later time, which keeps the vector in
	 * ascending time order. With 08:00 and 08:30 already present, a point at 08:15 passes index 0
	 * and is inserted at index 1. A comparison is skipped when either point's time is null. A
	 * point that finds no later time is appended at the end, and so is a point added to an empty
	 * vector.
	 */
	private static void addSortedTipByTime(final Vector<TransportationPickupPoint> orderedPoints, TransportationPickupPoint currentPoint)
	{
		boolean added = false;
		for (int i = 0; i< orderedPoints.size(); i++) {
			final TransportationPickupPoint tip = orderedPoints.get(i);
			if (currentPoint.getmTime() != null && tip.getmTime() != null) {
				if (currentPoint.getmTime().getValue().getTime() < tip.getmTime().getValue().getTime()) {
					orderedPoints.add(i, currentPoint);
					added = true;
					break;
				}
				// On an equal time the new point goes before the existing one. If the vector
				// already contains it by equals, the scan moves on to the following elements
				// instead.
				if (currentPoint.getmTime().getValue().getTime() == tip.getmTime().getValue().getTime()) {
					if (!orderedPoints.contains(currentPoint)) {
						orderedPoints.add(i, currentPoint);
						added = true;
						break;
					}
				}
			}
		}
		if(!added) {
			orderedPoints.add(currentPoint);
		}
	}

	@Override
	public boolean update(BaseEntity baseEntityImpl) {
		// Throws ClassCastException if the argument is not a TransportationRound.
		TransportationRound other = (TransportationRound) baseEntityImpl;
		// mCode and the cached mId are left unchanged. The pickup vector and time object are taken
		// by reference from the other round, not copied.
		mDirection = other.getmDirection();
		mOperation = other.getOperation();
		mPickupPoints = other.getmPickupPoints();
		mRouteCode = other.getmRouteCode();
		mTime = other.getmTime();
		mPremisesCode = other.getmPremisesCode();
		// Always reports a change, whatever the values were.
		return true;
	}

	@Override
	public String getSearchResultItemName() {
		// Finds the route by mRouteCode in the controller's transportation guide to add its
		// destination, e.g. "12-Airport" for route code "12".
		TransportationRoute route = MyServices2Controller.getInstance()
				.getMyServices2Manager().getTransportationGuide(null)
				.getRouteByCode(mRouteCode);
		String name = mRouteCode + "-" + route.getDestination().getValue();
		return name;
	}

	@Override
	public String getSearchResultItemDescription() {
		// Picks the arrival or departure label from app resources, then appends the localized
		// round time after a space.
		String desc = (getmDirection() == TransportationRound.DIRECTION_ARRIVE_PREMISES ? MyServices2Controller
				.getInstance().getApplicationContext()
				.getString(R.string.round_arrive)
				: MyServices2Controller.getInstance().getApplicationContext()
						.getString(R.string.round_departure))
				+ " "
				+ mTime.getDateLocalized();
		return desc;
	}

	@Override
	public Hashtable<String, Object> getSearchResultItemMetaData() {
		if (mMetaData == null) {
			mMetaData = new Hashtable<String, Object>();
		}
		return mMetaData;

	}

	@Override
	public boolean isSearchOnServer() {
		// Matching is done locally by isMatchingSearchQuery, not on the server.
		return false;
	}

	@Override
	public boolean isMatchingSearchQuery(SearchableContentManager searchHelper,
			String query) {
		// A code match needs the whole query, so "r1" matches "R1" but not "R10". The round time
		// is matched as a substring of its localized text without lowering that text.
		boolean flag = false;
		// The query is lowered and the round code is compared ignoring case.
		query = query.toLowerCase();
		// check against round code
		if (mCode.equalsIgnoreCase(query) ||
		// check against round time if this query equals the time
				mTime.getDateLocalized().indexOf(query) != -1) {
			flag = true;
		}
		// search in pick up points names and times
		else {
			// Only reached when neither the code nor the round time matched. Stops at the first
			// pickup point whose name contains the lowered query or whose lowered localized time
			// contains it.
			for (int i = 0; i < mPickupPoints.size(); i++) {
				TransportationPickupPoint currentPoint = mPickupPoints
						.elementAt(i);
				if ((currentPoint.getmName() != null && currentPoint.getmName()
						.contains(query))
						|| (currentPoint.getmTime() != null && currentPoint
								.getmTime().getDateLocalized().toLowerCase().indexOf(query) != -1)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum method) {
		SharingContent roundShareContent = null;

		// EMAIL gets the "<br/>"-formatted version, SMS and DEVICE share the plain-text version,
		// and any other method returns null.
		switch (method) {
		case EMAIL:
			roundShareContent = getRoundShareByEmailString();

			break;
		case SMS:
			roundShareContent = getRoundShareBySmsString();
			break;
		case DEVICE:
			roundShareContent = getRoundShareBySmsString();
			break;
		default:
			;

		}

		return roundShareContent;
	}

	/**
	 * Builds a newline-separated body of route id, a direction sentence, driver mobile number and
	 * localized round time. A missing route id, destination or mobile number becomes an empty
	 * string, which leaves a blank line in its place.
	 */
	public SharingContent getRoundShareBySmsString() {
		Context context = MyServices2Controller.getInstance()
				.getApplicationContext();
		SharingContent roundShareContent = new SharingContent();
		String msgString = "";
		TransportationRoute route = MyServices2Controller.getInstance()
				.getMyServices2Manager().getTransportationGuide(null)
				.getRouteByCode(mRouteCode);
		String routeNumber = "";
		if (route.getId() != null) {
			routeNumber = route.getId();
		}
		String routeMobileNumber = "";
		if (route.getDriverMobileNumber() != null) {
			routeMobileNumber = route.getDriverMobileNumber();
		}
		// The premises are found by mPremisesCode. Their name fills the direction string resource
		// together with the route destination.
		Premises premises = MyServices2Controller.getInstance()
				.getMyServices2Manager().getPremisesByCode(mPremisesCode);
		String departureString = "";
		if (route.getDestination() != null) {
			departureString = route.getDestination().getValue();
		}
		String roundDirection = "";
		if (getmDirection() == TransportationRound.DIRECTION_ARRIVE_PREMISES) {
			roundDirection = context
					.getString(R.string.round_arrival_direction_string,
							premises.getmName(), departureString);
		} else {
			roundDirection = context.getString(
					R.string.round_departure_direction_string,
					premises.getmName(), departureString);
		}
		msgString = routeNumber + "\n" + roundDirection + "\n"
				+ routeMobileNumber + "\n" + mTime.getDateLocalized();
		roundShareContent.setBody(msgString);

		return roundShareContent;
	}

	/**
	 * Produces a title of route id, " - " and the direction sentence. The body is joined with
	 * "<br/>" tags: round time, driver mobile number, then one "name : time" entry per pickup
	 * point in the stored time order.
	 */
	public SharingContent getRoundShareByEmailString() {
		Context context = MyServices2Controller.getInstance()
				.getApplicationContext();
		SharingContent roundShareContent = new SharingContent();
		TransportationRoute route = MyServices2Controller.getInstance()
				.getMyServices2Manager().getTransportationGuide(null)
				.getRouteByCode(mRouteCode);
		Premises premises = MyServices2Controller.getInstance()
				.getMyServices2Manager().getPremisesByCode(mPremisesCode);
		String routeNumber = "";
		if (route.getId() != null) {
			routeNumber = route.getId();
		}
		String departureString = "";
		if (route.getDestination() != null) {
			departureString = route.getDestination().getValue();
		}
		String mobileNumberString = "";
		if (route.getDriverMobileNumber() != null) {
			mobileNumberString = route.getDriverMobileNumber();
		}
		String roundDirection = "";
		if (getmDirection() == TransportationRound.DIRECTION_ARRIVE_PREMISES) {
			roundDirection = context
					.getString(R.string.round_arrival_direction_string,
							premises.getmName(), departureString);
		} else {
			roundDirection = context.getString(
					R.string.round_departure_direction_string,
					premises.getmName(), departureString);
		}
		String pickupPointsString = "";
		for (int i = 0; i < this.getmPickupPoints().size(); i++) {
			TransportationPickupPoint ppoint = this.getmPickupPoints()
					.elementAt(i);
			String pickupPointString = ppoint.getmName().getValue() + " : ";
			// A point without a localized time gets only "name : " and no "<br/>", so the next
			// point's entry continues on the same line.
			if (ppoint.getmTime() != null
					&& ppoint.getmTime().getDateLocalized() != null) {
				pickupPointString += ppoint.getmTime().getDateLocalized()
						+ "<br/>";
			}
			pickupPointsString += pickupPointString;
		}
		roundShareContent.setTitle(routeNumber + " - " + roundDirection);

		roundShareContent.setBody(mTime.getDateLocalized() + "<br/>"
				+ mobileNumberString + "<br/>" + pickupPointsString);

		return roundShareContent;
	}

}
