/*
 * Lays out link tiles on a grid of square cells, paints them once into a cached bitmap, and
 * hit-tests touches against them. The caller sets the links, the screen size and the orientation,
 * then calls onStartDrawingGrid. That method sizes the cells, builds the list of free cells, moves
 * big links away from the end, and gives each link a rectangle by taking cells from that list in
 * link order. onMeasure and onDraw use the sizes, paints and rectangles it sets up, so it must run
 * first. A touch darkens the pressed tile on a copy of the cache; a release passes the link to the
 * hosting MenuLinkActivity.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.model.LinkWeight;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;

import java.util.ArrayList;

/**
 * Metro Grid for displaying the menu links with Metro UI
 */
public class MetroStyleGrid extends ViewGroup
        implements
        View.OnTouchListener {

    /**
     * Links in display order; the order decides which free cells each link takes and which link
     * wins a hit test.
     */
    private ArrayList<LinkEntity> mIcons;
    /**
     * Copy of the cache with the pressed tile masked; while it is non-null, onDraw shows it
     * instead of the cache.
     */
    private Bitmap mTempSelectionBitmap;
    private Context mContext;
    /**
     * Any value other than HORIZONTAL, including null, takes the vertical layout path.
     */
    private MetroGridOriantation mMetroGridOriantation;
    /**
     * mRows and mCoulmns count grid cells, and mIconEdge is the side of one square cell in pixels;
     * the text fields hold the label position for the tile being drawn, with -1 meaning no label.
     */
    private int mScreenWidth, mScreenHeight, mRows, mCoulmns, mIconEdge,
            mTextY, mTextWeight, mTextX;
    /**
     * Cells still free during assignment; each placed link removes the cells it covers.
     */
    private ArrayList<Rect> mFrames;
    /**
     * Share of a tile's height kept for its label, from the text_weight resource read as a
     * percentage, e.g. 30 gives 0.3.
     */
    private float mTextRectweight;
    private Rect mSrcRect, mDestRect, mSrcBitmapRect, mDestBitmapRect;
    private Bitmap mBigIconRect;
    private Paint mPaint, mMaskPaint;
    private int mInnerPadding, mOuterPadding;
    private ThemeManager mThemeManager;
    private Canvas mCanvas;
    /**
     * All tiles painted once at the scrolled size; it is rebuilt only after it has been set to
     * null.
     */
    private Bitmap mCacheDrawing;
    private TextPaint mTextPaint;
    /**
     * Full grid size in pixels, reported by onMeasure and used as the size of the cache bitmap.
     */
    private int mScrollWidth;
    private int mScrollHeight;
    /**
     * Upper bound in pixels for the grid's extent across rows and across columns; see getIconEdge.
     */
    private final float MAX_ALLOWED_BITMAP_SIZE = 2024;
    /**
     * Icon side for small and medium tiles, as a fraction of a cell side.
     */
    private final float SMALL_ICON_RATIO = 0.4F;
    /**
     * Fraction of a tile's width left blank before the label, and on each side when the label is
     * shortened.
     */
    private final float LEFT_TEXT_PADDING = 0.1F;
    /**
     * The enum all possible metro grid orientations.
     */
    public enum MetroGridOriantation {
        VERTICAL, HORIZONTAL
    }

    /**
     * Returns a list with the menu links
     *
     * @return List of menulinks
     */
    public ArrayList<LinkEntity> getIcons() {
        return this.mIcons;
    }

    /**
     * Sets the array of LinkIcons which will be used to draw the links
     *
     * @param icons
     */
    public void setIcons(ArrayList<LinkEntity> icons) {
        // Stores the list itself, so the reordering in onStartDrawingGrid also changes the
        // caller's list.
        this.mIcons = icons;
        // initialize the images of the LinkEntityS
        if (icons != null && icons.size() > 0) {
            for (int i = 0; i < icons.size(); i++) {
                if (this.mIcons.get(i).getIcon() != null) {
                    // The context is cast to Activity, so this view must be hosted by one when
                    // links have icons.
                    MyServices2Utils.setIconImage(icons.get(i), icons.get(i)
                                    .getIcon(), (Activity) this.mContext, this, 0,
                            0
                    );
                }
            }
        }
    }

    /**
     * Returns the orientation
     *
     * @return MetroGridOriantation
     */
    public MetroGridOriantation getMetroGridOriantation() {
        return mMetroGridOriantation;
    }

    /**
     * Sets the orientation of the grid
     *
     * @param metroGridOriantation MetroGridOriantation orientation
     */
    public void setMetroGridOriantation(
            MetroGridOriantation metroGridOriantation) {
        this.mMetroGridOriantation = metroGridOriantation;
    }

    /**
     * Returns the screen width.
     *
     * @return Screen width.
     */
    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Sets the screen width.
     *
     * @param screenWidth Screen width.
     */
    public void setScreenWidth(int screenWidth) {
        // Read and reduced by onStartDrawingGrid.
        this.mScreenWidth = screenWidth;
    }

    /**
     * Returns the screen height.
     *
     * @return Screen hegiht.
     */
    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Sets the screen height.
     *
     * @param screenHeight Screen hegiht.
     */
    public void setScreenHeight(int screenHeight) {
        this.mScreenHeight = screenHeight;
    }

    /**
     * Constructor.
     *
     * @param context Context.
     * @param attrs   Attributes.
     */
    public MetroStyleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept to read resources and to reach the hosting activity.
        mContext = context;
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        // The view listens to its own touches; see onTouch.
        setOnTouchListener(this);
        // A ViewGroup skips onDraw by default; this turns drawing on so the cached grid is
        // painted.
        setWillNotDraw(false);
    }

    /**
     * Calculate the total weight of all links.
     *
     * @return Total weight of all links.
     */
    private int getTotalWeight() {
        // Sums each link's weight value, which the layout treats as the number of cells the link
        // covers. Gives 0 for a null or empty list, and then onStartDrawingGrid lays nothing out.
        int retValue = 0;
        if (mIcons != null && mIcons.size() > 0) {
            for (int i = 0; i < mIcons.size(); i++) {
                retValue += mIcons.get(i).getLinkWeight().getValue();
            }
        }
        return retValue;
    }

    /**
     * Creates the inner frames for the icons.
     *
     */
    private void createIconFrames() {
        mFrames = new ArrayList<Rect>();

        int outerDimension, innerDimension;
        // Cells are listed in the order links will fill them: horizontal grids go down each column
        // before the next one, and vertical grids go across each row before the next one. E.g.
        // with 3 rows and a 100 px edge, the first horizontal cells have tops 0, 100 and 200, and
        // the fourth is at left 100, top 0.
        if (mMetroGridOriantation == MetroGridOriantation.HORIZONTAL) {
            outerDimension = mCoulmns;
            innerDimension = mRows;
        } else {
            outerDimension = mRows;
            innerDimension = mCoulmns;
        }

        for (int i = 0; i < outerDimension; i++) {
            for (int j = 0; j < innerDimension; j++) {
                int left, top, right, bottom;
                if (mMetroGridOriantation == MetroGridOriantation.HORIZONTAL) {
                    left = Math.round(mIconEdge * i);
                    top = Math.round(mIconEdge * j);
                } else {
                    left = Math.round(mIconEdge * j);
                    top = Math.round(mIconEdge * i);
                }
                right = left + mIconEdge;
                bottom = top + mIconEdge;
                mFrames.add(new Rect(left, top, right, bottom));
            }
        }
    }

    /**
     * Move the big weights from last row to avoid filling the grid with empty
     * cells.
     *
     * @param weight Weight to search about.
     */
    private void moveBigWeightsFromLastRow(LinkWeight weight) {

        // Index of the last link, not a count. This only runs after a positive total weight, so
        // mIcons is non-null here.
        int linksCount = mIcons.size() - 1;
        int lastRowCount;
        // The last line in the scrolling direction holds mRows cells in a horizontal grid and
        // mCoulmns cells in a vertical one, so that many links from the end are checked.
        if (mMetroGridOriantation == MetroGridOriantation.HORIZONTAL) {
            lastRowCount = mRows;
        } else {
            lastRowCount = mCoulmns;
        }
        for (int i = 0; i < lastRowCount; i++) {
            // Skips positions before the start of the list when there are fewer links than cells
            // in a line.
            if (((linksCount - i) > -1) && ((linksCount - i) < mIcons.size())) {
                LinkEntity item = (LinkEntity) mIcons.get(linksCount - i);
                if (item.getLinkWeight().getValue() == weight.getValue()) {
                    // find Small from all links
                    for (int j = linksCount - i; j >= 0; j--) {
                        LinkEntity preOrderedItem = mIcons.get(j);
                        if (preOrderedItem.getLinkWeight().getValue() == LinkWeight.SMALL
                                .getValue()) {
                            LinkEntity temp = mIcons.get(linksCount - i);
                            mIcons.set(linksCount - i, mIcons.get(j));
                            mIcons.set(j, temp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigns a button frame from the free grid cells to the link.
     *
     * @param link LinkEntity object.
     */
    private void drawLinkButton(LinkEntity link) {
        // With no free cells left, the link's rectangle is not touched. Otherwise it is set, to
        // null when no placement fits, and prepareItem then skips that link.
        if (mFrames != null && mFrames.size() > 0) {
            Rect buttonFrame = createButtonFrameForLink(link);
            link.setItemRect(buttonFrame);
        }
    }

    /**
     * Creates a button frame for the link entity.
     *
     * @param link Link entity.
     * @return Button frame for the link entity, or null when no free cells fit it.
     */
    private Rect createButtonFrameForLink(LinkEntity link) {
        Rect buttonFrame = null;
        // Non-small links get a frame whose size is a whole number of cells; then each free cell
        // is tried in turn as its top-left corner.
        if (link.getLinkWeight().getValue() != LinkWeight.SMALL.getValue()) {
            if (link.getLinkWeight().getValue() == LinkWeight.MEDIUM
                    .getValue()) {
                // create rectangle to icon.
                buttonFrame = new Rect(0, 0, mIconEdge * 2, mIconEdge);
            } else {
                if (link.getLinkWeight().getValue() == LinkWeight.LARGE
                        .getValue()) {
                    // create brick to icon.
                    buttonFrame = new Rect(0, 0, mIconEdge * 2, mIconEdge * 2);
                } else if (link.getLinkWeight().getValue() == LinkWeight.XLARGE
                        .getValue()) {
                    // create rectangle with width equal to two
                    // heights.
                    buttonFrame = new Rect(0, 0, mIconEdge * 4, mIconEdge * 2);
                }
            }

            // Holds the anchor cell plus each later free cell the frame overlaps for the current
            // anchor.
            ArrayList<Rect> intersetingFrames = new ArrayList<Rect>();
            // Pixel size is kept so the same frame can be moved onto each anchor.
            int w = (buttonFrame.right - buttonFrame.left);
            int h = (buttonFrame.bottom - buttonFrame.top);
            for (int i = 0; i < mFrames.size(); i++) {
                Rect currentFrame = mFrames.get(i);
                // The frame extends right and down from the anchor, and in both fill orders
                // earlier cells lie above or to the left, so only later cells need checking.
                buttonFrame.left = currentFrame.left;
                buttonFrame.top = currentFrame.top;
                buttonFrame.right = currentFrame.left + w;
                buttonFrame.bottom = currentFrame.top + h;

                intersetingFrames.clear();
                intersetingFrames.add(currentFrame);

                for (int j = i + 1; j < mFrames.size(); j++) {
                    Rect currentFrame1 = mFrames.get(j);
                    // Rect.intersect shrinks the receiver to the overlap. Cells and frame share
                    // the cell grid, so an overlapping cell lies wholly inside the frame and keeps
                    // its bounds, and cells that only touch an edge do not count.
                    if (currentFrame1.intersect(buttonFrame)) {
                        intersetingFrames.add(currentFrame1);
                    }
                }
                // A placement is accepted when the overlap count equals the weight value, and the
                // break leaves the frame at that anchor. A lower count means the frame runs past
                // the grid or over taken cells, e.g. a 2x2 frame anchored on the bottom row of a
                // 3-row horizontal grid finds 2 of its 4 cells, so the next anchor is tried.
                if (intersetingFrames.size() == link.getLinkWeight().getValue()) {
                    break;
                }
            }
            // If no anchor gives an exact count, the link gets no frame and no cell is taken.
            if (intersetingFrames.size() != link.getLinkWeight().getValue()) {
                intersetingFrames.clear();
                buttonFrame = null;
            }
            // Removes the covered cells, matched by coordinates, so later links cannot take them.
            for (int n = 0; n < intersetingFrames.size(); n++) {
                if (mFrames.contains(intersetingFrames.get(n)))
                    mFrames.remove(intersetingFrames.get(n));
            }
        } else {
            // Small links take the first free cell; drawLinkButton has already checked that the
            // list is not empty.
            buttonFrame = mFrames.get(0);
            mFrames.remove(0);

        }
        return buttonFrame;
    }

    /**
     * Draws a single link entity.
     *
     * @param canvas    Canvas.
     * @param mPaint    Paint.
     * @param linkIcons LinkEntity object.
     */
    private void prepareItem(Canvas canvas, Paint mPaint,
                             LinkEntity linkIcons) {

        if (linkIcons != null && linkIcons.getItemRect() != null) {

            // Fills the tile inset by mInnerPadding on each side, which leaves a gap of twice the
            // padding between neighbouring tiles.
            mPaint.setStyle(Paint.Style.FILL);
            int color = getMetroStyleColorForLink(linkIcons);
            mPaint.setColor(color);

            Rect r = linkIcons.getItemRect();
            canvas.drawRect(r.left + mInnerPadding, r.top + mInnerPadding,
                    r.right - mInnerPadding, r.bottom - mInnerPadding, mPaint);

            // draw Small
            int width = linkIcons.getItemRect().right
                    - linkIcons.getItemRect().left;
            int height = linkIcons.getItemRect().bottom
                    - linkIcons.getItemRect().top;

            // Height of the label band, e.g. a 0.3 share of a 200 px tile gives 60 px.
            float itemTextWeight = mTextRectweight
                    * (linkIcons.getItemRect().bottom - linkIcons.getItemRect().top);
            // Small and medium tiles get an icon 40 % of a cell side, e.g. 80 px for a 200 px
            // cell; larger tiles get a full cell side.
            if (linkIcons.getLinkWeight().getValue() == LinkWeight.SMALL
                    .getValue()) {
                if (linkIcons.getImage() != null) {
                    mBigIconRect = Bitmap.createScaledBitmap(
                            linkIcons.getImage(), Math.round(mIconEdge * SMALL_ICON_RATIO),
                            Math.round(mIconEdge * SMALL_ICON_RATIO), true
                    );
                }

            } else if (linkIcons.getLinkWeight().getValue() == LinkWeight.MEDIUM
                    .getValue()) {
                if (linkIcons.getImage() != null) {
                    mBigIconRect = Bitmap.createScaledBitmap(
                            linkIcons.getImage(), Math.round(mIconEdge * SMALL_ICON_RATIO),
                            Math.round(mIconEdge * SMALL_ICON_RATIO), true
                    );
                }
            } else {
                if (linkIcons.getImage() != null) {
                    mBigIconRect = Bitmap.createScaledBitmap(
                            linkIcons.getImage(), mIconEdge, mIconEdge, true
                    );
                }
            }

            // Small tiles get no label, and -1 marks that for the check below.
            if (linkIcons.getLinkWeight().getValue() == LinkWeight.SMALL
                    .getValue()) {
                mTextX = -1;
                mTextY = -1;

            } else {
                // The label starts 10 % of the tile width in, and its baseline sits half a band
                // above the tile bottom, e.g. bottom 400 with a 60 px band gives y 370.
                mTextX = (int) (linkIcons.getItemRect().left + width
                        * LEFT_TEXT_PADDING);
                mTextY = Math.round(linkIcons.getItemRect().bottom
                        - (itemTextWeight / 2));
            }

            if (mBigIconRect != null) {
                mSrcRect.left = 0;
                mSrcRect.top = 0;
                mSrcRect.right = mBigIconRect.getWidth();
                mSrcRect.bottom = mBigIconRect.getHeight();

                // Centres the icon in the tile using integer halves, e.g. a 200 px wide tile at
                // left 0 and an 80 px icon give left 60 and right 140.
                mDestRect.left = linkIcons.getItemRect().left + width
                        / 2 - mBigIconRect.getWidth() / 2;
                mDestRect.top = linkIcons.getItemRect().top + height / 2
                        - mBigIconRect.getHeight() / 2;
                mDestRect.right = linkIcons.getItemRect().right - width
                        / 2 + mBigIconRect.getWidth() / 2;
                mDestRect.bottom = linkIcons.getItemRect().bottom - height
                        / 2 + mBigIconRect.getHeight() / 2;

                canvas.drawBitmap(mBigIconRect, mSrcRect, mDestRect, mPaint);
            }


            // prepare text
            if (mTextX > -1 && mTextY > -1) {
                mPaint.setStyle(Paint.Style.FILL);
                // Text size is a third of the band, e.g. 20 px for a 60 px band.
                mPaint.setTextSize((itemTextWeight / 3));
                mPaint.setColor(getResources().getColor(
                        R.color.metro_style_text_color));
                mPaint.setColor(Color.BLACK);
                mPaint.getFontMetrics();
                // The ellipsis width is measured with mTextPaint, so it first takes mPaint's size
                // and colour.
                mTextPaint.set(mPaint);
                // Shortens the name with a trailing ellipsis to fit the tile width less the 10 %
                // margin on each side.
                String text = (String) TextUtils.ellipsize(
                        linkIcons.getDisplayName(false), mTextPaint,
                        (int) (width - width * LEFT_TEXT_PADDING * 2),
                        TextUtils.TruncateAt.END
                );
                canvas.drawText(text, mTextX, mTextY, mTextPaint);
            }
        }
    }

    /**
     * Prepares a bitmap for the selected item grid.
     *
     * @param linkEntity LinkEntity object.
     */
    private void prepareBitmapOnSelectedItem(LinkEntity linkEntity) {
        // Starts from the cached grid, so onDraw must have built mCacheDrawing before a touch
        // arrives.
        mTempSelectionBitmap = Bitmap.createBitmap(mCacheDrawing);
        Canvas myCanvas = new Canvas(mTempSelectionBitmap);
        // Color.TRANSPARENT has zero colour channels, so setting alpha 50 of 255 gives a
        // translucent black that darkens the pressed tile.
        mMaskPaint.setColor(Color.TRANSPARENT);
        mMaskPaint.setAlpha(50);
        Rect mask = new Rect(linkEntity.getItemRect());

        myCanvas.drawBitmap(mTempSelectionBitmap, mSrcBitmapRect, mDestBitmapRect, mPaint);
        myCanvas.drawRect(mask, mMaskPaint);
    }

    /**
     * Calculates the edge of square which represents a single cell in the grid.
     *
     * @param totalArea       Total aread of the view.
     * @param numOfRowsOrCols Total number of cells.
     * @return Edge of the cell.
     */
    private int getIconEdge(float totalArea, float numOfRowsOrCols) {
        // Splits the available side evenly, then caps the cell so that neither rows times edge nor
        // columns times edge exceeds MAX_ALLOWED_BITMAP_SIZE, dividing by the larger count. E.g.
        // width 1080 over 3 columns gives 360, but 7 rows would make 2520, so the edge becomes
        // floor(2024 / 7) = 289.
        int retValue = (int) Math.floor(totalArea / numOfRowsOrCols);
        int rowsCalc = retValue * mRows;
        int colsCalc = retValue * mCoulmns;
        if (rowsCalc > MAX_ALLOWED_BITMAP_SIZE ||
                colsCalc > MAX_ALLOWED_BITMAP_SIZE) {
            if (rowsCalc > colsCalc) {
                retValue = (int) (Math.floor(MAX_ALLOWED_BITMAP_SIZE / mRows));
            } else {
                retValue = (int) (Math.floor(MAX_ALLOWED_BITMAP_SIZE / mCoulmns));
            }
        }
        return retValue;
    }

    /**
     * Returns the color of link entity based on the link order, ordinal link order is repeated.
     *
     * @param link LinkEntity object.
     * @return Color for the link entity.
     */
    private int getMetroStyleColorForLink(LinkEntity link) {
        int color = 0;
        // A colour set on the link wins over the palette.
        if (link.getColor() != null) {
            color = link.getColor().getColor();
        } else {
            // The order picks one of ten palette colours and repeats every ten, e.g. order 12
            // gives magenta. A remainder of 0, or any value not listed such as a negative
            // remainder, gives red.
            switch (link.getOrder() % 10) {
                case 1:
                    color = getResources()
                            .getColor(R.color.purple);
                    break;
                case 2:
                    color = getResources().getColor(
                            R.color.magenta);
                    break;
                case 3:
                    color = getResources()
                            .getColor(R.color.teal);
                    break;
                case 4:
                    color = getResources().getColor(
                            R.color.lime);
                    break;
                case 5:
                    color = getResources().getColor(
                            R.color.brown);
                    break;
                case 6:
                    color = getResources().getColor(
                            R.color.pink);
                    break;

                case 7:
                    color = getResources()
                            .getColor(R.color.orange);
                    break;
                case 8:
                    color = getResources()
                            .getColor(R.color.blue);
                    break;
                case 9:
                    color = getResources()
                            .getColor(R.color.green);
                    break;

                default:
                    color = getResources()
                            .getColor(R.color.red);
                    break;
            }
        }
        return color;
    }

    /**
     * The method is called to get the measured dimension of the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and reports the grid size from onStartDrawingGrid,
        // which is 0 by 0 before that method has run.
        setMeasuredDimension(mScrollWidth, mScrollHeight);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Drops both bitmaps so onDraw repaints at the new sizes, and recomputes the grid before
        // requesting layout so onMeasure sees the new scroll size.
        mCacheDrawing = null;
        mTempSelectionBitmap = null;
        // The screen size setters need the new size before this runs, because the outer padding is
        // subtracted from the stored values again.
        this.onStartDrawingGrid();
        forceLayout();
        requestLayout();
        super.onConfigurationChanged(newConfig);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIcons != null && mIcons.size() > 0) {
            // A pending selection copy takes priority over the cache.
            if (mTempSelectionBitmap != null) {
                canvas.drawBitmap(mTempSelectionBitmap, mSrcBitmapRect, mDestBitmapRect, mPaint);
            } else {
                // Builds the cache once at the grid size, using RGB_565 so it has no alpha
                // channel, on a white background, painting each link in list order.
                if (mCacheDrawing == null) {
                    mCacheDrawing = Bitmap.createBitmap(
                            mScrollWidth, mScrollHeight,
                            Bitmap.Config.RGB_565
                    );
                    mCanvas = new Canvas(mCacheDrawing);
                    mPaint.setColor(Color.WHITE);
                    mCanvas.drawRect(mSrcBitmapRect, mPaint);
                    for (int i = 0; i < mIcons.size(); i++) {
                        LinkEntity linkIcons = mIcons.get(i);
                        prepareItem(mCanvas, mPaint, linkIcons);
                    }
                }
                canvas.drawBitmap(mCacheDrawing, mSrcBitmapRect, mDestBitmapRect, mPaint);
            }
        }
    }

    /**
     * The method is called to lay out the child views.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A layout pass discards any selection overlay.
        mTempSelectionBitmap = null;
        // Lay out the children.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is placed at the origin at its measured size.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());

        }
    }


    /**
     * Computes the grid shape, cell size and scroll size, builds the free cells, moves big links
     * off the last line and assigns each link a rectangle. Links, screen size and orientation must
     * be set first.
     */
    public void onStartDrawingGrid() {
        mInnerPadding = mContext.getResources().getDimensionPixelSize(
                R.dimen.inner_padding
        );

        mOuterPadding = mContext.getResources().getDimensionPixelSize(
                R.dimen.outer_padding
        );

        // calculate the total weight of all menu links.
        int mTotalWeight = getTotalWeight();

        // set the inner width and height
        mScreenWidth = mScreenWidth - mOuterPadding * 2;
        // The stored screen size is replaced by the inner size, so a second call without resetting
        // it shrinks it by the padding again.
        mScreenHeight = mScreenHeight - mOuterPadding * 2;

        // With zero total weight nothing below runs, and earlier sizes, paints and rectangles stay
        // as they were.
        if (mTotalWeight > 0) {

            // in case of Horizontal layout
            if (mMetroGridOriantation == MetroGridOriantation.HORIZONTAL) {
                // get the number of rows.
                mRows = mContext
                        .getResources()
                        .getInteger(R.integer.num_of_rows_horizontal);
                // calculate the number of columns [ Height should be constant
                // ].
                mCoulmns = (int) Math
                        .ceil(mTotalWeight / (float) mRows);

                // Horizontal grids fix the row count and grow sideways, e.g. total weight 10 with
                // 3 rows gives ceil(10 / 3) = 4 columns; the cell edge comes from the height.
                mIconEdge = getIconEdge(mScreenHeight, mRows);
                mScrollWidth = mCoulmns * mIconEdge;
                mScrollHeight = mScreenHeight;


            }
            // in case of Vertical layout
            else {
                mCoulmns = mContext.getResources().getInteger(
                        R.integer.num_of_columns_vertical
                );
                // calculate the number of rows [ Width should be constant
                // allways ].
                mRows = (int) Math
                        .ceil(mTotalWeight / (float) mCoulmns);

                // Vertical grids fix the column count and grow downwards, with the cell edge taken
                // from the width.
                mIconEdge = getIconEdge(mScreenWidth, mCoulmns);
                mScrollHeight = mRows * mIconEdge;
                mScrollWidth = mScreenWidth;
            }

            // Create frames
            createIconFrames();

            // move big from last row move them in correct weight order
            this.moveBigWeightsFromLastRow(LinkWeight.XLARGE);
            // Runs after the frames exist and before assignment, with XLARGE first, so assignment
            // sees the final order.
            this.moveBigWeightsFromLastRow(LinkWeight.LARGE);

            mTextWeight = mContext.getResources().getInteger(
                    R.integer.text_weight
            );

            // init the rectangles
            mSrcRect = new Rect();
            mDestRect = new Rect();

            // Source and destination both cover the whole grid, so onDraw copies bitmaps 1:1.
            mSrcBitmapRect = new Rect(0, 0, mScrollWidth, mScrollHeight);
            mDestBitmapRect = new Rect(0, 0, mScrollWidth, mScrollHeight);
            // init Paint
            mPaint = new Paint();
            // Paints are created here, so onDraw and touch handling need this method to have run.
            mMaskPaint = new Paint();
            mTextPaint = new TextPaint();
            // init the text's position
            mTextX = -1;
            mTextY = -1;

            mTextRectweight = (float) mTextWeight / 100;

            // assign frames to all menu links.
            for (int i = 0; i < mIcons.size(); i++) {
                // Links are placed in list order, so earlier links get earlier free cells.
                this.drawLinkButton(mIcons.get(i));
            }


        }
    }

    /**
     * The method is called to clear a cached bitmap
     */
    public void onClearDrawingGrid() {
        // Makes onDraw repaint every tile on its next call.
        mCacheDrawing = null;
        mTempSelectionBitmap = null;
    }

    /**
     * Returns an item m grid of links, specified by the coordinates of a point
     * which touched its rectangle.
     */
    public LinkEntity getPressedItem(int x, int y) {
        // Returns the first link in list order whose rectangle reports the point, or null when
        // none does.
        LinkEntity retValue = null;
        for (int i = 0; i < mIcons.size(); i++) {
            LinkEntity item = mIcons.get(i);
            if (item.isItemPressed(x, y)) {
                retValue = item;
                break;
            }
        }
        return retValue;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean retValue = false;
        int action = event.getAction();
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());

        // The item is looked up at each event's own position, so a release over another tile
        // selects that tile.
        LinkEntity pressedItem = this.getPressedItem(x, y);

        // Every event is consumed.
        retValue = true;
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_MOVE) {
            // Each down or move over a tile builds a fresh masked copy of the cache.
            if (pressedItem != null) {
                prepareBitmapOnSelectedItem(pressedItem);
            }

        } else if (action == MotionEvent.ACTION_UP) {
            // A release over a tile hands the link to the host, which must be a MenuLinkActivity.
            if (pressedItem != null) {
                ((MenuLinkActivity) mContext).handleLinkSelection(pressedItem, false);
            }
            mTempSelectionBitmap = null;
        } else {
            // Cancel and other actions also clear the overlay.
            mTempSelectionBitmap = null;
        }
        // Redraws so the overlay appears or disappears.
        invalidate();
        return retValue;
    }

}
