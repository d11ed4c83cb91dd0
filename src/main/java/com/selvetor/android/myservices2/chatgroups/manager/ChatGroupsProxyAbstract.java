package com.selvetor.android.myservices2.chatgroups.manager;

import android.content.Context;

import com.selvetor.android.myservices2.chat.model.MConnectContact;
import com.selvetor.android.myservices2.chatgroups.model.ChatGroup;
import com.selvetor.android.myservices2.chatgroups.model.PresenceStatusList;
import com.selvetor.android.myservices2.core.proxy.MyServices2CoreProxy;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.utils.model.ImageDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used as an abstract to their parser for ChatGroups proxy calls,
 * each parser parses a specific service call and it's called as a callback from
 * the service method
 * 
 */
public abstract class ChatGroupsProxyAbstract extends MyServices2CoreProxy {

	public ChatGroupsProxyAbstract(String version, String terminalID, String serviceID, Context context) {
		super(version, terminalID, serviceID, context);
	}

	/**
	 * Parse JSON object response and return the parsed objects
	 * 
	 * @param jsonResponse
	 *            The JSONObject to be parsed
	 * @return group list
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public List<Map<String, Object>> parseGetMyGroupsResponse(JSONObject jsonResponse) throws JSONException {
		// Builds one map per entry of "group_list", in the same order as the server array; an
		// empty array gives an empty list.
		List<Map<String, Object>> groupsResponse = new ArrayList<Map<String, Object>>();
		// A missing "group_list" key throws JSONException to the caller, unlike the single-group
		// parser below, which swallows errors.
		JSONArray groupsJson = jsonResponse.getJSONArray("group_list");
		for (int i = 0; i < groupsJson.length(); i++) {
			JSONObject groupJson = groupsJson.getJSONObject(i);
			// A group that fails to parse adds a null entry rather than aborting, so callers must
			// expect null elements in the list.
			groupsResponse.add(parseGetGroupResponse(groupJson));
		}
		return groupsResponse;
	}

	/**
	 * Parse JSON object response and return the parsed objects
	 * 
	 * @param jsonResponse
	 *            The JSONObject to be parsed
	 * @return group and members, or null in case parsing failed
	 */
	public Map<String, Object> parseGetGroupResponse(JSONObject jsonResponse) {
		// Keys are "group" (ChatGroup) and "members" (List of MConnectContact); the same shape is
		// returned for every group-mutating call.
		Map<String, Object> map = null;
		try {
			map = new HashMap<String, Object>();
			map.put("group", new ChatGroup(jsonResponse));
			// Members are always present in the map, empty when "members" is absent or JSON null.
			List<MConnectContact> members = new ArrayList<MConnectContact>();
			if(!jsonResponse.isNull("members")){
				JSONArray membersList = jsonResponse.getJSONArray("members");
				for(int i=0;i<membersList.length();i++) {
					JSONObject memberJson = membersList.getJSONObject(i);
					members.add(new MConnectContact(memberJson));
				}
			}
			map.put("members", members);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSON error discards the partly built map, so the caller gets null rather than a
			// group without members.
			map = null;
		}
		return map;
	}

	/**
	 * Parse JSON object response and return the parsed objects
	 * 
	 * @param jsonResponse
	 *            The JSONObject to be parsed
	 * @return presence status list, empty in case parsing failed
	 */
	public PresenceStatusList parseGetPresenceStatusResponse(JSONObject jsonResponse) {
		// Never returns null: a missing or malformed "presence_status_list" yields an empty list
		// instead.
		PresenceStatusList presenceStatusList = null;
		try {
			presenceStatusList = new PresenceStatusList(jsonResponse.getJSONArray("presence_status_list"));
		} catch (Exception e) {
			e.printStackTrace();
			presenceStatusList = new PresenceStatusList();
		} 
		return presenceStatusList;
	}

	/**
	 * Parse JSON object response and return the uploaded image object
	 * 
	 * @param jsonResponse
	 *            The JSONObject to be parsed
	 * @return the uploaded image object
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public ImageDetails parseUploadGroupImageResponse(final JSONObject jsonResponse) throws JSONException {

		// Throws JSONException when the "image" object is absent, and the dispatcher lets it
		// propagate.
		return new ImageDetails(jsonResponse.getJSONObject("image"));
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
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createCreateGroupRequest(final String name, final String description)
			throws JSONException;

	/**
	 * Construct and return the request for uploading group image
	 * 
	 * @param imageEncoded
	 *            Should be provided as byte[]
	 * @return EMEServerRequest request to be send to server side to upload the group image
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createUploadGroupImageRequest(final byte[] imageEncoded, final String groupId)
			throws JSONException;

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
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createEditGroupRequest(final String groupId, final String name,
			final String description) throws JSONException;

	/**
	 * Construct and return the request for delete group from the service and
	 * return the chat group details
	 * 
	 * @param groupId
	 *            The identification of the deleted group
	 * @return EMEServerRequest request to be send to server side to delete group
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createDeleteGroupRequest(final String groupId) throws JSONException;

	/**
	 * Construct and return the request for leave group from the service
	 * 
	 * @param groupId
	 *            The identification of the left group
	 * @return EMEServerRequest request to be send to server side to leave group
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createLeaveGroupRequest(final String groupId) throws JSONException;

	/**
	 * Construct and return the request for add friend to group from the service
	 * and return the chat group details
	 * 
	 * @param groupId
	 *            The identification of the edited group
	 * @param subscriptionIdToAdd
	 *            comma seperated subscription identifications list to be added
	 * @return EMEServerRequest request to be send to server side to add friends to group
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createAddFriendToGroupRequest(final String groupId, final String subscriptionIdToAdd)
			throws JSONException;

	/**
	 * Construct and return the request for remove member from group from the service
	 * and return the chat group details
	 * 
	 * @param groupId
	 *            The identification of the edited group
	 * @param subscriptionIdToRemove
	 *            comma seperated subscription identifications list to be removed
	 * @return EMEServerRequest request to be send to server side to remove member from group
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createRemoveMemberFromGroupRequest(final String groupId, final String subscriptionIdToRemove)
			throws JSONException;

	/**
	 * Construct and return the request for getting the user group list from the
	 * service
	 * 
	 * @return EMEServerRequest request to be send to server side to get my groups
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createGetMyGroupsRequest() throws JSONException;

	/**
	 * Construct and return the request for getting the group details from the
	 * service
	 * 
	 * @param groupId
	 *            The group identification
	 * @return EMEServerRequest request to be send to server side to get group
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createGetGroupRequest(final String groupId) throws JSONException;

	/**
	 * Construct and return the request for changing the group mute status
	 * 
	 * @param groupId
	 *            The identification of the muted/unmuted group
	 * @param mute
	 *            if true, then mute the group, otherwise if false unmute it
	 * @return EMEServerRequest request to be send to server side to change group
	 *         mute status
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createChangeGroupMuteStatusRequest(final String groupId, final boolean mute)
			throws JSONException;

	/**
	 * Construct and return the getGetPresenceStatusRequest for getting the Chat presence status
	 * per user
	 * 
	 * @param ids
	 *            The contact identification
	 * @return EMEServerRequest request to be send to server side to readpresence status
	 * @throws JSONException
	 *             in case parsing failed
	 */
	public abstract EMEServerRequest createGetPresenceStatusRequest(final String ids)
			throws JSONException;
}
