/*
 * Fixed build-time values for a release build: debug off, the application id, an empty flavor, and
 * the version code and name.
 */
package com.ixvivel.im_sdk;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixvivel.im_sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 184;
    public static final String VERSION_NAME = "2.4.0";
}
