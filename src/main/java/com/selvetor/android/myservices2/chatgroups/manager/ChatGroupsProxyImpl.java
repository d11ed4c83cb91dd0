package com.selvetor.android.myservices2.chatgroups.manager;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerRequest;

import org.json.JSONObject;

/**
 * This class is used to their parser for Group proxy calls, each parser parses
 * a specific service call and it's called as a callback from the service method
 * 
 */
public class ChatGroupsProxyImpl extends ChatGroupsProxyAbstract {

	public ChatGroupsProxyImpl(String version, String terminalID, String serviceID, Context context) {
		super(version, terminalID, serviceID, context);
	}

	@Override
	public Object parsePayload(Object payloadResponse, EMEServerRequest request) throws Exception {
		// The cast assumes every request routed here carries a ChatGroupsMethodIds id; any other
		// id type throws ClassCastException.
		ChatGroupsMethodIds methodId = (ChatGroupsMethodIds) request.getMethodID();
		Object result = null;
		switch (methodId) {
		case GET_MY_GROUPS:
			result = parseGetMyGroupsResponse((JSONObject) payloadResponse);
			break;
		// All of these calls answer with a single group object, so they share one parser and
		// return the same map shape.
		case GET_GROUP:
		case CREATE_GROUP:
		case EDIT_GROUP:
		case ADD_FRIEND_TO_GROUP:
		case REMOVE_MEMBER_FROM_GROUP:
		case CHANGE_GROUP_MUTE_STATUS:
			result = parseGetGroupResponse((JSONObject) payloadResponse);
			break;
		case GET_PRESENCE_STATUS:
			result = parseGetPresenceStatusResponse((JSONObject) payloadResponse);
			break;
		case UPLOAG_GROUP_IMAGE:
			result = parseUploadGroupImageResponse((JSONObject) payloadResponse);
			break;
		// DELETE_GROUP and LEAVE_GROUP fall here and yield null, since their payload is not
		// parsed.
		default:
			break;
		}
		return result;
	}

	@Override
	protected String getServerExtention(EMERequestMethodID methodID) {
		// Every call goes to the general endpoint except the image upload, which has its own path.
		String extention = "/api.axd";
		switch ((ChatGroupsMethodIds) methodID) {
		case UPLOAG_GROUP_IMAGE:
			extention = "/imageupload.axd";
			break;
		default:
			break;
		}
		return extention;
	}

	/**
	 * Construct and return the request for createing chat group
	 * 
	 * @param name
	 *            The name of the created group
	 * @param description
	 *            The description of the group
	 * @return EMEServerRequest request to be send to server side to create
	 *         Group
	 */
	@Override
	public EMEServerRequest createCreateGroupRequest(final String name, final String description) {
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.CREATE_GROUP);
		// Empty or null name and description are omitted entirely rather than sent as blanks.
		if (!MyServices2Utils.isEmpty(name))
			request.addParameter("name", name);
		if (!MyServices2Utils.isEmpty(description))
			request.addParameter("description", description);
		return request;
	}

	/**
	 * Construct and return the request for edit group from the service and
	 * return the chat group details
	 * 
	 * @param groupId
	 *            The group identification
	 * @param name
	 *            The new name to set for the group
	 * @param description
	 *            The new description
	 * @return EMEServerRequest request to be send to server side to edit group
	 */
	@Override
	public EMEServerRequest createEditGroupRequest(final String groupId, final String name, final String description) {
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.EDIT_GROUP);
		// Only non-empty fields are sent, so an empty name or description leaves that field unsent
		// rather than clearing it.
		if (!MyServices2Utils.isEmpty(groupId))
			request.addParameter("group_id", groupId);
		if (!MyServices2Utils.isEmpty(name))
			request.addParameter("name", name);
		if (!MyServices2Utils.isEmpty(description))
			request.addParameter("description", description);
		return request;
	}

	/**
	 * Construct and return the request for delete group from the service and
	 * return the chat group details
	 * 
	 * @param groupId
	 *            The identification of the deleted group
	 * @return EMEServerRequest request to be send to server side to delete group
	 */
	@Override
	public EMEServerRequest createDeleteGroupRequest(final String groupId) {
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.DELETE_GROUP);
		if (!MyServices2Utils.isEmpty(groupId))
			request.addParameter("group_id", groupId);
		return request;
	}

	/**
	 * Construct and return the request for leave group from the service
	 * 
	 * @param groupId
	 *            The identification of the left group
	 * @return EMEServerRequest request to be send to server side to leave group
	 */
	@Override
	public EMEServerRequest createLeaveGroupRequest(final String groupId) {
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.LEAVE_GROUP);
		if (!MyServices2Utils.isEmpty(groupId))
			request.addParameter("group_id", groupId);
		return request;
	}

	/**
	 * Construct and return the request for add friend to group from the service
	 * and return the chat group details
	 * 
	 * @param groupId
	 *            The identification of the edited group
	 * @param subscriptionIdToAdd
	 *            comma seperated subscription identifications list to be added
	 * @return EMEServerRequest request to be send to server side to add friends to group
	 */
	@Override
	public EMEServerRequest createAddFriendToGroupRequest(final String groupId, final String subscriptionIdToAdd) {
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.ADD_FRIEND_TO_GROUP);
		if (!MyServices2Utils.isEmpty(groupId))
			request.addParameter("group_id", groupId);
		if (!MyServices2Utils.isEmpty(subscriptionIdToAdd))
			request.addParameter("friends_ids", subscriptionIdToAdd);
		return request;
	}

	/**
	 * Construct and return the request for remove member from group from the service
	 * and return the chat group details
	 * 
	 * @param groupId
	 *            The identification of the edited group
	 * @param membersIds
	 *            comma seperated subscription identifications list to be removed
	 * @return EMEServerRequest request to be send to server side to remove member from group
	 */
	@Override
	public EMEServerRequest createRemoveMemberFromGroupRequest(final String groupId, final String membersIds) {
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.REMOVE_MEMBER_FROM_GROUP);
		if (!MyServices2Utils.isEmpty(groupId))
			request.addParameter("group_id", groupId);
		if (!MyServices2Utils.isEmpty(membersIds))
			request.addParameter("members_ids", membersIds);
		return request;
	}

	/**
	 * Construct and return the request for getting the user group list from the
	 * service
	 * 
	 * @return EMEServerRequest request to be send to server side to get my
	 *         groups
	 */
	@Override
	public EMEServerRequest createGetMyGroupsRequest() {
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.GET_MY_GROUPS);
		return request;
	}

	/**
	 * Construct and return the request for getting the group details from the
	 * service
	 * 
	 * @param groupId
	 *            The group identification
	 * @return EMEServerRequest request to be send to server side to get group
	 */
	@Override
	public EMEServerRequest createGetGroupRequest(final String groupId) {
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.GET_GROUP);
		// Unlike the other builders, group_id is added even when null or empty.
		request.addParameter("group_id", groupId);
		return request;
	}

	/**
	 * Construct and return the request for changing the group mute status
	 * 
	 * @param groupId
	 *            The identification of the muted/unmuted group
	 * @param mute
	 *            if true, then mute the group, otherwise if false unmute it
	 * @return EMEServerRequest request to be send to server side to change group
	 *         mute status
	 */
	@Override
	public EMEServerRequest createChangeGroupMuteStatusRequest(final String groupId, final boolean mute) {
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.CHANGE_GROUP_MUTE_STATUS);
		if (!MyServices2Utils.isEmpty(groupId))
			request.addParameter("group_id", groupId);
		// Always sent, as the text "true" or "false".
		request.addParameter("mute", Boolean.toString(mute));
		return request;
	}

	/**
	 * Construct and return the getGetPresenceStatusRequest for getting the Chat presence status
	 * per user
	 * 
	 * @param ids
	 *            The contact identification
	 * @return EMEServerRequest request to be send to server side to readpresence status
	 */
	@Override
	public EMEServerRequest createGetPresenceStatusRequest(final String ids)
	{
		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.GET_PRESENCE_STATUS);
		if (!MyServices2Utils.isEmpty(ids))
			request.addParameter("ids", ids);
		return request;
	}
	
	/**
	 * Construct and return the request for uploading group image
	 * 
	 * @param imageEncoded
	 *            Should be provided as byte[]
	 * @return EMEServerRequest request to be send to server side to upload the group image
	 */
	@Override
	public EMEServerRequest createUploadGroupImageRequest(final byte[] imageEncoded, final String groupId) {

		EMEServerRequest request = new EMEServerRequest(ChatGroupsMethodIds.UPLOAG_GROUP_IMAGE);
		// group_id is added unconditionally; with a null image no body is set and only the
		// parameter is sent.
		request.addParameter("group_id", groupId);
		if (imageEncoded != null) {
			request.setRequestBody(imageEncoded);
		}
		return request;
	}
}
