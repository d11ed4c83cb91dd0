/*
 * Key/value pair whose value is a LocalizedString. It can be filled by Gson through the annotated
 * fields or by the JSONObject constructor, which reads "key" and "value" and leaves a field null
 * when its key is missing or JSON null.
 */
package com.selvetor.android.myservices2.core.model;

import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("key")
    @Expose
    private String mKey;

    @SerializedName("value")
    @Expose
    private LocalizedString mValue;

    public Parameter() {
    }

    public Parameter(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("key")) {
            mKey = jsonObject.getString("key");
        }
        if (!jsonObject.isNull("value")) {
            mValue = LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject("value"));
        }
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public LocalizedString getValue() {
        return mValue;
    }

    public void setValue(LocalizedString value) {
        this.mValue = value;
    }

    /**
     * Equality depends on the key alone, so two parameters with the same key and different values
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        Parameter other = (Parameter) o;
        return mKey.equals(other.mKey);
    }
}
