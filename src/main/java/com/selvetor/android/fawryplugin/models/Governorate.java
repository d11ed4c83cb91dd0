package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Governorate implements ChooserListDialogItemInterface {
    @SerializedName(ModelConstants.GOV_CODE_KEY)
    String code;
    @SerializedName(ModelConstants.GOV_NAME_KEY)
    String name;
    @SerializedName(ModelConstants.GOV_CITY_DATA_MODELS_KEY)
    List<City> cities;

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

    public List<City> getCities() {
        return cities;
    }
}
