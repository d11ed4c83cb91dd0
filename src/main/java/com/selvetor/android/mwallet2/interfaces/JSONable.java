package com.selvetor.android.mwallet2.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * an interface representing data structures that can be represented in JSON format. 
 * 
 */
public interface JSONable {
    
    /**
     * Converts current object to its JSON representation.
     * 
     * @return the JSON representation of the object.
     * 
     * @throws JSONException if any parameters cannot be converted to JSON.
     */
    public JSONObject toJSON() throws JSONException;

    /**
     *  Reads the JSON representation of the object and populates the current class instance
     * with its data.
     * 
     * @param jsonData the JSON representation of the object.
     * 
     * @throws JSONException if there is a missing required parameter. 
     */
    public void fromJSON(JSONObject jsonData) throws JSONException;
    
    /**
     * Returns the code of the current object, if present.
     * @return the code.
     */
    String getCode();
}
