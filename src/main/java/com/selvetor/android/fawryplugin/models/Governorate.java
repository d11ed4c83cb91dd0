/*
 * A chooser item that Gson also fills with the governorate's cities; the list stays null when its
 * key is absent.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Governorate extends BaseChooserItem {
    @SerializedName(ModelConstants.GOV_CITY_DATA_MODELS_KEY)
    List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
