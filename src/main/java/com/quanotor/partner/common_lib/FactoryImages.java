/*
 * Serializable image entry whose URL is fixed at construction, while its type, id and file name
 * are filled in later through setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class FactoryImages implements Serializable {
    /**
     * Boxed, so it stays null rather than 0 until setImgType is called.
     */
    private Integer imgType;
    private String imgUrl;
    private String imgId;
    private String fileName;

    public FactoryImages(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getImgType() {
        return imgType;
    }

    public void setImgType(Integer imgType) {
        this.imgType = imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
