/*
 * Turns a server JSON description of a web package into a version string, an update mode and a
 * list of downloadable zip file references. The constructor reads the top-level keys and maps the
 * numeric mode through PackageUpdateMode. It then builds one FileReferenceObject per entry of the
 * updates array, all pointing at the local base folder taken from the Context. The accessors let
 * callers read or replace those three values afterwards.
 */
package com.selvetor.android.myservices2.core.model;

import android.content.Context;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.serverproxy.filedownloader.EMEFileDownloadManager;
import com.selvetor.android.serverproxy.filemanagement.FileReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPackage implements Serializable
{
    private static final long serialVersionUID = 8418178509750919634L;

    private static String KEY_VERSION = "version";

    private static String KEY_UPDATES = "updates";

    private static String KEY_UPDATE_MODE = "update_mode";

    private static String KEY_URL = "url";

    private static String KEY_TYPE = "type";

    private static String KEY_SIZE = "size";

    private static String KEY_UPDATE_VERSION = "update_version";

    private static String KEY_TARGET_FOLDER = "target_directory";

    private PackageUpdateMode mUpdateMode;

    private String mVersion;

    private List<FileReference> mUpdates;

    /**
     * Needs version, update_mode and updates in the object, because org.json's getString, getInt
     * and getJSONArray throw JSONException when a key is missing, so construction fails instead of
     * leaving a partial package.
     */
    public WebPackage(JSONObject jsonObject, Context context) throws JSONException
    {
        mVersion = jsonObject.getString(KEY_VERSION);
        int updateMode = jsonObject.getInt(KEY_UPDATE_MODE);
        mUpdateMode = PackageUpdateMode.getPackageUpdateMode(updateMode);

        JSONArray array = jsonObject.getJSONArray(KEY_UPDATES);
        // An empty updates array leaves mUpdates null rather than an empty list, so getUpdates can
        // return null.
        if (array != null && array.length() > 0)
        {
            mUpdates = new ArrayList<FileReference>();
            for (int i = 0; i < array.length(); i++)
            {
                EMEFileDownloadManager.FileReferenceObject fileReferenceObject = new EMEFileDownloadManager.FileReferenceObject();
                fileReferenceObject.setDownloadUrl(array.getJSONObject(i).getString(KEY_URL));
                fileReferenceObject.setFileType(FileReference.UpdateFileTYPE.getUpdateFileTYPE(array.getJSONObject(i).getInt(KEY_TYPE)));
                // The file id is the last path segment of the download URL: for
                // "files/web/pack.zip" the split gives three parts and the id is "pack.zip". Since
                // split drops trailing empty parts, "files/web/" gives "web".
                String[] splitURL = fileReferenceObject.getDownloadUrl().split("/");
                fileReferenceObject.setFileId(splitURL[splitURL.length - 1]);

                fileReferenceObject.setSize(array.getJSONObject(i).getLong(KEY_SIZE));
                // Every entry gets the same base local path and the zip group type, so entries
                // differ only in URL, type, id, size and target folder.
                fileReferenceObject.setLocalPath(MyServices2Utils.getWebFileBaseLocalPath(context));
                fileReferenceObject.setFileGroupType(FileReference.FileGroupType.ZIP_GROUP_TYPE);
                // isNull is true both for an absent key and for JSON null, so the target directory
                // is set only when a real value is given.
                if (!array.getJSONObject(i).isNull(KEY_TARGET_FOLDER))
                {
                    fileReferenceObject.setmTargetDirectory(array.getJSONObject(i).getString(KEY_TARGET_FOLDER));
                }
                mUpdates.add(fileReferenceObject);
            }
        }
    }

    /**
     * Values 0 to 3 name how an update is applied, and getValue returns the same number that
     * getPackageUpdateMode accepts.
     */
    public enum PackageUpdateMode
    {
        FOREGROUND_MANDATORY(0), FOREGROUND_OPTIONAL(1), BACKGROUND_AND_UPDATE(2), BACKGROUND_AND_RESTART(3);
        private final int value;

        private PackageUpdateMode(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Any number outside 0 to 3 falls back to FOREGROUND_MANDATORY, so a mode of 7 from the
         * server is treated like mode 0 rather than rejected.
         */
        public static PackageUpdateMode getPackageUpdateMode(int updateMode)
        {
            PackageUpdateMode packageUpdateMode = FOREGROUND_MANDATORY;
            switch (updateMode)
            {
                case 0:
                    packageUpdateMode = FOREGROUND_MANDATORY;
                    break;
                case 1:
                    packageUpdateMode = FOREGROUND_OPTIONAL;
                    break;
                case 2:
                    packageUpdateMode = BACKGROUND_AND_UPDATE;
                    break;
                case 3:
                    packageUpdateMode = BACKGROUND_AND_RESTART;
                    break;
                default:
                    packageUpdateMode = FOREGROUND_MANDATORY;
            }
            return packageUpdateMode;
        }
    }

    public String getVersion()
    {
        return mVersion;
    }

    public void setVersion(String version)
    {
        this.mVersion = version;
    }

    public List<FileReference> getUpdates()
    {
        return mUpdates;
    }

    public void setUpdates(List<FileReference> updates)
    {
        this.mUpdates = updates;
    }

    public PackageUpdateMode getUpdateMode()
    {
        return mUpdateMode;
    }

    public void setUpdateMode(PackageUpdateMode updateMode)
    {
        this.mUpdateMode = updateMode;
    }

}
