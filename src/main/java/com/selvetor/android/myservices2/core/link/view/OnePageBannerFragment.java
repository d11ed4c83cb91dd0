/*
 * Fragment that shows one banner link taken from the head of a link list, with its title, a sized
 * image and two click targets. The attached activity is stored in onAttach, onCreateView inflates
 * the banner layout, looks up its views and applies the screen theme, and setLinkList stores the
 * list to render. notifyDataUpdated then takes the first link off that list and fills the banner.
 * It does nothing until the view exists and a non-empty list has been set, so the list must be set
 * before or after view creation and the update called again.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;

import java.util.ArrayList;

/**
 * The Class OnePageBannerFragment.
 */
public class OnePageBannerFragment extends MyServices2BaseFragment {

	/** The First link text linear. */
	private LinearLayout mFirstLinkTextLinear;

	/** The First link relative Layout. */
	private RelativeLayout mFirstLinkRelativeLayout;

	/** First link more TextView. */
	private TextView mFirstLinkMore;

	/** First link image. */
	private ImageView mFirstLinkImage;

	/** The First link text. */
	private TextView mFirstLinkText;

	/** The Fragment view. */
	private View mFragmentView;

	/** The Theme manager. */
	protected ThemeManager mThemeManager;

	/** The Link list. */
	protected ArrayList<LinkEntity> mLinkList;

	/** The attached MyServices2BaseActivity. */
	protected MyServices2BaseActivity mAttachedActivity;

	/**
	 * Link currently shown; the click listeners read this field when clicked, so they always
	 * select whatever link the last update stored.
	 */
	protected LinkEntity mFirstLink;

	/**
	 * Application-wide typeface, applied to both text views on each data update.
	 */
	protected Typeface mTypeFace;

	/** {@inheritDoc} */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attached activity must be a MyServices2BaseActivity, or this cast throws;
		// applyBannerTheme and the image loading depend on it.
		this.mAttachedActivity = (MyServices2BaseActivity) activity;
	}

	/**
	 * On create view.
	 * 
	 * @param inflater
	 *            the inflater
	 * @param container
	 *            the container
	 * @param savedInstanceState
	 *            the saved bundle
	 * @return the view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		// Read through the activity stored in onAttach, so onAttach must have run before the view
		// is created.
		mTypeFace = ((MyServices2ApplicationClass)mAttachedActivity.getApplication()).getTypeFace();
		
		mFragmentView = inflater.inflate(R.layout.banner_layout, container, false);

		mFirstLinkTextLinear = (LinearLayout) mFragmentView.findViewById(R.id.first_link_text);
		mFirstLinkImage = (ImageView) mFragmentView.findViewById(R.id.first_link_image);
		mFirstLinkMore = (TextView) mFragmentView.findViewById(R.id.first_link_more_text_view);
		mFirstLinkText = (TextView) mFragmentView.findViewById(R.id.first_link_name_text_view);
		mFirstLinkRelativeLayout = (RelativeLayout) mFragmentView.findViewById(R.id.first_link_relative_layout);
		// The open-list image is always hidden because this banner shows a single link.
		mFragmentView.findViewById(R.id.open_list_image).setVisibility(View.GONE);

		applyBannerTheme();
		return mFragmentView;
	}

	/**
	 * Uses mThemeManager and the views found in onCreateView, so it is only usable once the view
	 * has been created. Without a screen theme nothing changes; a missing color theme skips the
	 * backgrounds but still sets both fonts.
	 */
	public void applyBannerTheme() {
		StyleTheme styleTheme = mAttachedActivity.getScreenTheme();
		if (styleTheme != null) {
			ColorTheme colorTheme = mThemeManager.findColorThemeWithCode(styleTheme.getPrimaryColorCode());
			if (colorTheme != null) {
				mFirstLinkTextLinear.setBackgroundColor(colorTheme.getColor());
				mFirstLinkMore.setBackgroundColor(colorTheme.getColor());
				
			}

			mThemeManager.setTextViewFont(mFirstLinkText, styleTheme.getPrimaryFontCode());
			mThemeManager.setTextViewFont(mFirstLinkMore, styleTheme.getSecondaryFontCode());
		}
	}
	/**
	 * Update the view based on the Link data received
	 */
	@Override
	public void notifyDataUpdated() {
		if (getView() != null && mLinkList != null && !mLinkList.isEmpty()) {
			mFirstLink = mLinkList.get(0);
			// Removing the link shrinks the list given to setLinkList, so each successful call
			// consumes one link and the next call shows the following one.
			mLinkList.remove(0);
			String linkTitle = mFirstLink.getDisplayName(false);
			// A non-null description value replaces the display name as the title; every level of
			// the chain is null-checked.
			if(mFirstLink.getLinkContent()!= null && mFirstLink.getLinkContent().getDescription()!= null && mFirstLink.getLinkContent().getDescription().getValue()!=null){
				linkTitle = mFirstLink.getLinkContent().getDescription().getValue();
			}
			mFirstLinkText.setText(linkTitle);
			// These typeface calls come after the fonts set in applyBannerTheme, so they are the
			// last typeface set on both views.
			mFirstLinkText.setTypeface(mTypeFace);
			mFirstLinkMore.setTypeface(mTypeFace);
			
		    Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		    int iconWidth = display.getWidth(); // width in pixel
		    // Banner height is 22 percent of the display width with integer division; a 1080 px
		    // wide display gives 1080 * 22 / 100 = 237 px.
		    int iconHeight = iconWidth * 22 /100 ;		

			final ProgressBar loadingProgress = (ProgressBar) mFragmentView.findViewById(R.id.loading_progress);
			setLinkImage(mFirstLinkImage, mFirstLink, iconWidth, iconHeight, R.drawable.banner_broken_image, loadingProgress);

			mFirstLinkRelativeLayout.setOnClickListener(new View.OnClickListener() {

				// Both click targets select the same link; the attached activity must be a
				// MenuLinkActivity or this cast throws on click.
				@Override
				public void onClick(View v) {
					((MenuLinkActivity) mAttachedActivity).handleLinkSelection(mFirstLink, false);
				}
			});

			
			//On More click handling
			mFirstLinkMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((MenuLinkActivity) mAttachedActivity).handleLinkSelection(mFirstLink, false);
				}
			});
		}

	}
	
	@Override
	public void setLinkList(ArrayList<LinkEntity> linkList) {
		// Keeps the caller's list reference without copying, so removals in notifyDataUpdated are
		// visible to the caller.
		mLinkList = linkList;
	}
	
	
	/**
	 * Sets the link image.
	 * 
	 * @param iconImage
	 *            the new link image
	 * @param currentLink
	 *            the current link
	 * @param iconWidth
	 *            the icon width
	 * @param iconHeight
	 *            the icon height
	 * @param brokenImageId
	 *            the broken image id
	 * @param loadingProgress
	 *            the loading ProgressBar to be displayed while downloading the
	 *            image
	 */
	protected void setLinkImage(ImageView iconImage, LinkEntity currentLink, int iconWidth, int iconHeight,
			int brokenImageId, ProgressBar loadingProgress) {
		// Without a progress bar the loading drawable serves as placeholder; with one, the broken
		// image sits underneath while the bar spins.
		if (loadingProgress == null) {
			iconImage.setImageResource(R.drawable.loading);
		} else {
			iconImage.setImageResource(brokenImageId);
			loadingProgress.setVisibility(View.VISIBLE);
		}

		// An icon name equal to the text "null" is treated the same as a missing name.
		if (currentLink.getIcon() != null && currentLink.getIcon().getName() != null && !currentLink.getIcon().getName().equals("null")) {
			// Positive dimensions select the sized download; otherwise the overload taking the
			// whole link is used.
			if (iconWidth > 0 && iconHeight > 0) {
				MyServices2Utils.setLinkIconImage(iconImage, currentLink.getIcon(), currentLink.getId(), mAttachedActivity, iconWidth, iconHeight, brokenImageId,
						loadingProgress);
			} else {
				MyServices2Utils.setLinkIconImage(iconImage, currentLink, mAttachedActivity, brokenImageId, loadingProgress);
			}
		} else {
			// With no icon to fetch, the spinner is hidden and the broken image is shown,
			// overriding any loading placeholder set above.
			if (loadingProgress != null)
				loadingProgress.setVisibility(View.GONE);
			iconImage.setImageResource(brokenImageId);
		}
	}
}
