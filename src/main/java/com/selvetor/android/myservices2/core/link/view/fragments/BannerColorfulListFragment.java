/*
 * Shows a menu's links with the first link pulled out into a large banner above the colorful list.
 * onCreateView builds on the parent's setup, which supplies the theme manager and typeface, then
 * swaps in a layout that holds the banner, the list and a pull-to-refresh frame. notifyDataUpdated
 * moves the first link of the shared mLinkList into the banner and hands the shortened list to the
 * parent, so the list does not repeat the banner link.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

/**
 * This fragment represents the home screen which contains the list of links and
 * the banner view in case the menu is BANNER_COLORFUL_LIST layout format.
 *
 */
public class BannerColorfulListFragment extends ColorfulListFragment {

    private TextView mFirstLinkMore;
    private TextView mFirstLinkText;
    private LinearLayout mFirstLinkTextLinear;
    private ImageView mFirstLinkImage;
    private RelativeLayout mFirstLinkRelativeLayout;
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent call sets mThemeManager and mTypeFace, which applyBannerTheme and
        // notifyDataUpdated need; the view it inflates is replaced just below.
        super.onCreateView(inflater, container, savedInstanceState);

        // Set view details
        mFragmentView = inflater.inflate(R.layout.banner_colorful_list, container, false);
        // Looked up again so that mRecycleView points into this layout, not the one the parent
        // inflated.
        mRecycleView = (RecyclerView) mFragmentView.findViewById(R.id.home_recycle_view);
        mFirstLinkTextLinear = (LinearLayout) mFragmentView.findViewById(R.id.first_link_text);
        mFirstLinkImage = (ImageView) mFragmentView.findViewById(R.id.first_link_image);
        mFirstLinkMore = (TextView) mFragmentView.findViewById(R.id.first_link_more_text_view);
        mFirstLinkText = (TextView) mFragmentView.findViewById(R.id.first_link_name_text_view);
        mFirstLinkRelativeLayout = (RelativeLayout) mFragmentView.findViewById(R.id.first_link_relative_layout);
        mFragmentView.findViewById(R.id.open_list_image).setVisibility(View.GONE);

        applyBannerTheme();
        mPtrFrame = (PtrClassicFrameLayout) mFragmentView.findViewById(R.id.ptr_layout);
        customizePullToRefreshView(mPtrFrame);
        return mFragmentView;
    }

    @Override
    public void completeRefreshingOnPullToRefreshView() {
        // mPtrFrame is only set in onCreateView, so this must not run before the view exists.
        mPtrFrame.refreshComplete();
    }
    /**
     * Apply Banner theme on the banner view.
     */
    public void applyBannerTheme() {

        StyleTheme styleTheme = mAttachedActivity.getScreenTheme();

        if (styleTheme != null) {
            // Set Text Background Color
            ColorTheme colorTheme = mThemeManager.findColorThemeWithCode(styleTheme.getPrimaryColorCode());
            // With no matching color only the fonts are applied; with no screen theme nothing
            // changes.
            if (colorTheme != null) {
                mFirstLinkTextLinear.setBackgroundColor(colorTheme.getColor());
                mFirstLinkMore.setBackgroundColor(colorTheme.getColor());
            }
            mThemeManager.setTextViewFont(mFirstLinkText, styleTheme.getPrimaryFontCode());
            mThemeManager.setTextViewFont(mFirstLinkMore, styleTheme.getSecondaryFontCode());
        }
    }

    @Override
    public void notifyDataUpdated() {

        if (getView() == null || mLinkList == null || mLinkList.isEmpty()) {
            return;
        }

        // Set first link
        mFirstLink = mLinkList.get(0);
        // The list is changed in place, so each call moves the next link into the banner; a list
        // of one link ends up empty, and the parent then returns without building an adapter.
        mLinkList.remove(0);
        String linkTitle = mFirstLink.getDisplayName(false);

        // When the link has a description, it replaces the display name as the banner title.
        if (((mFirstLink.getLinkContent() != null) && (mFirstLink.getLinkContent().getDescription() != null) && (mFirstLink.getLinkContent().getDescription().getValue() != null))) {
            linkTitle = mFirstLink.getLinkContent().getDescription().getValue();
        }

        mFirstLinkText.setText(linkTitle);
        mFirstLinkText.setTypeface(mTypeFace);
        mFirstLinkMore.setTypeface(mTypeFace);

        int screenWidth = getActivity().getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        // Multiplying before dividing keeps 22/100 from truncating to zero; a 1080-pixel-wide
        // screen gives 1080 * 22 / 100 = 237.
        int imageHeightWidthRatio = screenWidth * 22/100;
        ProgressBar progressBar = (ProgressBar)mFragmentView.findViewById(R.id.loading_progress);
        setLinkImage(mFirstLinkImage, mFirstLink, screenWidth, imageHeightWidthRatio, R.drawable.banner_broken_image, progressBar);

        // Both the banner and its "more" label open mFirstLink; the cast requires the host
        // activity to be a MenuLinkActivity.
        mFirstLinkRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(mFirstLink, false);

            }
        });

        mFirstLinkMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MenuLinkActivity) mAttachedActivity).handleLinkSelection(mFirstLink, false);

            }
        });

        // The parent may drop one more link when the activity set REMOVE_FIRST_LINK, then builds
        // the list adapter; for example, five links leave four rows, or three with that flag.
        super.notifyDataUpdated();
    }

}
