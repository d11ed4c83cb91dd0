package com.selvetor.android.myservices2.share.manager;

/**
 * This interface is used by the {@link SharingManager} to execute their corresponding methods with one interface
 * 
 * 
 */
interface SharingWrapper {

    void share();

}
