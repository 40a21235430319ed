package com.quanotor.partner.album;

import java.io.Serializable;

/**
 * One picture of an upload grid: its local path or url, the server's image id, its MD5 and upload
 * status (0 waiting, 1 uploading, 2 failed, 3 uploaded); type 1 marks the grid's add button.
 */
public class ImageItem implements Serializable {
    private String imageId;
    private String imagePath;
    private String md5;
    private int status;
    private int type;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
