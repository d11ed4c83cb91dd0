package com.selvetor.android.myservices2.core.link.view.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.recyclerviewheader.DefaultRecycleViewAdapter;

import java.util.ArrayList;

/**
 * This class represents the parent fragment of all view components inside home
 * screen which defines the base common functionality required.
 *
 */
public abstract class BaseMenuFragment extends MyServices2BaseFragment implements FragmentDidAttachedToView {

	protected ArrayList<LinkEntity> mLinkList = null;
	protected LinkEntity mLink = null;
	protected MenuContent.MenuLayout mMenuLayout = null;
	protected boolean mShowLinksIcons = false;
	protected DefaultRecycleViewAdapter mLinksAdapter;
	public static final String REMOVE_FIRST_LINK = "remove_first_link";
	protected boolean removeFirstLink;
	protected RecyclerView mRecycleView;
	protected LinksBaseEntityList mChildrenLinks;

	private boolean isEmbeddedBanner;
	Fragment bannerFragment;
	View bannerView;

	public boolean isEmbeddedBanner() {
		return isEmbeddedBanner;
	}

	public void setEmbeddedBanner(boolean isEmbeddedBanner) {
		this.isEmbeddedBanner = isEmbeddedBanner;
	}

	public Fragment getBannerFragment() {
		return bannerFragment;
	}

	public void setBannerFragment(Fragment bannerFragment) {
		this.bannerFragment = bannerFragment;
	}

	public View getBannerView() {
		return bannerView;
	}

	public void setBannerView(View bannerView) {
		this.bannerView = bannerView;
	}

	public void setChildLinks(LinksBaseEntityList childrenLinks){
		mChildrenLinks =childrenLinks;
	}

	@Override
	public void onFragmentDidAttached() {
		viewCreated();
	}

	/**
	 * bannerFragment must be given child links before this runs, because mChildrenLinks is used
	 * without a null check.
	 */
	protected void viewCreated() {
		if (bannerFragment != null) {
			((MyServices2BaseFragment) bannerFragment).setLinkList((ArrayList) mChildrenLinks.getEntities());
			((MyServices2BaseFragment) bannerFragment).notifyDataUpdated();
		}
		if (mRecycleView != null) {
			mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				                                 @Override
				                                 public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					                                 super.onScrollStateChanged(recyclerView, newState);
					                                 if (BaseMenuFragment.this.getBannerFragment() instanceof CordovaWebLinkFragment) {
						                                 // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the
						                                 // banner web page gets one scroll event each time
						                                 // scrolling stops.
						                                 if (newState == 0) {
							                                 ((CordovaWebLinkFragment) BaseMenuFragment.this.getBannerFragment()).fireScrollEvent();
						                                 }
					                                 }
				                                 }

				                                 @Override
				                                 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					                                 super.onScrolled(recyclerView, dx, dy);
				                                 }
			                                 }

			);
		}
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This is read on every attach from the host activity's intent and decides whether
		// notifyDataUpdated drops the first link.
		removeFirstLink = activity.getIntent().getBooleanExtra(
				REMOVE_FIRST_LINK, false);
	}

	/**
	 * Get the links list data of the current menu.
	 *
	 * @param links
	 */
	public void setLinkList(
			ArrayList<LinkEntity> links) {
		// The incoming list is never stored as is; chat and profile links may be filtered out
		// first, and a null input stays null.
		mLinkList = getLinksListForHomeScreen(links);

	}

	/**
	 * Get the link data of the current menu.
	 *
	 * @param currentLink
	 */
	public void setLink(LinkEntity currentLink) {
		mLink = currentLink;
	}

	/**
	 * Get the links icons status flag which should be shown or not.
	 *
	 * @param showIcons
	 */
	public void setShowLinksIcons(boolean showIcons) {
		mShowLinksIcons = showIcons;
	}

	/**
	 * Get the menu layout which represents how to display the menu and the
	 * links inside it.
	 *
	 * @param menuLayout
	 */
	public void setDisplayType(MenuContent.MenuLayout menuLayout) {
		mMenuLayout = menuLayout;
	}

	/**
	 * Notify the fragment that the data is updated.
	 */
	public void notifyDataUpdated() {
		if (removeFirstLink && !mLinkList.isEmpty()) {
			// Nothing is removed when the list is already empty. Calling this twice removes two
			// links.
			mLinkList.remove(0);
		}
		if (mLinksAdapter != null) {
			mLinksAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public ArrayList<LinkEntity> getFragmentLinks() {
		return mLinkList;
	}

	public LinkEntity getlinkEntityToBeHandleByTouch() {
		return  null;
	}

	public abstract class LinksAdaptor extends DefaultRecycleViewAdapter {

		@Override
		public View getBannerView() {
			return null;
		}

		@Override
		public int getBannerLayout( ) {
				 return 0;
		 }

		@Override
		public Fragment getBannerFragmentForRecycleView() {
			return BaseMenuFragment.this.getBannerFragment();
		}

		@Override
		public RecyclerView getRecycleView() {
			return mRecycleView;
		}

		@Override
		public int getHeaderHeight() {
				Display display = BaseMenuFragment.this.getActivity().getWindowManager().getDefaultDisplay();

				int height = display.getHeight();
			   // The banner header is the screen height divided by banner_height_ratio; for
			   // example, a height of 1920 with a ratio of 4 gives 480 pixels. A ratio of 0 would
			   // throw.
			   return   height  / BaseMenuFragment.this.getActivity().getResources().getInteger(R.integer.banner_height_ratio);
		}

		@Override
		public FragmentActivity getRecycleViewContext() {
			return BaseMenuFragment.this.getActivity();
		}

		public int getCount() {
			return mLinkList != null ? mLinkList.size() : 0;
		}

		public Object getItem(int position) {
			return mLinkList != null ? mLinkList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	public void showEmptyView(){

	}

	/**
	 * This method is to set the link image in case the image is loaded in background and set the image on success
	 * @param iconImage
	 * 				This parameter is the image object
	 * @param currentLink
	 * 				This parameter is the link entity which its image should appear
	 * @param needDelay
	 * 				To indicate if load image in the background
	 */
	protected void setLinkImage(ImageView iconImage, LinkEntity currentLink, boolean needDelay) {
		int brokenImageId = R.drawable.broken_image;

		// set the broken image for default
		iconImage.setImageResource(brokenImageId);

		int imageDim = (int)mAttachedActivity.getResources().getDimension(R.dimen.image_grid_dimen);

		// Set link icon, check if icon exists
		if(currentLink.getIcon() == null || currentLink.getIcon().getName() == null || currentLink.getIcon().getName().equals("null")) {
			iconImage.setImageResource(brokenImageId);
		} else {
			MyServices2Utils.setLinkIconImage(iconImage, currentLink.getIcon(), currentLink.getId(), mAttachedActivity, imageDim, imageDim, false, brokenImageId, null, false, needDelay);
		}


	}




	protected void setLinkImage(ImageView iconImage, LinkEntity currentLink) {
		setLinkImage(iconImage, currentLink, 0, 0);
	}

	protected void setLinkImage(ImageView iconImage, LinkEntity currentLink, int width, int height){

		setLinkImage(iconImage, currentLink, width, height, R.drawable.broken_image, null);
	}

	protected void setLinkImage(ImageView iconImage, LinkEntity currentLink, int brokenImageId) {
		setLinkImage(iconImage, currentLink, 0, 0, brokenImageId, null);
	}
	/**
	 * This method is to set the link image with both width and height
	 * @param iconImage
	 * 				This parameter is the image object
	 * @param currentLink
	 * 				This parameter is the link entity which its image should appear
	 * @param width
	 * 				This parameters to indicate the width of image
	 * @param height
	 * 				This parameters to indicate the height of image
	 * @param brokenImageId
	 * 				This parameter is the image id in local resource in case the link image are not found
	 */
	protected void setLinkImage(ImageView iconImage, LinkEntity currentLink, int width, int height, int brokenImageId, ProgressBar loading) {
		// Without a progress bar, a loading drawable stands in for it. With one, the broken image
		// sits behind the spinner until the load finishes.
		if (loading == null) {
			iconImage.setImageResource(R.drawable.loading);
		}
		else {
			// set the broken image for default
			iconImage.setImageResource(brokenImageId);
            loading.setVisibility(View.VISIBLE);
		}
		// Set link icon, check if icon exists
		if(currentLink.getIcon() == null || currentLink.getIcon().getName() == null || currentLink.getIcon().getName().equals("null")) {
            // there is no images , so set the broken image
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
			iconImage.setImageResource(brokenImageId);
		} else {
			// Both sizes must be positive to request an exact size; otherwise the utility chooses
			// the size from the link.
			if(width > 0 && height > 0) {
				MyServices2Utils.setLinkIconImage(iconImage, currentLink.getIcon(), currentLink.getId(), mAttachedActivity, width, height, brokenImageId, loading );
			} else {
				MyServices2Utils.setLinkIconImage(iconImage, currentLink, mAttachedActivity, brokenImageId, loading );
			}

		}
	}


	/**
	 * This method is to load and set the banner image for news files links . It loads the banner image in the background and sets it on success
	 * @param iconImage
	 * 				This parameter is the image object
	 * @param newsFilesImageDetails
	 * 				This parameter is the image details which includes the image info from the server
	 * @param  id
	 * 				This parameter is the news files banner image id
	 * @param width
	 * 				This parameters to indicate the width of image
	 * @param height
	 * 				This parameters to indicate the height of image
	 * @param brokenImageId
	 * 				This parameter is the image id in local resource in case the link image are not found
	 * @param loading
	 * 				This parameter is the progress bar which appears while downloading the image in the background
	 */
	protected void setNewsFilesContentImage(ImageView iconImage, ImageDetails newsFilesImageDetails, String id, int width, int height, int brokenImageId, ProgressBar loading) {
		if (loading == null) {
			iconImage.setImageResource(R.drawable.loading);
		} else {
			// set the broken image for default
			iconImage.setImageResource(brokenImageId);
			loading.setVisibility(View.VISIBLE);
		}
		// Set link icon, check if icon exists
		if(newsFilesImageDetails == null || newsFilesImageDetails.getName() == null || newsFilesImageDetails.getName().equals("null")) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			iconImage.setImageResource(brokenImageId);
		} else {
			if (width > 0 && height > 0) {
				MyServices2Utils.setLinkIconImage(iconImage, newsFilesImageDetails, id, mAttachedActivity, width, height, brokenImageId, loading );
			} else {
				// Without an explicit size, the grid dimension is used for both width and height.
				MyServices2Utils.setLinkIconImage(iconImage, newsFilesImageDetails, id, mAttachedActivity, (int)getResources().getDimension(R.dimen.image_grid_dimen),
						(int)getResources().getDimension(R.dimen.image_grid_dimen), brokenImageId, loading);
			}

		}
	}


	/**
	 * A link is kept unless it is custom content of type CHAT while chat is disabled, or of type
	 * PROFILE while profile is disabled. The order of the links is kept, and a null input returns
	 * null.
	 */
	public ArrayList<LinkEntity> getLinksListForHomeScreen(ArrayList<LinkEntity> linksList) {

		// filter the list of links depending on if chat and profile are enabled or not
		ArrayList<LinkEntity> filteredLinkList = null;

		if (linksList!=null){

			filteredLinkList = new ArrayList<>();
			for (int i = 0; i<linksList.size(); i++){
				LinkEntity link = linksList.get(i);
				if (!(link.getLinkContent() instanceof CustomContent) ||
						((CustomContent) link.getLinkContent()).getType() != CustomLinkType.CHAT ||
						(MyServices2Controller.getInstance().getConfigurationManager().isChatEnabled())) {

					// add the link if chat is enabled or not chat link
					if (!(link.getLinkContent() instanceof CustomContent) ||
							((CustomContent) link.getLinkContent()).getType() != CustomLinkType.PROFILE ||
							(MyServices2Controller.getInstance().getConfigurationManager().isProfileEnabled())) {

						// add the link if profile is enabled or not profile link
						filteredLinkList.add(link);
					}
				}
			}
		}
		return filteredLinkList;
	}


}
