/*
 * Builds one dashboard tile, places it in a two-column grid and sends taps on it to a news, file
 * or message screen. drawWithLayoutObjectAndLinkInfo wraps an empty inner view and a centered
 * spinner in a FrameLayout. It sizes and positions that container from the LayoutObject's column
 * heights, reports the new heights through the delegate and asks DashBoardDrawerController for the
 * link's content. Subclasses supply that content through setDrawingObject, which in the shown
 * subclasses draws into dashBoardItemView and hides the spinner. The tap handler uses the id of
 * the entity returned by getDrawingObject.
 */
package com.selvetor.android.myservices2.dashboard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.dashboard.controller.DashBoardDrawerController;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileListContent;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.myservices2.news.model.NewsListContent;
import com.selvetor.android.myservices2.news.view.NewsDetailsActivity;

import java.util.List;

public abstract class BasicItem implements DashBoardItemView {

    private Context context;
    private BaseEntity baseEntity;
    protected ViewGroup dashBoardItemView;
    protected ProgressBar progressBar;
    private LinkEntity linkEntity;
    /**
     * Total width in pixels into which the two tile columns and their 10px margins are fitted.
     */
    private int AvailableScreenWidth;

    public BasicItem(Context context,int AvailableScreenWidth) {
        this.context = context;
        this.AvailableScreenWidth = AvailableScreenWidth;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns a new FrameLayout on every call, and drawWithLayoutObjectAndLinkInfo casts the first
     * result to FrameLayout, so an override must still return a FrameLayout.
     */
    public ViewGroup getCustomViewGroup() {
        return new FrameLayout(context);
    }

    @Override
    public ViewGroup drawWithLayoutObjectAndLinkInfo(LayoutObject layoutObj, LinkEntity linkEntity) {
        // Kept for onDashBoardItemClicked, which reads the link type and content from it.
        this.linkEntity = linkEntity;
        FrameLayout dashBoardContainer = (FrameLayout) getCustomViewGroup();
        dashBoardItemView = getCustomViewGroup();
        dashBoardContainer.addView(dashBoardItemView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setLayoutParams(lp);

        // The spinner is added after the inner view so it is drawn on top of it until a subclass
        // hides it.
        dashBoardContainer.addView(progressBar);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xFF00FF00);
        gd.setCornerRadius(0);
        gd.setStroke(1, 0xFF000000);

        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dashBoardItemView.setBackgroundDrawable(gd);
        } else {
            dashBoardItemView.setBackground(gd);
        }

        int minWidthUnit = AvailableScreenWidth;

        // two columns with a 10px outer margin on each side and 10px between them
        int itemWidth = (minWidthUnit - 10 - 20) / 2;

        // With AvailableScreenWidth 1080, itemWidth is 525, so the left column starts at x 10 and
        // the right column at 545, which leaves 10px at the right edge.
        layoutObj.leftX = 10;
        layoutObj.rightX = 10 + itemWidth + 10;
        layoutObj.minWidthUnit = itemWidth;

        int newLeftY = layoutObj.maxLeftY;
        int newRightY = layoutObj.maxRightY;

        int width = 0, height = 0;
        // Heights follow a 1.25 width-to-height ratio. With itemWidth 525, TwoInTwo is 525x420,
        // TwoInFour is 525x850 (two rows plus the 10px gap), FourInTwo is 1060x420, FourInOne is
        // 1060x210 and FourInFour is 1060x630. Any other size leaves width and height at 0.
        if (layoutObj.size == SizesEnum.TwoInFour) {
            width = layoutObj.minWidthUnit;
            height = (int) ((2 * (layoutObj.minWidthUnit / 1.25)) + 10);
        } else if (layoutObj.size == SizesEnum.TwoInTwo) {
            width = layoutObj.minWidthUnit;
            height = (int) (layoutObj.minWidthUnit / 1.25);
        } else if (layoutObj.size == SizesEnum.FourInTwo) {
            width = (layoutObj.minWidthUnit * 2) + 10;
            height = (int) (layoutObj.minWidthUnit / 1.25);
        } else if (layoutObj.size == SizesEnum.FourInOne) {
            width = (layoutObj.minWidthUnit * 2) + 10;
            height = (int) ((layoutObj.minWidthUnit / 1.25) / 2);
        } else if (layoutObj.size == SizesEnum.FourInFour) {
            width = (layoutObj.minWidthUnit * 2) + 10;
            height = (int) (1.5 * (layoutObj.minWidthUnit / 1.25));
        }

        int x = 0, y = 0;
        // Half-width tiles go into the shorter column, or the left one on a tie, and full-width
        // tiles start below the taller column and raise both. Example: from heights 0 and 0 with
        // margin 10, a 420px TwoInTwo lands at (10,10) and sets the left height to 430, and the
        // next one lands at (545,10) because the left column is now taller.
        if (layoutObj.maxLeftY > layoutObj.maxRightY && layoutObj.size != SizesEnum.FourInTwo
                && layoutObj.size != SizesEnum.FourInOne && layoutObj.size != SizesEnum.FourInFour) {
            x = layoutObj.rightX;
            y = layoutObj.maxRightY + layoutObj.verticalMargin;
            newRightY = y + height;

        } else if (layoutObj.maxLeftY < layoutObj.maxRightY && layoutObj.size != SizesEnum.FourInTwo
                && layoutObj.size != SizesEnum.FourInOne && layoutObj.size != SizesEnum.FourInFour) {
            x = layoutObj.leftX;
            y = layoutObj.maxLeftY + layoutObj.verticalMargin;
            newLeftY = y + height;
        } else if (layoutObj.maxLeftY == layoutObj.maxRightY && layoutObj.size != SizesEnum.FourInTwo
                && layoutObj.size != SizesEnum.FourInOne && layoutObj.size != SizesEnum.FourInFour) {
            x = layoutObj.leftX;
            y = layoutObj.maxLeftY + layoutObj.verticalMargin;
            newLeftY = y + height;
        } else {
            x = layoutObj.leftX;
            y = (layoutObj.maxLeftY > layoutObj.maxRightY ? layoutObj.maxLeftY : layoutObj.maxRightY) + layoutObj.verticalMargin;
            newLeftY = y + height;
            newRightY = y + height;
        }

        // The inner view gets only the size, while the container gets AbsoluteLayout params with x
        // and y, because DashBoardFragment adds it to an AbsoluteLayout using
        // view.getLayoutParams().
        FrameLayout.LayoutParams parentLayout = new FrameLayout.LayoutParams(width, height);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);

        dashBoardItemView.setLayoutParams(parentLayout);
        dashBoardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDashBoardItemClicked();
            }
        });
        // This must run before the next tile is drawn: DashBoardFragment stores these heights in
        // the callback and passes them into the next LayoutObject.
        layoutObj.getDelegate().LayoutDidUpdatedWithMaxLeftY(newLeftY, newRightY);
        dashBoardContainer.setLayoutParams(layoutParams);

        DashBoardDrawerController dashBoardManager = new DashBoardDrawerController();
        // Until setDrawingObject or fetchingObjectFailed runs, the spinner stays visible and
        // getDrawingObject may return null.
        dashBoardManager.getDashBoardInfoForLink(linkEntity, this);

        return dashBoardContainer;
    }

    /**
     * Receives the entity for this tile; the shown subclasses store it (except the quiz tile),
     * call startActualDrawing and hide progressBar.
     */
    public abstract void setDrawingObject(BaseEntity baseEntity);

    /**
     * Returns the entity whose id the tap handler looks up; a null result makes taps on news and
     * file links do nothing.
     */
    public abstract BaseEntity getDrawingObject();

    /**
     * Fills dashBoardItemView, so it may run only after drawWithLayoutObjectAndLinkInfo has
     * created that view.
     */
    public abstract void startActualDrawing();

    /**
     * The item's id is read from getDrawingObject, so a tap on a news or file link is ignored while
     * it returns null.
     */
    public void onDashBoardItemClicked() {
        // linkEntity is set by drawWithLayoutObjectAndLinkInfo, which is also where this method is
        // attached as the click handler.
        switch (linkEntity.getLinkType()) {
            case NEWS_LIST:
                if (getDrawingObject() == null) {
                    break;
                }
                NewsListContent newsListContent = (NewsListContent) linkEntity.getLinkContent();
                // If the news item is not found, nothing opens and the list's recent news is
                // requested from the server instead.
                if (!handleNewsListContent(newsListContent, getDrawingObject().getId())) {
                    MyServices2Controller.getInstance().getNewsManager()
                            .getNewsFromServer(null, newsListContent.getId(), NewsManager.NewsDirection.RECENT_NEWS, null);
                }
                break;
            case FILE_LIST:
                if (getDrawingObject() == null) {
                    break;
                }
                FileListContent fileListContent = (FileListContent) linkEntity.getLinkContent();
                // If the file is not found, nothing opens and the list's files are refreshed
                // instead.
                if (!handleFileListContent(fileListContent, getDrawingObject().getId())) {
                    MyServices2Controller.getInstance().getFileManager().refreshFiles(fileListContent.getId(), null);
                }
                break;
            default:
                // Every other link type goes to the application's general link handler under the
                // notifications title.
                showMessageLink(linkEntity);
                break;
        }
    }

    /**
     * Looks up the news item by id within the list. When found, it opens NewsDetailsActivity with
     * the item and its category and returns true; a null lookup returns false so the caller falls
     * back to a server request.
     */
    public boolean handleNewsListContent(NewsListContent newsListContent, String contentId) {
        boolean handledSuccessfully = false;
        List<NewsCategory> categories = null;

        NewsContent newsContent = MyServices2Controller.getInstance().getNewsManager()
                .getNewsContentByID(contentId, newsListContent.getId(), categories);

        if (newsContent != null) {
            handledSuccessfully = true;
            Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
            intent.putExtra("news_object", newsContent);
            intent.putExtra("news_category_object", NewsManager.getCategoryOfNewsItem(newsContent, categories));
            getContext().startActivity(intent);
        }
        return handledSuccessfully;
    }

    /**
     * Looks up the file by id within the list. When found, it opens FileDetailsActivity and
     * returns true; a null lookup returns false so the caller refreshes the list.
     */
    public boolean handleFileListContent(FileListContent fileListContent, String contentId) {
        boolean handledSuccessfully = false;

        FileContent fileContent = MyServices2Controller.getInstance().getFileManager()
                .getFileContentById(contentId, fileListContent.getId());
        if (fileContent != null) {
            handledSuccessfully = true;
            Intent intent = new Intent(getContext(), FileDetailsActivity.class);
            intent.putExtra("file_content_key", fileContent);
            getContext().startActivity(intent);
        }
        return handledSuccessfully;
    }

    /**
     * getContext must be an Activity here, or the cast throws ClassCastException.
     */
    public void showMessageLink(LinkEntity linkEntity) {
        MyServices2ApplicationClass.getInstance().handleLinkSelection(null, getContext().getString(R.string.notifications),
                linkEntity, ((Activity) getContext()), true, false, null, false, linkEntity.getId());
    }

    /**
     * Leaves the tile empty: the spinner is hidden and the inner view is disabled.
     */
    public void fetchingObjectFailed() {
        progressBar.setVisibility(View.GONE);
        dashBoardItemView.setEnabled(false);
    }
}
