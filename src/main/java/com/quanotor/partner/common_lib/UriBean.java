package com.quanotor.partner.common_lib;

import android.net.Uri;

/** A file made for a camera shot: the content Uri handed to the camera and the file's path. */
public class UriBean {
    private final Uri uri;
    private final String path;

    public UriBean(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
