package com.selvetor.android.emephonegap.plugins;

import org.apache.cordova.CordovaPlugin;

/**
 * Common base class for the application's cordova plugins.
 */
public abstract class EMECordovaPlugin extends CordovaPlugin{
	

}
