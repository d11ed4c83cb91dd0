/*
 * Holds the string keys and names shared by the chat code: the hub and method names that
 * ChatServerMethodId and ChatClientMethodId register, the parameter keys that ChatProxyImpl puts
 * on its requests, and keys for messages, contacts, presence, sync, preferences and attachments.
 * Being declared in an interface, every field here is implicitly public, static and final, whether
 * or not it spells those modifiers out. Several constants share one value, so two differently
 * named keys can address the same field.
 */
package com.selvetor.android.myservices2.chat.manager;

public interface ChatConstants {
    String ATTACHMENT = "attachment";
    String ATTACHMENT_TYPE = "type";

    String ATTACHMENT_URL = "url";
    String ATTACHMENT_CONTENT = "content";
    
    String ATTACHMENT_ID = "attachment_id";

    String ATTACHMENT_CONTENT_TYPE = "content_type";

    // Chat hub key
    String CHAT_HUB_NAME = "chat_hub";

    /**
     * Every server method in ChatServerMethodId and every callback in ChatClientMethodId is
     * registered under CHAT_HUB_NAME, and each *_NAME value from here down to
     * UPDATE_PRESENCE_STATUS_NAME is the method name one of those enum constants carries on that
     * hub.
     */
    String GET_CHAT_MESSAGES_NAME = "get_chat_messages";

    String SEND_CHAT_MESSAGES_NAME = "send_chat_messages";

    /**
     * This one value names both the server method ChatServerMethodId.UPDATE_MESSAGES_STATUS and
     * the callback ChatClientMethodId.UPDATE_MESSAGES_STATUS, so sending statuses and receiving
     * them use the same method name.
     */
    String UPDATE_MESSAGES_STATUS_NAME = "update_messages_status";

    String GET_MESSAGES_STATUS_NAME = "get_messages_status";

    String GET_PRESENCE_STATUS_NAME = "get_presence_status";

    String SET_CURRENT_PEER_NAME = "set_current_peer";

    String STARTED_TYPING_NAME = "started_typing";

    String STOPPED_TYPING_NAME = "stopped_typing";

    String RECEIVE_CONNECT_RESPONSE_NAME = "receive_connect_response";

    String RECEIVE_CHAT_MESSAGES_NAME = "receive_chat_messages";

    String PEER_STARTED_TYPING_NAME = "peer_started_typing";

    String PEER_STOPPED_TYPING_NAME = "peer_stopped_typing";

    String UPDATE_PRESENCE_STATUS_NAME = "update_presence_status";

    // Chat hub request parameters keys
    String CHAT_MESSAGES = "chat_messages";

    String LAST_RECEIVED_MESSAGE_ID = "last_received_message_id";

    /**
     * createGetMessagesStatusRequest sends its ids under this key joined by commas, so a list [3,
     * 7, 9] travels as the single string "3,7,9".
     */
    String INCOMPLETE_STATUS_MESSAGES_IDS = "incomplete_status_messages_ids";

    String IDS = "ids";

    /**
     * USER_IDS holds the same "ids" as IDS, which createGetPresenceStatusRequest uses for its
     * comma-joined ids, so either constant yields the same parameter name.
     */
    String USER_IDS = "ids";

    String PEER_ID = "peer_id";

    String MESSAGE_ID = "message_id";

    // Chat hub request parameters keys
    String CHAT_MESSAGE_STATUS = "message_status";

    String CHAT_MESSAGE_LIST = "chat_message_list";

    String USER_LIST = "user_list";

    String MESSAGES_ACKNOWLEDGES = "messages_acknowledges";

    /**
     * STATUS, MESSAGE_STATUS and PRESENCE_STATUS all hold "status"; they differ only in name, not
     * in the key they produce.
     */
    String STATUS = "status";

    String MESSAGE_STATUS = "status";

    String MESSAGES_STATUS = "messages_status";

    String MESSAGE_STATUS_LIST = "message_status_list";

    String MESSAGE_STATUSES = "messages_statuses";

    // chat message keys
    String ID = "id";

    String DESTINATION_TYPE = "destination_type";

    String DESTINATION_ID = "destination_id";
    String SOURCE_TYPE = "source_type";

    String SOURCE_ID = "source_id";

    String TYPE = "type";

    String TEXT = "text";

    String DATE = "date";

    String CLIENT_REF_NUM = "client_reference_number";

    String ATTACHMENT_THUMBNAIL = "thumbnail";

    String IS_TEXT_ATTACHMENT = "is_text_attachment";

    // Message key for chat and group chat
    String SOURCE = "source";

    String DESTINATION = "destination";

    String CHAT_MESSAGE = "chat_message";

    int DEFAULT_ATTACHMENT_OBJECT_TYPE = 8;

    public static final String LOCAL_REFERENCE = "local_reference";

    // Recent Items Table Name
    public static final String RECENTS_TABLE_NAME = "recents";


    // User status to check the server user status
    public static final String ONLINE_STATUS_EXPIRES_IN = "online_status_expires_in";

    public static final String ONLINE_STATUS_EXPIRES = "online_status_expires";


    //CONTACT FIELDS
    public static final String DISPLAY_NAME = "display_name";
    public static final String MSISDN = "msisdn";
    public static final String COLOR = "color";
    public static final String IMAGE = "image";
    public static final String DATE_OF_BIRTH = "date_of_birth";
    public static final String GENDER = "gender";
    public static final String BLOCKED = "blocked";
    public static final String REMOVED = "removed";


    public static final String FRIEND_ID = "friend_id";


    // Presence request parameters keys
    String CURRENT_PEER_ID = "current_peer_id";

    String CURRENT_PEER_PRESENCE = "current_peer_presence_status";

    String PRESENCE_LAST_SEEN_IN_MIN = "last_seen_in_minutes";

    String PRESENCE_STATUS = "status";

    String PRESENCE_SUBSCRIPTION_ID = "subscription_id";

    // Server addressed from the setup
    String DEFAULT_SERVER_ADDRESS_EXTENTION = "/api.axd";

    String CONNECTION_ID = "connection_id";

    String CRN_ID_MAP = "crn_id_map";

    String REQUEST_CLIENT_DATE_TIME = "request_client_date_time";
    
    /**
     * These values match the SQL ORDER BY direction keywords, descending and ascending.
     */
    String ORDER_DESC = "DESC";
    String ORDER_ASC = "ASC";

    /**
     * In SimpleDateFormat syntax this gives a two-digit day, short month name and 24-hour time,
     * e.g. "05 Mar 14:07" in an English locale.
     */
    String SIMPLE_DATE_FORMATE = "dd MMM HH:mm";

    public static final String TAGE_VALUE_SEPARATOR = "=";

    public static final String TAGES_SEPARATOR = "&";


    public static final String LOG_CATEGORY = "Chat";

    //Preferences
    public static final String SYNCH_CONTACTS_INTERVAL_KEY = "sync_contacts_interval";
    public static final String SYNCHROIZED_CONTACTS = "synchronized_contacts";

    // chat sync requests and responses parameters
    public static final String SYNCH_CHAT_REQU = "sync_chat_request";

    public static final String SYNCH_CHAT_RESPONSE = "sync_chat_response";

    public static final String CONTACT_UPDATE = "contact_update";

    public static final String CONTACTS = "contacts";

    public static final String IS_SYNCING = "is_syncing";

    public static final String MSISDNS = "msisdns";

    public static final String PHONE_BOOK_NAME = "phone_book_name";

    public static final String CONTACT_ID = "contact_id";

    public static final String BLOCK = "block";

    // Error code returned when the connection used to send a message is not found
    public static final String NO_CONNECTION_FOUND_ERROR_CODE = "115";

    /**
     * A different key from LAST_RECEIVED_MESSAGE_ID, which is the one createGetMessagesRequest
     * sends; the two are not interchangeable.
     */
    public static final String LAST_MESSAGE_ID = "last_message_id";

    public static final String CONTACT_USER_SUMMARY = "contact_user_summary";

    public static final String NEW_MESSAGES = "new_messages";

    public static final String CLIENT_SENT_DATE = "client_sent_date";

    public static final String STOP_TYPING_BUFFER = "stop_typing_buffer";

    public static final String GROUPS = "groups";

    public static final String GROUP_CONTACT = "group_contact";

    public static final String GROUP_CONTACT_UNIQUE = "group_contact_unique";

    public static final String SENT_DAY = "sent_day";

    public static final String GROUP_UPDATE = "group_update";

    public static final String ICON_BROADCAST = "BroadCast";
    public static final String ICON_WALL = "Wall";
    public static final String ICON_GROUPS = "Groups";
    public static final String ICON_CONTACTS = "Contacts";
    public static final String ICON_RECNET = "Recent";


    public static final String CRN = "crn";

    public static final String BLOCKED_MESSAGE_CRN_LIST = "blocked_message_crn_list";

    public static final String MUTED = "muted";



    public static final String NEEDS_SYNC = "needs_sync";


    /**
     * Holds the same "subscription_id" as PRESENCE_SUBSCRIPTION_ID, so both constants name one
     * field.
     */
    public static final String SUBSCRIPTION_ID = "subscription_id";
    public static final String GROUP_ID = "group_id";

    public static final String DOWNLOADING = "downloading";

    String MESSAGES = "messages";

    String PEER_TYPE = "peer_type";

    /**
     * ATTACHMENT_TYPE, UPLOAD_ATTACHMENT_TYPE and TYPE all hold "type", so placed in the same map
     * or JSON object they would overwrite one another.
     */
    String UPLOAD_ATTACHMENT_TYPE = "type";

    String UPLOAD_ATTACHMENT_FILE_NAME = "file_name";

    String UPLOAD_STATUS = "upload_status";

    /**
     * Carries a leading underscore, unlike ID ("id"), so the two keys name different fields.
     */
    String LOCAL_ID = "_id";

    public static final String LAST_STATUS_DATE = "last_status_date";

    public static final String PEER_INDEX = "peer_index";

    // Chat Status Requests
    String INCOMPLETE_STATUS_MESSAGE = "incomplete_status_messages";

}
