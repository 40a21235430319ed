package com.quanotor.partner.album;

import java.io.Serializable;

/**
 * A cell of the picture grids: a picture (type 0) or the add button (type 1); a picture's upload
 * status (0 uploaded, 1 uploading, 2 failed, 3 set from the server), its path or address, its id
 * on the server and its md5.
 */
public class ImageItem implements Serializable {
    private String imageId;
    private String imagePath;
    private String md5;
    private int type;
    private int status;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
