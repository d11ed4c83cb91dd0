/*
 * Gson model of an area, with a code and names in a default, primary and secondary language. It
 * also serves as an item in a chooser list dialog. As an item it shows name as its title and
 * returns itself as its tag. It always reports that it is not selected and gives 0 as its icon.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.SerializedName;

public class Area implements ChooserListDialogItemInterface {

    @Override
    public String getItemTitle() {
        // The title uses name, not the language-specific names, so it stays null until the name
        // key is read or set.
        return name;
    }

    @Override
    public Object getItemTag() {
        // The tag is the whole Area, so its code travels with it.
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

    @SerializedName("code")
    String code;

    @SerializedName("name")
    String name;

    @SerializedName("namePrimaryLang")
    String namePrimaryLang;

    @SerializedName("nameSecondaryLang")
    String nameSecondaryLang;



    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getNamePrimaryLang() {
        return namePrimaryLang;
    }

    public void setNamePrimaryLang(String namePrimaryLang) {
        this.namePrimaryLang = namePrimaryLang;
    }

    public String getNameSecondaryLang() {
        return nameSecondaryLang;
    }

    public void setNameSecondaryLang(String nameSecondaryLang) {
        this.nameSecondaryLang = nameSecondaryLang;
    }
}
