/*
 * Groups three image and file lists for one factory listing. Each is stored and returned by
 * reference with no null fallback, so any getter may return null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：厂房图片
 */

public class ResFactoryImages implements Serializable {
    /**
     * Fixed so Java serialization does not compute one from the class shape.
     */
    private static final long serialVersionUID = 8153064199889750522L;
    /**
     * 亮点，实景
     */
    private List<FactoryImages> factoryImagesList;
    /**
     * 证件
     */
    private List<FactoryImages> certificateImagesList;

    /**
     * 业主资料
     */
    private List<OwnerFile> ownerFilesList;

    /**
     * Returns the stored list itself, so callers must null-check it, and any change they make to
     * it alters this object.
     */
    public List<FactoryImages> getFactoryImagesList() {
        return factoryImagesList;
    }

    public void setFactoryImagesList(List<FactoryImages> factoryImagesList) {
        this.factoryImagesList = factoryImagesList;
    }

    public List<FactoryImages> getCertificateImagesList() {
        return certificateImagesList;
    }

    public void setCertificateImagesList(List<FactoryImages> certificateImagesList) {
        this.certificateImagesList = certificateImagesList;
    }

    public List<OwnerFile> getOwnerFilesList() {
        return ownerFilesList;
    }

    public void setOwnerFilesList(List<OwnerFile> ownerFilesList) {
        this.ownerFilesList = ownerFilesList;
    }
}
