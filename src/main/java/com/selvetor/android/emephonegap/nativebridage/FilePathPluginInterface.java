package com.selvetor.android.emephonegap.nativebridage;

import org.apache.cordova.CordovaInterface;

/**
 * 
 * This interface is used as a contract needed from the {@link CordovaActivity}
 * which will use {@link FilePathPlugin}
 * 
 * @see FilePathPlugin
 * @see CordovaActivity
 */
public interface FilePathPluginInterface extends CordovaInterface {

	/**
	 * This method will be called by {@link FilePathPlugin} whenever
	 * get file path cordova action is called.
	 * 
	 * @param fileIdentifier
	 * 		The given file URI representing the selected file.
	 * 
	 */
	public String getFilePathForFile(final String fileIdentifier);
	
}
