package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City implements ChooserListDialogItemInterface {
    @SerializedName(ModelConstants.CITY_CODE_KEY)
    String code;
    @SerializedName(ModelConstants.CITY_NAME_KEY)
    String name;
    @SerializedName(ModelConstants.CITY_AREA_DATA_MODELS_KEY)
    List<Area> areas;

    @Override
    public String getItemTitle() {
        return name;
    }

    @Override
    public Object getItemTag() {
        return this;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public List<Area> getAreas() {
        return areas;
    }
}
