/*
 * Lazily created singleton that keeps what the host app hands to the SDK: the secure-file
 * implementation, a font list, temp and clipboard paths, and the SO download path. B2BConfig reads
 * these back. setLicenseKey forwards the key to OfficeLicenseManager. The SO path is static while
 * the other values live on the instance, so only the SO path survives releaseInstance.
 */
package com.privenex.office.sdkapi;

import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.viewer.util.Debug;

public class InterfaceManager {
    private static		InterfaceManager	sThis				= null;
    private				ISecureFile			mISecureFile		= null;
    /**
     * Static, unlike the other fields, so a new instance created after releaseInstance still sees
     * the last value set.
     */
    private static 		String 				mDownloadSO			= null;
    private 			String[] 			mFontList			= null;
    private 			String  			mTempPath			= null;
    private 			String  			mClipboardPath		= null;

    private InterfaceManager() {
    }

    /**
     * Creates the instance on first use. After releaseInstance, the next call builds a new one
     * whose instance fields all start as null.
     */
    public static InterfaceManager getInstance() {
        if(sThis == null)
            sThis = new InterfaceManager();
        return sThis;
    }

    /**
     * Clears the secure-file reference on the old instance too, so code still holding that
     * instance no longer reaches the implementation.
     */
    public void	releaseInstance() {
        if(sThis != null) {
            sThis.mISecureFile = null;
        }
        sThis = null;
    }

    public void setISecureFileIMP(ISecureFile imp) {
        mISecureFile = imp;
    }

    public boolean isISecureFile() {
        boolean bUse = false;
        if(mISecureFile != null)
            bUse = true;

        return bUse;
    }

    public ISecureFile getISecureFileIMP() {
        return mISecureFile;
    }

    // SO 다운로드 path 정보
    public String getDownloadSO() {
        Debug.i("[Interface]", "getDownloadSO mDownloadSO: " + mDownloadSO);
        return mDownloadSO;
    }

    public void setDownloadSO(String aLibName) {
        Debug.i("[Interface]", "setDownloadSO aLibName : " + aLibName);
        mDownloadSO = aLibName;
        Debug.i("[Interface]", "setDownloadSO mDownloadSO : " + mDownloadSO);
    }

    /**
     * Stores a copy of the array. A null or empty input is ignored, which leaves any earlier list
     * in place.
     */
    public void setFonts(String[] aFontList) {
        if(aFontList != null && aFontList.length > 0) {
            mFontList = new String[aFontList.length];
            for (int i = 0; i < aFontList.length; i++)
                mFontList[i] = aFontList[i];
        }
    }

    /**
     * Returns a new copy each time, so callers cannot change the stored list; returns null when no
     * list is held.
     */
    public String[] getFonts() {
        String[] aFontList = null;
        if(mFontList != null && mFontList.length > 0) {
            aFontList = new String[mFontList.length];
            for (int i = 0; i < mFontList.length; i++)
                aFontList[i] = mFontList[i];
        }

        return aFontList;
    }

    public void setLicenseKey(String aStrLicenseKey) {
        OfficeLicenseManager.getInstance().setLicenseKey(aStrLicenseKey);
    }

    public String getTempPath() {
        return mTempPath;
    }

    public String getClipboardPath() {
        return mClipboardPath;
    }

}
