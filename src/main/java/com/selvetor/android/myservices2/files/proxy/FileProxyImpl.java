/*
 * Builds the GET_FILES request with the list id, the last file id and the direction, and routes
 * responses by method id to the inherited get-files parser.
 */
package com.selvetor.android.myservices2.files.proxy;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.files.manager.FileManager;
import com.selvetor.android.serverproxy.EMEServerRequest;

import org.json.JSONObject;

public class FileProxyImpl extends FileProxyAbstract {
    public FileProxyImpl(String version, String terminalID, String serviceID, Context context) {
        super(version, terminalID, serviceID, context);
    }

    @Override
    public EMEServerRequest createGetFilesRequest(String mFileListId, String mLastFileId, FileManager.FileDirection fileDirection) {
        EMEServerRequest serverRequest = new EMEServerRequest(MyServices2MethodIds.GET_FILES);
        serverRequest.addParameter("list_id", mFileListId);
        // A null or empty last id is sent as "-1". The null test comes first, so isEmpty is never
        // called with null.
        serverRequest.addParameter("last_file_id", mLastFileId == null || MyServices2Utils.isEmpty(mLastFileId) ? "-1" : mLastFileId);
        // The direction travels as its ordinal, so reordering the FileDirection constants changes
        // the value the server receives.
        serverRequest.addParameter("direction", String.valueOf(fileDirection.ordinal()));

        return serverRequest;
    }

    @Override
    public Object parsePayload(Object response, EMEServerRequest serverRequest) throws Exception {
        // The cast assumes every request this proxy handles carries a MyServices2MethodIds id.
        MyServices2MethodIds serviceId = (MyServices2MethodIds) serverRequest.getMethodID();

        Object result = null;

        // Only GET_FILES has a case. Any other method id leaves the result null.
        switch (serviceId) {
            case GET_FILES:
                result = parseGetFilesResponse((JSONObject) response);
                break;
        }

        return result;
    }
}
