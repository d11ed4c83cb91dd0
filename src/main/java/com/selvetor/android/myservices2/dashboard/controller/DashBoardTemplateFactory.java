/*
 * Chooses which tile view class to build for a dashboard link from its widget's template code.
 * Quiz, file and news codes get their own tile classes. Other codes, unknown codes and a null link
 * get a DashBoardItemTip. The lazily made singleton holds no state.
 */
package com.selvetor.android.myservices2.dashboard.controller;

import android.content.Context;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.dashboard.view.BasicItem;
import com.selvetor.android.myservices2.dashboard.view.DashBoardFileItem;
import com.selvetor.android.myservices2.dashboard.view.DashBoardItemQuiz;
import com.selvetor.android.myservices2.dashboard.view.DashBoardItemTip;
import com.selvetor.android.myservices2.dashboard.view.DashBoardNewsItem;

public class DashBoardTemplateFactory
{
    private static DashBoardTemplateFactory instance;

    public static DashBoardTemplateFactory getInstance()
    {
        if (instance == null)
        {
            instance = new DashBoardTemplateFactory();
        }
        return instance;
    }

    /**
     * A non-null link needs a widget with a non-null template code, or the String switch throws.
     * For TMPLT_3 a tile is made only when the custom content is tip of the day; otherwise null is
     * returned, and prepareDashboardViews adds that null to its list.
     */
    public BasicItem getDashBoardItemFromLinkInfo(LinkEntity linkEntity, int width, Context context)
    {
        BasicItem basicItem = null;
        if (linkEntity != null)
        {
            switch (linkEntity.getWidget().getTemplateCode())
            {
            case "TMPLT_1":
                basicItem = new DashBoardItemTip(context, width);
                break;
            case "TMPLT_3":
                if (linkEntity.getCustomContent().getType() == CustomLinkType.TIP_OF_THE_DAY)
                {
                    basicItem = new DashBoardItemTip(context, width);
                }
                break;
            case "TMPLT_5":
                basicItem = new DashBoardItemQuiz(context, width);
                break;
            case "TMPLT_6":
                basicItem = new DashBoardItemTip(context, width);
                break;
            case "TMPLT_11":
                basicItem = new DashBoardItemTip(context, width);
                break;
            case "TMPLT_15":
                basicItem = new DashBoardFileItem(context, width);
                break;
            case "TMPLT_16":
                basicItem = new DashBoardNewsItem(context, width);
                break;
            case "TMPLT_20":
                basicItem = new DashBoardItemTip(context, width);
                break;
            case "TMPLT_26":
                basicItem = new DashBoardItemTip(context, width);
                break;
            default:
                basicItem = new DashBoardItemTip(context, width);
            }
        }
        else
        {
            basicItem = new DashBoardItemTip(context, width);
        }
        return basicItem;

    }

}
