/*
 * Models a bus route parsed from server JSON, with its code, destination, bus number, driver
 * details and operation type, and offers it to search and sharing. The constructor reads the code,
 * which doubles as the id, and parseRoute fills the remaining fields. The email share text also
 * pulls this route's rounds and each round's premises from the MyServices2Controller singleton, so
 * that data must be loaded. update refreshes the server data but leaves the code and the favourite
 * flag as they are.
 */
package com.selvetor.android.myservices2.transportation.model;

import android.content.Context;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.share.model.SharingContent;
import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportationRoute extends BaseEntityImpl implements
		Serializable, SearchResultItem, SharableItem {

	private static final long serialVersionUID = 484661606697926778L;

	private String mCode;
	private String busNumber;
	private LocalizedString mDestination;
	private String mDriverMobileNumber;
	private LocalizedString mDriverName;
	private OperationType mOperation;
	private transient Hashtable<String, Object> mMetaData;

	/**
	 * Changed only through setFavorite. parseRoute and update never touch it, so a favourite mark
	 * survives a data refresh.
	 */
	private boolean isFavorite;

	public TransportationRoute(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		mCode = jsonObject.getString("code");
	}

	@Override
	public String getId() {
		// The route code serves as the id, and it also fills the route-number line of both this
		// route's and TransportationRound's share texts.
		return mCode;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public String getBusNumber() {
		return busNumber;
	}

	public void setBusNumber(String busNumber) {
		this.busNumber = busNumber;
	}

	public LocalizedString getDestination() {
		return mDestination;
	}

	public void setDestination(LocalizedString destination) {
		this.mDestination = destination;
	}

	public String getDriverMobileNumber() {
		return mDriverMobileNumber;
	}

	public void setDriverMobileNumber(String driverMobileNumber) {
		this.mDriverMobileNumber = driverMobileNumber;
	}

	public OperationType getOperation() {
		return mOperation;
	}

	public void setOperation(OperationType operation) {
		this.mOperation = operation;
	}

	/**
	 * @return the isFavorite
	 */
	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * @param isFavorite
	 *            the isFavorite to set
	 */
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	/**
	 * @return the driverName
	 */
	public LocalizedString getDriverName() {
		return mDriverName;
	}

	/**
	 * @param driverName
	 *            the driverName to set
	 */
	public void setDriverName(LocalizedString driverName) {
		this.mDriverName = driverName;
	}

	/**
	 * Returns null for a null object. code, destination and operation are required, because
	 * getString, getJSONObject and getInt throw JSONException when they are missing.
	 */
	public static TransportationRoute parseRoute(JSONObject jsonObject)
			throws JSONException {
		TransportationRoute transportationRoute = null;

		if (jsonObject != null) {
			transportationRoute = new TransportationRoute(jsonObject);
			transportationRoute.setCode(jsonObject.getString("code"));
			LocalizedString destination = LocalizedString
					.loadLocalizedStringObject(jsonObject
							.getJSONObject("destination"));
			transportationRoute.setDestination(destination);
			// has only checks that the key exists. The isNull checks below also treat a JSON null
			// value as absent, and then leave the field null.
			if (jsonObject.has("bus_number")) {
				String busNumber = jsonObject.getString("bus_number");
				transportationRoute.setBusNumber(busNumber);
				System.out.println("Bus Number is " + busNumber);
			}
			if (!jsonObject.isNull("driver_mobile_number")) {
				transportationRoute.setDriverMobileNumber(jsonObject
						.getString("driver_mobile_number"));
			}
			transportationRoute.setOperation(OperationType
					.getOperationType(jsonObject.getInt("operation")));

			if (!jsonObject.isNull("driver_name")) {
				LocalizedString driverName = LocalizedString
						.loadLocalizedStringObject(jsonObject
								.getJSONObject("driver_name"));
				transportationRoute.setDriverName(driverName);
			}
		}
		return transportationRoute;
	}

	@Override
	public boolean update(BaseEntity baseEntityImpl) {
		// Throws ClassCastException for any other entity type. The code and isFavorite are not
		// copied.
		TransportationRoute other = (TransportationRoute) baseEntityImpl;
		mDestination = other.getDestination();
		busNumber = other.getBusNumber();
		mDriverMobileNumber = other.getDriverMobileNumber();
		mOperation = other.getOperation();
		mDriverName = other.getDriverName();

		// Always reports a change.
		return true;
	}

	@Override
	public String getSearchResultItemName() {
		// For code "12" with destination "Airport" this gives "12-Airport".
		String name = mCode + "-" + mDestination.getValue();
		return name;
	}

	@Override
	public String getSearchResultItemDescription() {
		String desc = "N/A";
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
		return false;
	}

	@Override
	public boolean isMatchingSearchQuery(SearchableContentManager searchHelper,
			String query) {
		boolean flag = false;
		// The destination is checked first through its own contains method. Then come the lowered
		// code, the lowered driver name and the driver mobile number, which is not lowered, each
		// as a substring, and the first hit wins. For example, "AIR5" becomes "air5" and matches
		// code "AIR5".
		query = query.toLowerCase();

		if (mDestination.contains(query)) {
			flag = true;
		} else if (mCode.toLowerCase().indexOf(query) != -1) {
			flag = true;
		} else if (mDriverName != null
				&& mDriverName.getValue().toLowerCase().indexOf(query) != -1) {
			flag = true;
		} else if (mDriverMobileNumber != null
				&& mDriverMobileNumber.indexOf(query) != -1) {
			flag = true;
		}
		return flag;
	}

	@Override
	public SharingContent getSharableContent(SharingMethod.SharingMethodEnum method) {
		SharingContent routeShareContent = null;

		// EMAIL builds the version that lists rounds, SMS and DEVICE share the short text, and any
		// other method returns null.
		switch (method) {
		case EMAIL:
			routeShareContent = getShareByEmailString();
			break;
		case SMS:
			routeShareContent = getShareBySmsString();
			break;
		case DEVICE:
			routeShareContent = getShareBySmsString();
			break;
		default:
			;

		}

		return routeShareContent;
	}

	/**
	 * Each present field (id, destination, driver mobile number) is followed by a newline. A null
	 * field is dropped together with its newline.
	 */
	public SharingContent getShareBySmsString() {
		SharingContent routeShareContent = new SharingContent();

		String busNumbers = "";
		if (getId() != null) {
			busNumbers = getId() + "\n";
		}

		String destination = "";
		if (getDestination() != null) {
			destination = getDestination().getValue() + "\n";
		}

		String driverMobileNumber = "";
		if (getDriverMobileNumber() != null) {
			driverMobileNumber = getDriverMobileNumber() + "\n";
		}

		routeShareContent.setBody(busNumbers + destination
				+ driverMobileNumber);

		return routeShareContent;
	}

	public SharingContent getShareByEmailString() {
		SharingContent routeShareContent = new SharingContent();

		// Route code and destination
		String busNumbers = "";
		if (getId() != null) {
			busNumbers = getId();
		}
		String destinationString = "";
		if (getDestination() != null) {
			destinationString = getDestination().getValue();
		}

		// Driver mobile number
		String mobileNumberString = "";
		if (getDriverMobileNumber() != null) {
			mobileNumberString = getDriverMobileNumber();
		}

		// The title is the route code and destination joined by " - ", and empty strings stand in
		// for null parts.
		routeShareContent.setTitle(busNumbers + " - " + destinationString);

		// Round arrivals and departures
		String roundStlye = mobileNumberString + "<br/>";

		// Rounds come from the manager by this route's code. A null list or null entities leaves
		// only the mobile number and its "<br/>" in the body.
		TransportationsBaseEntityList<TransportationRound> routeRounds = MyServices2Controller
				.getInstance().getMyServices2Manager()
				.getRoundsByRouteCode(this.getId());

		if ((routeRounds != null) && (routeRounds.getEntities() != null)) {
			Context context = MyServices2Controller.getInstance()
					.getApplicationContext();
			// Each round adds the arrival or departure label, the premises name and the round
			// time, separated by two spaces and ended with "<br/>". Any direction other than 0
			// counts as departure.
			for (int i = 0; i < routeRounds.getEntities().size(); i++) {
				TransportationRound currentRound = (TransportationRound) routeRounds
						.getEntities().get(i);

				String roundDirection = "";
				if (currentRound.getmDirection() == TransportationRound.DIRECTION_ARRIVE_PREMISES) {
					roundDirection = context.getString(R.string.arrival);
				} else {
					roundDirection = context.getString(R.string.departure);
				}

				Premises premises = MyServices2Controller.getInstance()
						.getMyServices2Manager()
						.getPremisesByCode(currentRound.getmPremisesCode());

				String routeRoundString = roundDirection + "  "
						+ premises.getmName().getValue() + "  "
						+ currentRound.getmTime().getDateLocalized() + "<br/>";

				roundStlye += routeRoundString;
			}
		}
		routeShareContent.setBody(roundStlye);

		return routeShareContent;
	}

}
