package com.selvetor.android.myservices2.transportation.model;

import com.selvetor.android.utils.model.DateLocalized;

import java.io.Serializable;

/**
 * This class represents the filter bean
 * that hold any of the required filter parameters for 
 * transportations
 *
 */
public class TransportationRouteFilter implements Serializable 
{
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 3289023295767339447L;
	private String busNo;
	private String pickupPlace;
	/**
	 * Time at which a bus reaches a pickup point.
	 */
	private DateLocalized pickupTime;       // Time for pick up point
	/**
	 * Time at which a round starts.
	 */
	private DateLocalized roundTime;       // Time for start of the round
	private boolean isFavourite;
	private String buildingId;
	private String mBuildingName;
	//Filtering Rounds by their direction ID
	//Arrival = 0, Departure = 1
	private String direction;
	
	/**
	 * All criteria start empty, so a new filter selects nothing out.
	 */
	public TransportationRouteFilter() {
		
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	/**
	 * @return the busNo
	 */
	public String getBusNo() {
		return busNo;
	}

	/**
	 * @param busNo the busNo to set
	 */
	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}

	/**
	 * @return the pickupPlace
	 */
	public String getPickupPlace() {
		return pickupPlace;
	}

	/**
	 * @param pickupPlace the pickupPlace to set
	 */
	public void setPickupPlace(String pickupPlace) {
		this.pickupPlace = pickupPlace;
	}

	/**
	 * @return the time
	 */
	public DateLocalized getPickupTime() {
		return pickupTime;
	}

	/**
	 * @param time the time to set
	 */
	public void setPickupTime(DateLocalized time) {
		this.pickupTime = time;
	}

	/**
	 * @return the isFavourite
	 */
	public boolean isFavourite() {
		return isFavourite;
	}

	/**
	 * @param isFavourite the isFavourite to set
	 */
	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	/**
	 * @return the roundTime
	 */
	public DateLocalized getRoundTime() {
		return roundTime;
	}

	/**
	 * @param routeTime the roundTime to set
	 */
	public void setRoundTime(DateLocalized routeTime) {
		this.roundTime = routeTime;
	}

	/**
	 * @return the buildingName
	 */
	public String getBuildingName() {
		return mBuildingName;
	}

	/**
	 * @param buildingName the buildingName to set
	 */
	public void setBuildingName(String buildingName) {
		this.mBuildingName = buildingName;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

}
