package com.selvetor.android.myservices2.chatgroups.manager;

/**
 * ChatGroupsConstant to define all constants used for chat groups module
 */
public class ChatGroupsConstants {

    /** Constant GROUPS */
    public static final String GROUPS = "groups";
    /** Constant TAGE_VALUE_SEPARATOR */
    public static final String TAGE_VALUE_SEPARATOR = "=";
    /** Constant TAGES_SEPARATOR */
    public static final String TAGES_SEPARATOR = "&";
    /** Constant ADMIN_ID */
    public static final String ADMIN_ID = "admin_id";
    /** Constant CREATION_DATE */
    public static final String CREATION_DATE = "creation_date";
    /** Constant GROUP_ID */
    public static final String GROUP_ID = "group_id";
    /** Constant MEMBERS_IDS */
    public static final String MEMBERS_IDS = "members_ids";
    /** Constant LOG_CATEGORY */
    public static final String LOG_CATEGORY = "Chat";
    /** Constant DEFAULT_SERVER_ADDRESS_EXTENTION */
    public static final String DEFAULT_SERVER_ADDRESS_EXTENTION = "/api.axd";

    /** Constant MEMBER_ID */
    public static final String MEMBER_ID = "member_id";
    /** Constant REMOVED_MEMBER */
    public static final String REMOVED_MEMBER = "removed_member";
    /** Constant UPLOAD_IMAGE_EXTENSION */
    public static final String UPLOAD_IMAGE_EXTENSION = "/imageupload.axd";
    /** Constant IMAGE */
    public static final String IMAGE = "image";
    /** Constant GROUP_LIST */
    public static final String GROUP_LIST = "group_list";
    /** Constant PRESENCE_STATUS_LIST */
    public static final String PRESENCE_STATUS_LIST = "presence_status_list";
    /** Constant IDS */
    public static final String IDS = "ids";
    /** Constant STATUS */
    public static final String STATUS = "status";
    /** Constant SUBSCRIPTION_ID */
    public static final String SUBSCRIPTION_ID = "subscription_id";
    /** Constant LAST_SEEN */
    public static final String LAST_SEEN = "last_seen_in_minutes";

    /** Constant NAME */
    public static final String NAME = "name";

    /** Constant DESCRIPTION */
    public static final String DESCRIPTION = "description";
    /** Constant GROUP */
    public static final String GROUP = "group";
    /** Constant ID */
    public static final String ID = "id";
    /** Constant MEMBERS */
    public static final String MEMBERS = "members";
    /** Constant DELETED */
    public static final String DELETED = "deleted";
    /** Constant FRIENDS_IDS */
    public static final String FRIENDS_IDS = "friends_ids";
    /** Constant MEMBER */
    public static final String MEMBER = "member";
    /** Constant GROUP_NEW_NAME */
    public static final String GROUP_NEW_NAME = "group_new_name";
    /** Constant GROUP_NEW_IMAGE */
    public static final String GROUP_NEW_IMAGE = "group_new_image";

    /** Constant MUTE */
    public static final String MUTE = "mute";
    /** Constant MUTED */
    public static final String MUTED = "muted";
}
