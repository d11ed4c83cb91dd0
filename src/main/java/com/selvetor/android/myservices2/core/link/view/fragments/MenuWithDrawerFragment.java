/*
 * Shows a grid menu and can move its last link into a sliding bottom drawer. setlastLink checks
 * the final entry of mLinkList; a menu, news-list or notification link is removed from the grid
 * and named in the drawer header, and any other link hides the header. The panel listener creates
 * a DrawerListFragment on the first slide, then on expand or collapse swaps the header's style and
 * arrow icon and fills the drawer's list. mLastLink and mLastLinkFragment are the state these
 * steps share.
 */
package com.selvetor.android.myservices2.core.link.view.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Collections;
import java.util.List;

public class MenuWithDrawerFragment extends VerticalGridFragment {

	public static final String SAVED_STATE_ACTION_BAR_HIDDEN = "saved_state_action_bar_hidden";
	private static final String TAG = "PagedBannerMenuWithDrawerFragment";
	private ImageView downDrawerImage;
	private TextView downDrawerLinkTextView;
	/**
	 * Null until the panel first slides. Expand, collapse and handleNotificationReceived each
	 * check for null before using it.
	 */
	private DrawerListFragment mLastLinkFragment;
	private LinearLayout mDownDrawerLinearLayout;
	private SlidingUpPanelLayout mSlidingUpPanelLayout;
	private ThemeManager mThemeManager;

	/**
	 * Set by setlastLink; null when the last entry is not one of the drawer's link types.
	 */
	private LinkEntity mLastLink;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view returned by super is not used; mFragmentView is set to this fragment's own
		// layout.
		mFragmentView = inflater.inflate(getLayout(), container, false);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();

		downDrawerImage = (ImageView) mFragmentView
				.findViewById(R.id.drawer_arrow_image_view);
		downDrawerLinkTextView = (TextView) mFragmentView
				.findViewById(R.id.drawer_last_link_name);
		mDownDrawerLinearLayout = (LinearLayout) mFragmentView
				.findViewById(R.id.dragView);

		// Gives the header the same look onPanelCollapsed applies, so it matches a closed panel
		// from the start. The header views must be looked up before this call.
		updateDrawerThemeToBeExpaned();

		mSlidingUpPanelLayout = (SlidingUpPanelLayout) mFragmentView
				.findViewById(R.id.sliding_layout);
		mSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
				// ANCHORED and HIDDEN lead to empty handlers, and any other state is ignored.
				if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) onPanelExpanded(panel);
				else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) onPanelCollapsed(panel);
				else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) onPanelAnchored(panel);
				else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) onPanelHidden(panel);
			}

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// lazily attach the drawer list fragment on first slide
				if (mLastLinkFragment == null) {
					mLastLinkFragment = new DrawerListFragment();
					mLastLinkFragment.setLinkEntity(mLastLink);

					mAttachedActivity.addFragmentToView(
							R.id.last_link_fragment_container,
							mLastLinkFragment, "last_link_fragment");
				}

			}

			// If the panel expands without a slide having created the fragment, only the
			// activity's drawer flag is updated.
			public void onPanelExpanded(View panel) {
				if (mLastLinkFragment != null) {
					updateDrawerThemeToBeCollapsed();
					mLastLinkFragment.updateTheme(true);
					// Must run after the fragment exists, because prepareDrawerListItem uses
					// mLastLinkFragment without a null check.
					prepareDrawerListItem();
				}
				mAttachedActivity.setDrawerOpened(true);

			}

			public void onPanelCollapsed(View panel) {
				updateDrawerThemeToBeExpaned();
				if (mLastLinkFragment != null) {
					mLastLinkFragment.updateTheme(false);
					mLastLinkFragment.onCollapsed();
				}
				mAttachedActivity.setDrawerOpened(false);

			}

			public void onPanelAnchored(View panel) {

			}

			public void onPanelHidden(View panel) {

			}
		});

		return mFragmentView;
	}

	public int getLayout() {
		return R.layout.menu_grid_with_drawer_fragment;
	}

	/**
	 * Needs more than one link, so a grid with a single entry never gives it up. Example: five
	 * links whose last is a MENU leave four in the grid, and the drawer header shows the fifth
	 * one's name. A CUSTOM link's content is cast to CustomContent to read its type.
	 */
	protected void setlastLink() {
		if (mLinkList != null && mLinkList.size() > 1) {
			mLastLink = (LinkEntity) mLinkList.get(mLinkList.size() - 1);

			if (mLastLink != null
					&& (mLastLink.getLinkType() == LinkEntity.LinkType.MENU
							|| mLastLink.getLinkType() == LinkEntity.LinkType.NEWS_LIST || (mLastLink
							.getLinkType() == LinkEntity.LinkType.CUSTOM && ((CustomContent) mLastLink
							.getLinkContent()).getType() == CustomLinkType.NOTIFICATION))) {
				// Removes the entry from mLinkList itself, so it no longer appears in the grid.
				mLinkList.remove(mLinkList.size() - 1);
				mDownDrawerLinearLayout.setVisibility(View.VISIBLE);
				downDrawerLinkTextView.setText(mLastLink
						.getDisplayName(false));
			} else {
				mDownDrawerLinearLayout.setVisibility(View.GONE);
				mLastLink = null;
			}
		} else {
			mDownDrawerLinearLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public LinkEntity getlinkEntityToBeHandleByTouch() {
		return mLastLink;
	}

	public void prepareDrawerListItem() {

		// For a menu, the child links come from the links manager, keyed by the activity's root id
		// and the link's id.
		if (mLastLink != null && mLastLink.getLinkType() == LinkEntity.LinkType.MENU) {
			LinksBaseEntityList childrenLinks = MyServices2Controller
					.getInstance().getLinksManager()
					.getLinks(mAttachedActivity.getRootId(), mLastLink.getId());

			if (childrenLinks != null && childrenLinks.getEntities() != null
					&& childrenLinks.getEntities().size() > 0) {
				List<LinkEntity> childrenLinkList = (List<LinkEntity>) childrenLinks.getEntities();

				// Sorts in place by LinkEntity's natural ordering before the list is handed to the
				// drawer.
				Collections.sort(childrenLinkList);
				mLastLinkFragment.setListItems(childrenLinkList);
				mLastLinkFragment.loadData();

			} else {
				// When no children are stored, they are requested from the manager with the stored
				// revision. The revision is null only if no list came back; an empty list still
				// sends its revision. The drawer fragment is passed along as the receiver.
				String revision = (childrenLinks != null) ? String
						.valueOf(childrenLinks.getRevesion()) : null;
				MyServices2Controller.getInstance()
						.getMyServices2Manager()
						.getSupLinks(mLastLink.getId(), revision,
								mLastLinkFragment);
			}

		} else if (mLastLink != null
				&& mLastLink.getLinkType() == LinkEntity.LinkType.CUSTOM
				&& ((CustomContent) mLastLink.getLinkContent()).getType() == CustomLinkType.NOTIFICATION) {

			// Notification and news lists are built by the drawer fragment itself, then loaded the
			// same way as menu children.
			List<LinkEntity> viewedNotificationList = mLastLinkFragment
					.prepareNotificationList();
			mLastLinkFragment.setListItems(viewedNotificationList);
			mLastLinkFragment.loadData();

		} else if (mLastLink != null
				&& mLastLink.getLinkType() == LinkEntity.LinkType.NEWS_LIST) {

			List<LinkEntity> viewedNotificationList = mLastLinkFragment
					.prepareNewsList();
			mLastLinkFragment.setListItems(viewedNotificationList);
			mLastLinkFragment.loadData();

		}

	}

	/**
	 * Applied when the panel expands. Background and font come from the theme's collapsed style
	 * only if one exists; the arrow icon is always set.
	 */
	public void updateDrawerThemeToBeCollapsed() {

		StyleTheme drawerStyle = mThemeManager.getBottomDrawerCollapsedStyle();
		if (drawerStyle != null) {

			mDownDrawerLinearLayout
					.setBackgroundDrawable(mThemeManager
							.getBackgrounDrawableFromBackgrounTheme(drawerStyle
									.getBackgroundCode()));
			mThemeManager.setTextViewFont(downDrawerLinkTextView,
					drawerStyle.getPrimaryFontCode());

		}

		BitmapDrawable drawerCollapseIcon = mThemeManager
				.getActionBarIcon("bottom_drawer_collapse");

		// With no themed icon, the bundled down arrow is scaled to the action-bar icon size.
		// getDimension returns pixels as a float, which the cast truncates.
		if (drawerCollapseIcon == null) {

			int icon_width_in_pixel = (int) getResources().getDimension(
					R.dimen.actionbar_icon_width);
			int icon_height_in_pixel = (int) getResources().getDimension(
					R.dimen.actionbar_icon_height);
			BitmapDrawable originalDrawerCollapseIcon = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.drawer_arrow_down);
			drawerCollapseIcon = mThemeManager.getResizedImage(
					originalDrawerCollapseIcon, icon_width_in_pixel,
					icon_height_in_pixel, false);

		}

		downDrawerImage.setImageDrawable(drawerCollapseIcon);

	}

	/**
	 * Applied at creation and on collapse. The header text style is set whether or not a style
	 * exists. The background changes only when the expanded style is non-null, and no font is set
	 * from that style.
	 */
	public void updateDrawerThemeToBeExpaned() {

		StyleTheme drawerStyle = mThemeManager.getBottomDrawerExpandedStyle();
		mThemeManager.setTextViewStyle(downDrawerLinkTextView,
				"bottom_drawer_expanded_header", null);

		if (drawerStyle != null) {
			mDownDrawerLinearLayout
					.setBackgroundDrawable(mThemeManager
							.getBackgrounDrawableFromBackgrounTheme(drawerStyle
									.getBackgroundCode()));

		}

		BitmapDrawable drawerIcon = mThemeManager
				.getActionBarIcon("bottom_drawer_expand");
		if (drawerIcon == null) {

			int icon_width_in_pixel = (int) getResources().getDimension(
					R.dimen.actionbar_icon_width);
			int icon_height_in_pixel = (int) getResources().getDimension(
					R.dimen.actionbar_icon_height);
			BitmapDrawable originalDrawerIcon = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.drawer_arrow_up);
			drawerIcon = mThemeManager.getResizedImage(originalDrawerIcon,
					icon_width_in_pixel, icon_height_in_pixel, false);

		}
		downDrawerImage.setImageDrawable(drawerIcon);

	}

	/**
	 * Returns true when it refreshed an open notification drawer's list, and false when there is
	 * no notification link or no drawer fragment yet. The Intent itself is not read.
	 */
	public boolean handleNotificationReceived(Intent notification) {

		if (mLastLink != null && mLastLink.getLinkType() == LinkEntity.LinkType.CUSTOM
				&& ((CustomContent) mLastLink.getLinkContent()).getType() == CustomLinkType.NOTIFICATION
				&& mLastLinkFragment != null) {
			List<LinkEntity> viewedNotificationList = mLastLinkFragment
					.prepareNotificationList();
			mLastLinkFragment.setListItems(viewedNotificationList);
			mLastLinkFragment.loadData();
			return true;

		} else {
			return false;
		}

	}

}
