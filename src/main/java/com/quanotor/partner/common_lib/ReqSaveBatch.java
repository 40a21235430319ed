/*
 * Groups what is saved in one batch for a house id: factory images, certificate images and owner
 * files. It has no constructor, so the id and all three lists stay null until their setters run,
 * and the lists are held by reference.
 */
package com.quanotor.partner.common_lib;

import java.util.List;

public class ReqSaveBatch {
    private String houseId;

    private List<FactoryImages> factoryImagesList;
    /**
     * Certificate images reuse the FactoryImages element type, so both image lists share one
     * shape.
     */
    private List<FactoryImages> certificateImagesList;
    private List<OwnerFile> ownerFilesList;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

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
