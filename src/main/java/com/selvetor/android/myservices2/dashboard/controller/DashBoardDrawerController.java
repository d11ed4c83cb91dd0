/*
 * Turns a list of dashboard links into tile views and then fills each tile with its content.
 * prepareDashboardViews drops links without a widget and asks DashBoardTemplateFactory for one
 * view per link. getDashBoardInfoForLink then uses the widget's template code to bind the link
 * content directly, load a tip or news list, or do nothing. Tip and news lookups register this
 * controller as the request listener, and requestCompleted binds late responses to the tile saved
 * by the latest getDashBoardInfoForLink call. The static count, shared with
 * ToolTipsDashboardHandler, picks which tip of the archive a tip tile shows.
 */
package com.selvetor.android.myservices2.dashboard.controller;

import android.content.Context;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.dashboard.view.BasicItem;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.model.NewsEntityList;
import com.selvetor.android.myservices2.news.model.NewsListContent;
import com.selvetor.android.myservices2.tip.model.ArchivedTip;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class DashBoardDrawerController implements EMERequestUIListener
{
    /**
     * Created lazily on first getInstance without synchronization; the constructor is also public,
     * so other instances can exist.
     */
    private static DashBoardDrawerController instance;
    /**
     * Target of the latest getDashBoardInfoForLink call; each call overwrites it, and
     * requestCompleted binds to whatever is stored here when the response arrives.
     */
    private BasicItem basicItem;
    private NewsEntityList mNewsList;
    private LinkEntity linkEntity;
    /**
     * Tip index shared by all tip tiles and by ToolTipsDashboardHandler; it only grows, and tiles
     * use it modulo the archive size.
     */
    static int count = 0;

    public static DashBoardDrawerController getInstance()
    {
        if (instance == null)
        {
            instance = new DashBoardDrawerController();
        }
        return instance;
    }

    public static int getCount()
    {
        return count;
    }

    private DashboardDynamicContentPreviewFactory getModelFactoryInstance()
    {
        return DashboardDynamicContentPreviewFactory.getInstance();
    }

    private DashBoardTemplateFactory getViewFactory()
    {
        return DashBoardTemplateFactory.getInstance();
    }

    public DashBoardDrawerController()
    {
        // Resets the shared count to zero whenever an instance is made, including the first
        // getInstance call.
        count = 0;
    }

    /**
     * Removes every link without a widget from the caller's list, in place, and makes one tile
     * for each link left, in the same order.
     */
    public ArrayList<BasicItem> prepareDashboardViews(ArrayList<LinkEntity> links, int width, Context context)
    {
        // Filtering first means the factory never gets a link whose widget is null, and the
        // caller's list shrinks to match the returned tiles.
        removeNotWidgetLinks(links);
        ArrayList<BasicItem> items = new ArrayList<BasicItem>();
        for (LinkEntity link : links)
        {
            items.add(getViewFactory().getDashBoardItemFromLinkInfo(link, width, context));
        }
        return items;
    }

    private void removeNotWidgetLinks(ArrayList<LinkEntity> links)
    {
        // The iterator's remove is used because removing through the list while iterating it would
        // throw ConcurrentModificationException.
        Iterator<LinkEntity> it = links.iterator();
        while (it.hasNext())
        {
            LinkEntity l = it.next();
            if (l.getWidget() == null)
            {
                it.remove();
            }
        }
    }

    /**
     * Binds content into basicItem, or null when linkEntity is null. A non-null link needs a
     * widget and a non-null template code, since switching on a null String throws
     * NullPointerException. Codes 5, 6, 11, 20 and 26 leave the tile unbound.
     */
    public void getDashBoardInfoForLink(LinkEntity linkEntity, BasicItem basicItem)
    {
        this.linkEntity = linkEntity;
        this.basicItem = basicItem;
        if (linkEntity != null)
        {
            switch (linkEntity.getWidget().getTemplateCode())
            {
            case "TMPLT_1":
                // TMPLT_1 only runs the preview factory, which loads tips through
                // ToolTipsDashboardHandler, and advances count; nothing is bound to the tile here.
                getModelFactoryInstance().getContentPreview(linkEntity);
                count++;
                break;
            case "TMPLT_3":
                // the tip of the day: the tip archive's tip at the shared count
                loadTipList(linkEntity);
                break;
            case "TMPLT_5":
            case "TMPLT_6":
            case "TMPLT_11":
            case "TMPLT_20":
            case "TMPLT_26":
                break;
            case "TMPLT_15":
                // File links and any unlisted code show the link content as it is.
                basicItem.setDrawingObject(linkEntity.getLinkContent());
                break;
            case "TMPLT_16":
                loadNewsList();
                break;
            default:
                basicItem.setDrawingObject(linkEntity.getLinkContent());
                break;
            }
        }
        else
        {
            basicItem.setDrawingObject(null);
        }
    }

    private void loadTipList(LinkEntity linkEntity)
    {
        // Only CustomContent carries the update interval; other content leaves the tile unbound.
        if (linkEntity.getLinkContent() instanceof CustomContent)
        {
            int mTipsArchiveUpdateDuration = ((CustomContent)linkEntity.getLinkContent()).getUpdateInterval();
            MyServices2Manager myServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();

            ArchivedTip mArchivedTip;
            try
            {
                // set true/false to apply ignore cache
                mArchivedTip = myServices2Manager.getArchivedTips(mTipsArchiveUpdateDuration, this, false);
                // An archive returned at once is bound here; if the call answers through this
                // listener instead, requestCompleted does the binding. Exceptions are printed and
                // leave the tile unbound.
                if (mArchivedTip != null && !mArchivedTip.getArchivedTipList().isEmpty())
                {
                    // The count may run past the end of the list, so it wraps around the list.
                    basicItem.setDrawingObject(mArchivedTip.getArchivedTipList().get(count % mArchivedTip.getArchivedTipList().size()));
                    // With count 7 and three tips, index 7 % 3 = 1 shows the second tip, and count
                    // becomes 8 for the next tile.
                    count++;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    private void loadNewsList()
    {
        NewsManager mManager = MyServices2Controller.getInstance().getNewsManager();
        // Reads the linkEntity field set by getDashBoardInfoForLink; content that is not
        // NewsListContent throws ClassCastException.
        NewsListContent mNewsListContent = (NewsListContent)linkEntity.getLinkContent();
        mNewsList = mManager.getNews(mNewsListContent.getId(), null, NewsManager.NewsDirection.RECENT_NEWS,
                mNewsListContent.getLimit(), this);
        if (mNewsList != null && !mNewsList.getEntities().isEmpty())
        {
            // Only the first entity of a non-empty list becomes the tile's content.
            basicItem.setDrawingObject(mNewsList.getEntities().get(0));
        }
    }

    @Override
    public void requestWillStart(EMERequestMethodID methodID)
    {
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo)
    {
        // The stored link's type, not methodID, decides how the response is read; any error marks
        // the stored tile as failed.
        if (errorInfo == null)
        {
            switch (linkEntity.getLinkType())
            {
            case NEWS_LIST:
                // bind web services data
                mNewsList = (NewsEntityList)response;
                if (mNewsList != null && !mNewsList.getEntities().isEmpty())
                {
                    basicItem.setDrawingObject(mNewsList.getEntities().get(0));
                }
                break;
            case CUSTOM:
                if (linkEntity.getCustomContent().getType() == CustomLinkType.TIP_OF_THE_DAY)
                {
                    // bind web services data
                    MyServices2Manager mTipManager = MyServices2Controller.getInstance().getMyServices2Manager();
                    ArchivedTip mArchivedTip;
                    if (response == null)
                    {
                        // A null response falls back to the archive the manager already holds.
                        mArchivedTip = mTipManager.getArchivedTips();
                    }
                    else
                    {
                        mArchivedTip = (ArchivedTip)response;
                    }
                    // Like loadTipList, an empty list binds nothing and the count wraps around the list.
                    if (!mArchivedTip.getArchivedTipList().isEmpty())
                    {
                        basicItem.setDrawingObject(mArchivedTip.getArchivedTipList().get(count % mArchivedTip.getArchivedTipList().size()));
                        count++;
                    }
                }
                break;
            default:
                break;
            }
        }
        else
        {
            basicItem.fetchingObjectFailed();
        }
    }

    @Override
    public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID, String cacheKey)
    {
        // No scheduled update is requested for any request.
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
        // The response is always delivered to this listener.
        return true;
    }

}
