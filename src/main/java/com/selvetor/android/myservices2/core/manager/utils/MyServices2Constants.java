/*
 * Declares the string literals the app's code uses as keys and fixed values: field names for
 * structured data, style and image keys, server path suffixes, date-time patterns, format
 * templates and numeric codes kept as strings. Every member is a String field of the interface, so
 * each is implicitly public, static and final. Being a compile-time constant, each is copied into
 * every class that reads it, so a changed value takes effect only in classes recompiled
 * afterwards. Many Java names share one value, such as "code", "name", "id", "type" and "url",
 * which makes them interchangeable at run time: an entry written under one is read back under any
 * other, and two of them cannot both be case labels of one switch. The interface has no methods
 * and no mutable state, so no call order applies.
 */
package com.selvetor.android.myservices2.core.manager.utils;

/**
 * The Interface <code>MyServices2Constants</code> states the constants used in the application.
 */
public interface MyServices2Constants {
	
	/**
	 * The explicit final on these fields has no effect, because interface fields are implicitly
	 * public static final; a field added with no modifier at all behaves the same way.
	 */
	final String VERSION = "version";
	
	final String DEFAULT_STYLES = "default_styles";
	
	/**
	 * Shared with LOCALE_NAME, LANGUAGE_NAME, SPECIALTY_NAME, SERVICE_TYPE_NAME,
	 * SERVICE_GROUP_NAME, REGION_NAME, COUNTRY_NAME, PREMISES_NAME, GOVERNORATE_NAME,
	 * HOLIDAY_NAME, CONTACT_LINK_NAME and TRANS_PICK_POINT_NAME, all "name"; the prefixes exist
	 * only in the Java identifiers, not in the key.
	 */
	final String NAME = "name";
	
	final String STYLE_LIST = "style_list";
	
	final String STYLE = "style";
	
	final String COLOR = "color";
	
	final String COLOR_LIST = "color_list";
	
	/**
	 * "code" is also the value of RESOURCE_CODE, THEME_CODE, LANGUAGE_CODE, SPECIALTY_CODE,
	 * SERVICE_TYPE_CODE, SERVICE_GROUP_CODE, REGION_CODE, PREMISES_CODE, TIP_CODE,
	 * TRANS_ROUTE_CODE and TRANS_ROUND_CODE, so a switch on a key string can hold only one of them
	 * as a case label; adding a second fails to compile as a duplicate label.
	 */
	final String CODE = "code";
	
	/**
	 * Same value as RESOURCE_VALUE, so together with CODE the "code"/"value" pair is reachable
	 * under either set of names.
	 */
	final String VALUE = "value";
	
	final String FILE_CONTENT = "file_content";
	
	/**
	 * The key is the bare "type", shared with TYPE, REGION_TYPE, NOTIFICATION_TYPE and
	 * GET_MESSAGES_TYPE; the FILE_ prefix does not reach the string.
	 */
	final String FILE_TYPE = "type";
	
	/**
	 * "url" also backs URL, EVENT_URL, OFFER_URL, TIP_URL and MORE_DETIALS_URL, so changing this
	 * value alone would split keys that now match.
	 */
	final String FILE_URL = "url";
	
	final String FILE_DOWNLOADABLE = "downloadable";
	
	final String FILE_CONTENT_LIST = "file_content_list";
	
	/**
	 * Same string as LAZY further down; the two names can be swapped with no change in behavior.
	 */
	final String IS_LAZY = "lazy";
	
	final String FILE_CONTENT_LIST_ID = "list_id";
	
	/**
	 * These are key names under which a pattern and a relative-display flag are looked up, not
	 * date patterns themselves; the literal patterns here are CHAT_DATE_TIME_FORMAT,
	 * NOTIFICATIONS_DATE_TIME_FORMAT, DATE_TIME_TYPE, DATE_TYPE and TIME_TYPE. The files and tips
	 * modules use the same key-plus-flag pair with their own prefixes.
	 */
	final String NEWS_MODULE_DATE_FORMAT = "news_module_date_format";
	
	final String IS_NEWS_MODULE_DATE_FORMAT_RELATIVE = "is_news_module_date_format_relative";
	
	final String FILES_MODULE_DATE_FORMAT = "files_module_date_format";
	
	final String IS_FILES_MODULE_DATE_FORMAT_RELATIVE = "is_files_module_date_format_relative";
	
	final String FILTER_LIST_THEME = "filter_list_theme";
	
	/**
	 * The identifier says HAS_ICONS but the key is the plain "icons"; lookups must use this
	 * string, not the identifier.
	 */
	final String HAS_ICONS = "icons";
	
	final String PRIMARY_COLOR_CODE = "primary_color_code";
	
	final String SECONDARY_COLOR_CODE = "secondary_color_code";
	
	/**
	 * Same value as TUTORIAL_DURATION; SPLASH_DISPLAY_DURATION is a separate key and collides with
	 * neither.
	 */
	final String DURATION = "duration";
	
	final String POPUP_LIST_ITEM_HIGHLIGHTED_STYLE_KEY = "popup_list_item_highlighted";
	
	final String DEFAULT_STYLE_KEY = "default";
	
	final String SCREEN_STYLE_KEY = "screen";
	
	final String SPLASH_STYLE_KEY = "splash";
	
	final String TUTORIAL_PAGE_STYLE_KEY = "app_tutorial";
	
	final String TUTORIAL_PAGE_TITLE = "title";
	
	final String TUTORIAL_PAGE_DESCRIPTION = "description";
	
	final String TUTORIAL_PAGE_IMAGE = "image";
	
	final String TUTORIAL_PAGE_BG_IMAGE = "bg_image";
	
	/**
	 * Same "order" as ORDER.
	 */
	final String TUTORIAL_PAGE_ORDER = "order";
	
	final String TUTORIAL_DURATION = "duration";
	
	final String TUTORIAL_ENABLE_SKIP = "enable_skip";
	
	final String TUTORIAL_ENABLE_SIDE_MENU = "enable_side_menu";
	
	final String TUTORIAL_DISPLAY_FLOW = "display_flow";
	
	final String TUTORIAL_PAGES = "pages";
	
	/**
	 * "color_code" is shared with SHADOW_COLOR_CODE, while PRIMARY_COLOR_CODE,
	 * SECONDARY_COLOR_CODE, FIRST_COLOR_CODE, SECOND_COLOR_CODE and LINK_COLOR each have their own
	 * string.
	 */
	final String COLOR_CODE = "color_code";
	
	/**
	 * The identifier says folder but the key text is "theme_images_directory".
	 */
	final String THEME_FOLDER = "theme_images_directory";
	
	final String FILTER_IMAGE = "filter_image";
	
	final String ENABLE_FONT_RESIZE = "enable_font_resize";
	
	final String ENABLE_SHARING = "enable_sharing";
	
	final String ENABLE_TRACKING = "enable_tracking";
	
	// start of Manage Locales Constants 
	final String LOCALE_LIST = "locale_list";

	/**
	 * "id" is also the value of COUNTRY_ID, ID, GET_MESSAGES_ID, CONTACT_LINK_ID and
	 * GOVERNORATE_ID.
	 */
	final String LOCALE_ID = "id";

	final String LOCALE_NAME = "name";

	final String LOCALE_DESCRIPTION = "description";

	final String LOCALE_RTL = "rtl";

	// end of Manage Locales Constants
	
	final String APPLICATION_PACKAGE = "application_package";
	
	final String APPLICATION_VERSION = "application_version";
	
	final String RESOURCE_LIST = "resource_list";
	
	/**
	 * Same strings as CODE and VALUE at the top of the interface.
	 */
	final String RESOURCE_CODE = "code";
	
	final String RESOURCE_VALUE = "value";
	final String HOME_SCREEN = "home_screen";
	
	final String BACKGROUND_LIST = "background_list";

	/**
	 * Unlike THEME_CODE, the per-list code keys carry their list's prefix ("background_code" here,
	 * and "border_code", "gradient_code", "shadow_code" and "image_code" elsewhere), so they stay
	 * distinct from each other and from the bare "code".
	 */
	final String BACKGROUND_CODE = "background_code";
	
	final String DEFAULT_THEME = "default_theme";
	
	final String REVISION = "revision";
	
	final String DEFAULT_IMAGES = "default_images";
	
	final String THEME_CODE = "code";
	
	final String APPLICATION_THEME_REVISION = "application_theme_revision";
	
	final String IMAGE_LIST = "image_list";

	final String IMAGE_CODE = "image_code";
	
	/**
	 * Revision keys follow no single pattern: this one is "transportation_guide_revision", the
	 * theme one is "application_theme_revision", and APPLICATION_TUTORIAL_REVISION is only
	 * "tutorial_revision"; match each by its exact text.
	 */
	final String TRANS_GUIDE_REVISION = "transportation_guide_revision";
	
	final String SCREEN_TITLE_KEY = "screen_title"; 

	final String MENU_ITEM_HIGHLIGHTED_STYLE_KEY = "menu_item_highlighted";

	
	// start of Style Constants 
	final String TEXTBOX_STYLE_KEY = "textbox";

	final String TEXTBOX_HIGHLIGHTED_STYLE_KEY = "textbox_highlighted";

	final String BUTTON_STYLE_KEY = "button";

	final String BUTTON_PRESSED_STYLE_KEY = "button_pressed";

	final String BUTTON_HIGHLIGHTED_STYLE_KEY = "button_highlighted";

	final String MENU_STYLE_KEY = "menu";
	
	/**
	 * "header" is also SMALL_HEADER_ICON_KEY's value, whereas HEADER_STYLE is "header_style" and
	 * HEADER_HIGHLIGHTED_STYLE_KEY is "header_highlighted".
	 */
	final String HEADER_STYLE_KEY = "header";

	final String MENU_ITEM_PRESSED_STYLE_KEY = "menu_item_pressed";

	final String LOADING_STYLE_KEY = "loading";

	final String POPUP_SCREEN_STYLE_KEY = "popup_screen";

	final String POPUP_LABEL_STYLE_KEY = "popup_label";

	final String POPUP_LIST_STYLE_KEY = "popup_list";

	final String POPUP_HEADER_STYLE_KEY = "popup_header";

	final String POPUP_BUTTON_STYLE_KEY = "popup_button";

	final String POPUP_BUTTON_PRESSED_STYLE_KEY = "popup_button_pressed";

	final String POPUP_BUTTON_HIGHLIGHTED_STYLE_KEY = "popup_button_highlighted";

	final String POPUP_ITEM_PRESSED_STYLE_KEY = "popup_item_pressed";

	final String SCROLL_STYLE_KEY = "scroll";

	final String SCROLL_HIGHLIGHTED_STYLE_KEY = "scroll_highlighted";

	final String LABEL_STYLE_KEY = "label";

	final String LABEL_HIGHLIGHTED_STYLE_KEY = "label_highlighted";

	final String KEY_VALUE_PAIR_STYLE_KEY = "key_value_pair";

	final String LINK_STYLE_KEY = "link";

	final String LINK_HIGHLIGHTED_STYLE_KEY = "link_highlighted";

	/**
	 * Go by the values: the container key is "list_container", and LIST_ITEM_STYLE_KEY holds the
	 * shorter "list", which FLIPPING_LIST_ITEM_STYLE_KEY repeats.
	 */
	final String LIST_STYLE_KEY = "list_container";

	final String LIST_ITEM_STYLE_KEY = "list";

	/**
	 * This and LIST_ITEM_PRESSED_STYLE_KEY carry the same strings as
	 * FLIPPING_LIST_ITEM_HIGHLIGHTED_STYLE_KEY and FLIPPING_LIST_ITEM_PRESSED_STYLE_KEY, so within
	 * any one map either set of names yields the same entry.
	 */
	final String LIST_ITEM_HIGHLIGHTED_STYLE_KEY = "list_item_highlighted";

	final String LIST_ITEM_PRESSED_STYLE_KEY = "list_item_pressed";

	final String SPLASH_ENABLED = "splash_enabled";

	/**
	 * "app_lang" is a different key from LANGUAGE's "lang", so the two cannot stand in for each
	 * other.
	 */
	final String APPLICATION_LANGUAGE = "app_lang";
	//end of Style Constants 

	final String APPLICATION_UID = "application_uid";
	
	final String APPLICATION_INSTANCE_UID = "application_instance_uid";
	
	/**
	 * The key is spelled "favorite" although the identifier says FAVOURITE; the inline variants
	 * are "inline_favorite" and "inline_not_favorite", and SMALL_FAV_BUTTON is
	 * "favorite_button_small".
	 */
	final String IMAGE_KEY_SMALL_FAVOURITE_CHECKED = "favorite";
	
	final String IMAGE_KEY_SMALL_FAVOURITE_UNCHECKED = "not_favorite";
	
	final String IMAGE_KEY_MORE_DETAILS_SMALL = "more_details_small";
	
	final String IMAGE_KEY_SMALL_SMS = "sms_small";
	
	/**
	 * Same string as SMALL_DIAL_ICON.
	 */
	final String IMAGE_SMALL_DIAL_ICON = "dial_small";
	
	/**
	 * The capital L is part of the key; Java string and map lookups are case-sensitive, so
	 * "location_small" would not match it.
	 */
	final String IMAGE_KEY_LOCATION = "Location_small";
	
	final String IMAGE_KEY_EMAIL = "inline_email";
	
	final String REQUEST_DEMO_LINK_NORMAL_STYLE_KEY = "request_demo_link_normal";
	
	final String REQUEST_DEMO_LINK_PRESSED_STYLE_KEY = "request_demo_link_pressed";
	
	/**
	 * The two loading keys and SMALL_BACK_BUTTON end in "_android" in the value only; their
	 * identifiers omit it.
	 */
	final String LARGE_LOADING_ICON = "loading_large_android";
	
	final String LOADING_ICON = "loading_small_android";
	
	final String INLINE_SHARE_ICON = "inline_share_small";
	
	final String SMALL_HOME_BUTTON = "home_button_small";
	
	final String MAIL_TO = "to";
	
	/**
	 * "code" and "name" again, identical to CODE and NAME.
	 */
	final String LANGUAGE_CODE = "code";
	
	final String LANGUAGE_NAME = "name";
	
	final String LANGUAGE_LIST = "language_list";

	final String HOLIDAYS = "holidays";
	
	final String UPDATING_CONFIGURATION = "updating_configuration";
	
	/**
	 * Each path suffix starts with "/", so appending it to a base address without a trailing slash
	 * gives a single separator, while a base that already ends in "/" yields a doubled "//". The
	 * same holds for the other ".axd" suffixes below and for ARCHIVE_TIPS_ADDRESS_EXTENTION.
	 */
	final String DEFAULT_SERVER_ADDRESS_EXTENTION = "/api.axd";
	
	final String MEDICAL_NETWORK_ADDRESS_EXTENTION = "/miapi.axd";
		
	final String SEARCH_CONTACTS_EXTENTION = "/ldapapi.axd";

	final String TRANSPORTATION_GUIDE_ADDRESS_EXTENTION = "/trapi.axd";
	
	final String DEFAULT_IMAGE_SERVER_ADDRESS_EXTENTION = "/imageupload.axd";
	
	/**
	 * Same string as DOMAIN.
	 */
	final String CONTROL_FIELDS_DOMAIN = "domain";
	
	final String CONTROL_FIELDS_OS_VERSION = "os_version";
	
	final String BORDER_LIST = "border_list";

	final String BORDER_CODE = "border_code";
	
	final String GRADIENT_LIST = "gradient_list";

	final String GRADIENT_CODE = "gradient_code";
	
	final String FIRST_COLOR_CODE = "first_color_code";
	
	final String SECOND_COLOR_CODE = "second_color_code";
	
	final String SHADOW_LIST = "shadow_list";

	final String SHADOW_CODE = "shadow_code";
	
	final String SHADOW_COLOR_CODE = "color_code";
	
	final String SHADOW_SPREAD = "spread";

// start of Services Constants	
	final String SERVICE = "service";
//end of Services Constants
	
	final String SPECIALTY_LIST = "specialty_list";
	
	final String SPECIALTY_CODE = "code";
	
	final String SPECIALTY_NAME = "name";
	
	/**
	 * The specialty, service type, service group and region items all use the bare "code" and
	 * "name", so keys written as CODE and NAME match items of all four lists.
	 */
	final String SERVICE_TYPE_LIST = "service_type_list";
	
	final String SERVICE_TYPE_CODE = "code";
	
	final String SERVICE_TYPE_NAME = "name";
	
	final String SERVICE_GROUP_LIST = "service_group_list";
	
	final String SERVICE_GROUP_CODE = "code";
	
	final String SERVICE_GROUP_NAME = "name";
	
	/**
	 * Same "icon" as ICON.
	 */
	final String SERVICE_GROUP_IMAGE = "icon";
	
	final String REGION_LIST = "region_list";
	
	final String REGION_CODE = "code";
	
	final String REGION_NAME = "name";
	
	final String REGION_SUB_REGIONS = "sub_region_list";
	
	final String REGION_TYPE = "type";
	
	final String APPLICATION_AUTO_LOCK_INTERVAL = "application_autolock_interval";
	
	final String AUTO_UPDATE_INTERVAL = "auto_update_interval";
	
	final String AUTO_UPDATE_CHANNEL = "auto_update_channel";
	
	final String DEFAULT_COUNTRY_ID = "default_country_id";
	
	/**
	 * Country identifiers appear under three strings: COUNTRY_ID is "id", LOCALES_COUNTRY_ID,
	 * UPDATE_PROFILE_COUNTRY_ID and GOVERNORATE_COUNTRY_ID are "country_id", and COUNTRY_ID_FIELD
	 * is "ctry_id"; pick by the exact key in the data, not by the name.
	 */
	final String COUNTRY_LIST = "country_list";
	
	final String COUNTRY_ID = "id";
	
	final String COUNTRY_NAME = "name";
	
	/**
	 * "description" is shared with LOCALE_DESCRIPTION, TUTORIAL_PAGE_DESCRIPTION and the medical,
	 * event, holiday, offer, address and transport-guide description keys.
	 */
	final String DESCRIPTION = "description";

// start of Tracker constants
	final String TRACK_CONFIGURATION = "track_configuration";
	
	final String NOTIFY_CONTACTS_UPON_SIGN_UP = "notify_contacts_upon_sign_up";
// end of tracker constants
	
	
	
	
	final String GPS_LONGITUDE = "longitude";
	
	final String GPS_LATITUDE = "latitude";
	
	final String GPS_ALTITUDE = "altitude";
	
	final String NOTIFICATION_ROOT_LINK_ID = "link_root_id";
	
	final String TARGET_ROOT_ID = "target_root_id";
	
	final String SMALL_BACK_BUTTON = "back_button_small_android";
	
	final String PROTOCOL_VERSION = "protocol_version";
	
	/**
	 * The value is a String, so it is matched as text: "3.10" would not equal it under equals,
	 * even though a numeric reading would treat the two as the same.
	 */
	final String PROTOCOL_VERSION_VALUE = "3.1";
	
	final String ID = "id";

	final String TYPE = "type";
	
	final String LINK_LIST = "link_list";
	
	final String PARENT_ID = "parent_id";
	
	final String URL = "url";
	
	final String ORDER = "order";
	
	final String SLIDER_LINK = "slider_link";
	
	final String SLIDER_LINKS_REVISION = "slider_links_revision";
	
	final String TARGET_LINK_ID = "target_link_id";
	
	/**
	 * "link_id" is distinct from TARGET_LINK_ID ("target_link_id") and NOTIFICATION_ROOT_LINK_ID
	 * ("link_root_id").
	 */
	final String NOTIFICATION_LINK_ID = "link_id";

	final String CONFIGURATION = "configuration";
	
	final String CONFIGURATION_REVISION = "configuration_revision";

	final String LINKS_REVISION = "links_revision";
	
	final String MEDICAL_ENTITIES_REVISION = "medical_entities_revision";
	
	final String CHECK_FOR_UPDATES_INTERVAL = "check_for_updates_interval";
	
	final String SPLASH_DISPLAY_DURATION = "splash_display_duration";
	
	final String CUSTOM_HEADER_TYPE = "custom_header_type";
	
	final String FULL_SCREEN = "full_screen";
	
	final String CUSTOM_TYPE = "custom_type";
	
	/**
	 * Secondary variants append "_secondary" to the primary key, as in the MENU_COLS_*_SEC and
	 * MENU_ROWS_*_SEC keys, MENU_SUB_TITLE_LINES_NUMBER_SEC, LANDSCAPE_MENU_LOGO_MODE_SEC and
	 * PAGER_SWIPE_INTERVAL_SEC; SEC_MENU_LAYOUT takes the prefix form "secondary_layout" instead.
	 */
	final String CUSTOM_TYPE_SEC = "custom_type_secondary";
	
	final String DEVELOPER_KEY = "YOUR_GOOGLE_API_KEY";
	
	final String HORIZONTAL_SEPARATOR = "horizontal_separator";
	
	final String CHAT_LIST_STYLE_KEY = "chat_list";
	
	final String CHAT_LIST_ITEM_STYLE_KEY = "chat_list_item";
	
	final String LINK_WIDGET = "widget";
	
	final String H_POSITION = "h_position";
	
	final String V_POSITION = "v_position";
	
	final String BOTTOM_DRAWER_EXPANDED_HEADER = "bottom_drawer_expanded_header";
	
	final String BOTTOM_DRAWER_ITEM = "bottom_drawer_item";
	
	final String BOTTOM_DRAWER_ITEM_PRESSED = "bottom_drawer_item_pressed";
	
	final String BOTTOM_DRAWER_EXPANDED = "bottom_drawer_expanded";
	
	final String BOTTOM_DRAWER_COLLAPSED = "bottom_drawer_collapsed";
	
	final String BOTTOM_DRAWER_ITEM_EXPANDED = "bottom_drawer_item_expanded";
	
	final String CONTROLS_CONTAINER = "controls_container";

// start of About screen Constants 
	final String ABOUT_SCREEN_STYLE_KEY = "about_screen";

	final String ABOUT_LOGO_IMAGE_KEY = "about_logo";
// end of About screen Constants	
	
	final String HEIGHT = "height";

	// start of Tip Constants
	final String TIP_STYLE_KEY = "tip";

	/**
	 * The capital L in "today_tip_List" is part of the key and has to be kept for case-sensitive
	 * lookups.
	 */
	final String TODAY_TIP_LIST = "today_tip_List";

	final String SMALL_NOTE_BUTTON = "note_button_small";

	final String IMAGE_KEY_LIST_FAVOURITE_CHECKED = "inline_favorite";

	final String IMAGE_KEY_LIST_FAVOURITE_UNCHECKED = "inline_not_favorite";
	
	// end of Tip Constants
	
	final String SMALL_ADD_TO_CONTACT_BUTTON = "add_to_contacts_small";
	
	final String SMALL_TRANSLATE_BUTTON = "translate_button_small";
	
	final String SMALL_ADD_BUTTON = "add_button_small";
	
	final String SMALL_CANCEL_BUTTON = "search_cancel_small";
	
	final String SMALL_BOOKMARK_BUTTON = "bookmark_button_small";
	
	final String SMALL_SEARCH_BUTTON = "search_button_small";
	
	final String SMALL_FILTER_BUTTON = "filter_button_small";
	
	final String SMALL_SAVE_BUTTON = "save_button_small";
	
	final String SMALL_EDIT_BUTTON = "edit_button_small";
	
	final String SMALL_CANCEL_EDIT_BUTTON = "cancel_edit_button_small";
	
	/**
	 * "title" also backs the tutorial page, notification, search result, medical info, event,
	 * offer and transport-guide title keys; NEWS_TITLE_CONFIGURATION ("title_configuration") is
	 * separate.
	 */
	final String NEWS_TITLE = "title";
	
	final String NEWS_TITLE_CONFIGURATION = "title_configuration";
	
	/**
	 * Same "body" as NOTIFICATION_BODY and BODY.
	 */
	final String NEWS_BODY = "body";
	
	final String NEWS_SOURCE_ID = "source_id";
	
	/**
	 * "content" equals NOTIFICATION_CONTENT, but not NEWS_CONTENT ("news_content") or HTML_CONTENT
	 * ("html_content").
	 */
	final String CONTENT = "content"; 
	
	final String NEWS_ID = "news_id";

	// start of chat constants
	
	final String CHAT_ENABLED = "chat_enabled";
	
	final String CHAT_RECENT_TAB_IMAGE = "chat_recent_tab";
	
	final String CHAT_CONTACTS_TAB_IMAGE = "chat_contacts_tab";
	
	final String CHAT_GROUPS_TAB_IMAGE = "chat_groups_tab";
	
	/**
	 * The chat tab, grouped-title, system-message and bubble style keys end in "_android" in their
	 * values, while the chat list, typing, unread count and last-time keys do not; look each up by
	 * its full string.
	 */
	final String CHAT_TAB_SELECTED_STYLE_KEY = "chat_tab_selected_android";
	
	final String CHAT_TAB_UNSELECTED_STYLE_KEY = "chat_tab_unselected_android";
	
	final String CHAT_TAB_SELECTED_PRESSED_STYLE_KEY = "chat_tab_selected_pressed_android";
	
	final String CHAT_TAB_UNSELECTED_PRESSED_STYLE_KEY = "chat_tab_unselected_pressed_android";
	
	final String CHAT_GROUPED_MESSAGES_TITLE_STYLE_KEY = "chat_grouped_messages_title_android";
	
	final String CHAT_GROUP_DEFAULT_IMAGE ="chat_group_default_image";
	
	final String CHAT_CONTACT_DEFAULT_IMAGE ="chat_contact_default_image";
	
	final String CHAT_SYSTEM_MESSAGE_STYLE_KEY = "chat_system_message_android";
	
	final String CHAT_INCOMING_MESSAGE_BUBBLE_STYLE_KEY = "chat_incoming_message_bubble_android";
	
	final String CHAT_OUTGOING_MESSAGE_BUBBLE_STYLE_KEY = "chat_outgoing_message_bubble_android";
	
	final String CHAT_SEND_MESSAGE_IMAGE = "chat_send_message";
	
	final String CHAT_SEND_MESSAGE_PRESSED_IMAGE = "chat_send_message_pressed";
	
	final String CHAT_OPTIONS_IMAGE = "chat_options";
	
	final String CHAT_OPTIONS_PRESSED_IMAGE = "chat_options_pressed";
	
	final String CHAT_STATUS_PENDING_IMAGE = "chat_status_pending";
	
	final String CHAT_STATUS_SENT_IMAGE = "chat_status_sent";
	
	final String CHAT_STATUS_DELIVERED_IMAGE = "chat_status_delivered";
	
	final String CHAT_STATUS_READ_IMAGE = "chat_status_read";
	
	final String CHAT_WRITE_MESSAGE_TEXTBOX_STYLE_KEY = "chat_write_message_textbox";
	
	final String CHAT_DELETE_GROUP_IMAGE = "chat_delete_group";
	
	final String CHAT_CREATE_GROUP_IMAGE = "chat_create_group";
	
	final String CHAT_LEAVE_GROUP_IMAGE = "chat_leave_group";
	
	final String CHAT_ADD_MEMBER_TO_GROUP_IMAGE = "chat_add_member_to_group";
	
	final String CHAT_ATTACHMENT_IMAGE = "chat_attachment_image";
	
	final String CHAT_ATTACHMENT_GALLERY_IMAGE = "chat_attachment_gallery";
	
	final String CHAT_ATTACHMENT_TAKE_PHOTO_IMAGE = "chat_attachment_take_photo";
	
	final String CHAT_ATTACHMENT_RECORD_VIDEO_IMAGE = "chat_attachment_record_video";
	
	final String CHAT_ATTACHMENT_VIDEO_IMAGE = "chat_attachment_video";
	
	final String CHAT_ATTACHMENT_RECORD_AUDIO_IMAGE = "chat_attachment_record_audio";
	
	final String CHAT_ATTACHMENT_AUDIO_IMAGE = "chat_attachment_audio";
	
	final String CHAT_ATTACHMENT_CONTACT_IMAGE = "chat_attachment_contact";
	
	final String CHAT_LIST_ITEM_TYPING_STYLE_KEY = "chat_typing";
	
	final String CHAT_UNREAD_MESSAGES_COUNT_STYLE_KEY = "chat_unread_messages_count";
	
	final String CHAT_LAST_MESSAGE_TIME_STYLE_KEY = "chat_last_message_time";
	
	/**
	 * In SimpleDateFormat letters: a four-digit year, two digits each for month, day, 24-hour
	 * hour, minute and second, then Z as a numeric offset. A formatted value is 14 digits plus an
	 * offset such as "+0200", 19 characters in all.
	 */
	final String CHAT_DATE_TIME_FORMAT = "yyyyMMddHHmmssZ";
	
	final String LOG_CATEGORY = "MyServices2";
	// end of chat constants
	
	
	final String PAGED_BANNER_BOTTOM_DRAWER_EXPAND = "bottom_drawer_expand";
	
	final String PAGED_BANNER_BOTTOM_DRAWER_COLLAPSE = "bottom_drawer_collapse";
	
	final String PAGED_BANNER_BOTTOM_DRAWER_ITEM_MORE_INFO = "bottom_drawer_item_more_info";
	
	final String PAGED_BANNER_MORE_IMAGE = "paged_banner_more";
	
	final String USER_NAME = "user_name";
	
	final String PAGED_BANNER_BULLET_ACTIVE = "paged_banner_bullet_on";

	final String PAGED_BANNER_BULLET_INACTIVE = "paged_banner_bullet_off";
	
	/**
	 * "username" and "password" here equal SIGNUP_USERNAME and SIGNUP_PASSWORD, so an image key
	 * and a sign-up field key are the same text and would overwrite each other if put in one map.
	 */
	final String LOGIN_USERNAME_IMAGE = "username";

	final String LOGIN_PASSWORD_IMAGE = "password";
	
	final String LOGIN_LOGO_IMAGE_KEY = "login_logo";
	
	/**
	 * Same string as LOGIN_SCREEN.
	 */
	final String LOGIN_SCREEN_STYLE_KEY = "login_screen";
	
	final String LOGIN_TEXT_BOX = "login_textbox";
	
	final String LOGIN_TEXT_HIGH_BOX = "login_textbox_highlighted";
	
	final String LOGIN_BUTTON_STYLE_KEY = "login_button";

	final String LOGIN_BUTTON_PRESSED_KEY = "login_button_pressed";
	
	final String LOGIN_BUTTON_HIGH_KEY = "login_button_highlighted";
	
	/**
	 * Going by the values, this is the highlighted login label key, and CHECK_BOX_TEXT is the
	 * plain "login_label".
	 */
	final String NEED_HELP_TEXT = "login_label_highlighted";
	
	final String CHECK_BOX_TEXT = "login_label";
	
	final String LOGIN_ABOUT_BUTTON = "login_about";
	
	final String LOGIN_WATCH_VIDEO_IMAGE = "watch_video";
	
    final String LOGIN_SCREEN = "login_screen";
	
	final String GRID_STYLE_KEY = "grid";
	
	final String GRID_ITEM_PRESSED_STYLE_KEY = "grid_item_pressed";
	
	final String GRID_ITEM_HIGHLIGHTED_STYLE_KEY = "grid_item_highlighted";

	final String LIST_CATEGORY_STYLE = "list_items_category";
	
	final String LIST_ITEM_COLLAPSE_IMAGE = "list_item_collapse";

	final String LIST_ITEM_EXPAND_IMAGE = "list_item_expand";
	
	/**
	 * Same "link" as LINK_STYLE_KEY.
	 */
	final String SLIDER_PARENT_LINK = "link";
	
	final String SMALL_SETTING_BUTTON = "settings_button_small";
	
	final String SMALL_NOTIFICATION_BUTTON = "notifications_button_small";
	
	final String NOTIFICATION_BODY = "body";
	
	final String NOTIFICATION_TITLE = "title";
	
	final String NOTIFICATION_CONTENT_ID = "content_id";
	
	final String NOTIFICATION_IMAGE = "image";
	
	/**
	 * Equal to HAS_MORE; NOTIFICATION_COUNT below equals GET_MESSAGES_COUNT.
	 */
	final String NOTIFICATION_HAS_MORE = "has_more";

	final String NOTIFICATION_COUNT = "count";
	
	/**
	 * The style key and the arrow image key are both "pull_refresh"; in a single map, one entry
	 * would replace the other.
	 */
	final String PULL_TO_REFRESH_STYLE_KEY = "pull_refresh";
	
	final String PULL_TO_REFRESH_ARROW_IMAGE = "pull_refresh";
	
	final String MINOR_UPDATE = "minor_update";
	
	final String SMALL_REFERESH_BUTTON = "refresh_button_small";
	
	final String ENABLE_ZOOM = "enable_zoom";
	
	final String ENABLE_SEARCH = "enable_search";

	final String NEWS_DETAILS_STYLE = "news_details";

	/**
	 * FILES_DETAILS_CATEGORY_DATE_STYLE follows the same base-plus-"_2" form with
	 * "file_details_2".
	 */
	final String NEWS_DETAILS_CATEGORY_DATE_STYLE = "news_details_2";

	final String NEWS_HEADER_STYLE = "news_details_header";

	final String NEWS_LIST_CONTENT = "news_list_content";

	final String NEWS_IMAGE = "image";

	/**
	 * "publish_date" is shared with FILE_PUBLISH_DATE and PUBLISH_DATE.
	 */
	final String NEWS_PUBLISH_DATE = "publish_date";

	final String NEWS_CATEGORIES = "news_categories_list";

	/**
	 * "direction" is shared with FILE_LIST_DIRECTION, DIRECTION and TRANS_ROUND_DIRECTION;
	 * GET_MESSAGES_RETRIEVAL_DIRECTION is "retrieval_direction".
	 */
	final String NEWS_DIRECTION = "direction";
	
	final String NEWS_LIST = "news_content_list";
	
	/**
	 * Same pattern as DATE_TIME_TYPE. Without Z it carries no offset, so SimpleDateFormat reads it
	 * in the formatter's time zone, which is the JVM default unless set. A 14-digit value splits
	 * 4+2+2+2+2+2.
	 */
	final String NOTIFICATIONS_DATE_TIME_FORMAT = "yyyyMMddHHmmss";
	
	final String ERROR_MESSAGE = "error_msg";
	
	/**
	 * Despite "URL" in the identifier, the value is the key "fb_share_link", not an address.
	 */
	final String FACEBOOK_SHARING_URL = "fb_share_link";

	final String FILES_DETAILS_STYLE = "file_details";

	final String FILES_DETAILS_CATEGORY_DATE_STYLE = "file_details_2";

	final String FILE_KEY_CATEGORY_ID = "category_id";

	final String FILE_LIST_DIRECTION = "direction";

	final String FILE_PUBLISH_DATE = "publish_date";
	
	final String FILE_CATEGORIES = "file_categories_list";
	
	final String FILE_VIEW_MODE = "view_mode";
	
	final String ICON = "icon";

	final String NOTIFICATION_SILENT = "silent";

	/**
	 * The NOTIFICATION_TYPE_* constants below are distinct strings prefixed "notification_type_";
	 * none equals this "type" key.
	 */
	final String NOTIFICATION_TYPE = "type";

	final String NOTIFICATION_TYPE_NEWS = "notification_type_news";
	
	final String NOTIFICATION_TYPE_EVENT = "notification_type_event";
	
	final String NOTIFICATION_TYPE_ANNOUNCEMENT = "notification_type_announcement";
	
	final String NOTIFICATION_TYPE_SYSTEM = "notification_type_system";
	
	final String NOTIFICATION_TYPE_OFFER = "notification_type_offer";
	
	final String CONTENT_SELECTION_ENABLED = "content_selection_enabled";
	
	final String FLIP_BANNER_IMAGE = "flip_banner_image";
	
	final String MENU_LAYOUT = "layout";
	
	final String EXPAND_MENU_LINK = "expand_menu_link";
	
	final String SEARCH_ON_SERVER_RESPONSE = "search_result_list";

	final String SEARCH_ON_SERVER_RESPONSE_SUB_CONTENT_TYPE = "sub_content_type";

	final String SEARCH_ON_SERVER_RESPONSE_PHRASE = "phrase";

	final String SEARCH_ON_SERVER_RESPONSE_TITLE = "title";

	final String SEARCH_ON_SERVER_RESPONSE_CONTENT_ID = "content_id";
	
	/**
	 * Despite the DIAL_SMS name, the value is "vertical_separator", the counterpart string to
	 * HORIZONTAL_SEPARATOR.
	 */
	final String DIAL_SMS_SEPARATOR = "vertical_separator";
	
	final String SIMPLIFIED_DISPLAY_MODE = "simplified_display_mode";
	
	final String RECOMMEND_TO_FRIEND_RESOURCE = "recommend_to_friend";
	
	final String USER_IMAGE = "user_image";
	
	/**
	 * The key text is "alert".
	 */
	final String PUSHED_NOTIFICATION_MESSAGE = "alert";
	
	final String SMALL_HEADER_ICON_KEY = "header";
	
	final String SHOW_HEADER_ICON = "show_header_icon";
	
	/**
	 * The capital S in "Side" is part of the key; case-sensitive lookups need it as written.
	 */
	final String OPEN_SIDE_MENU_MODE = "automatic_open_Side_menu_mode";
	
	/**
	 * Both words are capitalised in "Attachment_Image"; a lowercase lookup would miss it.
	 */
	final String KEY_ATTACHMENT_ICON = "Attachment_Image";

	final String MENU_CONTENT = "menu_content";
	
	final String LAUNCHER_LINK = "launcher_link";
	
	final String DIRECTION = "direction";
	
	final String UNREAD_NOTIFICATIONS_COUNT_BG = "unread_notifications_count_bg";
	
	final String GET_MESSAGES_ID = "id";
	
	final String GET_MESSAGES_LIST = "message_list";
	
	final String GET_MESSAGES_RETRIEVAL_DIRECTION = "retrieval_direction";
	
	final String HTML = "html";
	
	final String MENU_COLS_LANDSCAPE = "menu_cols_landscape";
	
	final String MENU_COLS_LANDSCAPE_SEC = "menu_cols_landscape_secondary";
	
	final String MENU_COLS_PORTRAIT = "menu_cols_portrait";
	
	final String MENU_COLS_PORTRAIT_SEC = "menu_cols_portrait_secondary";
	
	/**
	 * The row keys lack the "menu_" prefix that the column keys above carry, so "rows_portrait"
	 * pairs with "menu_cols_portrait".
	 */
	final String MENU_ROWS_LANDSCAPE = "rows_landscape";
	
	final String MENU_ROWS_LANDSCAPE_SEC = "rows_landscape_secondary";
	
	final String MENU_ROWS_PORTRAIT = "rows_portrait";
	
	final String MENU_ROWS_PORTRAIT_SEC = "rows_portrait_secondary";
	
	final String MENU_SUB_TITLE_LINES_NUMBER = "sub_title_lines_number";

	// content constants
	final String TOKEN = "token";

	final String SERVICES_LIST = "services";

	final String DATA = "data";

	final String METADATA = "metadata";

	final String EXPRESSIONS = "expressions";

	final String EXPRESSIONS_PROMPT = "expressions_prompt";

	final String HAS_MORE = "has_more";

	/**
	 * The plural "msisdns" differs from MSISDN's "msisdn".
	 */
	final String MSISDNS = "msisdns";

	final String DIAL_STRING = "dial_string";

	final String UPDATE_RESPONSE = "update_response";

	// End content constants

	final String ERROR_CODE = "error_code";

	/**
	 * A string "0", compared with equals; an int 0 or the string "00" does not match. It is the
	 * same text as ANIMATION_NONE, ANIMATION_SPEED_LOW and SEARCH_ON_SERVER_MYDAY_CONTENT_TYPE.
	 */
	final String ERROR_CODE_SUCCESS = "0";

	final String ERROR_DETAILS = "error_details";

	final String SHOW_TITLE = "show_title";

	final String LINK_CATEGORY_ID = "link_category_id";

	final String FILE_THUMBNAIL_IMAGE = "thumbnail_image";

	/**
	 * "uid" differs from APPLICATION_UID ("application_uid") and APPLICATION_INSTANCE_UID.
	 */
	final String USER_ID = "uid";

	final String SMALL_STATUS_POPUP_CLOSE = "status_popup_close_small";

	final String STATUS_UPDATE_POPUP_STYLE_KEY = "status_update_popup";

	final String SERVICE_ID = "service";

	final String SERVICE_CODE = "service_code";

	// Notification constants
	final String NOTIFICATION_ID = "notification_id";

	/**
	 * "content_type"; SEARCH_ON_SERVER_RESPONSE_SUB_CONTENT_TYPE is the separate
	 * "sub_content_type".
	 */
	final String SEARCH_CONTENT_TYPE = "content_type";

	final String PREMISES_NAME = "name";

	final String PREMISES_CODE = "code";

	final String ADDRESS_GOVERNORATE_CODE = "governorate_code";

	final String ADDRESS_CITY_CODE = "city_code";

	final String WEBSITE = "website";

	final String LOADING_DATA = "loading_data";

	final String LOADING_INITIAL_DATA = "loading_initial_data";

	final String LOADING_LINKS = "loading_links";

	final String CHECK_FOR_UPDATES_MESSAGE = "check_for_updates_message";

	/**
	 * Mode, type and method are three separate keys, none of which replaces another.
	 */
	final String AUTHENTICATION_MODE = "authentication_mode";

	final String AUTHENTICATION_TYPE = "authentication_type";

	final String AUTHENTICATION_METHOD = "authentication_method";

	final String PUBLISH_DATE = "publish_date";

	final String REMEMBER_PASSWORD_ENABLED = "remember_password_enabled";

	final String SIGN_UP_ENABLED = "sign_up_enabled";

	final String FORGET_PASSWORD_ENABLED = "forget_password_enabled";

	final String ALLOW_DOCUMENT_DOWNLOAD = "allow_document_download";

	final String BAR_BUTTON_STYLE_KEY = "bar_button";

	final String BAR_BUTTON_PRESSED_STYLE_KEY = "bar_button_pressed";

	final String BAR_BUTTON_HIGHLIGHTED_STYLE_KEY = "bar_button_highlighted";

	final String ENABLE_CONTEXT_MENU = "enable_context_menu";

	final String ENABLE_REFRESH = "enable_refresh";
	
	final String ASYNC = "async";

	final String TIP_TEXT = "text";

	final String TIP_NUM_OF_TIP = "num_of_tip";

	final String SMALL_INFO_ICON = "info_small";

	final String SMALL_DETAILS_ICON = "details_small";

	final String QRCODE_ICON = "qrcode_icon";

	final String TIPS_MODULE_DATE_FORMAT = "tips_module_date_format";

	final String IS_TIPS_MODULE_DATE_FORMAT_RELATIVE = "is_tips_module_date_format_relative";

	final String CHECK_BOX_ON = "check_box_on";

	final String CHECK_BOX_OFF = "check_box_off";

	final String FILTER_EDIT_TEXT = "filter_textbox";
	
	final String FILTER_EDIT_TEXT_HIGHLIGHTED = "filter_textbox_highlighted";

	/**
	 * These codes are strings, matched character for character: "5" equals
	 * AUTHENTICATION_EXCEPTION, but "05" or an int 5 does not. They are not declared in numeric
	 * order, and "2" is also the value of ANIMATION_AUTOMATIC and ANIMATION_SPEED_HIGH.
	 */
	final String INVALID_PARAMETER_EXCEPTION = "2";

	final String AUTHENTICATION_EXCEPTION = "5";

	final String INVALID_SUBSCRIBER_EXCEPTION = "6";

	final String DEACTIVATED_SUBSCRIBER_EXCEPTION = "10";

	final String IDLE_SUBSCRIBER = "20";

	final String INVALID_TOKEN = "17";

	final String SESSION_EXPIRED = "18";
	
	/**
	 * "Authorization" is the standard HTTP request header name.
	 */
	final String AUTH = "Authorization";

	// User profile constants
	final String PROFILE_DISPLAY_NAME = "display_name";

	final String PROFILE_EMAIL = "email";

	final String PROFILE_MSISDN = "msisdn";

	final String PROFILE_COUNTRY = "country";

	/**
	 * Same "subscription_id" as SIGNUP_SUBSCRIPTION_ID.
	 */
	final String PROFILE_SUBSCIPTION_ID = "subscription_id";

	final String PROFILE_GENDER = "gender";

	final String PROFILE_DATE_OF_BIRTH = "date_of_birth";

	final String PROFILE_GOVERNORATE = "governorate";

	/**
	 * "primary_language_code" is shared with LOCALES_PRIMARY_LANG_CODE and
	 * UPDATE_PROFILE_PRIM_LANG_ID, whose name ends in ID though the key ends in "_code"; the
	 * secondary keys mirror this.
	 */
	final String PROFILE_PRIMARY_LANG_CODE = "primary_language_code";

	final String PROFILE_SECONDARY_LANG_CODE = "secondary_language_code";

	final String PROFILE_COLOR = "color";

	final String PROFILE_ENABLED = "is_profile_enabled";

	final String PROFILE_IMAGE = "image";

	final String SEARCH_ON_SERVER_MYDAY_CONTENT_TYPE = "0";

	final String UPDATE_DIALOG_THEME = "check_for_updates_popup";

	final String DEFAULT_JS_DOMAIN = "default_js_domain";

	final String PARAMETERS = "parameters";
	
	final String FIND_LOCATION_URL = "find_location_url";

	final String FOOTER_BAR_DISPLAY_MODE = "footer_bar_display_mode";

	final String SHOW_ABOUT = "show_about";

	final String SHOW_DATE_TIME_FOR_CAR_POOL = "show_date_time_for_car_pool";

	final String SHOW_NAME_IN_SIDE_MENU = "show_name_in_side_menu";

	final String SIDE_MENU_PROFILE_STYLE = "drawer_profile";

	final String SIDE_MENU_SEARCH_ICON = "drawer_search";

	final String SHOW_BANNER = "show_banner";

	final String FOOTER_ABOUT_BUTTON = "footer_about";

	/**
	 * "time_interval"; PAGER_SWIPE_INTERVAL_SEC adds "_secondary".
	 */
	final String PAGER_SWIPE_INTERVAL = "time_interval";

	/**
	 * "operation" is also the key of TRANS_ROUTE_OPERATION and TRANS_ROUND_OPERATION;
	 * OPERATION_TYPE ("operation_type") is a different key.
	 */
	final String MEDICAL_ENTITY_OPERATION = "operation";

	final String OPERATION_TYPE = "operation_type";

	final String MEDICAL_ENTITY_SERVICE_TYPE_CODE = "service_type_code";

	final String MEDICAL_ENTITY_SERVICE_GROUP_CODE = "service_group_code";

	final String MEDICAL_ENTITY_SPECIALTY_CODE_LIST = "specialty_code_list";

	final String MEDICAL_ENTITY = "medical_entity";

	final String MEDICAL_INFO_TITLE = "title";

	final String MEDICAL_INFO_DESCRIPTION = "description";

	final String MEDICAL_INFO_HOTLINE_NUMBER = "hotline_number";

	/**
	 * Filter keys run "filter_1" to "filter_3" here; MEDICAL_INFO_FILTER4 ("filter_4") is declared
	 * further down, so a pass over all four needs that constant too.
	 */
	final String MEDICAL_INFO_FILTER1 = "filter_1";

	final String MEDICAL_INFO_FILTER2 = "filter_2";

	final String MEDICAL_INFO_FILTER3 = "filter_3";

	final String MEDICAL_INFO_FILTER_IMAGE = "image";

	final String MEDICAL_INFO_FILTER_LABEL = "label";
	
	final String MEDICAL_INFO_ICON = "medical_icon";

	final String MESSAGE = "message";

	final String MESSAGE_STATUS_ID = "message_id";

	final String MESSAGE_STATUS_DESTINATION_SUB_ID = "destination_sub_id";

	final String MESSAGE_STATUS_DATE = "date";

	/**
	 * "status" is shared with SUBSCRIBE_FOR_PUSH_STATUS, UPDATE_PROFILE_STATUS and PROFILE_STATUS.
	 */
	final String MESSAGE_STATUS = "status";

	final String SUBSCRIBE_FOR_PUSH_STATUS = "status";

	final String KEY = "key";

	final String SIZE = "size";

	final String TRANS_PICK_POINT_NAME = "name";

	final String TRANS_PICK_POINT_TIME = "time";

	final String MEDICAL_INFO_FILTER4 = "filter_4";

	final String DOWNLOAD_URL = "download_url";

	final String SMALL_DOWNLOAD_BUTTON = "download";

	final String ENABLE_TEXT_TO_SPEECH = "enable_text_to_speech";

	/**
	 * A camel-case key, unlike the snake-case ENABLE_TEXT_TO_SPEECH above; the two are different
	 * strings and never address one entry.
	 */
	final String TEXT_TO_SPEECH_ENABLED = "textToSpeechEnabledByUser";

	final String SHOW_CONNECTION_SETTINGS = "show_connection_settings";

	/**
	 * Event and offer keys share "title", "description", "from_date", "to_date" and "url", so the
	 * two sets are interchangeable at run time.
	 */
	final String EVENT_TITLE = "title";

	final String EVENT_DESCRIPTION = "description";

	final String EVENT_LOCATION = "location";

	final String EVENT_FROM_DATE = "from_date";

	final String EVENT_TO_DATE = "to_date";

	final String EVENT_URL = "url";

	final String HOLIDAY_NAME = "name";

	final String HOLIDAY_DESCRIPTION = "description";

	/**
	 * Same strings as START_DATE and END_DATE.
	 */
	final String HOLIDAY_STARTDATE = "start_date";

	final String HOLIDAY_ENDDATE = "end_date";

	final String HOLIDAY_YEAR = "year";

	final String HOLIDAY_YEAR_NAV_KEY = "holiday_year_navigation";

	final String HOLIDAY_MONTH_NAV_KEY = "holiday_month";

	final String HOLIDAY_ITEM_NAV_KEY = "holiday_item";

	final String HOLIDAY_PREV_YEAR = "holiday_previous_year";

	final String HOLIDAY_NEXT_YEAR = "holiday_next_year";

	/**
	 * The value spells "calendar"; match on the string, not the identifier.
	 */
	final String HOLIDAY_ADD_TO_CALENDER = "holiday_add_to_calendar";

	final String OFFER_TITLE = "title";

	final String OFFER_DESCRIPTION = "description";

	final String OFFER_FROM_DATE = "from_date";

	final String OFFER_TO_DATE = "to_date";

	final String OFFER_URL = "url";

	final String DRAWER_STYLE_KEY = "drawer";

	final String DRAWER_ITEM_STYLE_KEY = "drawer_item";

	final String DRAWER_ITEM_HIGHLIGHTED_STYLE_KEY = "drawer_item_highlighted";

	final String DRAWER_ITEM_SELECTED_STYLE_KEY = "drawer_item_selected";

	final String DRAWER_SUB_ITEM_STYLE_KEY = "drawer_sub_item";

	final String DRAWER_SUB_ITEM_HIGHLIGHTED_STYLE_KEY = "drawer_sub_item_highlighted";

	final String DRAWER_SUB_ITEM_SELECTED_STYLE_KEY = "drawer_sub_item_selected";

	final String DRAWER_TEXTBOX_STYLE_KEY = "drawer_search_textbox";

	final String DRAWER_TEXTBOX_HIGHLIGHTED_STYLE_KEY = "drawer_search_textbox_highlighted";

	final String DRAWER_ITEM_EXPAND = "drawer_item_expand";

	final String DRAWER_ITEM_COLLAPSE = "drawer_item_collapse";

	final String CACHE = "cache";

	final String LOCAL = "local";

	final String INTERACTIVE = "interactive";

	final String ALLOW_DIALING_WITH_INTERNATIONAL_CODE = "allow_dialing_with_international_code";

	final String COUNTRY_INTERNATIONAL_CODE = "country_international_code";

	final String MESSAGING_CHAT_ADDRESS = "messaging_chat_address";

	final String MESSAGING_CHAT_ADDRESS_SECURED = "secured";

	final String MESSAGING_CHAT_ADDRESS_IP = "ip";

	final String MESSAGING_CHAT_ADDRESS_SECURED_PORT = "secured_port";

	final String MESSAGING_CHAT_ADDRESS_UNSECURED_PORT = "unsecured_port";
	
	final String ALLOW_EDIT = "allow_edit";
	
	final String ALLOW_EDIT_CONNECTION = "allow_edit_connection";
	
	final String HINT_USERNAME_NAME = "hint_username_name";
	
	final String HINT_USERNAME_MOBILE = "hint_username_mobile";
	
	final String HINT_USERNAME_EMAIL = "hint_username_email";
	
	final String SMALL_MENU_BUTTON = "menu_button_small";
	
	/**
	 * Same "lazy" as IS_LAZY.
	 */
	final String LAZY = "lazy";
	
	final String MENU_SUB_TITLE_LINES_NUMBER_SEC = "sub_title_lines_number_secondary";
	
	final String ALLOWED_ROLES = "allowed_roles";
	
	final String ROLES = "roles";
	
	final String IS_ALLOWED = "is_allowed";
	
	final String PRIMARY_FONT_CODE = "primary_font_code";
	
	final String SECONDARY_FONT_CODE =  "secondary_font_code";
	
	final String BODY = "body";
	
	final String ENABLE_TUTORIAL = "enable_tutorial";
	
	final String SHOW_LOGO_IN_LOGIN_SCREEN = "show_logo_in_login_screen";
	
	final String LINK_COLOR = "link_color";
	
	final String MORE_INFO_LINK_NORMAL_STYLE_KEY = "more_info_link_normal";

	final String MORE_INFO_LINK_PRESSED_STYLE_KEY = "more_info_link_pressed";
	
	final String WIDTH = "width";
	
	final String WEB_CONTENT = "web_content";
	
	final String ADDRESS_DESCRIPTION = "description";
	
	final String ADDRESS_TELEPHONE1 = "telephone1";
	
	final String ADDRESS_TELEPHONE2 = "telephone2";
	
	final String ADDRESS_FAX = "fax";
	
	final String ADDRESS_GPS_LOCATION = "gps_location";
	
	final String ACTIVATE_ACCOUNT_ACTIVATION_CODE = "activation_code";
	
	final String ACTIVATE_ACCOUNT_MSISDN = "msisdn";
	
	final String FORGET_PASSWORD_MSISDN = "msisdn";
	
	/**
	 * "method", as in SHARING_METHOD and METHOD.
	 */
	final String FIRGET_PASSWORD_METHOD = "method";
	
	/**
	 * The old and new password keys are declared apart; CHANGE_PASSWORD_NEW_PASSWORD is a few
	 * lines below.
	 */
	final String CHANGE_PASSWORD_OLD_PASSWORD = "old_password";
	
	final String APPLICATION_TERMINAL_CODE = "application_terminal_code";
	
	final String USERNAME_TYPE = "username_type";
	
	final String CHANGE_PASSWORD_NEW_PASSWORD = "new_password";
	
	final String SIGNUP_USERNAME = "username";
	
	final String SIGNUP_PASSWORD = "password";
	
	final String SIGNUP_SUBSCRIPTION_ID = "subscription_id";
	
	final String SIGNUP_FORCE_MSISDN_VERIFICATION = "force_msisdn_verification";
	
	final String SIGNUP_PROFILE_UPDATE = "force_profile_update";
	
	final String UPLOAD_USER_PROFILE_IMAGE_REMOVE = "remove";
	
	final String CONTACTS_SOURCE_IS_SERVER = "contacts_source_is_server";
	
	/**
	 * The value reads "sync_", without the "h" of the identifier.
	 */
	final String SYNCH_CONTACTS_INTERVAL = "sync_contacts_interval";
	
	final String CONTACT_LIST = "contact_list";
	
	/**
	 * CONTACT_LINK items use the bare "name" and "id", identical to NAME and ID.
	 */
	final String CONTACT_LINK = "contact_link";
	
	final String CONTACT_LINK_NAME = "name";
	
	final String CONTACT_LINK_ID = "id";
	
	final String CONTACT_DIRECT_REPORTERS = "direct_reporters";
	
	final String CONTACT_EMAIL = "email";
	
	final String CONTACT_MANAGER = "manager";
	
	/**
	 * Same "search_keyword" as SEARCH_KEYWORD; SEARCH_KEYWORDS is the plural, a different key.
	 */
	final String CONTACT_KEYWORD = "search_keyword";
	
	final String CONTACT_COMPANY = "company";
	
	final String CONTACT_FIRST_NAME = "first_name";
	
	final String CONTACT_SECOND_NAME = "second_name";
	
	final String CONTACT_LAST_NAME = "last_name";
	
final String CONTACT_DEPARTMENT = "department";
	
	final String CONTACT_POSITION = "position";
	
	final String CONTACT_MOBILE = "mobile";
	
	final String CONTACT_WORK_PHONE = "work_telephone";
	
	final String CONTACT_HOME_PHONE = "home_telephone";
	
	final String CONTACT_ADDRESS = "address";
	
	final String CONTACT_LOCATION = "location";
	
final String SEARCH_MORE_CONTACTS = "more";

	final String SEARCH_LOCALE_ID = "locale_id";

	final String SEARCH_ENABLED = "search_enabled";

	final String SEARCH_KEYWORD = "search_keyword";
	
	final String SEARCH_KEYWORDS = "search_keywords";
	
	final String LOCALES_COUNTRY_ID = "country_id";
	
	final String LOCALES_PRIMARY_LANG_CODE = "primary_language_code";
	
	final String LOCALES_SECONDARY_LANG_CODE = "secondary_language_code";
	
	final String UPDATE_PROFILE_DISPLAY_NAME = "display_name";
	
	final String UPDATE_PROFILE_EMAIL = "email";
	
	final String UPDATE_PROFILE_COUNTRY_ID = "country_id";
	
	/**
	 * "governorate_id" differs from PROFILE_GOVERNORATE's "governorate" and GOVERNORATE_ID's "id".
	 */
	final String UPDATE_PROFILE_GOVERNORATE_ID = "governorate_id";
	
	final String UPDATE_PROFILE_GENDER = "gender";
	
	final String UPDATE_PROFILE_DATE_OF_BIRTH = "date_of_birth";
	
	final String UPDATE_PROFILE_STATUS = "status";
	
	final String UPDATE_PROFILE_PRIM_LANG_ID = "primary_language_code";
	
	final String UPDATE_PROFILE_SEC_LANG_ID = "secondary_language_code";
	
	/**
	 * Same "active_locale_id" as LOCALE_ACTIVE_ID.
	 */
	final String SET_MY_LOCALES__ACTIVE = "active_locale_id";
	
	final String SET_MY_LOCALES_LIST = "locale_id_list";
	
	/**
	 * The value contains a space, which Android action strings allow; matching is exact. It ends
	 * with UPDATE_LINKES_INTENT_FILTER's "linkes updated", so equals keeps the two apart, but
	 * endsWith or contains would match both.
	 */
	final String UPDATE_SLIDER_LINKES_INTENT_FILTER = "slider_linkes updated";
	
	final String APPLICATION_RESOURCES = "application_resources";
	
	final String UPDATE_LINKES_INTENT_FILTER = "linkes updated";
	
	final String FORCE_THEME_UPDATE = "force_theme_update";
	
	final String FORCE_TUTORIAL_UPDATE = "force_tutorial_update";
	
	final String FORCE_SLIDER_LINKS_UPDATE = "force_slider_links_update";
	
	final String FORCE_LINKS_UPDATE = "force_links_update";
	
	final String FORCE_CHECK_FOR_UPDATES = "force_check_for_updates";
	
	/**
	 * "messages_status" puts the plural on the first word, while UPDATE_MESSAGES_STATUSES_LIST is
	 * "message_status_list".
	 */
	final String UPDATE_MESSAGES_STATUSES = "messages_status";
	
	final String UPDATE_MESSAGES_STATUSES_LIST = "message_status_list";
	
	final String PAGED_CONTENT_LIMT = "limit";
	
	final String PAGED_CONTENT_SHOW_MORE = "show_more";
	
	final String NOTIFICATION_UNREAD_MESSAGE_COUNT = "unread_messages_count";
	
	final String GET_MESSAGES_UNREAD_ONLY = "unread_only";
	
	final String GET_MESSAGES_COUNT = "count";
	
	final String GET_MESSAGES_INCLUDE_PUSHED_MESSAGES = "include_pushed_messages";
	
	/**
	 * The value ends in the singular "update", unlike FORCE_CHECK_FOR_UPDATES's
	 * "force_check_for_updates".
	 */
	final String BACKGROUND_CHECK_FOR_UPDATES = "background_check_for_update";
	
	final String ACTION_NAME = "action_name";
	
	final String TIP_CODE = "code";
	
	final String HTML_CONTENT = "html_content";
	
	final String LINK_DASHBOARD = "dashboard_content";
	
	final String FONT_LIST = "font_list";
	
	final String FONT_UNDERLINE = "underline";
	
	final String FONT_BOLD = "bold";
	
	final String FONT_ITALIC = "italic";
	
	/**
	 * With RED, GREEN and BLUE below, this gives four separate keys: "alpha", "red", "green" and
	 * "blue".
	 */
	final String ALPHA = "alpha";
	
	final String COLLAPSED = "collapsed";
	
	final String DEVICE_PROFILE = "device_profile";
	
	final String DEVICE_ID = "device_id";
	
	final String AUTHENTICATION_LINK = "authentication_link";
	
	final String APPLICATION_TERMINAL = "application_terminal";
	
	final String TERMINAL_ID = "ter";
	
    /**
     * "header_style" differs from HEADER_STYLE_KEY's "header".
     */
    final String HEADER_STYLE = "header_style";
	
	final String HEADER_HIGHLIGHTED_STYLE_KEY = "header_highlighted";
	
	/**
	 * "logout" lacks the "_small" suffix that the other SMALL_* button keys carry.
	 */
	final String SMALL_LOGOUT_BUTTON = "logout";
	
	final String APPLICATION_CONTENT = "application_content";
	
	// Menu Layout
	final String LANDSCAPE_MENU_LOGO_MODE = "logo";
	
	final String LANDSCAPE_MENU_LOGO_MODE_SEC = "logo_secondary";
	
	final String TIP_POPUP_STYLE_KEY = "tip_popup";
	
	/**
	 * The reversed form: the prefix "secondary_" before MENU_LAYOUT's "layout", not the
	 * "_secondary" suffix used elsewhere.
	 */
	final String SEC_MENU_LAYOUT = "secondary_layout";
	
	final String PAGER_SWIPE_INTERVAL_SEC = "time_interval_secondary";
	
	final String SHOW_HEADER_IN_LOGIN_SCREEN = "show_header_in_login_screen";
	
	final String SHOW_NOTIFICATION_AS_SCREEN = "show_notification_as_screen";
	
	/**
	 * Another slash-led ".axd" suffix, appended to a base address in the same way as
	 * DEFAULT_SERVER_ADDRESS_EXTENTION.
	 */
	final String ARCHIVE_TIPS_ADDRESS_EXTENTION = "/tfdapi.axd";

	//shortcut
	final String SHORTCUT = "shortcut";
	
	final String SHORTCUT_CONTENT = "shortcut_content";
	
	final String NEWS_CONTENT = "news_content";
	
	final String TRANS_GUIDE_INFO = "transportation_guide_info";
	
	final String TRANS_GUIDE_INFO_TITLE = "title";
	
	final String TRANS_GUIDE_INFO_DESCRIPTION = "description";
	
	final String TRANS_GUIDE_INFO_DESTINATION_LOCATIONS = "destination_locations";
	
	final String TRANS_GUIDE_INFO_SOURCE_LOCATIONS = "source_locations";
	
	final String TRANS_GUIDE_PREMISES_LIST = "premises_list";
	
	final String TRANS_GUIDE_ROUTE_LIST = "route_list";
	
	final String TRANS_GUIDE_ROUND_LIST = "round_list";
	
	/**
	 * Route and round items use the bare "code", like CODE, while TRANS_ROUTE_PREMISES_CODE
	 * ("premises_code") and TRANS_ROUND_ROUTE_CODE ("route_code") are separate keys.
	 */
	final String TRANS_ROUTE_CODE = "code";
	
	final String TRANS_ROUTE_PREMISES_CODE = "premises_code";
	
	final String TRANS_ROUTE_DRIVER_NAME = "driver_name";
	
	final String TRANS_ROUTE_DRIVER_MOBILE_NUMBER = "driver_mobile_number";
	
	final String TRANS_ROUTE_DESTINATION = "destination";
	
	final String TRANS_ROUTE_OPERATION = "operation";
	
	final String TRANS_ROUTE_BUS_NUMBER = "bus_number";
	
	final String TRANS_ROUND_CODE = "code";
	
	final String TRANS_ROUND_ROUTE_CODE = "route_code";
	
	final String TRANS_ROUND_TIME = "time";
	
	final String TRANS_ROUND_DIRECTION = "direction";
	
	final String TRANS_ROUND_OPERATION = "operation";
	
	final String TRANS_ROUND_PICKUP_POINTS = "pickup_points";
	
	final String TIP_BEFORE_DATE = "before_date";
	
	/**
	 * "file_content_key" is distinct from FILE_CONTENT ("file_content") and FILE_CONTENT_LIST.
	 */
	final String FILE_CONTENT_KEY= "file_content_key";
	
	final String LAST_FILE_ID = "last_file_id";
	
	final String SUBJECT = "subject";
	
	final String SUMMARY = "summary";
	
	final String NOTIFICATION_CONTENT = "content";
	
	final String RSS_CONTENT = "rss_content";
	
	final String MEDICAL_ENTITIES = "medical_entities";
	
	final String MEDICAL_ENTITIES_LIST = "medical_entity_list";
	
	final String MEDICAL_ENTITY_ADDRESS = "address";
	
	/**
	 * DATE_TYPE followed by TIME_TYPE concatenates to exactly this pattern: "yyyyMMdd" (8 letters)
	 * plus "HHmmss" (6) gives "yyyyMMddHHmmss" (14). A value formatted with it therefore splits at
	 * index 8 into parts that the two shorter patterns can each parse.
	 */
	final String DATE_TIME_TYPE = "yyyyMMddHHmmss";
	
	final String TIME_TYPE = "HHmmss";
	
	final String DATE_TYPE = "yyyyMMdd";
	
	final String EMAIL_DETAILS = "email_details";
	
	final String PROFILE_STATUS = "status";
	
	final String VERIFY_MSISDN = "msisdn";
	
	final String SMALL_SHARE_BUTTON = "share_button_small";
	
	final String SHARING_CONFIGURATION = "sharing_configuration";
	
	final String SHARING_METHOD_LIST = "sharing_method_list";
	
	final String SHARING_METHOD = "method";
	
	final String SHARING_PARAMETER_LIST = "parameter_list";
	
	final String MSISDN = "msisdn";
	
	final String RADIO_LINK_ID = "769";
	
	/**
	 * "dialing_code" differs from COUNTRY_INTERNATIONAL_CODE's "country_international_code".
	 */
	final String COUNTRY_DIALING_CODE = "dialing_code";
	
	final String COMPONENT_KEY = "component_key";
	
	final String SMALL_STATUS_BUTTON = "chat_status_button_small";

	final String TIP_DISPLAY_STRATEGY = "tip_display_strategy";
	
	final String TIP_DISPLAY_STARTEGY_AUTO_HIDE = "auto_hide";
	
	final String TIP_DISPLAY_STARTEGY_AUTO_HIDE_AFTER_IN_SECONDS = "auto_hide_after_in_seconds";
	
	final String TIP_DISPLAY_STARTEGY_DISPLAY_FREQUENCY_MODE = "display_frequency_mode";
	
	/**
	 * The two timing keys name their units in the string: seconds in "auto_hide_after_in_seconds"
	 * and minutes here, where the capital D of "Display" must be kept for case-sensitive lookups.
	 */
	final String TIP_DISPLAY_STARTEGY_DISPLAY_EVERY_DURATION_IN_MINUTES = "Display_every_duration_in_minutes";
	
	final String APPLICATION_TUTORIAL_REVISION = "tutorial_revision";
	
	/**
	 * Another string code, matched with equals; "118" shares its value with no other constant
	 * here.
	 */
	final String ACCOUNT_ALREADY_EXISTS = "118";
	
	/**
	 * From here to the end of the interface, the names run in ASCII order, with "_" sorting after
	 * letters (COMBOBOX before COMBO_BOX); placing a new constant by name keeps that order.
	 */
	final String ALC = "alc";
	
	final String ALIAS = "alias";
	
	/**
	 * The mode values are "0" none, "1" manual and "2" automatic, and the speed values are "0"
	 * low, "1" medium and "2" high. Because the block is alphabetical, source order is not value
	 * order, and because both sets use the same digits, ANIMATION_MANUAL equals
	 * ANIMATION_SPEED_MEDIUM as a string.
	 */
	final String ANIMATION_AUTOMATIC = "2";
	
	final String ANIMATION_MANUAL = "1";
	
	/**
	 * The mode key text is "sliding_mode", not "animation_mode".
	 */
	final String ANIMATION_MODE = "sliding_mode";
	
	final String ANIMATION_NONE = "0";
	
	final String ANIMATION_SPEED = "speed";
	
	final String ANIMATION_SPEED_HIGH = "2";
	
	final String ANIMATION_SPEED_LOW = "0";
	
	final String ANIMATION_SPEED_MEDIUM = "1";
	
	final String APPLICATION_THEMES = "application_themes";
	
	final String AUTHENTICATE = "authenticate";
	
	final String BLUE = "blue";
	
	final String CLEAR_SEARCH_TEXT = "clear_search_text";
	
	final String CLOSE_NOTIFICATIONS = "close_notifications";
	
	final String COMBOBOX_HIGHLIGHTED_STYLE_KEY = "combo_box_highlighted";
	
	final String COMBOBOX_STYLE_KEY = "combo_box";
	
	final String COMBO_BOX_ARROW = "combo_box_arrow";
	
	final String COMBO_BOX_ARROW_HIGHLIGHTED = "combo_box_arrow_highlighted";
	
	final String COUNTRY_ID_FIELD = "ctry_id";
	
	final String CUSTOM_CONTENT = "custom_content";
	
	final String CUSTOM_STYLE = "custom_style";
	
	final String DAYS_ALERT_BEFORE = "days_alert_before";
	
	final String DEVICE_REGISTRATION = "device_registration";
	
	final String DOMAIN = "domain";
	
	final String DRAWER_MENU = "drawer_menu";
	
	final String END_DATE = "end_date";
	
	final String EXPIRATION = "expiration";
	
	/**
	 * A format template with one %s, filled by String.format; the trailing "?" means any text
	 * appended after formatting starts the query string.
	 */
	final String FACEBOOK_PROFILE_IMAGE_URL = "http://graph.facebook.com/%s/picture?";
	
	final String FILE_DOWNLOAD_BUTTON = "file_download_button";
	
	final String FILE_ICON_TYPE_AUDIO = "file_icon_type_audio";
	
	final String FILE_ICON_TYPE_EXCEL = "file_icon_type_excel";
	
	final String FILE_ICON_TYPE_IMAGE = "file_icon_type_image";
	
	final String FILE_ICON_TYPE_PDF = "file_icon_type_pdf";
	
	final String FILE_ICON_TYPE_TEXT = "file_icon_type_text";
	
	final String FILE_ICON_TYPE_UNDEFINED = "file_icon_type_undefined";
	
	final String FILE_ICON_TYPE_VIDEO = "file_icon_type_video";
	
	final String FILE_ICON_TYPE_WORD = "file_icon_type_word";
	
	final String FILE_LIST_CONTENT = "file_list_content";
	
	final String FILE_LIST_CONTENT_LAYOUT = "file_list_layout";
	
	final String FILE_LIST_CONTENT_SHOW_FILE_SIZE = "show_file_size";
	
	final String FILE_LIST_CONTENT_SHOW_PUBLISH_DATE = "show_publish_date";
	
	final String FILE_MEDIA_PLAY_BUTTON = "file_media_play_button";
	
	final String FILE_RESOURCE_LOCAL_PATH = "local_path";
	
	final String FILE_SHARE_BUTTON = "file_share_button";
	
	/**
	 * These three repeat the values of LIST_ITEM_HIGHLIGHTED_STYLE_KEY,
	 * LIST_ITEM_PRESSED_STYLE_KEY and LIST_ITEM_STYLE_KEY.
	 */
	final String FLIPPING_LIST_ITEM_HIGHLIGHTED_STYLE_KEY = "list_item_highlighted";
	
	final String FLIPPING_LIST_ITEM_PRESSED_STYLE_KEY = "list_item_pressed";
	
	final String FLIPPING_LIST_ITEM_STYLE_KEY = "list";
	
	final String FOOTER_STYLE_KEY = "footer";
	
	final String FORMAT = "format";
	
	final String GET_MESSAGES_TYPE = "type";
	
	final String GOVERNORATE_COUNTRY_ID = "country_id";
	
	final String GOVERNORATE_ID = "id";
	
	final String GOVERNORATE_LIST = "governorate_list";
	
	final String GOVERNORATE_NAME = "name";
	
	final String GREEN = "green";
	
	final String HOLIDAY_LIST = "holiday_list";
	
	final String INCLUDE_REGIONS = "include_regions";
	
	final String INCLUDE_SERVICE_GROUPS = "include_service_groups";
	
	final String INCLUDE_SERVICE_TYPES = "include_service_types";
	
	final String INCLUDE_SPECIALTIES = "include_specialties";
	
	final String IS_STATIC_BANNER = "static_banner";
	
	final String LANGUAGE = "lang";
	
	final String LOCALE_ACTIVE_ID = "active_locale_id";
	
	final String LOCAL_PAGE = "local_page";
	
	/**
	 * The login check box keys are "login_check_box_off" and "login_check_box_on", separate from
	 * CHECK_BOX_OFF and CHECK_BOX_ON.
	 */
	final String LOGIN_CHECK_BOX_OFF = "login_check_box_off";
	
	final String LOGIN_CHECK_BOX_ON = "login_check_box_on";
	
	final String LOGIN_CONTACT_US_IMAGE = "contact_us";
	
	final String LOGOUT_ENABLED = "logout_enabled";
	
	final String MAX_CACHED_IMAGES_COUNT = "max_cached_images_count";
	
	final String MAX_CACHED_MESSAGES_COUNT = "max_cached_messages_count";
	
	final String MAX_LINK_NAME_LINES_COUNT = "max_link_name_lines_count";
	
	final String MEDICAL_NETWORK = "medical_network";
	
	/**
	 * The value is "messaging_enabled", not "messages_enabled".
	 */
	final String MESSAGES_ENABLED = "messaging_enabled";
	
	final String MESSAGES_PAGE_SIZE = "messages_page_size";
	
	final String MESSAGES_UPDATE_INTERVAL = "messages_update_interval";
	
	final String METHOD = "method";
	
	final String MORE_DETAILS_DESCRIPTION = "more_description";
	
	final String MORE_DETIALS_URL = "url";
	
	final String NOTIFICATIONS_POPUP = "notifications_popup";
	
	final String NOTIFICATION_HANDLE_ACTION = "HANDLE_NOTIFICATION";
	
	final String NOTIFICATION_STYLE_KEY = "notification";
	
	/**
	 * Lookups match this camel-case string letter for letter as written; it shares its form with
	 * TEXT_TO_SPEECH_ENABLED, not with the snake-case keys.
	 */
	final String PUSH_NOTIFICATION_ENABLED = "pustNotificationEnabledByUser";
	
	final String RADIO_BUTTON_OFF = "radio_button_off";
	
	final String RADIO_BUTTON_ON = "radio_button_on";
	
	final String RED = "red";
	
	final String REFRESH_STYLE = "refresh_style";
	
	final String REGION = "region";
	
	final String REGISTRATION_ID = "registration_id";
	
	final String SERVICE_CONTENT = "service_content";
	
	final String SERVICE_GROUP_CONTENT = "service_group_content";
	
	final String SESSION_RENEWED = "session_renewed";
	
	final String SHORT_NAME = "short_name";
	
	final String SMALL_DIAL_ICON = "dial_small";
	
	final String SMALL_FAV_BUTTON = "favorite_button_small";
	
	final String START_DATE = "start_date";
	
	final String SUPPORT_CAR_POOL = "support_car_pool";
	
	/**
	 * With TAGE_VALUE_SEPARATOR, this matches the query-string form: "a=1&b=2" splits on "&" into
	 * "a=1" and "b=2", and each of those splits on "=" into a name and a value. Neither character
	 * is special in a regular expression, so String.split treats both literally.
	 */
	final String TAGES_SEPARATOR = "&";
	
	final String TAGE_VALUE_SEPARATOR = "=";
	
	final String TIP_ARCHIVE_DATE_GROUP_STYLE_STYLE_KEY = "tip_archive_date_group";
	
	final String TIP_DATE = "date";
	
	final String TIP_IMAGE = "image";
	
	final String TIP_LIST = "tips_list";
	
	final String TIP_URL = "url";
	
	/**
	 * A template with one %s slot, filled by String.format.
	 */
	final String TWITTER_OAUTH_CALLBACK_URL = "x-oauthflow-twitter://%s";
	
	final String TWITTER_REQUEST_URL = "https://api.twitter.com/oauth/request_token";
	
	final String UPDATE_INTERVAL = "update_interval";
	
	final String UPDATING_THEME = "updating_theme";
	
	final String WEB_PACKAGE = "web_package";
	
	/**
	 * "webpackagejob" has no underscores, unlike the other web package keys.
	 */
	final String WEB_PACKAGE_JOB = "webpackagejob";
	
	/**
	 * The value spells "version"; match on the string, not the identifier.
	 */
	final String WEB_PACKAGE_VIRSION = "web_package_version";
	
	final String WEIGHT = "weight";
}
