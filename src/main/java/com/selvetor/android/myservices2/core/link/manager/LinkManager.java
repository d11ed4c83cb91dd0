package com.selvetor.android.myservices2.core.link.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.model.LinkEntity.LinkType;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.search.manager.SearchManager;
import com.selvetor.android.myservices2.core.search.manager.SearchResultHandler;
import com.selvetor.android.myservices2.core.search.manager.SearchSessionStatus;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchOnServerResultItem;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntity;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.myservices2.publicholidays.model.Holiday;
import com.selvetor.android.myservices2.sidemenu.SliderLink;
import com.selvetor.android.myservices2.tip.model.Tip;
import com.selvetor.android.myservices2.transportation.model.TransportationRoute;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.utils.ObjectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class LinkManager implements SearchableContentManager{

	private static final String LINK_FOLDER = "links";
	public static final String LINK_META_DATA_PARENT = "linkMetaDataParent";
    public static final String LINK_META_DATA_ROOT = "linkMetaDataRoot";
	private static final String LAZY_LINK_FILE_NAME_FORMAT = "link_%s.dat";
	private ConfigurationManager mConfigurationManager;
	private LinksBaseEntityList mLinks;
    private LinksBaseEntityList mSlidingLinks;
    private LinkEntity currentLink;
    private int mNumberOfImagesRequiredInCurrentModule = 0;

	private BroadcastReceiver mConfigurationUpdatedReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			//In case of configuration is updated, check if we need to enable notification
			//module or not
			SearchManager searchManager = MyServices2Controller.getInstance().getSearchManager();
			//Notification
			if(mConfigurationManager.isNotificationMessageEnable()) {
    			NotificationsManager notificationsManager = MyServices2Controller.getInstance()
                        .getNotificationsManager();
                searchManager.registerSearchableContentManager(
                        NotificationMessage.class.getName(),
                        notificationsManager);
                searchManager.registerSearchableContentManager(
                		CustomLinkType.NOTIFICATION.name(), notificationsManager);
    		} else {
                searchManager.unregisterSearchableContentManager(NotificationMessage.class.getName());
                searchManager.unregisterSearchableContentManager(CustomLinkType.NOTIFICATION.name());
            }
		}
	};


	public void initLinkManager(ConfigurationManager confgurationManager, Context context){
		mConfigurationManager = confgurationManager;

		//Load the main links from local storage, or from the initial file bundled with the application
		LocalBroadcastManager.getInstance(context).registerReceiver(mConfigurationUpdatedReceiver, new IntentFilter("com.selvetor.android.myservices2.CONFIGURATION_UPDATED"));
		if(!loadApplicationLinkFromFile(confgurationManager, context))
			loadInitialJSONFile(context);


		SearchManager searchManager=MyServices2Controller.getInstance().getSearchManager();
		//register the LinkManager in the search manager
		searchManager.registerSearchableContentManager(LinkEntity.class.getName(), this);
		//register MyServices2Manager for its entity types
		searchManager.registerSearchableContentManager(MedicalEntity.class.getName(), MyServices2Controller.getInstance().getMyServices2Manager());
		searchManager.registerSearchableContentManager(TransportationRoute.class.getName(), MyServices2Controller.getInstance().getMyServices2Manager());
		searchManager.registerSearchableContentManager(Tip.class.getName(), MyServices2Controller.getInstance().getMyServices2Manager());
		searchManager.registerSearchableContentManager(Holiday.class.getName(),
				MyServices2Controller.getInstance().getMyServices2Manager());
		//register the custom content types handled by MyServices2Manager
        searchManager.registerSearchableContentManager(
        		CustomLinkType.ALICO_NETWORK.name(), MyServices2Controller.getInstance().getMyServices2Manager());
        searchManager.registerSearchableContentManager(
        		CustomLinkType.TRANSPORTATION_GUIDE.name(), MyServices2Controller.getInstance().getMyServices2Manager());
        searchManager.registerSearchableContentManager(
        		CustomLinkType.TIP_OF_THE_DAY.name(), MyServices2Controller.getInstance().getMyServices2Manager());
        searchManager.registerSearchableContentManager(
        		CustomLinkType.PUBLIC_HOLIDAYS.name(), MyServices2Controller.getInstance().getMyServices2Manager());
		//Notification
		if(mConfigurationManager.isConfigurationLoaded() && mConfigurationManager.isNotificationMessageEnable()) {
			NotificationsManager notificationsManager = MyServices2Controller.getInstance()
                    .getNotificationsManager();
			if(notificationsManager != null) {
                searchManager.registerSearchableContentManager(
                        NotificationMessage.class.getName(),
        				notificationsManager);
                searchManager.registerSearchableContentManager(
                		CustomLinkType.NOTIFICATION.name(), notificationsManager);
			}
		}
	}


	/**
	 * @return the currentLink
	 */
	public LinkEntity getCurrentLink() {
		return currentLink;
	}

	/**
	 * @param currentLink the currentLink to set
	 */
	public void setCurrentLink(LinkEntity currentLink) {
		this.currentLink = currentLink;
	}

	/**
	 * In case of new link added to the module, add it to the store of the given root
	 * @param rootId the id of the root link whose store gets the link
	 * @param link The added link
	 */
	public void addLink(String rootId, LinkEntity link){
		LinksBaseEntityList linkList = getStoreLinksWithRootId(rootId);
		linkList.addEntity(link);
		saveLinksWithFileName(fileNameForLinkId(rootId), linkList);
	}

	/**
	 * In case of link is updated in the server, remove the deleted link from the main
	 * or lazy load
	 * @param rootId the id of the root link whose store holds the link
	 * @param removedId the id of the link to remove
	 * @return the removed link
	 */
	public LinkEntity removeLink(String rootId, String removedId){
		LinksBaseEntityList linkList = getStoreLinksWithRootId(rootId);
		LinkEntity removedLink = (LinkEntity) linkList.removeEntityById(removedId);
		saveLinksWithFileName(fileNameForLinkId(rootId), linkList);
		return removedLink;
	}


	/**
	 * In case of a link is get deleted from the server, delete the related lazy loading
	 * files for this link
	 * @param lazyMenuLinkId
	 * @return true if deleted successfully or there is no file
	 */
	public boolean removeLazyMenuLinkStore(String lazyMenuLinkId){
		//Remove from main
		if(mConfigurationManager.getLauncherLink().getId().equals(lazyMenuLinkId))
			mLinks = null;
		else if(mConfigurationManager.getSliderLink() != null && mConfigurationManager.getSliderLink().getId().equals(lazyMenuLinkId))
			mSlidingLinks = null;
		return ObjectUtils.deleteObject(MyServices2Controller.getInstance().getApplicationContext(), 
									LINK_FOLDER, fileNameForLinkId(lazyMenuLinkId));
	}

	/**
	 * Search for the required link from lazy or main load
     * @param rootId
	 * @param linkId
	 * @return the required item
	 */
	public LinkEntity findLinkById(String rootId, String linkId){
		LinkEntity targetLink;
        //In case the startup link is requested
        if(linkId.equals(getStartUpLink().getId()))
            targetLink = getStartUpLink();
        else {
        	LinksBaseEntityList linkList = getStoreLinksWithRootId(rootId);
            targetLink = (LinkEntity) linkList.getEntityById(linkId);
        }
		return targetLink;
	}

	/**
	 * Get the startup Link from the configuration manager
	 * @return the startup link
	 */
	public LinkEntity getStartUpLink(){
		// Null until the configuration is loaded. Callers that dereference the result must first
		// make sure the configuration is loaded.
		return mConfigurationManager.isConfigurationLoaded()? mConfigurationManager.getLauncherLink() : null;
	}

	/**
	 * return the revision of the links stored under the given root
     * @param rootId
	 * @return the revision number of the links
	 */
	public String getLinksRevision(String rootId){
		LinksBaseEntityList linkList = getStoreLinksWithRootId(rootId);
		// Null when no store exists for the root; otherwise it is the stored revision as a string,
		// such as 7 becoming "7".
		return (linkList != null ? String.valueOf(linkList.getRevesion()) : null);
	}
	/**
	 * Get children of specific menu entity
	 * @param rootId
	 * @param parentLinkId
	 * @return list of LinksEntity
	 */
	public LinksBaseEntityList getLinks(String rootId, String parentLinkId){
		// With no store for rootId an empty list dated at the epoch (Date(0)) is returned, so
		// callers never get null back from this method.
		LinksBaseEntityList subLinks = new LinksBaseEntityList(new Date(0));
		LinksBaseEntityList linkList = getStoreLinksWithRootId(rootId);
		Date currentDate = new Date();
        boolean updateLinks = false;
		if(linkList != null) {
			subLinks = new LinksBaseEntityList(linkList.getLastUpdateTime());
			List<LinkEntity> linkEntities = new ArrayList<LinkEntity>((List<LinkEntity>) linkList.getEntities());
			for(int iLink = 0; iLink < linkEntities.size(); iLink ++){
				LinkEntity linkItem =  linkEntities.get(iLink);
				// Links are matched to the parent by parentId, so a link whose parentId is null
				// never appears under any parent, not even the root.
				if(linkItem.getParentId() != null && linkItem.getParentId().equals(parentLinkId)){
                    boolean showLink = true;
                    //In case the link had start date and not valid now, then do not display it
                    if(linkItem.getStartDate() != null && linkItem.getStartDate().getValue() != null
                            && linkItem.getStartDate().getValue().after(currentDate))
                        showLink = false;

                    //In case the link had end date and not valid now, then do not display it and delete it
                    if(linkItem.getEndDate() != null && linkItem.getEndDate().getValue() != null
                            && linkItem.getEndDate().getValue().before(currentDate)) {
                        showLink = false;
                        // deleteLink removes entries from the stored list, while this loop walks
                        // a copy of it, so no following entry is skipped.
                        deleteLink(linkItem, linkList, true);
                        updateLinks = true;
                    }

                    if(showLink && checkAllowedRole(linkItem))
					    subLinks.addEntity(linkItem);
				}
			}
            // The store is written back only when at least one expired link was removed, so plain
            // reads never touch the file.
            if(updateLinks)
                saveLinksWithFileName(fileNameForLinkId(rootId), linkList);
			
			subLinks.setRevision(linkList.getRevesion());
		}

        // Children are sorted by LinkEntity's natural ordering, which is applied only to the
        // returned copy and never to the stored list.
        if(subLinks != null && subLinks.getEntities() != null && subLinks.getEntities().size() > 0)
            Collections.sort((List<LinkEntity>) subLinks.getEntities());

		return subLinks;
	}

    /**
     * A link with no allowed roles is visible to everyone. A link with roles is visible only when
     * the user holds at least one of those roles, so a user with no roles sees only links without
     * role limits.
     */
    private boolean checkAllowedRole(LinkEntity linkItem) {
        boolean result = true;
        if(linkItem.getAllowedRoles() != null && !linkItem.getAllowedRoles().isEmpty()){
        	List<String> userRoles = MyServices2Controller.getInstance().getMyServices2Manager().getUserRoles();
        	if(userRoles == null || userRoles.isEmpty())
            	result = false;
        	else{
    	    	// Null user roles are skipped. The first matching role returns true at once, and
    	    	// if no role matches the result falls through to false.
    	    	for(int i = 0; i < userRoles.size(); i++)
                    if(userRoles.get(i)!= null)
    	            for(int j = 0; j < linkItem.getAllowedRoles().size(); j++)
    	                if(userRoles.get(i).equals(linkItem.getAllowedRoles().get(j)))
    	                    return result;
                result = false;
        	}
        }

        return result;
    }

    /**
	 * return the items of the sidemenu in case the sidemenu is enable
	 * @return map of each side menu link to its child links
	 */
	public TreeMap<LinkEntity, LinksBaseEntityList> getSideMenuData(){
		TreeMap<LinkEntity, LinksBaseEntityList> sideMenuTree = null;
		//Check if the side menu is enabled or not
		if(!mConfigurationManager.isSliderMenuEnabled())
			sideMenuTree = null;
		else{	//Else get the side menu links
			//First get the sub links of the parent side menu links
			SliderLink parentSliderLink = mConfigurationManager.getSliderLink();
			SliderLink sliderLink = mConfigurationManager.getSliderLink();
			LinksBaseEntityList menuLinks = getLinks(parentSliderLink.getId(), sliderLink.getId());
			sideMenuTree = new TreeMap<LinkEntity, LinksBaseEntityList>();
            //Then get the child links of each sub node if it is menu node
			for( int i = 0; i < menuLinks.getEntities().size(); i++){
				LinkEntity sliderLinkItem = (LinkEntity) menuLinks.getEntities().get(i);
                //If expanding menu links is enabled, menu nodes get their child links
				if(sliderLink.isExpandMenuLink() && sliderLinkItem.getLinkType() == LinkType.MENU){
				    LinksBaseEntityList subMenuLinks = getLinks(parentSliderLink.getId(), sliderLinkItem.getId());
				    sideMenuTree.put(sliderLinkItem, subMenuLinks);
				} else //just put only the sliderLinkItem root node
					sideMenuTree.put(sliderLinkItem, new LinksBaseEntityList());
			}
		}
		return sideMenuTree;
	}

    /**
     * return the revision of the application stored parent update 
     * to help in update for not new links
     * @return the revision number of the link
     */
    public String getApplicationUpdateRevision(){
        return (mLinks != null ? String.valueOf(mLinks.getRevesion()) : null);
    }

    public int getSliderLinksRevision() {
        // -1 stands for "no slider store held in memory", as opposed to a real revision.
        return (mSlidingLinks != null ? mSlidingLinks.getRevesion() : -1);
    }
	/**
	 * store the links updated or downloaded to the appropriate filebase on its id
	 * @param linkList
	 * @param linkId
	 */
	public void updateLazyLinks(LinksBaseEntityList linkList, String linkId){
		// New links are merged into whatever is already on disk for this id; when nothing is
		// stored, the merge starts from an empty list.
		LinksBaseEntityList existingLinks = loadLinksWithFileName(fileNameForLinkId(linkId));
		if(existingLinks == null)
			existingLinks = new LinksBaseEntityList();

		existingLinks.update(linkList);
		
		//Keep the launcher and slider link stores in memory
		if(mConfigurationManager.getLauncherLink().getId().equals(linkId))
			mLinks = existingLinks;

		else if(mConfigurationManager.getSliderLink() != null && mConfigurationManager.getSliderLink().getId().equals(linkId))
            mSlidingLinks = existingLinks;

		saveLinksWithFileName(fileNameForLinkId(linkId), existingLinks);		
	}

	public boolean isContentsLoaded() {
		boolean checkSlidingLink = (mConfigurationManager.isConfigurationLoaded() && mConfigurationManager.getSliderLink() != null);
		// When a slider link is configured, both stores must be present before contents count as
		// loaded; otherwise only the launcher store is needed.
		boolean result = checkSlidingLink ?  (mLinks != null && mSlidingLinks != null) : (mLinks != null);
		return result;
	}

	/**
	 * Download the image of the given link and save it to file system
	 * @param context
	 * @param imageDetails
	 * @return the Bitmap of the image
	 */
	public synchronized static Bitmap downloadAndSaveLinkImage(Context context, ImageDetails imageDetails, int maxWidth, int maxHeight){
		if (imageDetails != null){
			if (imageDetails != null){
				imageDetails.setIsThemeImage(false);
			}
		}
		String filename=MyServices2Controller.getInstance().getImageManager().downloadAndSaveServerImage(context,
				imageDetails, maxWidth, maxHeight);
		// A null filename means no new file was saved, so the name already held in imageDetails is
		// used when loading the bitmap.
		if(filename != null)
			imageDetails.setName(filename);

		return MyServices2Controller.getInstance().getImageManager().loadBitmap(context, imageDetails,
				maxWidth, maxHeight);
		
	}
	/**
	 * Download the given image and save it to file system
	 * @param context
	 * @param imageDetails
	 * @return the Bitmap of the image
	 */
	public static Bitmap downloadAndSaveImage(Context context, ImageDetails imageDetails, int maxWidth, int maxHeight){
		String filename=MyServices2Controller.getInstance().getImageManager().downloadAndSaveServerImage(
				context, imageDetails, maxWidth, maxHeight);
		if(filename != null)
			imageDetails.setName(filename);
		return MyServices2Controller.getInstance().getImageManager().loadBitmap(context, imageDetails, maxWidth, maxHeight);
	}
	
	/**
	 * Load the link root object from the file if it is exist
	 * @param fileName
	 * @return the saved LinksBaseEntityList
	 */
	private LinksBaseEntityList loadLinksWithFileName(String fileName){
		return (LinksBaseEntityList) ObjectUtils.loadObject(MyServices2Controller.getInstance().getApplicationContext(), 
															fileName, LINK_FOLDER);

	}
	/**
	 * save the object of links to the given file in the links folder
	 * @param fileName
	 * @param linkList
	 * @return true if saved successfully
	 */
	private boolean saveLinksWithFileName(String fileName, LinksBaseEntityList linkList){
		return ObjectUtils.saveObject(MyServices2Controller.getInstance().getApplicationContext(), 
									fileName, LINK_FOLDER, linkList);
	}

	/**
	 * generate the file name for the lazy loading files baesd on the link id
	 * @param LinkId
	 * @return the file name which is generate from the id
	 */
	private String fileNameForLinkId(String LinkId){
		// For example, link id "42" maps to "link_42.dat" inside the links folder.
		return String.format(LAZY_LINK_FILE_NAME_FORMAT, LinkId);
	}

	/**
	 * return the store links(root items) that filter only the links that is under specific link parent
     * @param rootId
	 * @return the links root item of the specific link
	 */
	public LinksBaseEntityList getStoreLinksWithRootId(String rootId){
		LinksBaseEntityList linkList;
		//The link that the store root link, then return the static array that store its links
		if(rootId.equals(mConfigurationManager.getLauncherLink().getId()))
			linkList = mLinks;
        //The link is the sliding link or its lazy file
		else if(mConfigurationManager.getSliderLink() != null
                && rootId.equals(mConfigurationManager.getSliderLink().getId()))
	        linkList = mSlidingLinks;
		else
			//in case of it is one of the its sublink, try to load it from the lazy file that has the  links
			linkList = loadLinksWithFileName(fileNameForLinkId(rootId));
		return linkList;
	}

	/**
	 * @return true if the launcher links were loaded from local storage
	 */
	private boolean loadApplicationLinkFromFile(ConfigurationManager confgurationManager, Context context){
		boolean linkLoaded = false;
		// The launcher store must be present for this to count as success; a missing slider store
		// alone does not trigger the bundled initial file.
		MyServices2Controller.getInstance().showLoadingOnSplashActivity("loading_data");
        if(confgurationManager.isConfigurationLoaded()) {
            mLinks = loadLinksWithFileName(fileNameForLinkId(confgurationManager.getLauncherLink().getId()));
            if(confgurationManager.getSliderLink() != null)
                mSlidingLinks = loadLinksWithFileName(fileNameForLinkId(confgurationManager.getSliderLink().getId()));
            if(mLinks != null)
            	linkLoaded = true;
        }
		return linkLoaded;
	}

	/**
	 * In case there is no local storage, read this information from the initial configuration file
	 * that is stored in the assets
	 */
	private void loadInitialJSONFile(Context context) {
		MyServices2Controller.getInstance().showLoadingOnSplashActivity("loading_initial_data");
		InputStream jsonIS;
		try {
			// Any failure here, including a missing asset or bad JSON, is only printed, which
			// leaves the stores null so that isContentsLoaded stays false.
			jsonIS = context.getResources().getAssets().open("initial_updates_file.json");
			JSONObject jobj = ObjectUtils.byteStreamToJSONObject(jsonIS);
			jsonIS.close();
			MyServices2Utils.parseUpdatesJSON(jobj, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * in case the local link will be deleted, delete all its related local files and their sublinks too
	 * @param deletedLink
	 * @param linkList
	 * @param clearThumbOnly whether the children of a menu link are deleted too
	 */
	private void deleteLink(LinkEntity deletedLink, LinksBaseEntityList linkList, boolean clearThumbOnly){
		//check all menu type links if it is a lazy link or real menu
		if(deletedLink.getLinkType() == LinkType.MENU && clearThumbOnly){
			MenuContent content = (MenuContent) deletedLink.getLinkContent();
			//in case of lazy, delete its file from the local storage
			if(content.isLazy()){
				removeLazyMenuLinkStore(deletedLink.getId());
			}else{//else recursivly do the deletion operation on its children
					List<LinkEntity> linkEntities = new ArrayList<LinkEntity>((List<LinkEntity>) linkList.getEntities());
					// The recursion removes entries from the stored list, while this loop walks a
					// copy of it, so no sibling that follows a removed child is skipped.
					for(int iLink = 0; iLink < linkEntities.size(); iLink ++){
						LinkEntity linkItem =  linkEntities.get(iLink);
						if(linkItem.getParentId() != null && linkItem.getParentId().equals(deletedLink.getId())){
							deleteLink(linkItem, linkList, clearThumbOnly);
						}
					}
			}
		}
		
		// The link itself is removed last, after its children or its lazy file have been handled.
		linkList.removeEntityById(deletedLink.getId());
	}

	@Override
	public void searchFor(String rootId, SearchResultItem searchResultItem, String searchQuery,
			SearchResultHandler resultHandler, SearchSessionStatus sessionStatus)
			throws InterruptedException {
		LinkEntity parentLink = (LinkEntity) searchResultItem;
		// A menu or custom link whose date window is not valid right now is skipped entirely,
		// together with its subtree.
		if(parentLink.getLinkType() == LinkEntity.LinkType.MENU 
				&& checkLinkDateForSearch(parentLink)){
			MenuContent menuContent = (MenuContent) (parentLink).getLinkContent();
            BaseEntityList parentLinkSubLinks = null;
			// A lazy menu's children are in that menu's own store, while a menu that is not lazy
			// shares the store of rootId.
			if(menuContent.isLazy())
				parentLinkSubLinks = getStoreLinksWithRootId(parentLink.getId());
            else
                parentLinkSubLinks = getStoreLinksWithRootId(rootId);
			
			searchFor(searchQuery, resultHandler, rootId, parentLink, parentLinkSubLinks, sessionStatus);

		}else if(parentLink.getLinkType() == LinkEntity.LinkType.CUSTOM && checkLinkDateForSearch(parentLink)){
			CustomContent customContent = (CustomContent) (parentLink).getLinkContent();
			CustomLinkType customLinkType = customContent.getType();
			SearchableContentManager searchableContentManager = MyServices2Controller.getInstance().getSearchManager().getContentManagerByContentType(customLinkType.name());
			if(searchableContentManager != null)
				searchableContentManager.searchFor(rootId, parentLink, searchQuery, resultHandler, sessionStatus);
		}
		
	}
	/**
	 * in case of current link has subservices, then we need to search on these items as well
	 * @param searchQuery
	 * @param resultHandler
	 * @param rootId
	 * @param currentLink
	 * @param searchLinkList
	 * @param tempSessionStatus
	 * @throws InterruptedException
	 */
	private void searchFor(String searchQuery, SearchResultHandler resultHandler,
			String rootId, LinkEntity currentLink, 
			BaseEntityList searchLinkList, SearchSessionStatus tempSessionStatus)
			throws InterruptedException {
		if (searchLinkList != null
				&& searchLinkList.getEntities() != null
				&& searchLinkList.getEntities().size() > 0) {
			Enumeration<BaseEntity> linksEnum = Collections
					.enumeration((List) searchLinkList.getEntities());
			while (linksEnum.hasMoreElements()) {
				LinkEntity link = (LinkEntity) linksEnum.nextElement();
				// Only direct children of currentLink are handled at each level; deeper levels are
				// reached through recursion on menu children.
				if(currentLink.getId().equals(link.getParentId())){
					if (link.isMatchingSearchQuery(this, searchQuery))
						resultHandler.handleMatchedItem(this, link);
					// The date check here tests the child link itself.
					if(link.getLinkType() == LinkType.MENU && checkLinkDateForSearch(link)){
						MenuContent menuContent = (MenuContent) (link).getLinkContent();
						//search on the sub link of the not lazy menu links
						if(!menuContent.isLazy())
							searchFor(searchQuery, resultHandler, rootId, link, searchLinkList, tempSessionStatus);
						//for lazy linked items, need to search on its sub services in separated local file
						if(menuContent.isLazy()) {
							BaseEntityList lazyStoreLinkList = getStoreLinksWithRootId(link.getId());
							searchFor(searchQuery, resultHandler, rootId, link, lazyStoreLinkList, tempSessionStatus);
						}
					}else if(link.getLinkType() == LinkEntity.LinkType.CUSTOM && checkLinkDateForSearch(link)){
						CustomContent customContent = (CustomContent) link.getLinkContent();
						CustomLinkType customLinkType = customContent.getType();
						SearchableContentManager searchableContentManager = MyServices2Controller.getInstance().getSearchManager().getContentManagerByContentType(customLinkType.name());
						if(searchableContentManager != null)
							searchableContentManager.searchFor(rootId, link, searchQuery, resultHandler, tempSessionStatus);
					}
				}
				//stop when the search session is cancelled
				if (tempSessionStatus.getSessionStatus() == 1)
					throw new InterruptedException("Operation Cancelled");

			} // loop on the item to search its sub services if it is a menu (may
				// have another sub menus)
		} // end of checking searchLinkList
	} // end of the method

	@Override
	public void searchOnServer(String rootId,
			SearchResultItem searchResultItem, String searchQuery,
			SearchResultHandler resultHandler) {

	}

	@Override
	public void openSearchResultItem(Object searchContext,
			SearchResultItem searchResultItem) {

	}

	@Override
	public void openSearchOnServerResultItem(Object searchContext,
			SearchOnServerResultItem searchResultItem) {

	}

	@Override
	public void clearSearchOnServerResults() {

	}

	@Override
	public void prepareItemMetaData(String rootId,
			SearchResultItem parentLink,SearchResultItem searchResultItem) {
		//put the current sublink reference in the search item objects
		searchResultItem.getSearchResultItemMetaData().put(LINK_META_DATA_PARENT, parentLink != null ? parentLink : rootId);
		searchResultItem.getSearchResultItemMetaData().put(LINK_META_DATA_ROOT, rootId);		
		
	}

	public int getNumberOfImagesRequiredInCurrentModule() {
		return mNumberOfImagesRequiredInCurrentModule;
	}

	public void setNumberOfImagesRequiredInCurrentModule(
			int mNumberOfImagesRequiredInCurrentModule) {
		this.mNumberOfImagesRequiredInCurrentModule = mNumberOfImagesRequiredInCurrentModule;
	}

	public boolean checkLinkDateForSearch(LinkEntity searchLinkEntity) {
		//If end date is specified and its time is passed, then do not display it
		//If start date is specified and its time is not started yet, then do not display it
		boolean result = true;
	    Date startDate = searchLinkEntity.getStartDate() != null ? searchLinkEntity.getStartDate().getValue() : null,
	    		endDate = searchLinkEntity.getEndDate() != null ? searchLinkEntity.getEndDate().getValue() : null,
	    		currentDate = new Date();
	    if(startDate != null && startDate.after(currentDate))
	        result = false;
	    if(endDate != null && endDate.before(currentDate))
	        result = false;
		return result;
	}

    public String getApplicationVersion(){
        String versionName = null;
        try {
            versionName = MyServices2Controller.getInstance().getApplicationContext().
                    getPackageManager().getPackageInfo(
                    MyServices2Controller.getInstance().getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

	public LinkEntity getSystemLink(int customContentType) {
		LinkEntity linkEntity = null;
		if(mLinks != null && mLinks.getEntities() != null)
		for(int i=0; i<mLinks.getEntities().size(); i++){
			LinkEntity entityItem = (LinkEntity) mLinks.getEntities().get(i);
			if(entityItem.getLinkType() == LinkEntity.LinkType.CUSTOM){
				CustomContent linkContent = (CustomContent) entityItem.getLinkContent();
				// Custom types are compared by their numeric value, and only the top-level
				// launcher store is searched.
				if(linkContent.getType().getValue() == customContentType){
					linkEntity = entityItem;
					break;
				}
			}
		}
		
		return linkEntity;
	}
	
	public LinkEntity getSideMenuSystemLink(int customContentType) {
		LinkEntity linkEntity = null;
		if(mSlidingLinks != null && mSlidingLinks.getEntities() != null)
		for(int i=0; i<mSlidingLinks.getEntities().size(); i++){
			LinkEntity entityItem = (LinkEntity) mSlidingLinks.getEntities().get(i);
			if(entityItem.getLinkType() == LinkEntity.LinkType.CUSTOM){
				CustomContent linkContent = (CustomContent) entityItem.getLinkContent();
				if(linkContent.getType().getValue() == customContentType){
					linkEntity = entityItem;
					break;
				}
			}
		}
		
		return linkEntity;
	}

	/**
	 * Store the updated links, extracting the side menu children into their own lazy store
	 * @param linkList
	 * @param linkRevision
	 * @param sideMenuRevision
	 * @param rootId
	 * @param sideLinkId
	 */
	public void updateApplicationLinks(LinksBaseEntityList linkList, int linkRevision,
			int sideMenuRevision, String rootId, String sideLinkId) {
		LinksBaseEntityList sideMenuLinks = new LinksBaseEntityList();
		//in case the side menu is enabled, then try to extract the children of the link to separated lazy store
		//in the end push the link to store too.
		if(sideLinkId != null && sideLinkId.length() > 0){
			extractMenuLinkChildren(linkList, sideMenuLinks, sideLinkId);
			//in case some sub links are extracted, then store it
			if(sideMenuLinks.getEntities().size() > 0){
				//save the side menu revision
				sideMenuLinks.setRevision(sideMenuRevision);
				updateLazyLinks(sideMenuLinks, sideLinkId);
			}
		}
		//save the main root links revision
		linkList.setRevision(linkRevision);
		updateLazyLinks(linkList, rootId);
	}

	/**
	 * parse to the given parent id and extract its children and store it in the new links 
	 * @param fullLinksList
	 * @param extractedLinks
	 * @param parentLinkId
	 */
	public void extractMenuLinkChildren(LinksBaseEntityList fullLinksList, LinksBaseEntityList extractedLinks, String parentLinkId){
		extractedLinksListRecursivly(fullLinksList, extractedLinks, parentLinkId);
		//in case some sub links are extracted, then delete it from store
		if(extractedLinks != null && 
                extractedLinks.getEntities() != null && extractedLinks.getEntities().size() > 0){
			// Removal happens after the recursive collection has finished, so the collection walk
			// never sees a list that is shrinking under it.
			for(int i = 0; i < extractedLinks.getEntities().size(); i++)
                fullLinksList.removeEntityById(extractedLinks.getEntities().get(i).getId());
		}
	}

	/**
	 * Recursively extract the children of the given parent
	 * @param linkList
	 * @param extractedLinks
	 * @param parentId
	 */
	public void extractedLinksListRecursivly(LinksBaseEntityList linkList, LinksBaseEntityList extractedLinks, String parentId){
		for(int i=0; i< linkList.getEntities().size(); i++){
			LinkEntity tempItem = (LinkEntity) linkList.getEntities().get(i);
			if(tempItem.getParentId() != null && tempItem.getParentId().equals(parentId)){
				extractedLinks.addEntity(tempItem);
				//we do not add the sub link items of the lazy loading links, they should have their sublinks
				//in local storage
				if(tempItem.getLinkType() == LinkType.MENU && !((MenuContent)tempItem.getLinkContent()).isLazy())
					extractedLinksListRecursivly(linkList, extractedLinks, tempItem.getId());
			}
		}
	}

    public void clearCachedData() {
        ObjectUtils.clearDirectory(
                MyServices2Controller.getInstance().getApplicationContext(), LINK_FOLDER, false);
        ObjectUtils.clearDirectory(
                MyServices2Controller.getInstance().getApplicationContext(),
               "myservices2_images_links", true);
    }

	public boolean isInitialFileExist(Context context) {
		boolean initFileExist = false;
		
		InputStream jsonIS;
		try {
			jsonIS = context.getResources().getAssets().open("initial_updates_file.json");
			jsonIS.close();
			initFileExist = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return initFileExist;
	}

    /**
     * Looks for the link with given id in the launcher links, then in the side menu links
     * @param linkId
     * @return the found link or null
     */
    public LinkEntity getLink(String linkId) {
        LinkEntity result = null;
        if(mLinks != null)
            result = getLink(mLinks, linkId);
        if(mSlidingLinks != null && result == null)
            result = getLink(mSlidingLinks, linkId);
        return result;
    }

    /**
     * Looks for the link with given id that the user's roles allow
     * @param links
     * @param linkId
     * @return the found link or null
     */
    public LinkEntity getLink(LinksBaseEntityList links, String linkId) {
    	if(links != null && links.getEntities() != null && !links.getEntities().isEmpty())
            for(int i = 0; i < links.getEntities().size(); i++){
                LinkEntity item = (LinkEntity) links.getEntities().get(i);
                if(item.getId().equals(linkId) && checkAllowedRole(item))
                    return item;
            }
        return null;
    }

    public LinkEntity getCustomLink(CustomLinkType type) {
        LinkEntity result = null;
        if(mLinks != null)
            result = getCustomLink(mLinks, type);
        if(mSlidingLinks != null && result == null)
            result = getCustomLink(mSlidingLinks, type);
        return result;
    }

    /**
     * Looks for the link with custom link type equal to given one
     * @param links
     * @param type
     * @return the found link or null
     */
    public LinkEntity getCustomLink(LinksBaseEntityList links, CustomLinkType type) {
        // links must not be null here, unlike the null-checked getLink(LinksBaseEntityList,
        // String) above.
        for(int i = 0; i < links.getEntities().size(); i++){
            LinkEntity item = (LinkEntity) links.getEntities().get(i);
            if(item.getLinkType() == LinkType.CUSTOM){
                CustomContent content = (CustomContent) item.getLinkContent();
                if(content.getType() == type)
                    return item;
            }
        }
        return null;
    }
}
