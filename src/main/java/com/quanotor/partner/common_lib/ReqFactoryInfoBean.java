/*
 * Form data for publishing a factory listing: text, location, price, building details, logos and
 * images, each with a setter and most with a getter. Location codes and areaProject are primitives
 * that default to 0 when never set. The boxed numeric fields default to null, so a reader can tell
 * an unset price or size from a zero one.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqFactoryInfoBean implements Serializable {
    /**
     * description, sellingPoint, houseId and logo have setters but no getters, so outside code
     * cannot read them back from the bean.
     */
    private String description;
    private String title;
    private String sellingPoint;
    /**
     * Boxed integer choices start as null until set. Getters return that null as is, so unboxing
     * one into an int throws NullPointerException.
     */
    private Integer houseType;
    /**
     * Primitive codes: an unset province, city, area or town reads as 0, which cannot be told
     * apart from a code of 0.
     */
    private int province;
    private int city;
    private int area;
    private int town;
    private Integer priceUnit;
    private Integer houseId;
    /**
     * Boxed doubles for price and the sizes. Null means not given, and no range or sign check is
     * made.
     */
    private Double price;
    private Integer useType;
    private Integer useStructure;
    private Integer storey;
    private Integer conditions;
    private Integer distribution;
    private Integer dinner;
    private Integer fireControl;
    private Double workSize;
    private Double dormitorySize;
    private Double factorySize;
    /**
     * The two logo strings are kept apart: waterMarkLogo has a getter, while logo is write-only.
     */
    private String waterMarkLogo;
    private String logo;
    /**
     * setImageList stores the caller's list reference without copying, so later changes to that
     * list show through getImageList.
     */
    private List<PublishImageBean> imageList;
    private Double houseSize;
    private String industry;
    /**
     * Names travel alongside the numeric codes above, each in its own field, so changing province
     * does not update provinceName.
     */
    private String provinceName;
    private String areaName;
    private String cityName;
    private String townName;
    /**
     * Primitive like the location codes, so it reads as 0 when never set.
     */
    private int areaProject;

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

    public Integer getHouseType() {
        return houseType;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
    }

    /**
     * Returns the primitive directly, so callers get 0, not null, when the code was never set.
     */
    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getTown() {
        return town;
    }

    public void setTown(int town) {
        this.town = town;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * Write-only: no getter returns this id.
     */
    public void setHouseId(Integer houseId) {
        this.houseId = houseId;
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

    public Integer getUseStructure() {
        return useStructure;
    }

    public void setUseStructure(Integer useStructure) {
        this.useStructure = useStructure;
    }

    public Integer getStorey() {
        return storey;
    }

    public void setStorey(Integer storey) {
        this.storey = storey;
    }

    public Integer getConditions() {
        return conditions;
    }

    public void setConditions(Integer conditions) {
        this.conditions = conditions;
    }

    public Integer getDistribution() {
        return distribution;
    }

    public void setDistribution(Integer distribution) {
        this.distribution = distribution;
    }

    public Integer getDinner() {
        return dinner;
    }

    public void setDinner(Integer dinner) {
        this.dinner = dinner;
    }

    public Integer getFireControl() {
        return fireControl;
    }

    public void setFireControl(Integer fireControl) {
        this.fireControl = fireControl;
    }

    public Double getWorkSize() {
        return workSize;
    }

    public void setWorkSize(Double workSize) {
        this.workSize = workSize;
    }

    public Double getDormitorySize() {
        return dormitorySize;
    }

    public void setDormitorySize(Double dormitorySize) {
        this.dormitorySize = dormitorySize;
    }

    public Double getFactorySize() {
        return factorySize;
    }

    public void setFactorySize(Double factorySize) {
        this.factorySize = factorySize;
    }

    public String getWaterMarkLogo() {
        return waterMarkLogo;
    }

    public void setWaterMarkLogo(String waterMarkLogo) {
        this.waterMarkLogo = waterMarkLogo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<PublishImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<PublishImageBean> imageList) {
        this.imageList = imageList;
    }

    /**
     * houseSize sits beside workSize, dormitorySize and factorySize; no code here sums them or
     * checks them against each other.
     */
    public Double getHouseSize() {
        return houseSize;
    }

    public void setHouseSize(Double houseSize) {
        this.houseSize = houseSize;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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
}
