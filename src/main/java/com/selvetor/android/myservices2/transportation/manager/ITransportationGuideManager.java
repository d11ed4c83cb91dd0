package com.selvetor.android.myservices2.transportation.manager;

import android.content.Context;

import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.transportation.model.Premises;
import com.selvetor.android.myservices2.transportation.model.TransportationGuide;
import com.selvetor.android.myservices2.transportation.model.TransportationRound;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;
import com.selvetor.android.myservices2.transportation.model.TransportationRouteFilter;
import com.selvetor.android.myservices2.transportation.model.TransportationsBaseEntityList;
import com.selvetor.android.serverproxy.EMERequestUIListener;

import java.util.Vector;

/**
 * 
 * Interface to handle all the manager business related to the
 * Transportation Guide funcitonality
 */

public interface ITransportationGuideManager {
    /**
     * Key under which the transportation guide is identified, for example when cached.
     */
    final static String TRANSPORTATION_GUIDE_KEY ="transportation_guide_key";

    /**
     * This method is used to get the transportation guide
     *
     * @return TransportationGuide
     */
    public TransportationGuide getTransportationGuide(EMERequestUIListener listener);
    /**
     * Variant taking a guide id; doFullSync selects a full rather than incremental fetch of the
     * guide.
     */
    public TransportationGuide getTransportationGuide(String id, EMERequestUIListener listener, boolean doFullSync);


    /**
     * This method is used to get the rounds of the route with the given code
     * @param routeCode -
     *        the code of the route
     * @return TransportationsBaseEntityList<TransportationRound>
     */
    public TransportationsBaseEntityList<TransportationRound>  getRoundsByRouteCode(String routeCode);


    /**
     * This method is used to get the premises with the given code
     * @param premisesCode -
     *        the code of the premises
     * @return Premises
     */
    public Premises getPremisesByCode(String premisesCode);


    /**
     * This method is used to get the routes based on search criteria
     * @param filter-
     *       the criteria to search the routes based on
     * @return Vector<BaseEntityImpl>
     */
    public Vector<BaseEntityImpl> getRoutesBySearchCriteria(TransportationRouteFilter filter, Context context);

    /**
     * This method is used to release Transportation Guide items from memory
     */
    public void releaseTransportationGuideFromMemory();

    /**
     * update  the stored cached TransportationRoute favourite value
     * @param transportationRoute
     */
    public void updateRouteFavouriteStatus(TransportationRoute transportationRoute);
}
