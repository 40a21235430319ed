package com.quanotor.process.initiate.launch.widget;

import java.io.Serializable;

/**
 * One uploaded picture of an upload row, as the form data sends it.
 */
public class UploadImageData implements Serializable {
    private String imageId;
    private String url;
    private String path;
    private String fileName;

    public UploadImageData(String imageId, String url, String path, String fileName) {
        this.imageId = imageId;
        this.url = url;
        this.path = path;
        this.fileName = fileName;
    }
}
