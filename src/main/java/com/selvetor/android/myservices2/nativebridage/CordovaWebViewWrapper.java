/*
 * Plain holder pairing a Cordova web view with a reference id string and a boolean tag flag. It
 * only stores and returns these values, with no checks.
 */
package com.selvetor.android.myservices2.nativebridage;

import org.apache.cordova.CordovaWebView;

public class CordovaWebViewWrapper {
    private CordovaWebView cordovaWebView;
    private String referenceId;
    private boolean tag;

    public CordovaWebView getCordovaWebView() {
        return cordovaWebView;
    }

    public void setCordovaWebView(CordovaWebView cordovaWebView) {
        this.cordovaWebView = cordovaWebView;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
