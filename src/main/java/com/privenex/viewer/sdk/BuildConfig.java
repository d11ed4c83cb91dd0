package com.privenex.viewer.sdk;

import com.privenex.office.sdkapi.B2BConfig;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG = false;
  public static final String APPLICATION_ID = "com.privenex.viewer.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nofeatureDefaultSdk";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "4.0.11.1";

  // Fields from product flavor: defaultSdk
  public static final B2BConfig.eCOMPANY COMPANY = B2BConfig.eCOMPANY.DEFAULT_SDK_VIEWER;
  public static final String FLAVOR_company = "defaultSdk";

  // Fields from product flavor: nofeature
  public static final String FLAVOR_feature = "nofeature";
}
