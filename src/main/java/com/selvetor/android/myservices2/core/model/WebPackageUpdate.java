/*
 * Represents one downloadable zip update built from a single JSON entry and exposes it through the
 * FileReference contract used by the downloader. The constructor reads url, type, update_version
 * and size, and it takes the base local path from the Context. The getters then answer the
 * downloader, and the UI listener is kept for whoever sets it.
 */
package com.selvetor.android.myservices2.core.model;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.serverproxy.filedownloader.EMEFileRequestUIListener;
import com.selvetor.android.serverproxy.filemanagement.FileReference;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPackageUpdate implements Serializable, FileReference
{
    private static final long serialVersionUID = 2871804527234114150L;

    private static String KEY_URL = "url";

    private static String KEY_TYPE = "type";

    private static String KEY_SIZE = "size";

    private static String KEY_UPDATE_VERSION = "update_version";

    private String mUrl;

    private long mSize;

    private String mUpdateVersion;

    private UpdateFileTYPE mType;

    private String targetFolder;

    private String mLocalPath;

    private FileStatus mFileStatus;

    private EMEFileRequestUIListener mFileRequestUIListener;

    /**
     * All four keys are required, because a missing one makes the org.json getter throw
     * JSONException.
     */
    public WebPackageUpdate(JSONObject jsonObject, Context context) throws JSONException
    {

        setUrl(jsonObject.getString(KEY_URL));
        mType = UpdateFileTYPE.getUpdateFileTYPE(jsonObject.getInt(KEY_TYPE));
        setUpdateVersion(jsonObject.getString(KEY_UPDATE_VERSION));
        setSize(jsonObject.getLong(KEY_SIZE));
        // The Context is used only here, to pick the local folder, and setLocalPath can replace
        // that folder later.
        mLocalPath = MyServices2Utils.getWebFileBaseLocalPath(context);
    }

    public String getmUrl()
    {
        return mUrl;
    }

    public void setUrl(String url)
    {
        this.mUrl = url;
    }

    @Override
    public String getTargetDirectory()
    {
        return targetFolder;
    }

    @Override
    public long getSize()
    {
        return mSize;
    }

    @Override
    public void setSize(long size)
    {
        this.mSize = size;
    }

    public String getUpdateVersion()
    {
        return mUpdateVersion;
    }

    public void setUpdateVersion(String updateVersion)
    {
        this.mUpdateVersion = updateVersion;
    }

    @Override
    public void setLocalPath(String localPath)
    {
        mLocalPath = localPath;
    }

    @Override
    public String getFileLocalPath()
    {
        return mLocalPath;
    }

    @Override
    public String getDownloadUrl()
    {
        return mUrl;
    }

    /**
     * Fixed to the zip group, whatever the entry's type.
     */
    @Override
    public FileGroupType getFileGroupType()
    {
        return FileGroupType.ZIP_GROUP_TYPE;
    }

    @Override
    public FileStatus getStatus()
    {
        return mFileStatus;
    }

    @Override
    public boolean isCachable()
    {
        return false;
    }

    /**
     * The id comes from the update version, not the URL: version "12" gives "12.zip", so two
     * entries with the same version share an id.
     */
    @Override
    public String getFileId()
    {
        return mUpdateVersion + ".zip";
    }

    @Override
    public UpdateFileTYPE getUpdateFileType()
    {
        return mType;
    }
    
    /**
     * Replaces the type decoded in the constructor, and getUpdateFileType then returns the new
     * value.
     */
    public void setUpdateFileType(UpdateFileTYPE type)
    {
        mType = type;
    }

    @Override
    public EMEFileRequestUIListener getFileUIListener()
    {
        return mFileRequestUIListener;
    }

    @Override
    public void setFileUIListener(EMEFileRequestUIListener fileRequestUIListener)
    {
        mFileRequestUIListener = fileRequestUIListener;
    }
}
