package com.selvetor.android.myservices2.chat.manager;

import com.selvetor.android.serverproxy.EMERequestMethodID;

/**
 * This enum is a chat proxy method Ids.
 */
public enum ChatAttachmentMethodIds implements EMERequestMethodID {

    /**
     * These ids implement the plain request id, so they carry no hub name, unlike the SignalR ids.
     */
    UPLOAD_ATTACHMENT("upload_attachment"),
    DOWNLOAD_ATTACHMENT("download_attachment");

    /**
     * holds the method name
     */
    private String mMethodName;

    /**
     * Enum instance constructor 
     */
    private ChatAttachmentMethodIds(String methodName) {
        mMethodName = methodName;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    /**
     * Every constant reports 0; only the method name tells them apart.
     */
    @Override
    public int getMethodValue() {
        return 0;
    }

}
