/*
 * Describes one warehouse listing as a mutable bean: price and its unit, usage and structure
 * options, floor and power details, region codes with their names, images, and text fields. Every
 * value is stored as passed and returned as stored, with no checks between fields. Most values
 * have a getter and setter; description and sellingPoint have only setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqWareHouseBean implements Serializable {
    /**
     * The boxed Integer and Double fields stay null when unset, while the int fields fall back to
     * 0, so these two groups behave differently when missing.
     */
    private Integer id;
    private Integer priceUnit;
    /**
     * price and priceUnit are kept separately; nothing here combines them or converts one unit
     * into another.
     */
    private Double price;
    private Integer useType;
    private Integer structure;
    private Integer floorFunction;
    private Integer floorMaterial;
    private Integer bondedWareHouse;
    private Integer cutApart;
    private Integer plantTransform;
    private String waterMarkLogo;
    /**
     * provinceCode is a nullable Integer, while areaCode, cityCode and townCode are ints. Each
     * code and its name are set independently, so they can fall out of step.
     */
    private Integer provinceCode;
    private String logo;
    private List<PublishImageBean> imageList;
    private Integer groundFloorHeight;
    private Double areaSize;
    private Integer powerSupply;
    private int areaCode;
    private String areaName;
    private String provinceName;
    private int cityCode;
    private String cityName;
    private int townCode;
    private String townName;
    private int areaProject;
    /**
     * description and sellingPoint have setters only and are read through serialization, not
     * through a getter.
     */
    private String description;
    private String title;
    private String sellingPoint;
    private Integer rentSaleType;

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getUseType() {
        return useType;
    }

    public void setUseType(Integer useType) {
        this.useType = useType;
    }

    public Integer getStructure() {
        return structure;
    }

    public void setStructure(Integer structure) {
        this.structure = structure;
    }

    public Integer getFloorFunction() {
        return floorFunction;
    }

    public void setFloorFunction(Integer floorFunction) {
        this.floorFunction = floorFunction;
    }

    public Integer getFloorMaterial() {
        return floorMaterial;
    }

    public void setFloorMaterial(Integer floorMaterial) {
        this.floorMaterial = floorMaterial;
    }

    public Integer getBondedWareHouse() {
        return bondedWareHouse;
    }

    public void setBondedWareHouse(Integer bondedWareHouse) {
        this.bondedWareHouse = bondedWareHouse;
    }

    public Integer getCutApart() {
        return cutApart;
    }

    public void setCutApart(Integer cutApart) {
        this.cutApart = cutApart;
    }

    public Integer getPlantTransform() {
        return plantTransform;
    }

    public void setPlantTransform(Integer plantTransform) {
        this.plantTransform = plantTransform;
    }

    public String getWaterMarkLogo() {
        return waterMarkLogo;
    }

    public void setWaterMarkLogo(String waterMarkLogo) {
        this.waterMarkLogo = waterMarkLogo;
    }

    public Integer getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(Integer provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<PublishImageBean> getImageList() {
        return imageList;
    }

    /**
     * Keeps the caller's list itself, so edits made to it afterwards change the images this bean
     * carries.
     */
    public void setImageList(List<PublishImageBean> imageList) {
        this.imageList = imageList;
    }

    public Integer getGroundFloorHeight() {
        return groundFloorHeight;
    }

    public void setGroundFloorHeight(Integer groundFloorHeight) {
        this.groundFloorHeight = groundFloorHeight;
    }

    public Double getAreaSize() {
        return areaSize;
    }

    public void setAreaSize(Double areaSize) {
        this.areaSize = areaSize;
    }

    public Integer getPowerSupply() {
        return powerSupply;
    }

    public void setPowerSupply(Integer powerSupply) {
        this.powerSupply = powerSupply;
    }

    /**
     * Returns 0 when the code was never set, the same value as an explicit 0.
     */
    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getTownCode() {
        return townCode;
    }

    public void setTownCode(int townCode) {
        this.townCode = townCode;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public int getAreaProject() {
        return areaProject;
    }

    public void setAreaProject(int areaProject) {
        this.areaProject = areaProject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public Integer getRentSaleType() {
        return rentSaleType;
    }

    public void setRentSaleType(Integer rentSaleType) {
        this.rentSaleType = rentSaleType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
