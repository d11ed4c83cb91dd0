/*
 * Picks a preview loader by template code; only TMPLT_1 does any work, by making a new
 * ToolTipsDashboardHandler for each call.
 */
package com.selvetor.android.myservices2.dashboard.controller;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.dashboard.model.DashboardBaseContentPreview;

public class DashboardDynamicContentPreviewFactory
{
    private static DashboardDynamicContentPreviewFactory instance;

    public static DashboardDynamicContentPreviewFactory getInstance()
    {
        if (instance == null)
        {
            instance = new DashboardDynamicContentPreviewFactory();
        }
        return instance;
    }

    public DashboardBaseContentPreview getContentPreview(LinkEntity linkEntity)
    {
        DashboardBaseContentPreview dashboardBaseContentPreview = null;
        // The ToolTipsDashboardHandler shown returns null from getPreviewContent, so the result is
        // null for every code; the TMPLT_1 call matters for its tip loading, which advances
        // DashBoardDrawerController.count.
        switch (linkEntity.getWidget().getTemplateCode())
        {
        case "TMPLT_1":
            dashboardBaseContentPreview = new ToolTipsDashboardHandler().getPreviewContent(linkEntity);
            break;
        case "TMPLT_3":
        case "TMPLT_5":
        case "TMPLT_6":
        case "TMPLT_11":
        case "TMPLT_15":
        case "TMPLT_16":
        case "TMPLT_20":
        case "TMPLT_26":
        default:
            break;
        }
        return dashboardBaseContentPreview;
    }
}
