package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.SerializedName;

/**
 * A code and name read from JSON, shown by its name as an item of a chooser list dialog.
 */
public abstract class BaseChooserItem implements ChooserListDialogItemInterface {
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;

    @Override
    public String getItemTitle() {
        return name;
    }

    @Override
    public Object getItemTag() {
        return this;
    }

    /**
     * Always unselected and always icon 0.
     */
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
}
