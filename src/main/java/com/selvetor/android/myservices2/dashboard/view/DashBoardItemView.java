/*
 * Contract for dashboard tiles: given layout state and a link, return the positioned container
 * view.
 */
package com.selvetor.android.myservices2.dashboard.view;

import android.view.ViewGroup;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;

public interface DashBoardItemView {

    public ViewGroup drawWithLayoutObjectAndLinkInfo(LayoutObject layoutObj, LinkEntity linkEntity);

}
