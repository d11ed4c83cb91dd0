/*
 * Loads the tip archive for a tip link and advances the shared tip index in
 * DashBoardDrawerController, without binding any tile. getPreviewContent stores the link and
 * requests the archive with itself as listener. It counts one step if a non-empty archive comes
 * back at once, and requestCompleted counts another step for each successful tip-of-the-day
 * response. DashBoardDrawerController also increments count for TMPLT_1, so one link can move the
 * index by more than one.
 */
package com.selvetor.android.myservices2.dashboard.controller;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.dashboard.interfaces.LoadDashboardPreviewContent;
import com.selvetor.android.myservices2.dashboard.model.DashboardBaseContentPreview;
import com.selvetor.android.myservices2.tip.model.ArchivedTip;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

public class ToolTipsDashboardHandler implements LoadDashboardPreviewContent, EMERequestUIListener
{
    /**
     * Saved by getPreviewContent so requestCompleted can check the link type; each instance serves
     * one link.
     */
    private LinkEntity linkEntity;

    @Override
    public DashboardBaseContentPreview getPreviewContent(LinkEntity linkEntity)
    {
        this.linkEntity = linkEntity;
        loadTipList(linkEntity);
        // Returns null on every call; the call's effect is on the shared count.
        return null;
    }

    private void loadTipList(LinkEntity linkEntity)
    {
        // Links without CustomContent are ignored; exceptions from the manager are printed and
        // leave count unchanged.
        if (linkEntity.getLinkContent() instanceof CustomContent)
        {
            int mTipsArchiveUpdateDuration = ((CustomContent)linkEntity.getLinkContent()).getUpdateInterval();
            MyServices2Manager mTipManager = MyServices2Controller.getInstance().getMyServices2Manager();
            try
            {
                // set true/false to apply ignore cache
                ArchivedTip mArchivedTip = mTipManager.getArchivedTips(mTipsArchiveUpdateDuration, this, false);
                if (mArchivedTip != null && !mArchivedTip.getArchivedTipList().isEmpty())
                {
                    DashBoardDrawerController.count++;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestWillStart(EMERequestMethodID methodID)
    {

    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo)
    {
        // Only error-free responses for custom tip-of-the-day links advance count. The archive,
        // taken from the response or from the manager when the response is null, is not bound to
        // any tile here.
        if (errorInfo == null && linkEntity.getLinkType() == LinkEntity.LinkType.CUSTOM
                && linkEntity.getCustomContent().getType() == CustomLinkType.TIP_OF_THE_DAY)
        {
            // bind web services data
            MyServices2Manager mTipManager = MyServices2Controller.getInstance().getMyServices2Manager();
            ArchivedTip mArchivedTip;
            if (response == null)
            {
                mArchivedTip = mTipManager.getArchivedTips();
            }
            else
            {
                mArchivedTip = (ArchivedTip)response;
            }
            // advance the shared tip index
            DashBoardDrawerController.count++;
        }

    }

    @Override
    public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID, String cacheKey)
    {
        // No scheduled update is requested, and shouldNotifyRequestListenerWithResponse below asks
        // for every response.
        return false;
    }

    @Override
    public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache)
    {
    }

    @Override
    public void notfiyDataRetrievedFromCache(EMERequestMethodID methodId, String cacheKey)
    {
    }

    @Override
    public boolean shouldNotifyRequestListenerWithResponse(EMERequestMethodID methodID)
    {
        return true;
    }

}
