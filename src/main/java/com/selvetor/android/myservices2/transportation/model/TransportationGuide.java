/*
 * Holds a transportation guide built from JSON by parse: a revision, premises, routes and rounds,
 * guide info, and source and destination locations. Routes and rounds are wrapped in
 * TransportationsBaseEntityList together with the guide revision. The code lookups scan their
 * lists one entry at a time and return the first match or null. Update merges a newer guide into
 * this instance: some fields are replaced, and others are merged into the existing objects.
 */
package com.selvetor.android.myservices2.transportation.model;

import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class that handles the transportation guide details.
 */

public class TransportationGuide implements Serializable
{
	//region Members
	private static final long serialVersionUID = -3811635357223543046L;
	/**
	 * Always set by parse, because premises_list is required there; it may still be empty.
	 */
	private Vector<Premises> mPremisesVector;
	/**
	 * Null when route_list is missing or JSON null; getRouteByCode guards against that.
	 */
	private TransportationsBaseEntityList<TransportationRoute> mTransportationRoutes;
	private TransportationsBaseEntityList<TransportationRound> mTransportationRounds;
	/**
	 * Read by parse when it builds the route and round lists, so it must be set before them.
	 */
	private int mTransportationGuideRevision;
	private TransportationGuideInfo mGuideInfo;
	/**
	 * Null when source_locations is absent, like mDestinationLocations for destination_locations.
	 */
	private ArrayList<LocalizedString> mSourceLocations;
	private ArrayList<LocalizedString> mDestinationLocations;
	//endregion

	//region Getters setters
	public Vector<Premises> getmPremisesVector() {
		return mPremisesVector;
	}

	public void setmPremisesVector(Vector<Premises> mPremisesVector) {
		this.mPremisesVector = mPremisesVector;
	}


	public TransportationsBaseEntityList<TransportationRoute> getmTransportationRoutes() {
		return mTransportationRoutes;
	}

	public void setmTransportationRoutes(
			TransportationsBaseEntityList<TransportationRoute> mTransportationRoutes) {
		this.mTransportationRoutes = mTransportationRoutes;
	}

	public TransportationsBaseEntityList<TransportationRound> getmTransportationRounds() {
		return mTransportationRounds;
	}

	public void setmTransportationRounds(
			TransportationsBaseEntityList<TransportationRound> mTransportationRounds) {
		this.mTransportationRounds = mTransportationRounds;
	}

	public int getmTransportationGuideRevision() {
		return mTransportationGuideRevision;
	}

	public void setmTransportationGuideRevision(int mTransportationGuideRevision) {
		this.mTransportationGuideRevision = mTransportationGuideRevision;
	}

	public TransportationGuideInfo getmGuideInfo() {
		return mGuideInfo;
	}

	public void setmGuideInfo(TransportationGuideInfo mGuideInfo) {
		this.mGuideInfo = mGuideInfo;
	}

    public ArrayList<LocalizedString> getSourceLocations() {
        return mSourceLocations;
    }

    public void setSourceLocations(ArrayList<LocalizedString> sourceLocations) {
        mSourceLocations = sourceLocations;
    }

    public ArrayList<LocalizedString> getDestinationLocations() {
        return mDestinationLocations;
    }

    public void setDestinationLocations(ArrayList<LocalizedString> destinationLocations) {
        mDestinationLocations = destinationLocations;
    }

	/**
     * This method is used to get the route with the specified code
     * @param code-
     *      the code of the route to be returned
     * @return the matching route, or null
     */
	public TransportationRoute getRouteByCode(String code){
		if(mTransportationRoutes == null || mTransportationRoutes.getEntities() == null){
			return null;
		}
		// The cast requires getEntities to return an ArrayList; any other list type throws
		// ClassCastException here.
		ArrayList<TransportationRoute > routesList = (ArrayList<TransportationRoute>) mTransportationRoutes.getEntities();
		for(int i = 0 ; i < routesList.size() ; i++){
			TransportationRoute currentRoute = routesList.get(i);

			// Matches the route's id against the given code; with duplicate ids, the earliest
			// entry wins.
			if(currentRoute.getId().equals(code)){
				return currentRoute;
			}
		}
		return null;
	}

	/**
	 * This method is used to get the round with the specified code
	 * @param code-
	 *      the code of the round to be returned
	 * @return the matching round, or null
	 */
	public TransportationRound getRoundByCode(String code){
		if(mTransportationRounds == null || mTransportationRounds.getEntities() == null){
			return null;
		}
		ArrayList<TransportationRound > roundsList = (ArrayList<TransportationRound>) mTransportationRounds.getEntities();
		for(int i = 0 ; i < roundsList.size() ; i++){
			TransportationRound currentRound = roundsList.get(i);

			if(currentRound.getId().equals(code)){
				return currentRound;
			}
		}
		return null;
	}

	/**
	 * This method is used to get the premises with the specified code
	 * @param code-
	 *      the code of the premises to be returned
	 * @return the matching premises, or null
	 */
	public Premises getPremisesByCode(String code){
		// A null or empty vector skips the scan and returns null.
		if(mPremisesVector != null && mPremisesVector.size() > 0){
			for(int i = 0 ; i < mPremisesVector.size() ; i++){
				Premises currentPremises = mPremisesVector.get(i);

				// Compares premises codes rather than ids; the first equal code wins.
				if(currentPremises.getmCode().equals(code)){
					return currentPremises;
				}
			}
		}

		return null;
	}



	//endregion

	//region Parser
	public static TransportationGuide parse(JSONObject jsonObject) throws JSONException{

		TransportationGuide transportationGuide = null;
		if (jsonObject != null){
			transportationGuide = new TransportationGuide();
			//Set the transportation guide revision
			transportationGuide.setmTransportationGuideRevision(jsonObject.getInt("transportation_guide_revision"));

			//Set the premises list
			JSONArray premisesJsonArray = jsonObject.getJSONArray("premises_list");
			// premises_list is required too; unlike the keys below, it has no isNull guard, so a
			// missing array fails the whole parse.
			int size = premisesJsonArray.length();
			Vector<Premises> premisesVector = new Vector<Premises>(size);
			for(int i = 0 ; i < size ; i++){
				Premises premises = Premises.parse(premisesJsonArray.getJSONObject(i));
				premisesVector.add(premises);
			}
			transportationGuide.setmPremisesVector(premisesVector);


			//parse the routes
			if(!jsonObject.isNull("route_list")){
				JSONArray routeJsonArray = jsonObject.getJSONArray("route_list");
				// Needs the revision already set, because the list constructor receives it.
				TransportationsBaseEntityList<TransportationRoute> routesBaseEntity = new TransportationsBaseEntityList<TransportationRoute>(routeJsonArray, transportationGuide.getmTransportationGuideRevision(), TransportationRoute.class);

				transportationGuide.setmTransportationRoutes(routesBaseEntity);
			}


			//parse the rounds
			if(!jsonObject.isNull("round_list")){
				JSONArray roundsJsonArray = jsonObject.getJSONArray("round_list");
				// Built the same way as routes, but typed by TransportationRound.class.
				TransportationsBaseEntityList<TransportationRound> roundsBaseEntity = new TransportationsBaseEntityList<TransportationRound>(roundsJsonArray, transportationGuide.getmTransportationGuideRevision(), TransportationRound.class);
				transportationGuide.setmTransportationRounds(roundsBaseEntity);
			}

			//parse guide info
			if(!jsonObject.isNull("transportation_guide_info")){
				TransportationGuideInfo guideInfo = TransportationGuideInfo.parse(jsonObject.getJSONObject("transportation_guide_info"));
				transportationGuide.setmGuideInfo(guideInfo);
			}

            //parse source location
            if(!jsonObject.isNull("source_locations")){
                JSONArray sourcesJsonArray = jsonObject.getJSONArray("source_locations");
            	int sourceSize = sourcesJsonArray.length();
            	// Each element becomes a LocalizedString, and the original order is kept.
            	ArrayList<LocalizedString> sourcesList = new ArrayList<LocalizedString>(sourceSize);
            	for(int i = 0 ; i < sourceSize ; i++){

            		LocalizedString tempLString = LocalizedString.loadLocalizedStringObject(sourcesJsonArray.
                            getJSONObject(i));
            		sourcesList.add(tempLString);
            	}

            	transportationGuide.setSourceLocations(sourcesList);

            }

            //parse destinations
            if(!jsonObject.isNull("destination_locations")){
                JSONArray destinationsJsonArray = jsonObject.getJSONArray("destination_locations");
            	int destinationSize = destinationsJsonArray.length();
            	ArrayList<LocalizedString> destinationList = new ArrayList<LocalizedString>(destinationSize);
            	for(int i = 0 ; i < destinationSize ; i++){

            		LocalizedString tempLString = LocalizedString.loadLocalizedStringObject
                            (destinationsJsonArray.getJSONObject(i));
                    destinationList.add(tempLString);
            	}

            	transportationGuide.setDestinationLocations(destinationList);

            }

		}

		// Null input yields null rather than an empty guide.
		return transportationGuide;
	}

	/**
	 * Revision, premises and locations are replaced outright; rounds, routes and guide info are
	 * merged into the existing objects when both are present, and taken as they are otherwise.
	 */
	public void Update(TransportationGuide updatedTrans){
		// updatedTrans must be non-null. Replaced fields take the incoming value even when it is
		// null. Example: an update parsed without source_locations clears mSourceLocations, but an
		// update without round_list leaves the existing rounds as they are.
		this.mTransportationGuideRevision = updatedTrans.getmTransportationGuideRevision();
		this.mPremisesVector = updatedTrans.getmPremisesVector();
		this.mSourceLocations = updatedTrans.getSourceLocations();
		this.mDestinationLocations = updatedTrans.getDestinationLocations();
		// When no rounds are held yet, the incoming list object is adopted as it is rather than
		// merged.
		if (this.mTransportationRounds == null) {
			this.mTransportationRounds = updatedTrans.getmTransportationRounds();
		} else if (updatedTrans.getmTransportationRounds() != null) {
			this.getmTransportationRounds().update(updatedTrans.getmTransportationRounds());
		}
		if (this.mTransportationRoutes == null) {
			this.mTransportationRoutes = updatedTrans.getmTransportationRoutes();
		} else if (updatedTrans.getmTransportationRoutes() != null) {
			this.getmTransportationRoutes().update(updatedTrans.getmTransportationRoutes());
		}
		if (this.mGuideInfo == null) {
			this.mGuideInfo = updatedTrans.getmGuideInfo();
		} else if (updatedTrans.getmGuideInfo() != null) {
			// Merging guide info copies only title and description; the car-pool flags keep their
			// current values.
			this.getmGuideInfo().update(updatedTrans.getmGuideInfo());
		}
	}
	//endregion
}
