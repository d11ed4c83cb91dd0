/*
 * Keeps a local ActiveAndroid copy of the user's chat groups in step with the server and with
 * group-event chat messages. Public methods build a request through the default proxy, cast to
 * ChatGroupsProxyImpl, and pass it to dispatchRequest. When the reply arrives, processResponse
 * picks a handler by ChatGroupsMethodIds. The handlers read the GROUP and MEMBERS entries of the
 * response, refresh contacts through the contacts manager and save ChatGroup rows. Remove and
 * leave replies clear relations, the recent entry, messages, unused contacts and the group row. A
 * flag restored from the cache file limits getMyGroups to one fetch unless a fetch is forced.
 */
package com.selvetor.android.myservices2.chatgroups.manager;

import static com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsConstants.GROUP;
import static com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsConstants.GROUP_ID;
import static com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsConstants.MEMBERS;
import static com.selvetor.android.myservices2.chatgroups.manager.ChatGroupsConstants.NAME;

import android.content.Context;
import android.content.Intent;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.contacts.manager.IChatContactsManager;
import com.selvetor.android.myservices2.chat.manager.ChatManager;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.model.ChatMessage.ChatMessageType;
import com.selvetor.android.myservices2.chat.model.ChatMessage.DestinationType;
import com.selvetor.android.myservices2.chat.model.ChatRecent;
import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.chatgroups.model.GroupContactRelation;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServicesEMEGATracker;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.proxy.MyServices2Proxy;
import com.selvetor.android.serverproxy.EMEGroupUIListener;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.utils.model.ImageDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ChatGroupsManager helper class to handle chat groups module. It sends
 * requests to the server to create, edit, remove and get groups information. It
 * also handle group messages and group updates.
 */
public class ChatGroupsManager extends MyServices2CoreManager {

    /**
     * Name of the base class's cache file for this manager, handed over through getCacheFileName.
     */
    private static final String CACKE_FILE_NAME = "chat_groups_manager_cache.dat";

    /**
     * Key for the "groups already fetched" flag that loadPersistentDataFromFile reads back from
     * the cache.
     */
    private static final String MY_GROUPS_REQUESTED_CACHE_KEY = "groups-requested";

    /**
     * Request-group id that getUnknownGroups uses to send several getGroup requests and a forced
     * group-list request as one batch.
     */
    public static final String GET_UNKNOWN_GROUPS_REQUEST_GROUP_ID = "get-unknown-groups";

    /**
     * Request-group id that editGroupAndMembers uses to send the edit and the optional member
     * removal together.
     */
    public static final String SAVE_GROUP_REQUEST_GROUP = "SAVE_GROUP_REQUEST_GROUP";

    /**
     * Chat Contacts Manager inteface reference
     */
    private IChatContactsManager mChatContactsManager = null;

    /** Chat Manager interface reference */
    private ChatManager mChatManager;
    
    /**
     * Becomes true once a group-list reply has been processed. While it is true, getMyGroups sends
     * nothing unless forceRequest is set.
     */
    private boolean mChatGroupsRequested;

    /**
     * 
     * Instantiates a new chat groups manager.
     * 
     * @param proxy
     *            the proxy
     * @param context
     *            the context
     */
    public ChatGroupsManager(MyServices2Proxy proxy, Context context, ConfigurationManager configurationManager) {
        // Both collaborators are read from the controller singleton once, here. Later calls use
        // these stored references.
        super(proxy, context,configurationManager);
        mChatContactsManager = MyServices2Controller.getInstance()
                .getChatContactsManager();
        mChatManager = MyServices2Controller.getInstance().getChatManager();
    }

    public void setDefaultProxy(MyServices2Proxy proxy) {
        mDefaultProxy = proxy;
    }

    @Override
    public boolean loadPersistentDataFromFile() {
        boolean isLoaded = super.loadPersistentDataFromFile();
        // If the key is missing, the flag falls back to false. A stored value must be a Boolean to
        // pass the cast.
        mChatGroupsRequested = (Boolean) (getDataFromCache(MY_GROUPS_REQUESTED_CACHE_KEY) != null ? getDataFromCache(MY_GROUPS_REQUESTED_CACHE_KEY) : false);
        return isLoaded;
    }

    @Override
    public void clearCacheInfo() {
        super.clearCacheInfo();
        // An ActiveAndroid Delete with no where clause removes every row. Relation rows are
        // deleted before group rows.
        new Delete().from(GroupContactRelation.class).execute();
        new Delete().from(ChatGroup.class).execute();

    }

    /**
     * Intentionally does nothing. Groups are fetched only by explicit getMyGroups or getGroup
     * calls.
     */
    @Override
    public void updateManagerContent(boolean forceRefresh,
            EMERequestUIListener uiListener) {
    }

    @Override
    protected void processResponse(EMEServerRequest request) {
        // The cast expects every request this manager dispatches to carry a ChatGroupsMethodIds
        // id. CHANGE_GROUP_MUTE_STATUS and GET_PRESENCE_STATUS reach default and leave the store
        // untouched.
        ChatGroupsMethodIds methodId = (ChatGroupsMethodIds) request
                .getMethodID();
        switch (methodId) {
        case GET_MY_GROUPS:
            handleGetMyGroups(request);
            break;
        case GET_GROUP:
            handleGetGroup(request);
            break;
        // Delete and leave replies end in the same local cleanup, keyed by the request's GROUP_ID
        // parameter and not by the response.
        case DELETE_GROUP:
        case LEAVE_GROUP:
            handleRemoveGroup(request);
            break;
        case CREATE_GROUP:
            handleCreateGroup(request);
            break;
        case EDIT_GROUP:
            handleEditGroup(request);
            break;
        case REMOVE_MEMBER_FROM_GROUP:
        case ADD_FRIEND_TO_GROUP:
            handleManageGroupMembersResponse(request);
            break;
        case UPLOAG_GROUP_IMAGE:
            handleUploadGroupImageResponse(request);
            break;
        default:
            break;
        }
    }

    /**
     * Reconciles stored groups with the server's full list in one transaction. Each stored group
     * is matched by group id. A match is updated and dropped from the response list. A stored
     * group with no match is flagged removed, not deleted. Entries left in the response are new
     * groups and are inserted. Example: stored A and B, response A and C, so A is updated, B is
     * flagged removed and C is added.
     */
    private void handleGetMyGroups(EMEServerRequest request) {
        ActiveAndroid.beginTransaction();
        try {
            List<Map<String, Object>> groupsResponse = (List<Map<String, Object>>) request
                    .getResponse();
            List<ChatGroup> persistedGroups = getMyGroups();
            List<MConnectContact> updatedGroupMembers;
            for (ChatGroup persistedGroup : persistedGroups) {
                ChatGroup updatedGroup = null;
                updatedGroupMembers = null;
                Iterator<Map<String, Object>> iterator = groupsResponse
                        .iterator();
                while (iterator.hasNext()) {
                    Map<String, Object> groupResponse = iterator.next();
                    ChatGroup chatGroup = (ChatGroup) groupResponse
                            .get(GROUP);
                    if (chatGroup.getGroupId().equals(
                            persistedGroup.getGroupId())) {
                        updatedGroup = chatGroup;
                        updatedGroupMembers = (List<MConnectContact>) groupResponse
                                .get(MEMBERS);
                        // Removing the matched entry keeps it out of the second loop, so an
                        // already-stored group is not inserted twice. This changes the request's
                        // response list itself.
                        iterator.remove();
                        break;
                    }
                }
                if (updatedGroup != null) {
                    mChatContactsManager.updateDBContacts(updatedGroupMembers);
                    persistedGroup.update(updatedGroup, updatedGroupMembers);
                    // Clears any earlier removed flag, so a group that is back in the server list
                    // counts as active again.
                    persistedGroup.setRemoved(false);
                } else {
                    // Keeping the row with the flag set lets leaveGroup later clean it up locally
                    // without a server call.
                    persistedGroup.setRemoved(true);
                }
                persistedGroup.save();
            }
            for (Iterator<Map<String, Object>> iterator = groupsResponse.iterator(); iterator
                    .hasNext();) {
                Map<String, Object> groupResponse = iterator.next();
                addGroup(groupResponse);
            }
            // The flag is set only after both loops finish. An exception thrown earlier leaves it
            // unchanged.
            mChatGroupsRequested = true;
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, ending the transaction rolls back every save made
            // in both loops.
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Inserts a group and its members from a map holding GROUP and MEMBERS. The members list must
     * not be null, because it is iterated. The group is saved before addMember is called for each
     * member. Inside handleGetMyGroups this transaction nests in the outer one, so its work
     * commits only when the outer one does.
     */
    private void addGroup(Map<String, Object> groupResponse) {
        ActiveAndroid.beginTransaction();
        try {
            ChatGroup chatGroup = (ChatGroup) groupResponse.get(GROUP);
            List<MConnectContact> members = (List<MConnectContact>) groupResponse
                    .get(MEMBERS);
            mChatContactsManager.updateDBContacts(members);
            chatGroup.save();
            for (MConnectContact member : members) {
                chatGroup.addMember(member);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Stores one fetched group. An unknown group is inserted. A known group is updated in place.
     */
    private void handleGetGroup(EMEServerRequest request) {
        Map<String, Object> response = (Map<String, Object>) request
                .getResponse();
        ChatGroup group = (ChatGroup) response.get(GROUP);
        List<MConnectContact> members = (List<MConnectContact>) response
                .get(MEMBERS);

        ChatGroup persistedGroup = getGroupById(group.getGroupId());
        if (persistedGroup == null) {
            addGroup(response);
        } else {
            // Copies the locally stored removed-member flag onto the server copy before the
            // update, so that value is kept.
            group.setRemovedMember(persistedGroup.isRemovedMember());
            mChatContactsManager.updateDBContacts(members);
            persistedGroup.update(group, members);
            persistedGroup.save();
        }
        // send broadcast to notify chat activity with the unknown group
        // retrieval
        Intent intent = new Intent("unknown-group-retrieved");
        intent.putExtra("unknown-group",
                request.getParameter(GROUP_ID));
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    private void handleRemoveGroup(EMEServerRequest request) {
        String groupId = (String) request.getParameter(GROUP_ID);
        deleteAllGroupInfo(groupId);
    }

    /**
     * Deletes everything stored for one group, in this order: member relations, the recent entry
     * of peer type GROUP, the conversation, contacts no longer used, and last the group row.
     * Unused contacts are pruned only after the relations are gone, so this group no longer links
     * its former members when that check runs. One Delete builder is reused for each table.
     * simulateLeavingGroupRequest calls this from a worker thread.
     */
    private void deleteAllGroupInfo(String groupId) {
        // delete relations
        Delete delete = new Delete();
        From deleteRelations = delete
                .from(GroupContactRelation.class);
        deleteRelations.where(String.format("%s = ?", GROUP_ID), groupId);
        deleteRelations.execute();
        // delete recent
        From deleteRecent = delete
                .from(ChatRecent.class);
        deleteRecent.where(String.format("%s = ?", "peer_id"), groupId);
        // The extra peer_type condition stops it from deleting a recent entry of another type that
        // has the same id.
        deleteRecent.and(String.format("%s = ?", "peer_type"), DestinationType.GROUP);
        deleteRecent.execute();
        // delete all the chat messages
        ChatManager chatManager = MyServices2Controller.getInstance()
                .getChatManager();
        chatManager.deleteConversation(
                groupId,
                DestinationType.GROUP);

        // delete any unused contacts
        mChatContactsManager.deleteUnusedContacts();

        // delete group
        From deleteGroup = delete
                .from(ChatGroup.class);
        deleteGroup.where(String.format("%s = ?", GROUP_ID), groupId);
        deleteGroup.execute();
    }

    /**
     * A create reply has the same GROUP and MEMBERS shape that addGroup expects.
     */
    private void handleCreateGroup(EMEServerRequest request) {
        Map<String, Object> groupResponse = (Map<String, Object>) request
                .getResponse();
        addGroup(groupResponse);
    }

    private void handleEditGroup(EMEServerRequest request) {
        Map<String, Object> groupResponse = (Map<String, Object>) request
                .getResponse();
        handleGroupUpdate(groupResponse);
    }

    private void handleManageGroupMembersResponse(EMEServerRequest request) {
        Map<String, Object> groupResponse = (Map<String, Object>) request
                .getResponse();
        handleGroupUpdate(groupResponse);
    }

    /**
     * Shared by edit and member add/remove replies, each of which returns the whole group and its
     * current members. The group must already be stored. For an unknown id getGroupById returns
     * null and the update call fails.
     */
    private void handleGroupUpdate(Map<String, Object> groupResponse) {
        ChatGroup group = (ChatGroup) groupResponse.get(GROUP);
        List<MConnectContact> members = (List<MConnectContact>) groupResponse
                .get(MEMBERS);
        ChatGroup persistedGroup = getGroupById(group.getGroupId());

        mChatContactsManager.updateDBContacts(members);
        persistedGroup.update(group, members);
        persistedGroup.save();
    }
    /**
     * The reply is the new ImageDetails. The target group is taken from the request's GROUP_ID
     * parameter and must already be stored.
     */
    private void handleUploadGroupImageResponse(EMEServerRequest request) {
        ImageDetails groupImage = (ImageDetails) request.getResponse();
        String groupId = (String) request.getParameter(GROUP_ID);
        ChatGroup chatGroup = getGroupById(groupId);
        chatGroup.setImage(groupImage);
        chatGroup.save();
        // add tracking
        MyServicesEMEGATracker mTracker = MyServices2Controller.getInstance()
                .getEMEGATracker();
        // Timing is recorded only when the controller supplies a tracker. The request's measured
        // interval is logged under the upload-data and group-picture labels.
        if (mTracker != null) {
            mTracker.trackTiming(mContext.getResources().getString(
                    R.string.ga_upload_data), mContext.getResources()
                    .getString(R.string.ga_group_picture), request
                    .getRequestInterval());
        }

    }

    /**
     * Requests the user's groups from the server unless they were already
     * requested.
     * 
     * @param uiListener
     *            the ui listener
     * @param forceRequest
     *            request even if the groups were already requested
     */
    public void getMyGroups(EMERequestUIListener uiListener, boolean forceRequest) {
        // Example: the flag is true and forceRequest is false, so no request is built and
        // uiListener receives no callbacks.
        if(forceRequest || (!mChatGroupsRequested)) {
            EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy())
                    .createGetMyGroupsRequest();
            dispatchRequest(request, uiListener);
        }
    }

    /**
     * The reply is handled by handleGetGroup, which also broadcasts the group id, so a null
     * listener still lets screens learn of the result.
     */
    public void getGroup(String groupId, EMERequestUIListener uiListener) {
        EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy())
                .createGetGroupRequest(groupId);
        dispatchRequest(request, uiListener);
    }

    /**
     * Get the unknown groups information
     * 
     * @param unknownGroups
     *            list of carried unknown group ids
     */
    public void getUnknownGroups(ArrayList<String> unknownGroups) {
        // Requests started between beginRequestGroup and dispatchCurrentRequestGroup join one
        // batch. Each getGroup gets a null listener and depends on the broadcast in
        // handleGetGroup.
        beginRequestGroup(GET_UNKNOWN_GROUPS_REQUEST_GROUP_ID);
        for (String group : unknownGroups) {
            getGroup(group, null);
        }
        // add my groups request to update the group members
        getMyGroups(mChatManager.getCurrentActiveScreen(), true);
        // The forced group-list request goes into the batch last, so member lists are refreshed
        // after the single-group fetches. The batch is sent with no group listener.
        dispatchCurrentRequestGroup(null);
    }

    /**
	 * Returns the retrieved groups
	 *@return List of ChatGroup objects
	 */
    public List<ChatGroup> getMyGroups() {
        // Returns every stored group sorted by name ascending. When there are none it returns an
        // immutable empty list, not null.
        From from = new From(ChatGroup.class, new Select().all());
        from.orderBy(String.format("%s %s", NAME, "ASC"));
        return from.exists() ? from.execute() : Collections.<ChatGroup> emptyList();
    }

    
    /**
     * Returns null when no row has this group id.
     */
    public ChatGroup getGroupById(String id) {
        From from = new From(ChatGroup.class, new Select());
        from.where(String.format("%s = ?", GROUP_ID), id);
        return from.<ChatGroup> executeSingle();
    }

    
    /**
     * Returns null for an unknown group id as well as for a stored null name.
     */
    public String getGroupName(String groupId) {
        ChatGroup group = getGroupById(groupId);
        return group != null ? group.getName() : null;
    }
    
    
    /**
     * Checks only for a stored row and sends no request.
     */
    public boolean isGroupExists(String groupId) {
        From from = new From(ChatGroup.class, new Select());
        from.where(String.format("%s = ?", GROUP_ID), groupId);
        return from.exists();
    }

    /**
     * Adds a new group
     * 
     * @param name
     *            the name of the group to add
     * @param uiListener
     */
    public void addGroup(String name, String description,
            EMERequestUIListener uiListener) {
        // Sends the request only. The group appears locally once handleCreateGroup processes the
        // reply.
        EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy())
                .createCreateGroupRequest(name, description);
        dispatchRequest(request, uiListener);
    }

    /**
     * Edit group information
     * 
     * @param groupId
     *            id of the group to edit
     * @param name
     *            group new name
     * @param uiListener
     */
    public void editGroup(String groupId, String name, String description,
            EMERequestUIListener uiListener) {
        // The local row changes only when the reply reaches handleEditGroup.
        EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy())
                .createEditGroupRequest(groupId, name, description);
        dispatchRequest(request, uiListener);
    }

    /**
     * Delete all information of the group
     * 
     * @param groupId
     * @param uiListener
     */
    public void deleteGroup(String groupId, EMERequestUIListener uiListener) {
        // Local data is removed only after the reply, in handleRemoveGroup.
        EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy())
                .createDeleteGroupRequest(groupId);
        dispatchRequest(request, uiListener);
    }

    /**
     * Remove members from the group
     */
    public void removeMembersFromGroup(String groupId, String membersIds,
            EMERequestUIListener uiListener) {
        // membersIds is passed to the proxy as a single string, not split here.
        EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy())
                .createRemoveMemberFromGroupRequest(groupId, membersIds);
        dispatchRequest(request, uiListener);
    }

    /**
     * Add member to a group
     * 
     * @param groupId
     *            id of the group to add the friend to
     * @param friendsIds
     *            string carries the ids of friends to add to the group
     * @param uiListener
     */
    public void addFriendsToGroup(String groupId, String friendsIds,
            EMERequestUIListener uiListener) {
        // Local members are replaced from the reply in handleManageGroupMembersResponse.
        EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy())
                .createAddFriendToGroupRequest(groupId, friendsIds);
        dispatchRequest(request, uiListener);
    }

    
    /**
     * A group flagged removed is no longer in the server list, so leaving is done locally.
     * Otherwise a real leave request is sent. The group must be stored, because the flag is read
     * from the lookup result without a null check.
     */
    public void leaveGroup(String groupId, EMERequestUIListener uiListener) {
        ChatGroup leavedGroup = getGroupById(groupId);
        if (leavedGroup.isRemoved()) {
            if (uiListener != null) {
                // Called by hand to match the start callback a dispatched request would trigger.
                uiListener
                        .requestWillStart(ChatGroupsMethodIds.LEAVE_GROUP);
            }
            simulateLeavingGroupRequest(groupId, uiListener);
        } else {
            EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy())
                    .createLeaveGroupRequest(groupId);
            dispatchRequest(request, uiListener);
        }
    }

    /**
     * Runs the deletes on a new thread. It then posts the completion to mHandler, so the listener
     * gets requestCompleted with the LEAVE_GROUP id and null for the other two arguments, as if
     * the server had replied.
     */
    private void simulateLeavingGroupRequest(final String groupId,
            final EMERequestUIListener uiListener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                deleteAllGroupInfo(groupId);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (uiListener != null) {
                            uiListener
                                    .requestCompleted(
                                            ChatGroupsMethodIds.LEAVE_GROUP,
                                            null, null);
                        }

                    }
                });
            }
        }).start();
    }

    public void editGroupAndMembers(String groupId, String name,
            String description, String membersIds,
            EMERequestUIListener uiListener, EMEGroupUIListener groupUIListener) {
        // uiListener goes to each request in the batch, and groupUIListener is given to the batch
        // dispatch.
        beginRequestGroup(SAVE_GROUP_REQUEST_GROUP);
        editGroup(groupId, name, description, uiListener);
        // With null membersIds only the edit request is added to the batch.
        if (membersIds != null) {
            removeMembersFromGroup(groupId, membersIds, uiListener);
        }
        dispatchCurrentRequestGroup(groupUIListener);
    }

    public void getPresenceStatus(String ids, EMERequestUIListener uiListener) {
        // Unlike the other requests, this one causes no local store update when its reply arrives.
        EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy())
                .createGetPresenceStatusRequest(ids);
        dispatchRequest(request, uiListener);

    }

    @Override
    protected String getCacheFileName() {
        return CACKE_FILE_NAME;
    }

    public void uploadGroupImage(byte[] encodedImage, String groupId,
            EMERequestUIListener uiListener){
        // The reply is handled by handleUploadGroupImageResponse, which looks the group up by the
        // same groupId.
        EMEServerRequest request = ((ChatGroupsProxyImpl) getDefaultProxy()).createUploadGroupImageRequest(encodedImage, groupId);
        dispatchRequest(request, uiListener);
    }
    /**
     * this method handles update group messages
     * 
     * @param message
     */
    public void handleUpdateGroupMessage(ChatMessage message) {
        // Stays null when no profile is loaded. The leave and join checks below then compare the
        // contact id with null, which is false.
        String mySubscriptionID = null;
        Profile userProfile = MyServices2Controller.getInstance()
                .getMyServices2Manager().getMyProfileObject();
        if (userProfile != null) {
            mySubscriptionID = userProfile.getSubscriptionId();
        }

        ChatGroup group = getGroupById(message.getUpdateGroup().getGroupId());
        MConnectContact member = message.getUpdateContact();

        // For an unknown group, the message's group is inserted with an empty member list, so the
        // event below has a stored row to act on.
        if (group == null) {
            group = message.getUpdateGroup();
            HashMap<String, Object> groupMap = new HashMap<String, Object>();
            groupMap.put(GROUP, group);
            groupMap.put(MEMBERS, Collections.emptyList());
            addGroup(groupMap);

        }
        if (member != null) {
            // Replaces the member with the object returned by updateContact and puts it back on
            // the message.
            member = mChatContactsManager.updateContact(member);
            message.setUpdateContact(member);
        }

        // A deleted group keeps its row but is flagged removed. Its pending messages are dropped
        // and a fresh copy is requested from the server.
        if (message.getChatMessageType() == ChatMessageType.GROUP_DELETE) {
            group.setRemoved(true);
            group.setRemovedMember(false);
            mChatManager.removePendingChatMessages(group.getGroupId(),
                    DestinationType.GROUP);

            getGroup(group.getGroupId(), null);

        } else if (message.getChatMessageType() == ChatMessage.ChatMessageType.GROUP_LEAVE) {
            // Leave and join events need a non-null contact. When the current user is the one who
            // left, the group is flagged removed-member, not removed.
            if (member.getContactId().equals(mySubscriptionID)) {
                group.setRemoved(false);
                group.setRemovedMember(true);
                mChatManager.removePendingChatMessages(group.getGroupId(),
                        DestinationType.GROUP);
            }
            group.removeMember(member);
            getGroup(group.getGroupId(), null);

        } else if (message.getChatMessageType() == ChatMessage.ChatMessageType.GROUP_JOIN) {
            // If the current user is the one who joined, both flags are cleared and a forced
            // group-list fetch refreshes all groups.
            group.addMember(member);
            if (member.getContactId().equals(mySubscriptionID)) {
                group.setRemovedMember(false);
                group.setRemoved(false);
                getMyGroups(null, true);
            }

        } else if (message.getChatMessageType() == ChatMessage.ChatMessageType.GROUP_IMAGE_CHANGE) {
            group.setImage(message.getUpdateGroup().getImage());
        } else if (message.getChatMessageType() == ChatMessage.ChatMessageType.GROUP_NAME_CHANGE) {
            group.setName(message.getUpdateGroup().getName());
            // The text is rebuilt after setName, so it uses the new name.
            message.setText(message.getGroupUpdateText(mContext, group, mySubscriptionID));
        }
        // One save after whichever branch ran. Other message types only save the group as it is.
        group.save();

        // The message is addressed to the group, whatever its original destination.
        message.setDestinationId(group.getGroupId());
        message.setDestinationType(DestinationType.GROUP);
        message.setUpdateGroup(group);
        
        // Example: source "u1", group "g7" and a clock of 1234 ms give the client reference
        // "u1_g7_1234".
        message.setClientRefNumber(String.format("%s_%s_%s", message.getSourceID(), message.getDestinationId(), new Date().getTime()));
    }

    
    @Override
    protected void onConfigrationUpdated() {
        super.onConfigrationUpdated();
        // After a configuration change, the proxy is pointed at the chat server's address,
        // security mode and both ports.
        this.getDefaultProxy().setServerIP(mConfigurationManager.getChatServerAddress());
        this.getDefaultProxy().setSecuredConnection(mConfigurationManager.isChatServerSecure());
        this.getDefaultProxy().setSecureServerPort(mConfigurationManager.getChatServerSecurePort());
        this.getDefaultProxy().setNormalServerPort(mConfigurationManager.getChatServerUnsecurePort());
    }
}
