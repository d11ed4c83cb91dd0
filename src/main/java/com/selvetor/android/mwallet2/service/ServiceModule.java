/*
 * Holds one service module (type, icon path, name, service type code and excluded BTC list) and
 * carries it through Java serialization and JSON. toJSON writes the type as its enum ordinal, and
 * both the JSON constructor and fromJSON read that number back, so the order of the Type constants
 * is the wire format for codes 0 to 4. Only the five-argument constructor sets the excluded BTC
 * list, and JSON neither writes nor reads it, so a JSON round trip drops it.
 */
package com.selvetor.android.mwallet2.service;

import com.selvetor.android.mwallet2.interfaces.JSONable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceModule implements Serializable, JSONable {


    /**
     * Changing this value makes previously serialized modules fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7384681083597116624L;

    // the module type, this can be a service, biller, etc
    private  Type type;

    // the module icon URL
    private String iconURL;

    // the module name
    private String name;

    /**
     * The student payment flow passes this code to BillerManager.getBillerByBTC to find the
     * sub-biller; it stays null when the JSON has no serviceType key.
     */
    private String serviceType ;

    /**
     * Stores the list reference as given, without copying, so later changes by the caller show
     * through getExcludedBtcs.
     */
    public  ServiceModule (Type type, String iconURL, String name , String serviceType , List<String> excludedBtcs) {
        this.type = type ;
        this.iconURL = iconURL ;
        this.name = name ;
        this.serviceType  = serviceType ;
        this.excludedBtcs = excludedBtcs;
    }

    private static final String ICON_URL = "iconURL" ;
    private static final String NAME = "name" ;
    private static final String KEY_SERVICE_TYPE = "serviceType" ;private static final String TYPE= "type" ;

    private List<String> excludedBtcs;

    /**
     * A null list yields a new empty list on every call, so items added to that result are not
     * kept.
     */
    public List<String> getExcludedBtcs() {
        return excludedBtcs==null?new ArrayList<String>():excludedBtcs;
    }

    public ServiceModule() {
    }

    /**
     * Requires name and type. If either is missing, the JSONException is swallowed and fields
     * assigned before it keep their values: a missing name leaves iconURL set and name,
     * serviceType and type null. optString gives "" when iconURL is absent.
     */
    public ServiceModule(JSONObject jsonObject) {
        try {
            if (jsonObject!=null) {

                iconURL = jsonObject.optString(ICON_URL);
                name = jsonObject.getString(NAME);

                if(jsonObject.has(ICON_URL)){
                    iconURL = jsonObject.optString(ICON_URL);
                }
                if(jsonObject.has(KEY_SERVICE_TYPE)){
                    serviceType = jsonObject.getString(KEY_SERVICE_TYPE);
                }

                // getInt also accepts a numeric string such as "3"; a code outside 0 to 4, such as
                // 9, becomes FAWRY_SERVICE through getType.
                type = Type.getType(jsonObject.getInt(TYPE)) ;
            }
        } catch (JSONException e) {


        }
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject() ;
        jsonObject.put(ICON_URL, iconURL) ;
        jsonObject.put(NAME, name) ;
        jsonObject.put(KEY_SERVICE_TYPE, serviceType) ;
        // A null type leaves out the key, and fromJSON then throws on getString(TYPE) when reading
        // it back.
        if (type != null)
            jsonObject.put(TYPE, type.ordinal()) ;
        return jsonObject;
    }

    /**
     * Unlike the JSON constructor, this lets a missing name or type throw to the caller. An
     * unmatched code such as "7" keeps the current type instead of falling back; getString turns a
     * stored int 3 into "3".
     */
    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        if (jsonObject!=null) {

            iconURL = jsonObject.optString(ICON_URL);
            name = jsonObject.getString(NAME);

            if(jsonObject.getString(TYPE).equals("0"))
                type = Type.FAWRY_SERVICE;
            else if (jsonObject.getString(TYPE).equals("1"))
                type = Type.HOUSING_SHORTCUT_SERVICE;
            else if (jsonObject.getString(TYPE).equals("2"))
                type = Type.EXPENSES_SHORTCUT_SERVICE;
            else if (jsonObject.getString(TYPE).equals("3"))
                type = Type.BILLER;
            else if (jsonObject.getString(TYPE).equals("4"))
                type = Type.BTC;

            if(jsonObject.has(KEY_SERVICE_TYPE)){
                serviceType = jsonObject.getString(KEY_SERVICE_TYPE);
            }
        }
    }

    @Override
    public String getCode() {
        return null;
    }

    /**
     * The constants must stay in this order because toJSON writes ordinals, and getType and
     * fromJSON map 0 to 4 back in the same order.
     */
    public  enum Type {
        FAWRY_SERVICE, HOUSING_SHORTCUT_SERVICE, EXPENSES_SHORTCUT_SERVICE, BILLER , BTC;
        public static Type getType(int type){

            Type diffrentdirectoryType = Type.FAWRY_SERVICE;
            switch (type) {
                case 1:
                    diffrentdirectoryType =  HOUSING_SHORTCUT_SERVICE;

                    break;
                case 2:
                    diffrentdirectoryType =  EXPENSES_SHORTCUT_SERVICE;

                    break;
                case 3:
                    diffrentdirectoryType =  BILLER;

                    break;
                case 0:
                    diffrentdirectoryType =  FAWRY_SERVICE;
                    break;
                case 4:
                    diffrentdirectoryType =   BTC;
                    break;

            }
            return diffrentdirectoryType;
        }
    }


    /**
     * This returns the service module type
     *
     * @return the module type
     */
    public  Type getType() {
        return type;
    }

}
