package com.quanotor.partner.util;

import android.os.Handler;

import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.utils.PhotoUploader;

/**
 * Uploads the pictures of a ResultMd5 one after the other and reports on the handler (PhotoUploader under the name
 * the newer screens use): upload()/start()/startUpload() begin, cancel()/cancelUpload()/stop() stop before the next picture.
 */
public class UploadTask extends PhotoUploader {

    public UploadTask(ResultMd5 resultMd5, Handler handler) {
        super(resultMd5, handler);
    }

    public void upload() {
        uploadNext();
    }

    /** Uploads to the given server path instead of the default one. */
    public void upload(String path) {
        setUploadPath(path);
        uploadNext();
    }

    public void startUpload() {
        uploadNext();
    }

    public void start() {
        uploadNext();
    }

    public void cancelUpload() {
        cancel();
    }

    public void stop() {
        cancel();
    }
}
