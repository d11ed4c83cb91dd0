/*
 * Shows a menu link's child links in a body fragment chosen from the link's menu layout,
 * optionally paired with a banner fragment. onCreate reads the link and options from the intent,
 * loads the cached children and builds the fragments through setMenuFragment, initMenuFragment,
 * getBodyMenuFragment, getBannerFragment and setupFragmentView. onResume may ask the server for
 * fresh sub links; requestCompleted then broadcasts "linkes updated", and linksUpdatedReceiver
 * reloads the link and either rebuilds the fragment or pushes the new children into it. The flags
 * hasWebContent and mIsRichFragment, set while choosing the body fragment, decide which fragment
 * type later calls cast to. Switching between primary and secondary layouts restarts the screen
 * through replaceView.
 */
package com.selvetor.android.myservices2.core.link.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.fragments.BaseMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.ColorfulListFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.CordovaWebLinkFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.ListMenuFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.MenuWithDrawerFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.PagedBannerMenuWithDrawerFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.TilesGridFragment;
import com.selvetor.android.myservices2.core.link.view.fragments.VerticalGridFragment;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomMenuType;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.entity.content.WebContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.customviews.arcmenu.ArcMenuHandlerInterface;
import com.selvetor.android.myservices2.customviews.arcmenu.CustomizeArcMenu;
import com.selvetor.android.myservices2.files.model.entity.content.MenuItemInterface;
import com.selvetor.android.myservices2.files.view.MenuActivityInterface;
import com.selvetor.android.myservices2.files.view.fragments.RichListFragment;
import com.selvetor.android.myservices2.files.view.fragments.RichMenuFragmentAbstract;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.model.NewsListContent;
import com.selvetor.android.myservices2.share.model.SharableItem;
import com.selvetor.android.myservices2.sidemenu.MyServices2SideMenuView;
import com.selvetor.android.myservices2.sidemenu.SliderLink;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrDefaultHandler;
import com.selvetor.android.utils.pulltorefresh.PtrFrameLayout;
import com.selvetor.android.utils.pulltorefresh.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MenuLinkActivity extends CordovaWebLinkAcivity implements MenuActivityInterface, ArcMenuHandlerInterface{

	/**
	 * Intent extra key; its string becomes mCurrentLinkRoot, the root used with findLinkById to
	 * fetch the refreshed copy of this link.
	 */
	public static final String CURRENT_LINK_ROOT = "current-root-id";
	
	/**
	 * Cached children of mLink from the link manager, reloaded after each links update; may be
	 * null, and callers below assume getEntities() is non-null whenever this is not.
	 */
	protected LinksBaseEntityList mChildrenLinks;
	/**
	 * Link passed through NEXT_LINK_TO_OPEN; it is opened on the first onResume and then cleared.
	 */
	protected LinkEntity mNextLinkToOpen ;
	public static final String NEXT_LINK_TO_OPEN = "next-link-to-open";
	
	/**
	 * Intent extras key to define if the displayed layout must be with a list (fragment) 
	 * or with grid (fragment), If this extra is not provided the layout will depend 
	 * on Link metadata. 
	 */
	public static final String CURRENT_LINK_MUST_BE_LIST = "must-be-list";
	
	/**
	 * True only when a next link arrived with the intent; reset after it is handled so later
	 * resumes do not open it again.
	 */
	protected boolean mOpenNextLink;
	
	private String mCurrentLinkRoot;
	
	/**
	 * Link whose long-press dialog is open; the dialog's item click reads it after onLongClick has
	 * returned.
	 */
	private LinkEntity mContextMenuLink;
	
	/**
	 * Created in onResume only for primary-layout menus that request arc buttons; stays null
	 * otherwise.
	 */
	private CustomizeArcMenu arcMenuCustomization;
	
	/**
	 * mMustBeList forces the plain LIST layout whatever the metadata says; mIsRichFragment is set
	 * when the body is a RichListFragment, which makes later calls cast to
	 * RichMenuFragmentAbstract instead of BaseMenuFragment.
	 */
	private boolean mMustBeList, mIsRichFragment;
	
	/**
	 * Lets onResume push the cached children into the fragment once; later changes arrive through
	 * linksUpdatedReceiver.
	 */
	private boolean mCallUpdateFragmentLinks=true;
	
	/**
	 * Set when the body is a CordovaWebLinkFragment for the WEB_PAGE layout; display setup, link
	 * pushing and the empty view are then skipped.
	 */
	private boolean hasWebContent = false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		// Assigned before super.onCreate, so the link is already in place during the superclass's
		// setup.
		mLink = (LinkEntity) getIntent().getSerializableExtra("link");
		super.onCreate(arg0);
		// Both receivers are unregistered in onDestroy; the action strings must match those sent
		// from requestCompleted.
		registerReceiver(linksUpdatedReceiver, new IntentFilter("linkes updated"));
		registerReceiver(sliderLinksUpdatedReceiver, new IntentFilter("slider_linkes updated"));
		
		mIsRichFragment=false;
		mCurrentLinkRoot = getIntent().getStringExtra(MenuLinkActivity.CURRENT_LINK_ROOT);
		// Defaults to false, so without the extra the layout follows the link's metadata.
		mMustBeList = getIntent().getBooleanExtra(MenuLinkActivity.CURRENT_LINK_MUST_BE_LIST,false);
		
		mNextLinkToOpen = (LinkEntity) getIntent().getSerializableExtra(MenuLinkActivity.NEXT_LINK_TO_OPEN);
		mOpenNextLink = mNextLinkToOpen != null;
		
		mSearchEnabled = true;
		
		// The image count must follow the load, and the null checks cover a link whose children
		// are not cached yet.
		mChildrenLinks = mLinkManager.getLinks(mRootId, mLink.getId());
		if(mChildrenLinks != null && mChildrenLinks.getEntities() != null){
			mLinkManager.setNumberOfImagesRequiredInCurrentModule(mChildrenLinks.getEntities().size());
		}
		
		// Both calls read mChildrenLinks, so they must run after the load; setMenuFragment uses it
		// to pick the banner type.
		setLastUpdateTime();
		setMenuFragment();
		
		// The fragment must already be built by setMenuFragment before it is added here.
		addFragmentToView();
		// When a primary layout is defined and the current layout is not it, a close button
		// replaces the arc menu, and clicking it swaps back through replaceView.
		if(mLink.getMenuContent().getmPrimaryLayout()!=null )
			if(!((MenuContent)mLink.getLinkContent()).isPrimaryLayout()){
				closeSecLayout.setVisibility(View.VISIBLE);
				arcMenu.setVisibility(View.GONE);
				closeSecLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						replaceView();
					}
				});
			}
		
	}
	
	/**
	 * Styles the pull header, sets resistance to 1.7 and themes the container; a pull starts
	 * refresh(null) only when the content can be pulled down, refresh is shown and the drawer is
	 * closed.
	 */
	@Override
		public void customizePullToRefreshView(PtrClassicFrameLayout ptrFrame) {
			MyServices2Controller.getInstance().getThemeManager().setPullToRefreshHeaderStyle(this,
					ptrFrame, ptrFrame.getHeader().getTitleTextView(), ptrFrame
							.getHeader().getLastUpdatedTextView(), ptrFrame.getHeader().getRotateView());
			ptrFrame.setResistance(1.7F);
			FrameLayout containerLayout = (FrameLayout) ptrFrame.findViewById(R.id.container_layout);
			if (containerLayout != null) {
				applyScreenTheme(containerLayout,null);
			}
			ptrFrame.setLastUpdateTimeRelateObject(this);
			ptrFrame.setPtrHandler(new PtrHandler() {
	
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					refresh(null);
				}
	
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && isShownRefresh() && !isDrawerOpened();
				}
			});
	
		}
	
	/**
	 * Chooses whether the banner is embedded into the body fragment (true) or added to its own
	 * container view (false).
	 */
	private boolean bannerIsFixed = true;

	/**
	 * With createNewFragment the body and banner fragments are rebuilt and mFragmentView is
	 * replaced; without it the existing fragment is kept and only its display settings are applied
	 * again. Both paths end with setupFragmentView and showMoreIndicator.
	 */
	protected void initMenuFragment(MenuContent linkContent, boolean createNewFragment) {
		
		if(createNewFragment){
			mFragmentView = getBodyMenuFragment(linkContent);
			
			// Null for menus without a banner; getBannerFragment then also hides the banner
			// container.
			bannerFragment = getBannerFragment(linkContent);
			if(bannerFragment!=null){
				// Embedded mode: the body fragment holds the children and the banner and listens
				// to the banner's state; the "remove_first_link" flag is put on this activity's
				// own intent, where later getIntent() readers can see it.
				if(bannerIsFixed){
					((MyServicesFragmentInterface)bannerFragment).setFragmentStateListener((BaseMenuFragment) mFragmentView);
					((BaseMenuFragment)mFragmentView).setChildLinks(mChildrenLinks);
					((BaseMenuFragment)mFragmentView).setBannerFragment(bannerFragment);
					((BaseMenuFragment)mFragmentView).setEmbeddedBanner(true);
					getIntent().putExtra("remove_first_link", true);
				
				}else{
					((MyServicesFragmentInterface)bannerFragment).setFragmentStateListener((BaseMenuFragment) mFragmentView);
					((BaseMenuFragment)mFragmentView).setChildLinks(mChildrenLinks);
					((BaseMenuFragment)mFragmentView).setBannerFragment(bannerFragment);
					((BaseMenuFragment)mFragmentView).setEmbeddedBanner(false);
					getIntent().putExtra("remove_first_link", true);
					// Separate mode: the banner goes into menu_banner_fragment_container, tagged
					// with the string form of the cordova_banner_framelayout id.
					FrameLayout frameLayout = (FrameLayout) findViewById(R.id.menu_banner_fragment_container);
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					frameLayout.setVisibility(View.VISIBLE);
					fragmentTransaction.add(R.id.menu_banner_fragment_container, bannerFragment,""+R.id.cordova_banner_framelayout);
					fragmentTransaction.commit();
				}
				

			}

		}
		
		
		// setupFragmentView works on the mFragmentView field, so the field must already hold the
		// fragment, as it does after the branch above.
		setupFragmentView(mFragmentView, linkContent);
		showMoreIndicator();
	}
	
	/**
	 * For banner menus the children are sorted and the first one decides the type: a WEB first
	 * child on a non-static banner gives a CordovaWebLinkFragment, otherwise a one-page or paged
	 * banner is chosen, or null if neither flag is set. Example: banner menu, first child WEB,
	 * static banner, paged flag set gives PagedBannerHolderFragment.
	 */
	protected Fragment getBannerFragment(MenuContent linkContent){
		Fragment bannerFragment = null;
		if (linkContent.isBannerMenu()){
			boolean isCordovaBanner = false;
			if (mChildrenLinks != null && mChildrenLinks.getEntities().size() > 0) {
				ArrayList<LinkEntity> linkList = (ArrayList<LinkEntity>) mChildrenLinks.getEntities();
				// Uses LinkEntity's natural ordering, so the decision rests on the first child in
				// that order, not the stored order.
				Collections.sort(linkList);
				LinkEntity linkEntity = linkList.get(0);
				isCordovaBanner = (linkEntity.getLinkType() == LinkEntity.LinkType.WEB);
			}
			if (isCordovaBanner && ! linkContent.isStaticBanner()) {
				bannerFragment = new CordovaWebLinkFragment();
				
				((CordovaWebLinkFragment)bannerFragment).setWebContent(mWebContent);
			}
			else {
				if (linkContent.isOnePageBanner()){
					bannerFragment = new OnePageBannerFragment();	
				}
				else if (linkContent.isPagedBanner()){
					bannerFragment = new PagedBannerHolderFragment();	
				}
			}
			
		}
		else{
			findViewById(R.id.menu_banner_fragment_container).setVisibility(View.GONE);
			bannerFragment = null;
		}
		return bannerFragment;
	}
	
	/**
	 * Forced list gives LIST. Banner menus map four banner layouts to their fragments and default
	 * to VerticalGridFragment. Other menus map the rich, colorful and web layouts here and hand
	 * the rest to MenuLayout.getMenuFragment. Example: a non-banner RICH_LIST menu gives a
	 * RichListFragment with a RichListAdapter and sets mIsRichFragment.
	 */
	public MyServices2BaseFragment getBodyMenuFragment(MenuContent linkContent) {
		MyServices2BaseFragment fragmentView ;
			if(!mMustBeList){
				if (linkContent.isBannerMenu()){
					
					if (linkContent.getMenuLayout() != null && linkContent.getMenuLayout() == MenuContent.MenuLayout.PAGED_BANNER_GRID){
						fragmentView = new VerticalGridFragment();
					}
					else if (linkContent.getMenuLayout() != null && linkContent.getMenuLayout() == MenuContent.MenuLayout.PAGED_BANNER_GRID_WITH_DRAWER){
						fragmentView = new PagedBannerMenuWithDrawerFragment() ;
					}
					else if (linkContent.getMenuLayout() != null && linkContent.getMenuLayout() == MenuContent.MenuLayout.PAGED_BANNER_TILES_GRID){
						fragmentView = new TilesGridFragment() ;
					}
					else if(linkContent.getMenuLayout() != null && linkContent.getMenuLayout() == MenuContent.MenuLayout.BANNER_COLORFUL_LIST){
						fragmentView = new ColorfulListFragment();
					}
					else{
						fragmentView = new VerticalGridFragment() ;	
					}
				}
				
				else if(linkContent.getMenuLayout() !=null && linkContent.getMenuLayout() == MenuContent.MenuLayout.EXPANDABLE_LIST){
					fragmentView = new RichListFragment();
					// RichListAdapter is an inner class, so it needs an enclosing fragment
					// instance, hence the qualified new.
					RichMenuFragmentAbstract.RichListAdapter itemsAdapter = ((RichMenuFragmentAbstract)fragmentView).new RichListAdapter();
					((RichListFragment)fragmentView).setItemsAdapter(itemsAdapter);
					((RichListFragment)fragmentView).setExpandable(RichMenuFragmentAbstract.ExpandableListMode.NORMAL_EXPANDABLE_LIST);
					mIsRichFragment = true;
				}
				else if(linkContent.getMenuLayout() !=null && linkContent.getMenuLayout() == MenuContent.MenuLayout.RICH_LIST){
					fragmentView = new RichListFragment();
					RichMenuFragmentAbstract.RichListAdapter itemsAdapter = ((RichMenuFragmentAbstract)fragmentView).new RichListAdapter();
					((RichListFragment)fragmentView).setItemsAdapter(itemsAdapter);
					mIsRichFragment = true;
				}
				else if(linkContent.getMenuLayout() !=null && linkContent.getMenuLayout() == MenuContent.MenuLayout.TILES_LIST){
					fragmentView = new RichListFragment();
					RichMenuFragmentAbstract.RichListAdapter itemsAdapter = ((RichMenuFragmentAbstract)fragmentView).new RichListAdapter();
					((RichListFragment)fragmentView).setItemsAdapter(itemsAdapter);
					
					((RichListFragment)fragmentView).setChildViewId(R.layout.tiles_list_cell_view, RichMenuFragmentAbstract.LayoutView.TILES_LIST);
					mIsRichFragment = true;
				}
				
				else if(linkContent.getMenuLayout() !=null && linkContent.getMenuLayout() == MenuContent.MenuLayout.COLORUL_LIST){
					fragmentView =  new ColorfulListFragment();
				}
				else if(linkContent.getMenuLayout() != null && linkContent.getMenuLayout() == MenuContent.MenuLayout.WEB_PAGE){
					hasWebContent = true;
					fragmentView = new CordovaWebLinkFragment();
					// Web content comes from mLink; when it has none, the fragment is created
					// without content or transparency settings.
					BaseContent webcontent = mLink.getContentByLinkType(LinkEntity.LinkType.WEB);
					if(webcontent != null){
						
						((CordovaWebLinkFragment)fragmentView).setWebContent((WebContent) webcontent);
						((CordovaWebLinkFragment)fragmentView).setTransparent(((WebContent) webcontent).isAsync());
					}
				}
				else
					fragmentView = MenuContent.MenuLayout.getMenuFragment(linkContent.getMenuLayout());
			}
			else{
				fragmentView = MenuContent.MenuLayout.getMenuFragment(MenuContent.MenuLayout.LIST);
			}
		return fragmentView;
	}

	/**
	 * Applies only to BaseMenuFragment bodies (neither web nor rich): sets the display type,
	 * forced to LIST when mMustBeList, and whether child icons are shown. It casts the
	 * mFragmentView field rather than the parameter.
	 */
	public void setupFragmentView(MyServices2BaseFragment fragmentView, MenuContent linkContent) {
		if(!hasWebContent && !mIsRichFragment){

			if(!mMustBeList)
				((BaseMenuFragment)mFragmentView).setDisplayType(linkContent.getMenuLayout());
			else
				((BaseMenuFragment)mFragmentView).setDisplayType(MenuContent.MenuLayout.LIST);
			((BaseMenuFragment)mFragmentView).setShowLinksIcons(linkContent.isChildrenHasIcons());
			
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	
	 /**
	  * Order: arc menu setup, font refresh, the one-time next link, an optional server fetch, then
	  * filling the fragment or showing the empty view.
	  */
	 @Override
		protected void onResume() {
			super.onResume();
			
			// The null check makes the arc menu customization a one-time setup, done only while
			// the primary layout is showing.
			if (((MenuContent)mLink.getLinkContent()).shouldAddArcButtons() && ((MenuContent)mLink.getLinkContent()).isPrimaryLayout()
					&& arcMenuCustomization == null) {
				arcMenuCustomization = new CustomizeArcMenu(arcMenu);
				arcMenuCustomization.setArcMenuHandlerInterface(this);
			}
			
			if(arcMenuCustomization != null){
				arcMenuCustomization.checkFontButtonsState();
			}
			
			refreshFont();
			
			// Both fields are cleared, so returning to this screen does not open the link again.
			if((mNextLinkToOpen != null) && mOpenNextLink){
				handleLinkSelection(mNextLinkToOpen, false);
				mOpenNextLink =false;
				mNextLinkToOpen = null;
				}
			boolean updateLinksFromServer = false;
			
			if(autoCheckForUpdate()){
				updateLinksFromServer = true;
				updateLinksFromServer();
			}
			
			// The empty view is skipped when a server fetch was started, because its result
			// arrives later through linksUpdatedReceiver.
			if(mChildrenLinks != null && mChildrenLinks.getEntities().size() > 0) {
				if(mCallUpdateFragmentLinks){
					updateFragmentLinks();
					mCallUpdateFragmentLinks = false;
				}
		    }
			else if(!updateLinksFromServer){
					showEmptyView();	
				}

	 	 }
	 
	 /**
	  * Chooses the fragment type from the flags; a web body shows no empty view.
	  */
	 private void showEmptyView(){
		 if(!hasWebContent)
         {
             if(mIsRichFragment){
                 ((RichMenuFragmentAbstract)mFragmentView).showEmptyView();
             }
             else{
                 ((BaseMenuFragment)mFragmentView).showEmptyView();
             }
         }
	 }
	
	 /**
	  * Checks this screen's own link and its cached children.
	  */
	 public boolean autoCheckForUpdate() {
		 return autoCheckForUpdate(mLink , mChildrenLinks);
	 }
	 
	/**
	 * True when the link is lazy or is the launcher link, and the children are missing, empty or
	 * stale. Stale means last update plus the interval is before now, so the interval must be in
	 * milliseconds to match Date.getTime. Example: last update 1,000, interval 600,000, now
	 * 700,000 gives 601,000 < 700,000, so true.
	 */
	public boolean autoCheckForUpdate(LinkEntity linkEntity,LinksBaseEntityList childrenLinks) {
		ConfigurationManager configurationManager = ((MyServices2Controller)MyServices2Controller.getInstance()).getConfigurationManager();
		return (((MenuContent)linkEntity.getLinkContent()).isLazy() 
				|| linkEntity.getId().equals(configurationManager.getLauncherLink().getId()))
					&&
				(childrenLinks == null || childrenLinks.getEntities().size() == 0 
					|| ( childrenLinks.getLastUpdateTime().getTime()+((MyServices2Controller)MyServices2Controller.getInstance()).getConfigurationManager().getAutoUpdateInterval()<new Date().getTime()));
	}

	
	/**
	 * Set by refresh(); while true, requestCompleted holds back base handling until the final
	 * result of the refresh arrives, and clears it on error or completion.
	 */
	private boolean isPullToRefresh;
	
	
	/**
	 * A ListMenuFragment with no items shows its own progress bar instead of the base loading
	 * indicator.
	 */
	@Override
	public void requestWillStart(EMERequestMethodID methodID) {
		if(mFragmentView instanceof ListMenuFragment){
			if(((ListMenuFragment)mFragmentView).isFragmentHasItems()){
				super.requestWillStart(methodID);
			}else{
				((ListMenuFragment)mFragmentView).showLoadingProgressBar();
			}
		}else{
			super.requestWillStart(methodID);
		}
		
	}
	
	
	/**
	 * Ignored once finishing. Base handling runs at once unless a pull refresh is pending; an
	 * error ends the refresh there. For a pulled banner menu whose first child is a news list, the
	 * sub links response triggers a recent-news request, and the GET_NEWS result finishes the
	 * refresh, broadcasts and updates the paged banner. Other sub-link results broadcast "linkes
	 * updated"; slider results update the side menu.
	 */
	@Override
	public void requestCompleted(EMERequestMethodID methodID,
			Object responseObject, EMEServerErrorInfo errorInfo) {
		
		// Results that arrive while the activity is closing touch no views.
		if(isFinishing())
			return;
		if(mFragmentView instanceof ListMenuFragment){
			((ListMenuFragment)mFragmentView).hideLoadingProgressBar();
		}
		if (!isPullToRefresh || errorInfo != null) {
			isPullToRefresh = false;
			super.requestCompleted(methodID, responseObject, errorInfo);
		}
		if (errorInfo == null) {
		if(methodID==MyServices2MethodIds.GET_SUB_LINKS){
			if(!isPullToRefresh){
					Intent intent = new Intent("linkes updated");
					sendBroadcast(intent);
			}
			
			
			boolean bannerMenu = ((MenuContent)mLink.getLinkContent()).isBannerMenu(); 
			if (isPullToRefresh) {
			// Reads the freshly stored children from the manager, not mChildrenLinks, to check the
			// first child.
			if(!mLinkManager.getLinks(mRootId, mLink.getId()).getEntities().isEmpty() && ((LinkEntity) mLinkManager.getLinks(mRootId, mLink.getId()).getEntities().get(0)).getLinkContent() instanceof NewsListContent
					&& bannerMenu){
					
				// Link and children are reloaded so the news request uses the first child's
				// current id.
				LinkEntity updatedLink = mLinkManager.findLinkById(mCurrentLinkRoot,mLink.getId()); 
				mLink = updatedLink;
				mChildrenLinks = mLinkManager.getLinks(mRootId, mLink.getId());
				LinkEntity link = (LinkEntity) mChildrenLinks.getEntities().get(0);
				
				((MyServices2Controller) (MyServices2Controller.getInstance())).getNewsManager().getNewsFromServer(this, ((NewsListContent)link.getLinkContent()).getId(),
						NewsManager.NewsDirection.RECENT_NEWS, null);
			}
			else{
				// Non-news pull refresh: base handling runs here, since the earlier call was
				// skipped while the flag was set.
				isPullToRefresh = false;
				super.requestCompleted(methodID, responseObject, errorInfo);
				Intent intent = new Intent("linkes updated");
				sendBroadcast(intent);
				}}
		}
		else if (methodID == MyServices2MethodIds.GET_NEWS) {
			isPullToRefresh = false;
			super.requestCompleted(methodID, responseObject, errorInfo);
			Intent intent = new Intent("linkes updated");
			sendBroadcast(intent);
			if (bannerFragment != null && bannerFragment instanceof PagedBannerHolderFragment) {
				((PagedBannerHolderFragment)bannerFragment).notifyDataUpdated();
			}
		}
		else if(methodID==MyServices2MethodIds.GET_SUB_LINKS_SLIDER){
			// Side menu updates only when a side menu is in use and is a MyServices2SideMenuView.
			if(shouldAddSideMenu()&& getSideMenuView() instanceof MyServices2SideMenuView)
				((MyServices2SideMenuView)getSideMenuView()).updateSideMenu();
			
			
		}
		}
		
	}
	
	/**
	 * The two-argument form passes no next link.
	 */
	public void handleLinkSelection(LinkEntity selectedLink, boolean forceDialService){
		handleLinkSelection(selectedLink, forceDialService, null);
	}
	
	/**
	 * Delegates to the application class with this screen's root id and this link's display name
	 * as context for the selection.
	 */
	public void handleLinkSelection(LinkEntity selectedLink, boolean forceDialService, LinkEntity nextLinkToOpen) {
		((MyServices2ApplicationClass)getApplication()).handleLinkSelection(mRootId, mLink.getDisplayName(true), selectedLink, this, forceDialService, false,nextLinkToOpen);
	}
	
	/**
	 * Only when the context menu is enabled. List and grid views get item long-click listeners and
	 * other views a plain one; each forwards the item view to mLongClickListener and returns true,
	 * consuming the press.
	 */
	public void registerForLongClickAction(View view) {
		if(mConfigurationManager.isEnableContextMenu()){
			if(view instanceof ListView){
				((ListView)view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						mLongClickListener.onLongClick(arg1);
						return true;
					}
				});
			}
			else if(view instanceof GridView){
				((GridView)view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						mLongClickListener.onLongClick(arg1);
						return true;
					}
				});
			}
			else{
				view.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						mLongClickListener.onLongClick(v);
						return true;
					}
				});
			}
		}
	}
	
	/**
	 * Builds up to three options: Open or Dial, Details if the description is non-blank, and Share
	 * for SERVICE, HTML or WEB links when sharing is available; Share takes the second slot when
	 * there are no details. Example: a SERVICE link without description and with sharing gives
	 * {Dial, Share}.
	 */
	private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			
			// Each item view must carry its position as an Integer tag.
			int position = (Integer) v.getTag();
			// Requires mFragmentView to be a BaseMenuFragment.
			mContextMenuLink = (LinkEntity) ((BaseMenuFragment) mFragmentView).getFragmentLinks().get(position);
			
			String title = mContextMenuLink.getLinkContent().getName().getValue();
			
			String option1 = null;
			String option2 = null;
			String option3 = null;
			
			if(mContextMenuLink.getLinkType() == LinkEntity.LinkType.SERVICE)
				option1 = getString(R.string.main_menu_dial);
			else
				option1 = getString(R.string.main_menu_open);
			
			if(mContextMenuLink.getLinkContent().getDescription() != null){
				String hint = mContextMenuLink.getLinkContent().getDescription().getValue();
				if(hint != null && hint.trim().length() > 0){
					option2 = getString(R.string.main_menu_details);
				}
			}
			if(isShareAvailable() && (mContextMenuLink.getLinkType()==LinkEntity.LinkType.SERVICE || mContextMenuLink.getLinkType()==LinkEntity.LinkType.HTML || mContextMenuLink.getLinkType()==LinkEntity.LinkType.WEB)){
				if(option2==null){
					option2=getString(R.string.action_label_share);
				}else{
					option3 = getString(R.string.action_label_share);
				}
			}
			String[] options = null;
			if(option3 != null){
				options = new String[]{option1, option2, option3};
			}else if(option2 != null){
				options = new String[]{option1, option2};
			}else{
				options = new String[]{option1};
			}
			
			Dialog dialog = MyServices2Utils.getListAlertDialog(MenuLinkActivity.this, title, null, null, null, null, options, new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					
					// The choice is matched by comparing the shown text with the same string
					// resources, so the labels must stay distinct.
					String selectedOption = ((TextView)arg1).getText().toString();
				
					if(selectedOption.equals(getString(R.string.main_menu_open)) || selectedOption.equals(getString(R.string.main_menu_dial))){
						handleLinkSelection(mContextMenuLink, false);
					}
					else if(selectedOption.equals(getString(R.string.main_menu_details))){
						MyServices2Utils.showDescriptionForLink(MenuLinkActivity.this, mContextMenuLink.getLinkContent());
					}else if(selectedOption.equals(getString(R.string.action_label_share))){
						// Sharing runs only when the link content implements SharableItem.
						if(mContextMenuLink.getLinkContent() instanceof SharableItem)
							((MyServices2Controller) (MyServices2Controller
									.getInstance())).getSharingManager().sharingOptions(
											(SharableItem) mContextMenuLink.getLinkContent(), MenuLinkActivity.this);
					}
				}
			} , false);
			
			dialog.show();
			
			return true;
		}
	};
	
	/**
	 * Refreshes the side menu when a slider links update is broadcast.
	 */
	private BroadcastReceiver sliderLinksUpdatedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(shouldAddSideMenu()&&getSideMenuView() instanceof MyServices2SideMenuView)
				((MyServices2SideMenuView)getSideMenuView()).updateSideMenu();
			
		}
	};
	/**
	 * Reloads this link by id. If it is gone, the screen finishes. If the layout switches between
	 * list and grid families, or either side is HTMLLIST, and no list is forced, the body fragment
	 * is replaced; otherwise the existing one is reconfigured. Then the link, children, image
	 * count, update time and fragment data are refreshed.
	 */
	private BroadcastReceiver linksUpdatedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(mFragmentView instanceof ListMenuFragment){
				((ListMenuFragment)mFragmentView).hideLoadingProgressBar();
			}
			LinkEntity updatedLink = mLinkManager.findLinkById(mCurrentLinkRoot,mLink.getId());
			if (updatedLink != null) {
				MenuContent oldLinkContent = (MenuContent) mLink.getLinkContent();
				MenuContent updatedLinkContent = (MenuContent) updatedLink.getLinkContent();
				if(!mMustBeList
					&&
					(
						((MenuContent.MenuLayout.isListLayout(oldLinkContent.getMenuLayout())) && (MenuContent.MenuLayout.isGridLayout(updatedLinkContent.getMenuLayout())))
						||
						((MenuContent.MenuLayout.isGridLayout(oldLinkContent.getMenuLayout())) && (MenuContent.MenuLayout.isListLayout(updatedLinkContent.getMenuLayout())))
						||
						(oldLinkContent.getMenuLayout() == MenuContent.MenuLayout.HTMLLIST)
						||
						(updatedLinkContent.getMenuLayout() == MenuContent.MenuLayout.HTMLLIST)
					)
					){
					//Replace the menu fragment
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					// The old fragment is removed before initMenuFragment overwrites
					// mFragmentView, since this is the last point where the field holds the old
					// reference.
					fragmentTransaction.remove(mFragmentView);
					initMenuFragment(updatedLinkContent,true);
					fragmentTransaction.add(R.id.menu_fragment_container, mFragmentView);
					fragmentTransaction.commit();
				}else{
					initMenuFragment(updatedLinkContent,false);
				}
				// initMenuFragment ran before this assignment, so its WEB_PAGE branch read web
				// content from the previous mLink.
				mLink = updatedLink;
				mChildrenLinks = mLinkManager.getLinks(mRootId, mLink.getId());
				
				if(mChildrenLinks != null && mChildrenLinks.getEntities() != null){
					mLinkManager.setNumberOfImagesRequiredInCurrentModule(mChildrenLinks.getEntities().size());
				}
				
				setLastUpdateTime();
				
				updateFragmentLinks();
			}else{
				MenuLinkActivity.this.finish();
			}
		}
	};
	
	/**
	 * Non-lazy, non-launcher menus request the launcher's sub links with the launcher's revision;
	 * lazy and launcher menus request their own. Slider sub links are always requested as well.
	 */
	private void updateLinksFromServer(){
		if (!((MenuContent)mLink.getLinkContent()).isLazy()
				&& !mLink.getId().equals(((MyServices2Controller)MyServices2Controller.getInstance()).getConfigurationManager().getLauncherLink().getId())) {
			//Non-lazy menus are refreshed through the launcher's sub links.
			String revision = ((MyServices2Controller)MyServices2Controller.getInstance()).getLinksManager().getLinksRevision(((MyServices2Controller)MyServices2Controller.getInstance()).getConfigurationManager().getLauncherLink().getId());
			((MyServices2Controller)MyServices2Controller.getInstance()).getMyServices2Manager().getSupLinks(((MyServices2Controller)MyServices2Controller.getInstance()).getConfigurationManager().getLauncherLink().getId(),
	    			revision, MenuLinkActivity.this);
		} else {
			String revision = ((MyServices2Controller)MyServices2Controller.getInstance()).getLinksManager().getLinksRevision(mLink.getId());
			( (MyServices2Controller)  ((MyServices2Controller)MyServices2Controller.getInstance()) ).getMyServices2Manager().
			getSupLinks( mLink.getId(), revision, this);
		}
		
		// The slider id falls back to "-1" when no slider link is configured.
		SliderLink sliderLink = mConfigurationManager.getSliderLink();
		
		( (MyServices2Controller)  ((MyServices2Controller)MyServices2Controller.getInstance()) ).getMyServices2Manager().
		getSliderSubLinks( sliderLink !=null ? sliderLink.getId():"-1" , String.valueOf(((MyServices2Controller)MyServices2Controller.getInstance()).getLinksManager().getSliderLinksRevision()), this);
	}
	
	/**
	 * Rich bodies get the entities as a raw List; base bodies need the entities list to be an
	 * ArrayList for this cast. Web bodies are left alone.
	 */
	private void updateFragmentLinks(){
		//Update children UI
		if(!hasWebContent){
			if(mIsRichFragment){
				
				((RichMenuFragmentAbstract) mFragmentView).setListItems((List)mChildrenLinks.getEntities());
				((RichMenuFragmentAbstract) mFragmentView).notifyDataUpdated();
			}
			else{
				((BaseMenuFragment)mFragmentView).setLinkList((ArrayList<LinkEntity>) mChildrenLinks.getEntities());
				((BaseMenuFragment)mFragmentView).notifyDataUpdated();

			}
			
		}
		
	}
	
	/**
	 * Always builds new fragments from the current link content.
	 */
	private void setMenuFragment(){
		MenuContent linkContent = (MenuContent) mLink.getLinkContent();
	
		initMenuFragment(linkContent,true);
		
		
	}
	
	/**
	 * Formats as abbreviated weekday, day, abbreviated month, year and 12-hour time with AM/PM;
	 * keeps the old value when there are no children.
	 */
	private void setLastUpdateTime()
	{
		if (mChildrenLinks != null) {
			mLastUpdateTime = (String) DateFormat.format("EEE, d MMM yyyy hh:mm a", mChildrenLinks.getLastUpdateTime());
		}
	}
	
	/**
	 * The flag is set before updateLinksFromServer so the responses see it. Non-lazy, non-launcher
	 * menus with a ListMenuFragment also refresh the fragment directly.
	 */
	@Override
	public void refresh(View view) {
		super.refresh(view);
		isPullToRefresh = true;
		updateLinksFromServer();
		if(!((MenuContent)mLink.getLinkContent()).isLazy()
				&& !mLink.getId().equals(((MyServices2Controller)MyServices2Controller.getInstance()).getConfigurationManager().getLauncherLink().getId())){
			if(mFragmentView != null && mFragmentView instanceof ListMenuFragment){
				((ListMenuFragment)mFragmentView).refresh();
			}
		}
	}
	
	/**
	 * Portrait uses menuColsPortrait when above zero, landscape uses menuColsLandscape when above
	 * zero, and otherwise the count comes from the orientation's dimension resource. Example:
	 * landscape with landscape columns set to 0 reads land_menu_banner_grid_culomns.
	 */
	public int getGridColumsCount(){
		boolean isLandscape = false;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		}else{
			isLandscape = false;
		}
		
		MenuContent menuContent = (MenuContent) getLink().getLinkContent();
		return menuContent.getMenuColsPortrait() > 0 &&  (! isLandscape) 
				? menuContent.getMenuColsPortrait() : 
					(menuContent.getMenuColsLandscape() > 0 && isLandscape ? menuContent.getMenuColsLandscape() : 
						(isLandscape ? getResources().getDimensionPixelSize(R.dimen.land_menu_banner_grid_culomns) : getResources().getDimensionPixelSize(R.dimen.port_menu_banner_grid_culomns)));
		
		
	}

	/**
	 * A drawer fragment gets the notification first; if it handles it, only the counter is
	 * updated, otherwise the base handling runs.
	 */
	@Override
	protected void handleNotificationReceived(Intent intent) {
		if(mFragmentView instanceof MenuWithDrawerFragment){
			if(((MenuWithDrawerFragment)mFragmentView).handleNotificationReceived(intent)){
				updateNotificationCounter();
			}else{
				super.handleNotificationReceived(intent);
			}
		}else{
			super.handleNotificationReceived(intent);
		}
	}

	@Override
	public void updateNotificationCounter() {
		super.updateNotificationCounter();
	}

	@Override
	public boolean isShowMore() {
		return false;
	}

	/**
	 * Does nothing; this screen does no paging.
	 */
	@Override
	public void handleLoadMore(String lastItemId) {
		
	}

	/**
	 * Items from rich fragments are this link's LinkEntity children, so they open like any other
	 * selection.
	 */
	@Override
	public void handleItemSelection(MenuItemInterface item) {
		handleLinkSelection((LinkEntity) item, false);
	}

	@Override
	public int getLimit() {
		return -1;
	}

	@Override
	public Drawable getBrokenImage() {
		return getResources().getDrawable(R.drawable.broken_image);
	}

	@Override
	public void customizeChildView(View childView, MenuItemInterface item,
			StyleTheme listStyle, boolean isItemExpanded,
			RichMenuFragmentAbstract.ExpandableListMode expandableListMode) {
		
	}

	@Override
	public boolean shouldUseLargeDimForImagesInDownload() {
		return false;
	}

	/**
	 * Unregisters the two receivers registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(linksUpdatedReceiver);
		unregisterReceiver(sliderLinksUpdatedReceiver);
	}
	
	/**
	 * Defers to the fragment, and is false before one exists.
	 */
	@Override
	protected boolean shouldShowMoreIndicator() {
		return mFragmentView!=null?mFragmentView.shouldShowMoreIndicator():false;
	}
	
	
	/**
	 * On a secondary layout, back swaps to the primary layout instead of leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if(!((MenuContent)mLink.getLinkContent()).isPrimaryLayout())
			replaceView();
		else{
			super.onBackPressed();
		}
	}
	@Override
	public void back(View view) {
		System.out.println("MenuLink back");
		super.back(view);
	}
	
	/**
	 * Toggles the link content's layout between primary and secondary, then restarts this link in
	 * the activity picked by getMenuIntent and finishes this one. The layout change is made on the
	 * content object passed in the new intent.
	 */
	private void replaceView() {
		MenuContent.MenuLayout menuLayout ;
		if(((MenuContent)mLink.getLinkContent()).isPrimaryLayout())
			menuLayout = mLink.getMenuContent().getmSecLayout();
		else
			menuLayout = mLink.getMenuContent().getmPrimaryLayout();
		((MenuContent)mLink.getLinkContent()).setMenuLayout(menuLayout);
		 MenuContent menuContent = (MenuContent) mLink.getLinkContent();
		 // A local list that shadows the field; mChildrenLinks itself is not changed.
		 LinksBaseEntityList mChildrenLinks = mController.getLinksManager().getLinks(mRootId, mLink.getId());
		 boolean isCordovaBanner = false;
		 WebContent tmpWebContent = null;
		 if(mChildrenLinks != null &&  mChildrenLinks.getEntities().size() > 0) {
				ArrayList<LinkEntity> linkList = (ArrayList<LinkEntity>) mChildrenLinks.getEntities();
				// Unlike getBannerFragment, the first child is taken in stored order, without
				// sorting.
				if(linkList.get(0).getLinkType() == LinkEntity.LinkType.WEB){
					isCordovaBanner = true;
					tmpWebContent = (WebContent)linkList.get(0).getLinkContent();
				}
			}
		 Intent linkIntent = getMenuIntent(menuContent, this, isCordovaBanner);
         if (isCordovaBanner && menuContent.isBannerMenu()) {
        	 linkIntent.putExtra("web_content", tmpWebContent);
        	 linkIntent.putExtra("is_preview", true);
        	 linkIntent.putExtra("banner_mode", "banner_mode_web");
        	 linkIntent.putExtra("is_with_drawer", menuContent.getMenuLayout() == MenuContent.MenuLayout.PAGED_BANNER_GRID_WITH_DRAWER);	
         }
         // CLEAR_TOP together with finish() keeps one copy of the menu on the back stack.
         linkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 linkIntent.putExtra("link", mLink);
		 linkIntent.putExtra("root_id", mRootId);
		 linkIntent.putExtra("parent-link-name", getIntent().getStringExtra("parent-link-name"));
		 linkIntent.putExtra("open_from_side_menu", false); 
         startActivity(linkIntent);
         // No transition animation, so the layout switch appears to happen in place.
         overridePendingTransition(0, 0);
		 finish();
	}
	
	/**
	 * Banner menus whose first child is web open PagedMenuActivity, other banner menus open this
	 * activity, custom menu types other than NONE use an implicit action built from the package
	 * name, and all others open this activity. Example: package "com.example.app" with custom
	 * value "x" gives action "com.example.app.menu.x".
	 */
	public Intent getMenuIntent( MenuContent menuContent,Activity context, boolean isCordovaBanner) {
		Intent linkIntent;
		if (menuContent.isBannerMenu() && isCordovaBanner) {
			linkIntent = new Intent(context, PagedMenuActivity.class);
		}else if(menuContent.isBannerMenu()){
			linkIntent = new Intent(context, MenuLinkActivity.class);
		} else if (menuContent.getCustomMenuType() != null && ! menuContent.getCustomMenuType().equals(CustomMenuType.NONE)) {
			linkIntent = new Intent(String.format("%s.menu.%s", context.getPackageName(), menuContent.getCustomMenuType().getValue()));
			linkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}  else {
			linkIntent = new Intent(context, MenuLinkActivity.class);
		}
		return linkIntent;
		
		
	}
	
	/////////////////////////////////////////////////////// ARC MENU ////////////////////////////////////////////////
	@Override
	public void handleMenuAracAction(int buttonId) {
		// Button 0 swaps layout, 1 and 2 step the static FONT_FACTOR up or down, shared by
		// everything in the process that reads it, and 3 refreshes; the font buttons' states are
		// then checked again.
		switch (buttonId) {
		case 0:
			replaceView();
			break;
		case 1:
			if(!FontTheme.shouldDisableFontSizeIncrease()){
				FontTheme.FONT_FACTOR += FontTheme.FONT_FACTOR_CHANGE_VALUE;
				refreshFont();
			}
			break;
		case 2:
			if(!FontTheme.shouldDisableFontSizeDecrease()){
				FontTheme.FONT_FACTOR -= FontTheme.FONT_FACTOR_CHANGE_VALUE;
				refreshFont();
			}
			break;
		case 3:
			refresh(null);
			break;

		default:
			break;
		}
		
		arcMenuCustomization.checkFontButtonsState();
	}
	
	/**
	 * Applies the current font factor to the side menu (when a slider link exists), the title and
	 * the fragment.
	 */
	@Override
	public void refreshFont() {
		if(mSliderLink != null && getSideMenuView() != null){
			((MyServices2SideMenuView)getSideMenuView()).updateFont();
		}
		if(getTitleView() != null){
			mThemeManager.setTextViewFont(getTitleView(), mHeaderDefaultStyle.getPrimaryFontCode());
		}
		if(mFragmentView != null){
			mFragmentView.updateFragment();
		}
		
	}
	
}
