package com.selvetor.android.myservices2.news.manager;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.proxy.MyServices2CoreProxy;
import com.selvetor.android.myservices2.model.Expiration;
import com.selvetor.android.myservices2.news.model.NewsEntityList;
import com.selvetor.android.serverproxy.EMEServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsProxy extends MyServices2CoreProxy {
	public NewsProxy(String versionNumber, String deviceID,
			String terminalIdentity, Context context) {
		super(versionNumber, deviceID, terminalIdentity, context);
	}

	@Override
	public Object parsePayload(Object payload,
			EMEServerRequest request) throws Exception {
		MyServices2MethodIds methodId = (MyServices2MethodIds) request
				.getMethodID();
		Object model;
		switch (methodId) {
		case GET_NEWS:
			model = parseGetNewsResponse((JSONObject) payload);
			break;
		default:
			model = null;
			break;
		}
		return model;
	}

	/**
	 * Parse the response that contains the {@link NewsEntityList}
	 * 
	 * @param jsonObject
	 *            the original response from JSON
	 * @return {@link NewsEntityList}
	 * @throws JSONException
	 */
	public NewsEntityList parseGetNewsResponse(JSONObject jsonObject)
			throws JSONException {
		JSONObject jDataObject = jsonObject.getJSONObject("data");
		
		// The expiration is stored on the manager while parsing, before handleGetNews runs, so it
		// is already saved when the response is handled.
		MyServices2Controller.getInstance().getNewsManager().setExpiration(new Expiration(jsonObject.getJSONObject("expiration")));
		
		return new NewsEntityList(jDataObject);

	}

	/**
	 * Creates the get news request
	 * 
	 * @param newsId
	 *            the current news id
	 * @param direction
	 *            the direction which can be
	 *            {@link NewsManager.NewsDirection#OLDER_NEWS} or
	 *            {@link NewsManager.NewsDirection#RECENT_NEWS}
	 * @param sourceId
	 *            the source reference id of the news
	 * @return {@link EMEServerRequest}
	 */
	public EMEServerRequest createGetNewsRequest(String newsId,
			NewsManager.NewsDirection direction, String sourceId) {
		EMEServerRequest request = new EMEServerRequest(
				MyServices2MethodIds.GET_NEWS);

		// Send the news id unless it is null or the direction is recent
		if (newsId != null && direction != NewsManager.NewsDirection.RECENT_NEWS) {
			request.addParameter("news_id", newsId);
		} else {
			request.addParameter("news_id", "-1");
		}
		// Add the parameters
		request.addParameter("direction",
				String.valueOf(direction.ordinal()));
		request.addParameter("source_id", sourceId);
		// Add some metadata for the handling later on
		request.addMetaData("direction", direction);
		return request;

	}
}
