/*
 * Names each chat-group server operation by the method-name string the request layer sends, and
 * serves as the switch key in ChatGroupsManager.processResponse.
 */
package com.selvetor.android.myservices2.chatgroups.manager;

import com.selvetor.android.serverproxy.EMERequestMethodID;

/**
 * ChatGroupsMethodIds enum to define all chat groups methods with method name
 */
public enum ChatGroupsMethodIds implements EMERequestMethodID {
    CREATE_GROUP("create_group"), 
    EDIT_GROUP("edit_group"), 
    DELETE_GROUP("delete_group"), 
    LEAVE_GROUP("leave_group"), 
    ADD_FRIEND_TO_GROUP("add_friends_to_group"), 
    REMOVE_MEMBER_FROM_GROUP("remove_members_from_group"), 
    GET_MY_GROUPS("get_my_groups"), 
    GET_GROUP("get_group"), 
    CHANGE_GROUP_MUTE_STATUS("change_group_mute_status"),
    GET_PRESENCE_STATUS("get_presence_status"),
    /**
     * The constant's spelling differs from its method name "update_group_image". Only the string
     * is sent.
     */
    UPLOAG_GROUP_IMAGE("update_group_image");

    private String mMethodName;

    private ChatGroupsMethodIds(String methodName) {
        mMethodName = methodName;
    }

    /**
     * Gets the method name.
     * 
     * @return the method name
     */
    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public int getMethodValue() {
        // Every constant returns 0 here, so only the method name tells them apart.
        return 0;
    }

}
