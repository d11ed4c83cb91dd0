/*
 * Builds and parses the tutorial download request on top of the shared proxy.
 * createGetTutorialRequest makes a GET_TUTORIAL request with a revision parameter, and
 * createRequestURL turns it into an http or https URL with the parameters as the query.
 * parsePayload turns the JSON reply into a Tutorial. Every other method ID goes to the superclass.
 */
package com.selvetor.android.myservices2.tutorial.proxy;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.proxy.MyServices2ProxyImpl;
import com.selvetor.android.myservices2.tutorial.model.Tutorial;
import com.selvetor.android.serverproxy.EMEServerRequest;

import java.net.URI;
import java.net.URL;

import org.json.JSONObject;

public class TutorialProxy extends MyServices2ProxyImpl {

    public TutorialProxy(String version, String terminalID, String serviceID, Context context) {
        super(version, terminalID, serviceID, context);
    }

    public EMEServerRequest createGetTutorialRequest(String revision) {

        EMEServerRequest userServicesRequest = new EMEServerRequest(
                MyServices2MethodIds.GET_TUTORIAL);

        // A null revision is stored as it is; createRequestURL then writes only the "&" separator
        // for it.
        userServicesRequest.addParameter("revision", revision);

        return userServicesRequest;

    }

    @Override
    public String createRequestURL(EMEServerRequest request) {
        MyServices2MethodIds methodID = (MyServices2MethodIds) request.getMethodID();

        String requestURL = null;
        switch (methodID) {
            case GET_TUTORIAL : {
                StringBuffer params = new StringBuffer();

                // Each parameter gets a leading "&", so a single revision of 3 yields the query
                // "&revision=3".
                for(String name : request.getParamsMap().keySet()) {
                    params.append("&");
                    String value = request.getParameter(name);
                    if(value != null) {
                        params.append(name).append("=").append(value);
                    }
                }

                String parameters = params.toString();

                // HTTPS is used when either the proxy or this request asks for it.
                boolean isSecure = isSecuredConnection() || request.isSecureConnection();

                try {
                    // The five-argument URI constructor quotes characters that are not allowed in
                    // each part; the final null is the fragment.
                    URI uri = new URI(isSecure ? "https" : "http", isSecure ? getSecureServerAddress() : getServerAddress(), methodNameForMethodID(request.getMethodID()), parameters, null);
                    URL newURL = uri.toURL();
                    requestURL = newURL.toString();
                }
                catch(Exception e) {
                    e.printStackTrace();
                    // Any failure while building the URI or URL yields a null URL instead of an
                    // exception.
                    requestURL = null;
                }
                break;
            }
            default:
                requestURL = super.createRequestURL(request);
                break;
        }

        return requestURL;
    }

    private Tutorial parseGetApplicationTutorialResponse(JSONObject responseBody) throws Exception {
        JSONObject tutorialJsonObject = null;
        // A missing or null data field passes null to the Tutorial constructor, which gives a
        // tutorial with no pages that TutorialManager then discards.
        if(!responseBody.isNull("data")) {
            tutorialJsonObject = responseBody.getJSONObject("data");
        }
        return new Tutorial(tutorialJsonObject);
    }


    @Override
    public Object parsePayload(Object response, EMEServerRequest request) throws Exception {
        MyServices2MethodIds methodID = (MyServices2MethodIds) request.getMethodID();

        Object responseObject;
        switch (methodID) {
            case GET_TUTORIAL:
                // The cast expects the response for this method to arrive as a JSONObject.
                responseObject = parseGetApplicationTutorialResponse((JSONObject) response);
                break;

            default:
                responseObject = super.parsePayload(response, request);
                break;
        }

        return responseObject;
    }
}
