/*
 * Base proxy for the files service. Subclasses build the get-files request. The shared parser
 * stores the response's expiration on the controller's FileManager and then wraps the "data"
 * object in a FileEntityList.
 */
package com.selvetor.android.myservices2.files.proxy;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.proxy.MyServices2CoreProxy;
import com.selvetor.android.myservices2.files.manager.FileManager;
import com.selvetor.android.myservices2.files.model.entity.content.FileEntityList;
import com.selvetor.android.myservices2.model.Expiration;
import com.selvetor.android.serverproxy.EMEServerRequest;

import org.json.JSONObject;

public abstract class FileProxyAbstract extends MyServices2CoreProxy {

    public FileProxyAbstract(String version, String terminalID, String serviceID, Context context) {
        super(version, terminalID, serviceID, context);
    }

    public abstract EMEServerRequest createGetFilesRequest(String mFileListId, String mLastFileId, FileManager.FileDirection fileDirection);

    /**
     * Both "data" and "expiration" must be JSON objects, because getJSONObject throws when either
     * is missing. Since "data" is read first, a response without it fails before the expiration is
     * stored. If FileEntityList construction fails, the expiration has already been set on the
     * shared manager.
     */
    protected FileEntityList parseGetFilesResponse(JSONObject responseObject) throws Exception {
        JSONObject response = responseObject.getJSONObject("data");
        MyServices2Controller.getInstance().getFileManager()
                .setExpiration(new Expiration(responseObject.getJSONObject("expiration")));

        return new FileEntityList(response);
    }
}
