/*
 * Request codes for the camera, gallery and crop activities; they must stay distinct so
 * onActivityResult can tell the results apart.
 */
package com.quanotor.partner.utils;

public class RequestCodes {

    public final static int CAMERA_REQUEST_CODE = 111;
    public final static int PICK_REQUEST_CODE = 666;
    public final static int CROP_REQUEST_CODE = 888;
}
