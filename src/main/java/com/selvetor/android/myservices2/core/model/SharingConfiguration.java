/*
 * Holds the list of sharing methods read from the "sharing_method_list" key, either through parse
 * for org.json input or through Gson with the annotated field. getSharingMethodByType finds an
 * entry by its channel, relying on SharingMethod.equals comparing only the method type.
 */
package com.selvetor.android.myservices2.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("sharing_method_list")
    private ArrayList<SharingMethod> mSharingMethods;

    public ArrayList<SharingMethod> getSharingMethods() {
        return mSharingMethods;
    }

    public void setSharingMethods(ArrayList<SharingMethod> mSharingMethods) {
        this.mSharingMethods = mSharingMethods;
    }

    /**
     * Returns null, not an empty configuration, when the object is null or the key is missing or
     * JSON null, so callers must check the result. Each array element is handed to
     * SharingMethod.parse, and a non-object element throws JSONException.
     */
    public static SharingConfiguration parse(JSONObject jsonObject) throws JSONException {
        SharingConfiguration configuration = null;

        if (jsonObject != null && !jsonObject.isNull("sharing_method_list")) {
            configuration = new SharingConfiguration();
            JSONArray jsonArray = jsonObject.getJSONArray("sharing_method_list");
            int size = jsonArray.length();
            // The list is sized up front from the array length; elements keep their JSON order.
            ArrayList<SharingMethod> sharingMethodes = new ArrayList<SharingMethod>(size);
            for (int i = 0; i < size; i++) {
                JSONObject methodJsonObject = jsonArray.getJSONObject(i);
                SharingMethod sharingMethod = SharingMethod.parse(methodJsonObject);
                sharingMethodes.add(sharingMethod);
            }
            configuration.setSharingMethods(sharingMethodes);
        }

        return configuration;
    }

    /**
     * Builds a probe that carries only the method type; indexOf then matches it against the list
     * through SharingMethod.equals. It returns the first entry of that type, or null when there is
     * none. The list must have been set by parse, Gson or setSharingMethods before this is called.
     */
    public SharingMethod getSharingMethodByType(SharingMethod.SharingMethodEnum type) {
        SharingMethod sharingMethod = new SharingMethod();
        sharingMethod.setMethod(type);
        int index = mSharingMethods.indexOf(sharingMethod);
        return index == -1 ? null : mSharingMethods.get(index);
    }
}
