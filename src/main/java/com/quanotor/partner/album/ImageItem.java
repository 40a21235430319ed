package com.quanotor.partner.album;

import java.io.Serializable;

/**
 * One cell of a picture grid: type 1 is the add button, type 0 a picture; a picture's status is
 * 0 picked, 1 uploading, 2 failed, 3 uploaded (imagePath is then the server's URL).
 */
public class ImageItem implements Serializable {
    private int type;
    private int status;
    private String imagePath;
    private String md5;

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

    private String imageId;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
