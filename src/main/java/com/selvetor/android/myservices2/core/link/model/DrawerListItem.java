package com.selvetor.android.myservices2.core.link.model;

/**
 * Interface for item which will show in the navigation drawer
 */
public interface DrawerListItem {

    /**
     * Values returned by getDrawerListItemType to tell drawer item kinds apart.
     */
    int TYPE_NOTIFICATION = 0;
    int TYPE_LINK_ENTITY = 1;
    int TYPE_NEWS = 2;

    int getDrawerListItemType();

    String getFirstLine();

    String getSecondLine();

    String getExpandFirstLine();

    String getExpandSecondLine();

    Object getModel();
}
