/*
 * Declares the identifiers, localized texts, thumbnail, category and model object that a menu item
 * exposes, so callers can show items of any model class alike.
 */
package com.selvetor.android.myservices2.files.model.entity.content;

import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;

/**
 * Interface must be implemented by each menu item.
 */
public interface MenuItemInterface {

    String getMenuItemId();

    String getImageTagId();

    LocalizedString getExpandableFirstLine();

    LocalizedString getExpandableSecondLine();

    LocalizedString getMenuItemName();

    LocalizedString getMenuItemDescription();

    ImageDetails getThumbnailImage();

    int getMenuItemCategoryId();

    /**
     * The return type is Object, so callers must know the concrete model type and cast the result
     * themselves.
     */
    Object getModelObject();
}
