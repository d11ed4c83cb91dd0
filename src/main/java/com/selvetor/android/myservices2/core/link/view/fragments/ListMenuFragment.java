/*
 * Shows a menu's links either as a vertical stack of HTML or text views (the HTMLLIST layout) or
 * as a RecyclerView list of rows with icon, name, optional description and a trailing action icon.
 * onCreateView picks the layout from mMenuLayout, and notifyDataUpdated later either rebuilds the
 * HTML container or calls loadData to hand the adapter to RecycleViewHelper and switch between
 * list and empty text. WebView items share one counter: showLoading shows the activity's loading
 * tip on the first pending page, and dismissLoading in onPageFinished hides it when the count
 * returns to zero. Item clicks go to MenuLinkActivity.handleLinkSelection, passing true only from
 * the row's dial icon.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.HTMLContent;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.entity.content.ServiceContent;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.recyclerviewheader.RecycleViewHelper;
import com.selvetor.recyclerviewheader.SimpleDividerItemDecoration;

import java.util.Locale;

public class ListMenuFragment extends BaseMenuFragment {

    /**
     * Looked up in both layouts, so each layout must contain ptr_layout;
     * completeRefreshingOnPullToRefreshView uses it and so only works after onCreateView.
     */
    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Number of WebView items whose page load has started but not finished. Example with two HTML
     * items: 0→1 shows the tip, 1→2, the first finish gives 1, and the second gives 0 and hides
     * the tip.
     */
    private Integer mLoadingViewsCount = 0;
    /**
     * Kept so that loadData can remove the previous divider before adding a fresh one with the
     * current theme color.
     */
    private RecyclerView.ItemDecoration mDividerDecoration;
    /**
     * Set at the end of onCreateView; notifyDataUpdated checks it so the HTML container is only
     * rebuilt once the view hierarchy exists.
     */
    private boolean mViewCreated = false;
    private TextView mEmptyTextView;
    private LinearLayout mLoadingLayout;
    // show description lines
    private int mDecTextViewMultiLineCount = 1;
    /**
     * Root view returned by onCreateView, whichever of the two layouts was inflated.
     */
    View fragmentView = null;

    /**
     * The HTMLLIST branch fills its container right away and creates no adapter. The other branch
     * creates the adapter and caches the list, empty and loading views, but does not attach
     * anything; loadData does that on the first data update.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mMenuLayout == MenuContent.MenuLayout.HTMLLIST) {
            fragmentView = inflater.inflate(R.layout.html_list_menu_fragment, container, false);

            LinearLayout htmlContainer = (LinearLayout) fragmentView.findViewById(R.id.html_list_container);
            addHTMLListToContainer(htmlContainer);
        } else {
            fragmentView = inflater.inflate(R.layout.list_menu_fragment, container, false);
            mLinksAdapter = new ListLinksAdapter();
            mRecycleView = (RecyclerView) fragmentView.findViewById(R.id.home_recycle_view);
            mEmptyTextView = (TextView) fragmentView.findViewById(android.R.id.empty);
            mLoadingLayout = (LinearLayout) fragmentView.findViewById(R.id.loading_progress_layout);
            // Uses mLink when set, otherwise the activity's link; the cast assumes that link
            // carries MenuContent. A negative subtitle line count such as -2 is clamped to 0,
            // which hides every description in onBindViewHolder.
            MenuContent menuContent = (MenuContent) (mLink != null ? mLink : mAttachedActivity.getLink()).getLinkContent();
            mDecTextViewMultiLineCount = menuContent.getSubTitleLinesNumber();
            if (mDecTextViewMultiLineCount < 0)
                mDecTextViewMultiLineCount = 0;
        }
        // Looked up after either branch, so the pull-to-refresh view is customized the same way
        // for both layouts.
        mPtrFrame = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_layout);
        customizePullToRefreshView(mPtrFrame);

        mViewCreated = true;
        return fragmentView;
    }

    /**
     * Only redraws RecyclerView rows; without an adapter, as in the HTMLLIST branch of
     * onCreateView, nothing happens.
     */
    @Override
    public void updateFragment() {
        if (mLinksAdapter != null)
            mLinksAdapter.notifyDataSetChanged();
    }

    @Override
    public void completeRefreshingOnPullToRefreshView() {
        mPtrFrame.refreshComplete();
    }

    /**
     * With at least one item the adapter is handed to RecycleViewHelper and the list is shown.
     * With none, the list is hidden and the empty text appears only when the loading layout is not
     * visible, so the progress indicator and the empty message never show together.
     */
    private void loadData() {
        if (mLinksAdapter != null && mLinksAdapter.getItemCount() > 0) {
            RecycleViewHelper.getInstance().setRecycleViewAdapter(mLinksAdapter);
            // The previous divider decoration is removed before a new one is added, so repeated
            // data updates keep a single decoration on the RecyclerView.
            if (mDividerDecoration != null)
                mRecycleView.removeItemDecoration(mDividerDecoration);
            mDividerDecoration = new SimpleDividerItemDecoration(getActivity(),  mAttachedActivity.getThemeManager().getListViewDividerColor());
            mRecycleView.addItemDecoration(mDividerDecoration);
            mEmptyTextView.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
        } else {
            if (mLoadingLayout.getVisibility() != View.VISIBLE) {
                mEmptyTextView.setVisibility(View.VISIBLE);
            }
            mRecycleView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one view per link through createHTMLListItemView. Links for which it returns null are
     * skipped entirely, divider included, so the container holds item, divider pairs only for
     * links that could be rendered.
     */
    private void addHTMLListToContainer(LinearLayout container) {
        // Views are cleared first because this runs again on every data update and refresh;
        // without it the items would pile up as duplicates, and an empty list leaves no old views.
        if (container != null)
            container.removeAllViews();
        if (mLinkList != null && container != null && mLinkList.size() > 0) {
            for (int i = 0; i < mLinkList.size(); i++) {
                final LinkEntity htmlLink = mLinkList.get(i);
                View htmlView = createHTMLListItemView(htmlLink);
                if (htmlView != null) {
                    // The tag is the index in mLinkList, not the child index, since dividers and
                    // skipped links shift children. Example: if only links 0 and 2 render, the
                    // children are item0, divider, item2, divider, and the click handler reads 2
                    // from the tag for the second item.
                    htmlView.setTag(i);
                    ((MenuLinkActivity) mAttachedActivity).registerForLongClickAction(htmlView);
                    htmlView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();
                            LinkEntity selectedLink = mLinkList.get(position);
                            ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(selectedLink, false);
                        }
                    });
                    container.addView(htmlView);
                    // The divider is inflated against the container without attaching so it gets
                    // the container's layout params, and is then added explicitly. It is tinted
                    // with the primary color of the default list style only when both the style
                    // and its color theme are found; otherwise it keeps its layout background.
                    View separtorView = mAttachedActivity.getLayoutInflater().inflate(R.layout.html_list_divider_view, container, false);
                    ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();
                    StyleTheme listTheme = themeManager.getDefaultListStyle();
                    if (listTheme != null) {
                        ColorTheme colorTheme = themeManager.findColorThemeWithCode(listTheme.getPrimaryColorCode());
                        if (colorTheme != null) {
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(colorTheme.getColor());

                            separtorView.setBackgroundDrawable(gradientDrawable);
                        }
                    }
                    container.addView(separtorView);
                }
            }

        }
    }

    /**
     * Shared by the plain-text HTML items and the RecyclerView rows, so mShowLinksIcons hides or
     * shows icons in both layouts.
     */
    @Override
    protected void setLinkImage(ImageView iconImage, LinkEntity currentLink) {
        if (mShowLinksIcons) {
            iconImage.setVisibility(View.VISIBLE);
            super.setLinkImage(iconImage, currentLink);
        } else
            iconImage.setVisibility(View.GONE);
    }

    /**
     * After the base handling, non-HTML layouts refresh the list or empty view. The HTML layout
     * rebuilds its container only once getView() is non-null and onCreateView has finished.
     */
    @Override
    public void notifyDataUpdated() {
        super.notifyDataUpdated();

        if (mMenuLayout != MenuContent.MenuLayout.HTMLLIST) {
            loadData();
        }
        if (getView() != null && mViewCreated && mMenuLayout == MenuContent.MenuLayout.HTMLLIST) {
            LinearLayout htmlContainer = (LinearLayout) getView().findViewById(R.id.html_list_container);
            addHTMLListToContainer(htmlContainer);
        }
    }

    /**
     * Rebuilds the HTML container from the current mLinkList; it reads getView(), so it needs the
     * fragment's view to exist.
     */
    public void refresh() {
        LinearLayout htmlContainer = (LinearLayout) getView().findViewById(R.id.html_list_container);
        addHTMLListToContainer(htmlContainer);

    }

    /**
     * Returns null unless the link holds HTMLContent with a non-null content value. A present
     * summary gives a WebView of the summary plus an action text; HTMLType.HTML gives a whole-item
     * WebView of the content; any other type shows the content value as plain text next to the
     * link icon. The server URL serves as both base and history URL, so relative references in the
     * HTML resolve against it.
     */
    private View createHTMLListItemView(final LinkEntity currentLink) {
        final ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();
        View convertView = null;

        if (currentLink.getLinkContent() instanceof HTMLContent) {
            if (((HTMLContent) currentLink.getLinkContent()).getContent() == null || ((HTMLContent) currentLink.getLinkContent()).getContent().getValue() == null)
                return convertView;
            HTMLContent linkContent = (HTMLContent) currentLink.getLinkContent();
            String serverAddress = MyServices2Controller.getInstance().getConfigurationManager()
                    .getServerURL(mAttachedActivity.getApplicationContext());
            if (linkContent.getSummary() != null && linkContent.getSummary().getValue() != null) {
                convertView = mAttachedActivity.getLayoutInflater().inflate(R.layout.summary_html_list_item, null);

                final TextView textView = (TextView) convertView.findViewById(R.id.summary_action);
                themeManager.setLinkedTextViewStyle(textView);
                // INVISIBLE keeps the action text's space in the layout while it stays hidden
                // until the summary page has finished loading.
                textView.setVisibility(View.INVISIBLE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(currentLink, false);
                    }
                });

                WebView htmlView = (WebView) convertView.findViewById(R.id.summary_web_view);

                htmlView.getSettings().setBuiltInZoomControls(false);
                MyServices2Utils.enableHTMLCacheing(htmlView);
                htmlView.loadDataWithBaseURL(serverAddress, linkContent.getSummary().getValue(), "text/html", "utf-8", serverAddress);

                // This showLoading is paired with the dismissLoading in the onPageFinished below,
                // keeping mLoadingViewsCount balanced per summary WebView.
                showLoading();
                htmlView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView web, String url) {
                        super.onPageFinished(web, url);
                        // The action text fades in; onAnimationEnd then makes it VISIBLE and
                        // clears the animation, so it stays shown once the animation is gone.
                        textView.setAnimation(AnimationUtils.loadAnimation(mAttachedActivity, R.anim.set_visible));
                        textView.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                textView.setVisibility(View.VISIBLE);
                                textView.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        dismissLoading();
                    }
                });

            } else if (linkContent.getHTMLType() == HTMLContent.HTMLType.HTML) {
                convertView = mAttachedActivity.getLayoutInflater().inflate(R.layout.html_list_item, null);

                WebView htmlView = (WebView) convertView;
                // Same pairing as the summary branch: onPageFinished dismisses the load counted by
                // the showLoading call after loadDataWithBaseURL.
                htmlView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView web, String url) {
                        super.onPageFinished(web, url);
                        dismissLoading();
                    }
                });
                htmlView.getSettings().setBuiltInZoomControls(false);
                MyServices2Utils.enableHTMLCacheing(htmlView);
                htmlView.loadDataWithBaseURL(serverAddress, linkContent.getContent().getValue(), "text/html", "utf-8", serverAddress);

                showLoading();
            } else {

                // The plain-text branch has no WebView, so it never touches the loading counter.
                convertView = mAttachedActivity.getLayoutInflater().inflate(R.layout.screen_html_list_item, null);

                ImageView iconImage = (ImageView) convertView.findViewById(R.id.list_item_icon);
                setLinkImage(iconImage, currentLink);

                TextView contentView = (TextView) convertView.findViewById(R.id.list_item_text);
                contentView.setText(linkContent.getContent().getValue());
                themeManager.setTextViewStyle(contentView);
            }

        }

        return convertView;
    }

    /**
     * The tip is shown only on the 0 to 1 transition; further loads just raise the count.
     */
    private void showLoading() {
        synchronized(mLoadingViewsCount) {
            if (mLoadingViewsCount == 0) {
                mAttachedActivity.showLoadingTip();
            }
            mLoadingViewsCount++;
        }
    }

    /**
     * The tip is hidden only when the count drops back to exactly zero, that is when the last
     * pending page finishes.
     */
    private void dismissLoading() {
        synchronized(mLoadingViewsCount) {
            mLoadingViewsCount--;
            if (mLoadingViewsCount == 0)
                mAttachedActivity.dismissLoadingTip();
        }
    }

    /**
     * Hides the empty text first so it never sits under the progress indicator. It uses views
     * cached only by the non-HTML branch of onCreateView.
     */
    public void showLoadingProgressBar() {
        mEmptyTextView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The null check lets this run in the HTMLLIST layout, where the loading layout is never
     * looked up.
     */
    public void hideLoadingProgressBar() {
        if (mLoadingLayout != null)
            mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * True only for a non-null, non-empty link list; it does not check whether any HTML item could
     * be rendered.
     */
    public boolean isFragmentHasItems() {
        return mLinkList != null && mLinkList.size() > 0;
    }

    /**
     * Forces black text on the empty message, whatever the theme.
     */
    @Override
    public void showEmptyView() {
        mRecycleView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
        mEmptyTextView.setTextColor(Color.BLACK);
    }

    //recycle grid view

    protected class ListLinksAdapter extends LinksAdaptor {

        public ListLinksAdapter() {
            super();
        }

        @Override
        public RecycleViewHelper.RecycleViewType getRecycleViewLayout() {
            return RecycleViewHelper.RecycleViewType.Grid_View;

        }

        /**
         * A null link list counts as zero rows, which sends loadData to its empty branch.
         */
        @Override
        public int getItemCount() {
            return mLinkList != null ? mLinkList.size() : 0;
        }

        /**
         * Binds one row. A row click selects the link with false and the dial icon selects it with
         * true. The trailing icon depends on the content: a themed dial for a ServiceContent in
         * SERVICE_LIST, a bullet that downloads for downloadable files, and otherwise a direction
         * arrow.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SampleViewHolder viewHolder = ((SampleViewHolder) holder);
            viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkEntity selectedLink = mLinkList.get(position);
                    ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(selectedLink, false);
                }
            });
            final LinkEntity currentLink = mLinkList.get(position);
            ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();

            themeManager.setListItemBackgroundStyle(viewHolder.convertView);

            // Tags are reset on every bind, so a recycled holder's row and dial icon always carry
            // the position they are currently showing.
            viewHolder.convertView.setTag(position);
            setLinkImage(viewHolder.iconImage, currentLink);
            StyleTheme listStyle = themeManager.getDefaultListStyle();
            viewHolder.nameTextView.setText(currentLink.getLinkContent().getName().getValue());

            // Set before the content checks; the downloadable-file branch below replaces this
            // listener, because a view keeps only the last click listener set.
            viewHolder.dialImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    LinkEntity selectedLink = mLinkList.get(position);
                    ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(selectedLink, true);
                }
            });
            viewHolder.dialImage.setTag(position);

            String descString = null;
            if (currentLink.getLinkContent().getDescription() != null)
                descString = currentLink.getLinkContent().getDescription().getValue();

            // 0 hides descriptions; 1 forces a single line; any larger n wraps up to n lines.
            // Example: 3 gives a multi-line text capped at 3 lines. A link without a description
            // has its text view hidden in every case.
            if (mDecTextViewMultiLineCount != 0) {
                if (descString != null) {

                    viewHolder.descTextView.setVisibility(View.VISIBLE);
                    if (mDecTextViewMultiLineCount == 1)
                        viewHolder.descTextView.setSingleLine(true);
                    else
                        viewHolder.descTextView.setSingleLine(false);
                    viewHolder.descTextView.setMaxLines(mDecTextViewMultiLineCount);
                    viewHolder.descTextView.setText(descString);
                } else
                    viewHolder.descTextView.setVisibility(View.GONE);
            } else
                viewHolder.descTextView.setVisibility(View.GONE);

            // Fonts are applied only when a default list style exists; otherwise the layout's
            // fonts remain.
            if (listStyle != null) {
                themeManager.setTextViewFont(viewHolder.nameTextView, listStyle.getPrimaryFontCode());
                themeManager.setTextViewFont(viewHolder.descTextView, listStyle.getSecondaryFontCode());
            }

            if (mMenuLayout == MenuContent.MenuLayout.SERVICE_LIST && currentLink.getLinkContent() instanceof ServiceContent) {
                ((View) viewHolder.convertView.findViewById(R.id.list_item_splitter_icon)).setVisibility(View.VISIBLE);
                // The same pixel width is used for both dimensions, so the themed dial icon is
                // square and sized like an action-bar icon; the bundled dial_icon is used when the
                // theme has no dial bitmap.
                int width = getResources().getDimensionPixelOffset(R.dimen.actionbar_icon_width);
                if (themeManager.getDialBitmapDrawable() != null) {
                    ImageTheme imageTheme = themeManager.findImageThemeByCode("dial_small");
                    viewHolder.dialImage.setImageDrawable(themeManager
                            .getResizedImage(themeManager.getDialBitmapDrawable(),
                                    width, width,
                                    imageTheme == null ? null : imageTheme.getImage(), true));
                } else {
                    viewHolder.dialImage.setImageDrawable(getResources().getDrawable(R.drawable.dial_icon));
                }
            } else {
                ((View) viewHolder.convertView.findViewById(R.id.list_item_splitter_icon)).setVisibility(View.GONE);
                BitmapDrawable newImage;
                //Use left or right arrow icons at the end of the item
                if (currentLink.getLinkContent() instanceof FileContent && ((FileContent) currentLink.getLinkContent()).isDownloadable()) {
                    newImage = (BitmapDrawable) getResources().getDrawable(R.drawable.bullet_active);
                    final String fileURL = ((FileContent) currentLink.getLinkContent()).getURL(mAttachedActivity);
                    viewHolder.dialImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mAttachedActivity.downloadFile(fileURL);
                        }
                    });
                } else {
                    // Only the default locale language "ar" counts as right-to-left here; it
                    // selects the left arrow and skips the themed details_small image.
                    boolean isRTL = Locale.getDefault().getLanguage().equals("ar");

                    if (!isRTL) {
                        newImage = MyServices2Controller
                                .getInstance()
                                .getThemeManager()
                                .getBitmapDrawableByCode(
                                        "details_small",
                                        (int) (getResources().getDimension(R.dimen.right_arrow_width)),
                                        (int) (getResources().getDimension(R.dimen.right_arrow_width)), true);
                        
                        // Falls back to the bundled right arrow, resized to the same square size,
                        // when the theme has no details_small image.
                        if (newImage == null)
                            newImage = MyServices2Controller
                                    .getInstance()
                                    .getThemeManager()
                                    .getResizedImage(
                                            (BitmapDrawable) getResources().getDrawable(R.drawable.arrow_right),
                                            (int) (getResources().getDimension(R.dimen.right_arrow_width)),
                                            (int) (getResources().getDimension(R.dimen.right_arrow_width)), true);
                    } else {
                        newImage = MyServices2Controller
                                .getInstance()
                                .getThemeManager()
                                .getResizedImage(
                                        (BitmapDrawable) getResources().getDrawable(R.drawable.arrow_left),
                                        (int) (getResources().getDimension(R.dimen.right_arrow_width)),
                                        (int) (getResources().getDimension(R.dimen.right_arrow_width)), true);
                    }
                }

                // A null image leaves whatever drawable the dial icon already has.
                if (newImage != null) {
                    viewHolder.dialImage.setImageDrawable(newImage);
                }
                ((MenuLinkActivity) mAttachedActivity).registerForLongClickAction(viewHolder.convertView);

            }

        }

        /**
         * Inflated against the parent without attaching, as RecyclerView requires, so it adds the
         * view itself.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view

            View view = mAttachedActivity.getLayoutInflater().inflate(R.layout.menu_service_list_row, parent, false);
            SampleViewHolder viewHolder = new SampleViewHolder(view);

            return viewHolder;
        }

        /**
         * Looks up the row's child views once per inflated row so each bind only sets data on
         * cached references.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder {
            //Listview components

            TextView nameTextView;
            View convertView;
            ImageView iconImage;
            ImageView dialImage;
            TextView descTextView;

            public SampleViewHolder(View view) {
                super(view);
                convertView = view;
                //Listview components
                nameTextView = (TextView) convertView.findViewById(R.id.list_item_name_text);
                iconImage = (ImageView) convertView.findViewById(R.id.list_item_icon);
                dialImage = (ImageView) convertView.findViewById(R.id.list_item_dial_icon);
                descTextView = (TextView) convertView.findViewById(R.id.list_item_desc_text);
            }
        }
    }

}
