package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City extends BaseChooserItem {
    /**
     * Areas of this city, or null if the reply lacks the list.
     */
    @SerializedName(ModelConstants.CITY_AREA_DATA_MODELS_KEY)
    List<Area> areas;

    public List<Area> getAreas() {
        return areas;
    }
}
