package com.selvetor.android.myservices2.core.manager.controller;

import com.selvetor.android.serverproxy.EMERequestMethodID;

/**
 * An enum represents all supported requests method ids for the server proxy
 */
public enum MyServices2MethodIds implements EMERequestMethodID {

    LOGIN("login"),
    LOGOUT("logout"),
    /**
     * Shares the "login" method name with LOGIN; the distinct constant lets listeners tell a
     * silent login apart from a user-driven one.
     */
    SILENT_LOGIN("login"),

    CHECK_FOR_UPDATES("check_for_updates"),
    /**
     * Same server method as CHECK_FOR_UPDATES; a separate constant keeps background checks
     * distinguishable in listener callbacks.
     */
    CHECK_FOR_UPDATES_BACKGROUND("check_for_updates"),

    GET_CONFIGURATION("get_configuration"),
    GET_SUB_LINKS("get_sub_links"),
    /**
     * Same server method as GET_SUB_LINKS, kept separate so slider responses can be routed
     * differently.
     */
    GET_SUB_LINKS_SLIDER("get_sub_links"),
    GET_APPLICATION_THEME("get_application_theme"),
    GET_TRANSPORTATION_GUIDE("get_transportation_guide"),
    GET_ARCHIVED_TIPS("get_archived_tips"),
    GET_MEDICAL_NETWORK("get_medical_network"),
    GET_PUBLIC_HOLIDAYS("get_year_holidays"),
    SEARCH_CONTACTS("search_contacts"),
    GET_CONTACT("get_contact"),

    // sign up
    GET_COUNTRIES("get_countries"),
    SIGN_UP("sign_up"),
    SEND_VERIFICATION_CODE("send_verification_code"),

    // verify this account
    VERIFY_ACCOUNT("verify_account"),

    // get govs

    GET_GOVERNORATES("get_governorates"),

    //my profile
    GET_LANGUAGES("get_languages"),
    GET_LOCALES("get_locales"),
    GET_MY_LOCALES("get_my_locales"),
    GET_MY_PROFILE("get_my_profile"),
    SET_MY_LOCALES("set_my_locales"),
    UPDATE_MY_PROFILE("update_my_profile"),
    CHANGE_PASSWORD("change_password"),
    SEND_PASSWORD("send_password"),

    // contacts
    SYNCHRONIZE_CONTACTS("synchronize_contacts"),
    GET_CHAT_USERS("get_users"),

    // notifications and messages
    GET_NOTIFICATIONS_MESSAGES("get_messages"),
    UPDATE_MESSAGES_STATUS("update_messages_status"),
    GET_UNREAD_MESSAGE_COUNT("get_unread_messages_count"),

    // search on server
    SEARCH_ON_SERVER("search"),

    // profile image
    UPLOAD_PROFILE_IMAGE("update_profile_image"),

    // change friendship status
    CHANGE_FRIEND_BLOCK_STATUS("change_friend_block_status"),

    // register device
    REGISTER_DEVICE("register_device"),

    // register for push notifications
    REGISTER_FOR_PUSH("register_for_push"),

    // unregister from push notifications
    UNREGISTER_FOR_PUSH("register_for_push"),

    // get service object
    GET_SERVICE_OBJECT("get_service"),

    // notify contacts upon sign up
    NOTIFY_CONTACTS_UPON_SIGN_UP("notify_contacts_upon_sign_up"),

    // contacts who are also registered
    GET_CHAT_CONTACTS("get_chat_contacts"),

    //get news
    GET_NEWS("get_news"),

    //get files
    GET_FILES("get_files"),

    // get the application tutorial
    GET_TUTORIAL("/api/appTutorial/get_app_tutorial");

    private String mMethodName;

    private MyServices2MethodIds(String methodName) {
        mMethodName = methodName;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public int getMethodValue() {
        return 0;
    }
}
