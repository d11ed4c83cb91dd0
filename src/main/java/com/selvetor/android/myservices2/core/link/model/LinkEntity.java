package com.selvetor.android.myservices2.core.link.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.selvetor.android.myservices2.core.link.view.fragments.OnImageLoadingComplete;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.model.entity.content.ApplicationContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.HTMLContent;
import com.selvetor.android.myservices2.core.model.entity.content.LinkWidget;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.entity.content.RSSContent;
import com.selvetor.android.myservices2.core.model.entity.content.ServiceContent;
import com.selvetor.android.myservices2.core.model.entity.content.ShortContent;
import com.selvetor.android.myservices2.core.model.entity.content.WebContent;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.dashboard.model.DashboardContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileListContent;
import com.selvetor.android.myservices2.files.model.entity.content.MenuItemInterface;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.myservices2.news.model.NewsListContent;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkEntity extends BaseEntityImpl implements Serializable, Comparable<LinkEntity> , SearchResultItem, OnImageLoadingComplete, DrawerListItem, MenuItemInterface
{

	private static final long serialVersionUID = 1L;
	/**
	 * 
	 * An enumeration of all possible values for Link Authentication Mode
	 * This mode describe the authentication mode required to access a link 
	 *
	 */
	public enum LinkAuthenticationMode
	{
		//Value 0 if Link is available for all roles
		@Expose
		@SerializedName("0")
		NONE,
		
		//Value 1 if Link is available for only specific roles ; but it is visible for all roles 
		@Expose
		@SerializedName("1")
		VISIBLE,
		
		//Value 2 if Link is available for only specific roles
		@Expose
		@SerializedName("2")
		INVISIBLE;
		
		public static LinkAuthenticationMode getLinkType(int aLinkType)
		{
			// Any code other than 1 or 2 yields NONE.
			LinkAuthenticationMode linkType = NONE;
			switch (aLinkType)
			{
			case 0:
				linkType = NONE;
				break;
			case 1:
				linkType = VISIBLE;
				break;
			case 2:
				linkType = INVISIBLE;
				break;
			default:
				linkType = NONE;
				break;
			}
			return linkType;
		}
	}
	/**
	 * 
	 *	An enumeration of all possible values for Link Type 
	 *	This type describes the content type or where the Link gets it's content from
	 */
	public enum LinkType
	{

		//Value 0 if Link content is <code>WebContent</code> object
		@Expose
		@SerializedName("0")
		WEB, 

		//Value 1 if Link content is <code>HTMLContent</code> object
		@Expose
		@SerializedName("1")
		HTML,

		//Value 2 if Link content is <code>ServiceContent</code> object
		@Expose
		@SerializedName("2")
		SERVICE,
		
		//Value 3 if Link content is <code>MenuContent</code> object
		@Expose
		@SerializedName("3")
		MENU, 

		//Value 4 if Link content is <code>CustomContent</code> object
		@Expose
		@SerializedName("4")
		CUSTOM, 

		//Value 5 if Link content is <code>ApplicationContent</code> object
		@Expose
		@SerializedName("5")
		APPLICATION_LAUNCHER, 
		
		//Value 6 if Link content is <code>RSSContent</code> object
		@Expose
		@SerializedName("6")
		RSS, 
		
		//Value 7 if Link content is <code>ShortContent</code> object
		@Expose
		@SerializedName("7")
		SHORTCUT_CONTENT,

		//Value 8 if Link content is <code>FileContent</code> object
		@Expose
		@SerializedName("8")
		FILE,

		//Value 9 if Link content is <code>NewsContent</code> object
		@Expose
		@SerializedName("9")
		NEWS, 

		//Value 10 if Link content is <code>FileListContent</code> object
		@Expose
		@SerializedName("10")
		FILE_LIST, 

		//Value 11 if Link content is <code>NewsListContent</code> object
		@Expose
		@SerializedName("11")
		NEWS_LIST, 

		//Value 12 if Link type is not defined
		@Expose
		@SerializedName("12")
		UNDEFINED,

		//Value 13 if Link content is <code>DashboardContent</code> object
		@Expose
		@SerializedName("13")
		DASHBOARD;

		/**
		 * 
		 * Get <code>LinkType</code> enumeration corresponding to int representation
		 * 
		 * @param aLinkType int representation of the link type as received from platform
		 * @return <code>LinkType</code> enumeration corresponding link Type
		 */
		static public LinkType getLinkType(int aLinkType)
		{
			// Any code not listed, including 12 and negative values, maps to UNDEFINED, which
			// stops content parsing in the entity constructor.
			LinkType linkType = LinkType.UNDEFINED;

			switch (aLinkType)
			{
			case 0:
				linkType = LinkType.WEB;
				break;
			case 1:
				linkType = LinkType.HTML;
				break;
			case 2:
				linkType = LinkType.SERVICE;
				break;
			case 3:
				linkType = LinkType.MENU;
				break;
			case 4:
				linkType = LinkType.CUSTOM;
				break;
			case 5:
				linkType = LinkType.APPLICATION_LAUNCHER;
				break;
			case 6:
				linkType = LinkType.RSS;
				break;	
			case 7:
				linkType = LinkType.SHORTCUT_CONTENT;
				break;	
			case 8:
				linkType = LinkType.FILE;
				break;
			case 9:
				linkType = LinkType.NEWS;
				break;
			case 10:
				linkType = LinkType.FILE_LIST;
				break;
			case 11:
				linkType = LinkType.NEWS_LIST;
				break;
			// Code 12 has no case of its own and reaches UNDEFINED through the initial value.
			case 13:
				linkType = LinkType.DASHBOARD;
				break;
			}

			return linkType;
		}
		
		/**
		 * Parse Link JSON Object to its corresponding content according to it's Link type
		 * @param linkType
		 * @param aLinkJSONObject
		 * @return the parsed content
		 * @throws JSONException
		 */
		public static BaseContent getContent(LinkType linkType , JSONObject aLinkJSONObject ) throws JSONException 
		{
			BaseContent content = null;
			JSONObject jsonObject = null;
			
			switch (linkType) 
			{
			case WEB:
				jsonObject = aLinkJSONObject.getJSONObject("web_content");
				content = new WebContent(jsonObject);
				break;
			case HTML:
				jsonObject = aLinkJSONObject.getJSONObject("html_content");
				content = new HTMLContent(jsonObject);
				break;
			case SERVICE:
				jsonObject = aLinkJSONObject.getJSONObject("service_content");
				content = new ServiceContent(jsonObject);
				break;
			case MENU:
				jsonObject = aLinkJSONObject.getJSONObject("menu_content");
				content = new MenuContent(jsonObject);
				break;
			case CUSTOM:
				jsonObject = aLinkJSONObject.getJSONObject("custom_content");
				content = new CustomContent(jsonObject);
				break;
			case APPLICATION_LAUNCHER:
				jsonObject = aLinkJSONObject.getJSONObject("application_content");
				content = new ApplicationContent(jsonObject);
				break;
			case RSS:
				jsonObject = aLinkJSONObject.getJSONObject("rss_content");
				content = new RSSContent(jsonObject);
				break;
			case SHORTCUT_CONTENT:
				jsonObject = aLinkJSONObject.getJSONObject("shortcut_content");
				content = new ShortContent(jsonObject);
				break;
			case FILE:
				jsonObject = aLinkJSONObject.getJSONObject("file_content");
				content = new FileContent(jsonObject);
				break;
			case FILE_LIST:
				jsonObject = aLinkJSONObject.getJSONObject("file_list_content");
				content = new FileListContent(jsonObject);
				break;
			case NEWS:
				jsonObject = aLinkJSONObject.getJSONObject("news_content");
				content = new NewsContent(jsonObject);
				break;
			case NEWS_LIST:
				jsonObject = aLinkJSONObject.getJSONObject("news_list_content");
				content = new NewsListContent(jsonObject);
				break;
			case DASHBOARD:
				jsonObject = aLinkJSONObject.getJSONObject("dashboard_content");
				content = new DashboardContent(jsonObject);
				break;
			// Only UNDEFINED reaches this branch, where the WEB key is used. The entity
			// constructor never calls this for UNDEFINED.
			default:
				jsonObject = aLinkJSONObject.getJSONObject("web_content");
				content = new WebContent(jsonObject);
				break;
			}
			return content;
		}
	}

	/**
	 * Link Type attribute that link type of <code>LinkType</code> enumeration
	 */
	@Expose
	@SerializedName("type")
	private LinkType mLinkType;

	/**
	 * Link content attribute of type <code>BaseContent</code> , that's holds Link actual Content 
	 */
	private BaseContent mLinkContent;

	/**
	 * Link Web content attribute of type <code>WebContent</code>
	 */
	@Expose 
	@SerializedName ("web_content")
	private WebContent webContent ;

	/**
	 * Link Menu content attribute of type <code>MenuContent</code>
	 */
	@Expose 
	@SerializedName ("menu_content")
	private MenuContent menuContent ;

	/**
	 * Link HTML content attribute of type <code>HTMLContent</code>
	 */
	@Expose 
	@SerializedName ("html_content")
	private HTMLContent htmlContent ;

	/**
	 * Link Service content attribute of type <code>ServiceContent</code>
	 */
	@Expose 
	@SerializedName ("service_content")
	private ServiceContent serviceContent ;

	/**
	 * Link Custom content attribute of type <code>CustomContent</code>
	 */
	@Expose 
	@SerializedName ("custom_content")
	private CustomContent customContent ;

	/**
	 * Link Application content attribute of type <code>ApplicationContent</code>
	 */
	@Expose 
	@SerializedName ("application_content")
	private ApplicationContent applicationContent ;

	/**
	 * Link RSS content attribute of type <code>RSSContent</code>
	 */
	@Expose 
	@SerializedName ("rss_content")
	private  RSSContent rssContent ;

	/**
	 * Link Short content attribute of type <code>ShortContent</code>
	 */
	@Expose 
	@SerializedName ("shortcut_content")
	private ShortContent shortContent ;

	/**
	 * Link File content attribute of type <code>FileContent</code>
	 */
	@Expose 
	@SerializedName ("file_content")
	private FileContent fileContent ;

	/**
	 * Link File list content attribute of type <code>FileListContent</code>
	 */
	@Expose 
	@SerializedName ("file_list_content")
	private FileListContent fileListContent ;

	/**
	 * Link News content attribute of type <code>NewsContent</code>
	 */
	@Expose 
	@SerializedName ("news_content")
	private NewsContent newsContent ;

	@Expose 
	@SerializedName ("news_list_content")
	private NewsListContent newsListContent ;

	@Expose 
	@SerializedName ("dashboard_content")
	private DashboardContent dashboardContent ;
	
	/**
	 * Link order attribute as received from platform , it is used for sorting links 
	 */
	@Expose
	@SerializedName("order")
	private int mOrder;

	/**
	 * Link parent ID attribute as received from platform , it is used to define the link parent entity 
	 */
	@Expose
	@SerializedName("parent_id")
	private String mParentId;

	/**
	 * Link icon attribute as received from platform
	 */
	@Expose
	@SerializedName("icon")
	private ImageDetails mIcon;

	/**
	 * Link start date attribute as received from platform
	 */
	@Expose
	@SerializedName("start_date")
	private DateLocalized mStartDate;

	/**
	 * Link end date attribute as received from platform
	 */
	@Expose
	@SerializedName("end_date")
	private DateLocalized mEndDate;

	/**
	 * 	Link widget attribute as received from platform , it holds the widget details for the link
	 */
	@Expose
	@SerializedName("widget")
	private LinkWidget widget;
	
	/**
	 * Link search keywords attribute as received from platform
	 */
	@Expose
	@SerializedName("search_keywords")
	private String mSearchKeyWords;

	@Expose
	@SerializedName("operation_type")
	private OperationType mOperationType;
	
	@Expose
	@SerializedName("link_color")
	private ColorTheme mColor;
	
	@Expose
	@SerializedName("weight")
	private LinkWeight mLinkWeight;

	@Expose
	@SerializedName("allowed_roles")
	private List<String> mAllowedRoles;
	
	@Expose
	@SerializedName("authentication_mode")
	private LinkAuthenticationMode mLinkAuthenticationMode;
	
	@Expose
	@SerializedName("link_category_id")
	private int mCategoryId;

	/**
	 * Transient fields hold runtime-only state (search metadata, the decoded icon bitmap, the
	 * on-screen rectangle) and are excluded from Java serialization.
	 */
	private transient Hashtable metaData;
	
	/**
	 * Link icon image attribute 
	 */
	
	private transient Bitmap mImage;

	/**
	 * Link Rect on screen attribute
	 */
	private transient Rect mItemRect;

	/**
	 * 
	 * Basic constructor that initializes all object's attributes from a <code>JSONObject</code> instance
	 * 
	 * @param aJSONObject
	 * 			The <code>JSONObject</code> instance from which members should be initialized 
	 * @exception JSONException
	 * 			thrown if an error occurs while reading from JSON object
	 */
	public LinkEntity(JSONObject aJSONObject) throws JSONException {
		// The base class reads the shared entity fields first; the fields below are layered on top
		// of them.
		super(aJSONObject);
		// Check if Link Operation Type Attribute exists then setting it with it's corresponding Operation type
		if(!aJSONObject.isNull("operation_type"))
		{
			// Unknown codes are mapped by OperationType.getOperationType. When the key is absent,
			// mOperationType stays null, which is treated as a non-DELETE operation below.
			int operationType = aJSONObject.getInt("operation_type");
			mOperationType = OperationType.getOperationType(operationType);
		}
		// Check if Link Parent ID Attribute exists if not it will set with null
		if(!aJSONObject.isNull("parent_id"))
		{
			mParentId = aJSONObject.getString("parent_id");
		}

		// A DELETE operation only needs the id, parent id and operation type, so no other field is
		// read and all of them stay at their defaults. For every other operation, including a
		// missing "operation_type", the "type" key is required and getInt throws JSONException
		// without it.
		if( mOperationType != OperationType.DELETE)
		{
			// Get Link Type and set it with it's corresponding type, unknown values map to UNDEFINED
			int linkType = aJSONObject.getInt("type");
			mLinkType = LinkType.getLinkType(linkType);
			//Link Type is undefined no further parsing needed
			if(mLinkType !=  LinkType.UNDEFINED){
				// Parse Link Content to its corresponding content type
				mLinkContent = LinkType.getContent(mLinkType, aJSONObject);
				// "order" and "authentication_mode" are read with getInt and are therefore
				// mandatory for any defined link type. The other attributes in this block are
				// optional and stay null when absent or JSON null.
				mOrder = aJSONObject.getInt("order");

				// Check if Link Icon Attribute exists and parse it to image details if not
				// Link icon value will set to null
				if(!aJSONObject.isNull("icon"))
				{
					JSONObject iconJSONObject = aJSONObject.getJSONObject("icon");
					mIcon = new ImageDetails(iconJSONObject);
				}
				// Check if Link start date Attribute exists and parse it to date localized if not
				// Link start date will be set with null
				if(!aJSONObject.isNull("start_date"))
				{
					// Dates are parsed with the "yyyyMMddHHmmss" pattern, so 14 digits such as
					// 20240101093000 are expected.
					mStartDate = DateLocalized.parseDateLocalized(
							aJSONObject.getJSONObject("start_date"), "yyyyMMddHHmmss");
				}
				// Check if Link end date Attribute exists and parse it to date localized if not
				// Link end date will be set with null
				if(!aJSONObject.isNull("end_date"))
				{
					mEndDate = DateLocalized.parseDateLocalized(
							aJSONObject.getJSONObject("end_date"), "yyyyMMddHHmmss");
				}
				
				if(!aJSONObject.isNull("search_keywords"))
					mSearchKeyWords = aJSONObject.getString("search_keywords");

				if(!aJSONObject.isNull("link_color"))
					mColor = new ColorTheme(aJSONObject.getJSONObject("link_color"));
				
				if(!aJSONObject.isNull("weight"))
				{
					int weight = aJSONObject.getInt("weight");
					mLinkWeight = LinkWeight.getLinkWeight(weight);
				}
				// Roles keep the order they had in the JSON array; an empty array yields an empty
				// list, which the getter reports as null.
				if(!aJSONObject.isNull("allowed_roles")){
					mAllowedRoles = new ArrayList<String>();
					JSONArray array=aJSONObject.getJSONArray("allowed_roles");
					for(int i=0;i<array.length();i++)
						mAllowedRoles.add(array.getString(i));
				}
				
				// Parses every content block present, not only the one matching the link type. The
				// content selected by type is therefore built twice from the same JSON: once into
				// mLinkContent and once into its typed field, as two separate objects.
				parseExtraConetnts(aJSONObject);
				
				// Values outside 0 to 2 fall back to NONE, so an unexpected mode makes the link
				// available for all roles.
				mLinkAuthenticationMode = LinkAuthenticationMode.getLinkType(aJSONObject.getInt("authentication_mode"));
				

			} // End Link Type
			// Read even when the type is UNDEFINED, but not for DELETE operations. Stays 0 when
			// absent.
			if(!aJSONObject.isNull("link_category_id")){
				mCategoryId = aJSONObject.getInt("link_category_id");
			}
		}
	}
	
	/**
	 * Each block is optional; a key that is absent or JSON null leaves its field null.
	 */
	private void parseExtraConetnts(JSONObject aJSONObject) throws JSONException
	{
		if(!aJSONObject.isNull("web_content"))
			webContent = new WebContent(aJSONObject.getJSONObject("web_content"));
		if(!aJSONObject.isNull("menu_content"))
			menuContent = new MenuContent(aJSONObject.getJSONObject("menu_content"));
		if(!aJSONObject.isNull("html_content"))
			htmlContent = new HTMLContent(aJSONObject.getJSONObject("html_content"));
		if(!aJSONObject.isNull("service_content"))
			serviceContent = new ServiceContent(aJSONObject.getJSONObject("service_content"));
		if(!aJSONObject.isNull("custom_content"))
			customContent = new CustomContent(aJSONObject.getJSONObject("custom_content"));
		if(!aJSONObject.isNull("application_content"))
			applicationContent = new ApplicationContent(aJSONObject.getJSONObject("application_content"));
		if(!aJSONObject.isNull("rss_content"))
			rssContent = new RSSContent(aJSONObject.getJSONObject("rss_content"));
		if(!aJSONObject.isNull("shortcut_content"))
			shortContent = new ShortContent(aJSONObject.getJSONObject("shortcut_content"));
		if(!aJSONObject.isNull("file_content"))
			fileContent = new FileContent(aJSONObject.getJSONObject("file_content"));
		if(!aJSONObject.isNull("file_list_content"))
			fileListContent = new FileListContent(aJSONObject.getJSONObject("file_list_content"));
		if(!aJSONObject.isNull("news_content"))
			newsContent = new NewsContent(aJSONObject.getJSONObject("news_content"));
		if(!aJSONObject.isNull("news_list_content"))
			newsListContent = new NewsListContent(aJSONObject.getJSONObject("news_list_content"));
		if(!aJSONObject.isNull("dashboard_content"))
			dashboardContent = new DashboardContent(aJSONObject.getJSONObject("dashboard_content"));
		if(!aJSONObject.isNull("widget"))
			widget = new LinkWidget(aJSONObject.getJSONObject("widget"));
		
	}
	
	
	/**
	 * Looks up the typed field filled by parseExtraConetnts, not mLinkContent. Returns null when
	 * that block was absent or the type is UNDEFINED. Throws NullPointerException for a null
	 * argument.
	 */
	public BaseContent getContentByLinkType (LinkType linkType)
	{
		if(linkType.equals(LinkType.WEB)){ return webContent; }
		else if(linkType.equals(LinkType.MENU)){ return menuContent; }                
		else if(linkType.equals(LinkType.HTML)){ return htmlContent; }
		else if(linkType.equals(LinkType.SERVICE)){ return serviceContent; }
		else if(linkType.equals(LinkType.CUSTOM)){ return customContent; }
		else if(linkType.equals(LinkType.APPLICATION_LAUNCHER)){ return applicationContent; }
		else if(linkType.equals(LinkType.RSS)){ return rssContent; }
		else if(linkType.equals(LinkType.SHORTCUT_CONTENT)){ return shortContent; }
		else if(linkType.equals(LinkType.FILE)){ return fileContent; }
		else if(linkType.equals(LinkType.FILE_LIST)){ return fileListContent; }
		else if(linkType.equals(LinkType.NEWS)){ return newsContent; }
		else if(linkType.equals(LinkType.NEWS_LIST)){ return newsListContent; }
		else if(linkType.equals(LinkType.DASHBOARD)){ return dashboardContent; }
		else
			return null;
	}

	/**
	 * Default constructor that leaves all attributes uninitialized
	 */
	public LinkEntity() {

	}

	/**
	 * 
	 * Returns Link's parent ID
	 * 
	 * @return Link's parent ID
	 */
	public String getParentId()
	{
		return mParentId;
	}
	public OperationType getOperationType()
	{
		return mOperationType;
	}

	public LinkType getLinkType() 
	{
		return mLinkType;
	}

	public int getOrder()
	{
		return mOrder;
	}

	public WebContent getWebContent() {
		return webContent;
	}

	public void setWebContent(WebContent webContent) {
		this.webContent = webContent;
	}

	public MenuContent getMenuContent() {
		return menuContent;
	}

	public void setMenuContent(MenuContent menuContent) {
		this.menuContent = menuContent;
	}

	public HTMLContent getHtmlContent() {
		return htmlContent;
	}

	public void setHtmlContent(HTMLContent htmlContent) {
		this.htmlContent = htmlContent;
	}

	public ServiceContent getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(ServiceContent serviceContent) {
		this.serviceContent = serviceContent;
	}

	public CustomContent getCustomContent() {
		return customContent;
	}

	public void setCustomContent(CustomContent customContent) {
		this.customContent = customContent;
	}

	public ApplicationContent getApplicationContent() {
		return applicationContent;
	}

	public void setApplicationContent(ApplicationContent applicationContent) {
		this.applicationContent = applicationContent;
	}

	public RSSContent getRssContent() {
		return rssContent;
	}

	public void setRssContent(RSSContent rssContent) {
		this.rssContent = rssContent;
	}

	public ShortContent getShortContent() {
		return shortContent;
	}

	public void setShortContent(ShortContent shortContent) {
		this.shortContent = shortContent;
	}

	public FileContent getFileContent() {
		return fileContent;
	}

	public void setFileListContent(FileListContent fileListContent) {
		this.fileListContent = fileListContent;
	}

	public NewsContent getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(NewsContent newsContent) {
		this.newsContent = newsContent;
	}

	public NewsListContent getNewsListContent() {
		return newsListContent;
	}

	public void setNewsListContent(NewsListContent newsListContent) {
		this.newsListContent = newsListContent;
	}

	/**
	 * Returns Link's content of type <code>BaseContent</code> 
	 * 
	 * @return Link's <code>BaseContent</code> object
	 */
	public BaseContent getLinkContent() 
	{
		return mLinkContent;
	}

	/**
	 * 
	 * Returns BaseContent type instance according to Link Type
	 * 
	 * @param aLinkType
	 * 		  Link type of <code>LinkType</code>
	 * @return Link's BaseContent object of specified type, null for types without a matching content
	 */
	public BaseContent getLinkBaseContent(LinkType aLinkType)
	{
		BaseContent content = null;
		
		// Same lookup as getContentByLinkType, written as a switch; DASHBOARD and UNDEFINED both
		// return null here.
		switch (aLinkType) 
		{
		case WEB:
			content = webContent;
			break;
		case HTML:
			content = htmlContent;
			break;
		case SERVICE:
			content = serviceContent;
			break;
		case MENU:
			content = menuContent;
			break;
		case CUSTOM:
			content = customContent;
			break;
		case APPLICATION_LAUNCHER:
			content = applicationContent;
			break;
		case RSS:
			content = rssContent;
			break;	
		case SHORTCUT_CONTENT:
			content = shortContent;
			break;	
		case FILE:
			content = fileContent;
			break;
		case FILE_LIST:
			content = fileListContent;
			break;
		case NEWS:
			content = newsContent;
			break;
		case NEWS_LIST:
			content = newsListContent;
			break;
		default:
		}
		return content;
	}

	/**
	 * 
	 * Returns Link's icon of type <code>ImageDetails<code>
	 * 
	 * @return Link's icon of type <code>ImageDetails<code>
	 */
	public ImageDetails getIcon() 
	{
		return mIcon;
	}

	public void setIcon(ImageDetails aImage)
	{
		mIcon = aImage;
	}

	/**
	 * 
	 * Returns Link icon file name
	 * 
	 * @return Link icon file name
	 */
	public String getIconName()
	{
		// Null when there is no icon or the icon has no name; update compares icons through this
		// value.
		if (mIcon != null && mIcon.getName() != null)
		{
			return mIcon.getName();
		}
		else
		{
			return null;
		}
	}


	/**
	 * Copies the updated values into this instance in place, so the cached entity keeps its
	 * identity. The argument must be a LinkEntity, or the cast throws ClassCastException. Colour,
	 * weight, authentication mode and category id are not copied.
	 */
	@Override
	public boolean update(BaseEntity aUpdatedEntity) 
	{
		LinkEntity updatedLink = (LinkEntity) aUpdatedEntity;
		mOperationType = updatedLink.getOperationType();
		mOrder = updatedLink.getOrder();
		mParentId = updatedLink.getParentId();
		mStartDate = updatedLink.getStartDate();
		mEndDate = updatedLink.getEndDate();
		mSearchKeyWords = updatedLink.getSearchKeyWords();
		// Goes through getAllowedRoles, so an empty role list in the update is stored here as
		// null.
		mAllowedRoles = updatedLink.getAllowedRoles();
		widget = updatedLink.getWidget();
		//update Link icon if necessary
		if(updatedLink.getIconName() == null || getIconName() == null
				|| !getIconName().equals(updatedLink.getIconName())){
			// remove the old image from cache
			MyServices2Controller.getInstance().getImageManager().removeImageWithName(getIconName());

			// load new image
			setIcon(updatedLink.getIcon());
		}

		// update of Link content 
		//If Link Type has changed it's corresponding content will be replaced
		//Otherwise it will be only updated
		LinkType updatedLinkType = updatedLink.getLinkType();
		// With the same type, the existing content object is updated in place, which keeps
		// references held elsewhere valid. With a different type, the content object from the
		// update is adopted instead. Both branches rely on mLinkContent being set, which only
		// holds for defined, non-DELETE links.
		if (updatedLinkType == mLinkType)
		{
			mLinkContent.update(updatedLink.getLinkContent());
		}
		else
		{
			mLinkType = updatedLinkType;
			mLinkContent = updatedLink.getLinkContent();
		}
		return true;
	}

	public LinkWidget getWidget() {
		return widget;
	}
	
	@Override
	public int compareTo(LinkEntity aAnotherLink)
	{
		// Orders links ascending by the platform "order" value: a link with order 2 compared to
		// one with order 5 gives -3, so it sorts first. Equal orders give 0 and keep no further
		// tie-break.
		return (mOrder - aAnotherLink.getOrder());

	}

	/**
	 * 
	 * Returns Link display names
	 * 
	 * @param aDetailedName
	 * 		  boolean used to specify whether the name should be detailed or short name 
	 * 		  if true return detailed if false return short
	 * @return Link display names, otherwise an empty String is returned if all names are
	 * 		   <code>null</code>
	 */
	public String getDisplayName(boolean aDetailedName)
	{
		// The short mode prefers the short name and falls back to the full name. The detailed mode
		// uses the reverse order. The result is "" when there is no content or neither name has a
		// value, never null.
		String linkDisplayName = "";
		if(getLinkContent() != null)
		{
			if(!aDetailedName) //not details name
			{
				if(getLinkContent().getShortName() != null && getLinkContent().getShortName().getValue() != null)
				{
					linkDisplayName = getLinkContent().getShortName().getValue();
				}
				else if(getLinkContent().getName() != null && getLinkContent().getName().getValue() != null)
				{
					linkDisplayName = getLinkContent().getName().getValue();
				}
			}
			else
			{
				if(getLinkContent().getName() != null && getLinkContent().getName().getValue() != null)
				{
					linkDisplayName = getLinkContent().getName().getValue();
				}
				else if(getLinkContent().getShortName() != null && getLinkContent().getShortName().getValue() != null)
				{
					linkDisplayName = getLinkContent().getShortName().getValue();
				}
			}
		}
		return linkDisplayName;
	}

	/**
	 * Returns Link start date of type <code>DateLocalized<code>
	 * @return Link start date of type <code>DateLocalized<code>
	 */
	public DateLocalized getStartDate()
	{
		return mStartDate;
	}

	/**
	 * Returns Link end date of type <code>DateLocalized<code>
	 * @return Link end date of type <code>DateLocalized<code>
	 */
	public DateLocalized getEndDate()
	{
		return mEndDate;
	}

	/**
	 * 
	 * Returns search key words of the Link as received from platform
	 * @return  Link search key words
	 */
	public String getSearchKeyWords() {
		return mSearchKeyWords;
	}

	///////////////// Start Implementation of Search result item interface /////////////////////
	/**
	 * Implementation for search result item interface method 
	 * returns  object operation type
	 */
	@Override
	public OperationType getOperation()
	{
		return mOperationType;
	}

	/**
	 * Implementation for search result item interface method 
	 * returns  Search Result Item Name
	 */
	@Override
	public String getSearchResultItemName()
	{
		// Assumes the content and its name are present; a link without them cannot serve as a
		// search result.
		return getLinkContent().getName().getValue();
	}

	/**
	 * Implementation for search result item interface method 
	 * returns  Search Result Item Description (Link description) 
	 */
	@Override
	public String getSearchResultItemDescription()
	{
		// Returns the literal "N/A" when the description or its value is absent, so search results
		// always show some text.
		if(getLinkContent().getDescription() != null && getLinkContent().getDescription().getValue() != null)
			return getLinkContent().getDescription().getValue();
		else
			return "N/A";
	}

	/**
	 * Implementation for search result item interface method 
	 * returns  Search Result Item meta data
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Hashtable getSearchResultItemMetaData() 
	{
		// Created lazily on first access and kept per instance. Being transient, it is not
		// serialized and starts null after deserialization.
		if(metaData == null)
			metaData = new Hashtable();
		return metaData;
	}

	/**
	 * Application search algorithm
	 * 
	 * @param aSearchableContentManager
	 * @param aKey
	 * @return true if the link matches the search query
	 */
	@Override
	public boolean isMatchingSearchQuery(SearchableContentManager aSearchableContentManager, String aKey)
	{
		// Checks name, short name, search keywords, description, then the content's own data, and
		// stops at the first hit. All comparisons lower-case both sides, so matching ignores case.
		// The content must be set.
		boolean LinkContainsQuery = false;
		if (getLinkContent().getName() != null && getLinkContent().getName().getValue() != null
				&& getLinkContent().getName().getValue().toLowerCase().contains(aKey.toLowerCase())) // checks for application name
		{
			LinkContainsQuery = true;
		} 
		else if (getLinkContent().getShortName() != null && getLinkContent().getShortName().getValue() != null
				&& getLinkContent().getShortName().getValue().toLowerCase().contains(aKey.toLowerCase())) // checks for application short key word
		{
			LinkContainsQuery = true;
		} 
		else if(getSearchKeyWords() != null && getSearchKeyWords().length() > 0
				&& getSearchKeyWords().toLowerCase().indexOf(aKey.toLowerCase()) != -1) //checks for key words in the link
		{
			LinkContainsQuery = true;
		}
		else if (getLinkContent().getDescription() != null && getLinkContent().getDescription().getValue() != null
				&& getLinkContent().getDescription().getValue().toLowerCase().contains(aKey.toLowerCase())) // checks for Application description
		{
			LinkContainsQuery = true;
		} 
		else if (getLinkContent().isContentDataContains(aKey.toLowerCase()))
		{
			LinkContainsQuery = true;
		}

		return (LinkContainsQuery);
	}
	
	/** Implementation of search result item interface
	 *	Returns if search performed on local data or server data.
	 *	Value <code>true</code> if the search performed on the server data.
	 *	Value <code>false</code> if the search performed on the local data.
	 */
	@Override
	public boolean isSearchOnServer()
	{
		// Links are always searched locally.
		return false;
	}

	
	public void setLinkType(LinkType aLinkType)
	{
		mLinkType = aLinkType;
	}

	public void setLinkContent(BaseContent aLinkContent) 
	{
		mLinkContent = aLinkContent ;
	}
	
	public ColorTheme getColor() {
		return mColor;
	}

	public void setColor(ColorTheme mColor) {
		this.mColor = mColor;
	}
	
	public LinkWeight getLinkWeight() {
		return mLinkWeight;
	}

	public void setLinkWeight(LinkWeight aLinkWeight) 
	{
		this.mLinkWeight = aLinkWeight;
	}

	/**
	 * Returns the loaded icon image 
	 * 
	 * @return the loaded icon image 
	 */
	public Bitmap getImage() {
		return mImage;
	}

	/**
	 * Modifies the loaded icon image
	 * 
	 * @param aImage
	 * The newly downloaded icon image
	 */
	public void setImage(Bitmap aImage) {
		this.mImage = aImage;
	}
	/**
	 * Returns the rectangle of the link item on screen
	 * 
	 * @return the rectangle of the link item on screen
	 */
	public Rect getItemRect() {
		return mItemRect;
	}

	/**
	 * Modifies the rectangle of the link item on screen
	 * 
	 * @param aItemRect
	 * The new rectangle of the link item on screen
	 */
	public void setItemRect(Rect aItemRect) {
		this.mItemRect = aItemRect;
	}

	/**
	 * Returns the link authentication mode
	 * 
	 * @return
	 * NONE if the link is available for all roles
	 * VISIBLE if link is available for specific roles and visible for all roles
	 * INVISIBLE if the link is available for specific roles only
	 */
	public LinkAuthenticationMode getLinkAuthenticationMode()
	{
		return mLinkAuthenticationMode;
	}

	public void setLinkAuthenticationMode(
			LinkAuthenticationMode mLinkAuthenticationMode) {
		this.mLinkAuthenticationMode = mLinkAuthenticationMode;
	}
	
	/**
	 * Returns the list of allowed roles. Returns null if the list is empty
	 * 
	 * @return allowed roles
	 */
	public List<String> getAllowedRoles()
	{
		// An empty list and an absent list both read as null, so callers only need one check
		// meaning "no role restriction listed".
		return mAllowedRoles != null && mAllowedRoles.isEmpty() ? null:mAllowedRoles;
	}

	public void setmAllowedRoles(List<String> allowedRoles) {
		this.mAllowedRoles = allowedRoles;
	}
	
	/**
	 * Returns a boolean indicating whether the link item was pressed 
	 * 
	 * @param aX
	 * The X position that is compared to link item rectangle's left and right
	 * @param aY
	 * The Y position that is compared to the link item rectangle's top and bottom
	 * @return
	 * true if link item was pressed 
	 */
	public boolean isItemPressed(int aX, int aY)
	{
		boolean xIn = false;
		boolean yIn = false;

		if(mItemRect != null)
		{
			// Left and top edges are inclusive, right and bottom exclusive. With left 10 and right
			// 20, x = 10 hits and x = 20 misses. A null rectangle reports not pressed.
			xIn = aX >= mItemRect.left && aX < mItemRect.right;
			yIn = aY >= mItemRect.top && aY < mItemRect.bottom;
		}

		return xIn && yIn;

	}

	/**
	 * Sets the loaded bitmap
	 * 
	 * @param aResBitmap
	 * The retrieved loaded bitmap
	 */
	@Override
	public void setLoadedBitmap(Bitmap aResBitmap) {
		mImage = aResBitmap;
	}

	/**
	 * Builds a WEB link without JSON. Only the id, type and content are set, so order is 0, the
	 * operation type and icon are null, and the typed webContent field stays null; the content is
	 * reachable only through getLinkContent.
	 */
	public static LinkEntity createWebLink(String id , String Url , String title , boolean internal , boolean isZoomEnabled){
		LinkEntity link = new LinkEntity();
		link.setId(id);
		link.setLinkType(LinkType.WEB);
		// The URL and title are stored under the "en" locale only.
		LocalizedString url = new LocalizedString("en",Url);
		WebContent.URLType linkURLType;
		if(internal)
			linkURLType = WebContent.URLType.INTERNAL;
		else
			linkURLType = WebContent.URLType.EXTERNAL;
		WebContent webContent = new WebContent(url, linkURLType,isZoomEnabled);
		LocalizedString name = new LocalizedString("en",title);
		webContent.setName(name);
		// The short name shares the same LocalizedString instance as the name, so both display
		// modes show the title.
		webContent.setShortName(webContent.getName());

		link.setLinkContent(webContent);
		return link;

	}

	/**
	 * methods implemented for Drawer list adapter 
	 */

	@Override
	public String getFirstLine() {
		// Same assumption as the search name: content and name must be set.
		return getLinkContent().getName().getValue();
	}

	@Override
	public String getSecondLine() {
		return getLinkContent().getDescription()!=null? getLinkContent().getDescription().getValue():null;
	}

	@Override
	public int getDrawerListItemType() {
		// Fixed item type that the drawer list uses for every link.
		return 1;
	}

	@Override
	public Object getModel() {
		return this;
	}

	/**
	 * this methods return the first and second lines to be shown as the item title and description in case this item is in expand mode
	 */
	@Override
	public String getExpandFirstLine() {
		return getFirstLine();
	}

	@Override
	public String getExpandSecondLine() {
		return getSecondLine();
	}

	@Override
	public ImageDetails getThumbnailImage() {
		return mIcon;
	}

	@Override
	public LocalizedString getMenuItemDescription() {
		// The detailed display name becomes the description and the short one the name, both
		// wrapped under "en"; they are never null, but may be "".
		return new LocalizedString("en", getDisplayName(true));

	}

	@Override
	public LocalizedString getMenuItemName() {
		return new LocalizedString("en", getDisplayName(false));
	}

	@Override
	public String getMenuItemId() {
		return getId();
	}

	@Override
	public String getImageTagId() {
		// Tag built from the id, so id "42" gives "42_Menu_Content".
		return String.format("%s_Menu_Content", getId());
	}

	@Override
	public int getMenuItemCategoryId() {
		// Always 0 here; mCategoryId is not used for this.
		return 0;
	}

	@Override
	public LocalizedString getExpandableFirstLine() {
		return getLinkContent().getName();
	}

	@Override
	public LocalizedString getExpandableSecondLine() {
		// Reads the field directly rather than through getLinkContent; the result is the same.
		return mLinkContent.getDescription();
	}

	@Override
	public Object getModelObject() {
		return this;
	}

}
