/*
 * Describes one sharing channel and its keyed parameter list, parsed from org.json by parse or
 * mapped by Gson through the annotations. The channel accessors find a Parameter by key through
 * getParameterWithCode, which searches the list with a probe carrying only that key. equals
 * compares only the channel, which is what lets SharingConfiguration look a method up by type.
 */
package com.selvetor.android.myservices2.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingMethod implements Serializable {
    /**
     * These strings are keys searched for in mParameterList, not the values themselves.
     */
    private static final String FACEBOOK_APP_ID = "application_id";
    private static final String FACEBOOK_APP_SECRET = "application_secret";
    private static final String FACEBOOK_SHARING_LINK = "fb_share_link";
    private static final String TWITTER_CONSUMER_KEY = "consumer_key";
    private static final String TWITTER_CONSUMER_SECRET = "consumer_secret";

    @Expose
    @SerializedName("method")
    private SharingMethodEnum mMethod;

    @Expose
    @SerializedName("parameter_list")
    private ArrayList<Parameter> mParameterList;

    /**
     * The serialized names "0" to "4" match the integer codes that getSharingMethode maps.
     */
    public enum SharingMethodEnum {
        @Expose
        @SerializedName("0")
        SMS, @Expose
        @SerializedName("1")
        EMAIL, @Expose
        @SerializedName("2")
        FACEBOOK, @Expose
        @SerializedName("3")
        TWITTER, @Expose
        @SerializedName("4")
        DEVICE;


        /**
         * Codes 0 to 3 map to SMS, EMAIL, FACEBOOK and TWITTER. Code 4 and any other value,
         * including negatives, become DEVICE; for example 9 yields DEVICE.
         */
        public static SharingMethodEnum getSharingMethode(int sharingMethod) {
            SharingMethodEnum sme;
            switch (sharingMethod) {
                case 0:
                    sme = SMS;
                    break;
                case 1:
                    sme = EMAIL;
                    break;
                case 2:
                    sme = FACEBOOK;
                    break;
                case 3:
                    sme = TWITTER;
                    break;
                default:
                    sme = DEVICE;
                    break;
            }
            return sme;
        }
    }

    public void setMethod(SharingMethodEnum method) {
        this.mMethod = method;
    }

    public SharingMethodEnum getMethod() {
        return mMethod;
    }

    public void setParameterList(ArrayList<Parameter> parameterList) {
        this.mParameterList = parameterList;
    }

    public ArrayList<Parameter> getParameterList() {
        return mParameterList;
    }

    /**
     * A null object gives null. The "method" key is required, and getInt throws JSONException when
     * it is missing or not a number. "parameter_list" is optional, and when it is absent the list
     * stays null.
     */
    public static SharingMethod parse(JSONObject jsonObject) throws JSONException {
        SharingMethod method = null;
        if (jsonObject != null) {
            method = new SharingMethod();
            int shrMethod = jsonObject.getInt("method");
            method.setMethod(SharingMethodEnum.getSharingMethode(shrMethod));

            if (!jsonObject.isNull("parameter_list")) {
                JSONArray parameterJsonArray = jsonObject.getJSONArray("parameter_list");
                int size = parameterJsonArray.length();
                ArrayList<Parameter> parameters = new ArrayList<Parameter>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject parameterJsonObject = parameterJsonArray.getJSONObject(i);
                    // Each element is built by Parameter's JSONObject constructor, in array order.
                    Parameter parameter = new Parameter(parameterJsonObject);
                    parameters.add(parameter);
                }
                method.setParameterList(parameters);
            }
        }
        return method;
    }

    public String getFacebookAppId() {
        // Expects the list to hold this key. The lookup returns null otherwise, and the chained
        // getValue calls then throw NullPointerException. The same holds for the app secret and
        // the two Twitter accessors.
        return getParameterWithCode(FACEBOOK_APP_ID).getValue().getValue();
    }

    public String getFacebookSharingLink() {
        // Unlike the other accessors, this one returns null when the key is absent instead of
        // dereferencing a missing parameter; the lookup runs twice on a hit.
        return getParameterWithCode(FACEBOOK_SHARING_LINK) == null ?
                null : getParameterWithCode(FACEBOOK_SHARING_LINK).getValue().getValue();
    }

    public String getFacebookAppSecret() {
        return getParameterWithCode(FACEBOOK_APP_SECRET).getValue().getValue();
    }

    public String getTwitterConsumerKey() {
        return getParameterWithCode(TWITTER_CONSUMER_KEY).getValue().getValue();
    }

    public String getTwitterConsumerSecret() {
        return getParameterWithCode(TWITTER_CONSUMER_SECRET).getValue().getValue();
    }

    /**
     * indexOf compares the probe against each element with Parameter's equals and returns the
     * first match. mParameterList must be non-null, which holds only after parse saw a
     * parameter_list or setParameterList was called.
     */
    private Parameter getParameterWithCode(String code) {
        Parameter param = new Parameter();
        param.setKey(code);
        int index = mParameterList.indexOf(param);
        return index == -1 ? null : mParameterList.get(index);
    }

    @Override
    public boolean equals(Object o) {
        SharingMethod other = (SharingMethod) o;
        // Two methods are equal when they have the same channel, whatever their parameters, so a
        // probe holding only the type finds the configured entry.
        return mMethod == other.mMethod;
    }
}
