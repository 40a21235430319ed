/*
 * Holds the full record of one listing. It has text for title, description and selling point,
 * numeric codes for type, price unit, structure, use, storey and facilities, and sizes and price
 * as boxed doubles. It also has a province, city, area and town path of ids with names, images,
 * expiry entries and a visitor list. Most descriptive fields have both getters and setters, so the
 * object can be edited in place. Values such as id, audit status, code, create date, share url,
 * reason, refresh and server dates have getters only, so only reflection or deserialization can
 * change them.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResFactoryInfoBean implements Serializable {
    /**
     * Boxed and with no setter, so it is null on a record never filled from outside.
     */
    private Integer id;
    private String title;
    private String description;
    private String sellingPoint;
    private Integer houseType;
    /**
     * Primitive with a getter only, so a record that never received a value reports zero.
     */
    private int auditStatus;
    /**
     * The setter stores the given list itself, not a copy, so later changes made by the caller
     * show up here. A null argument leaves the record with no image list.
     */
    private List<PublishImageBean> imageList;
    private String logo;
    /**
     * Sizes and price are boxed Double. A cleared value is null, which the setters accept, so
     * check for null before doing arithmetic.
     */
    private Double houseSize;
    private Double price;
    private Integer priceUnit;
    private Integer useStructure;
    private Integer useType;
    private Integer storey;
    private Integer distribution;
    private Integer fireControl;
    private Integer conditions;
    private Integer dinner;
    private Double workSize;
    private Double dormitorySize;
    private Double factorySize;
    private String industry;
    /**
     * Region ids are primitive ints, so an unset level reads as zero while its paired name field
     * reads as null.
     */
    private int province;
    private String provinceName;
    private int city;
    private String cityName;
    private int area;
    private String areaName;
    private int town;
    private String townName;
    private String waterMarkLogo;
    private int areaProject;
    private String shareUrl;
    private String code;
    private String createDate;
    private String regionText;
    private String sellingPointValue;
    private String reason;
    /**
     * refreshDate and serverDate are primitive longs and read as zero when absent, unlike
     * createDate, which is kept as text.
     */
    private long refreshDate;
    private List<ResFactoryInfoBean.DateListBean> dateList;
    private long serverDate;
    /**
     * Reuses the customer row type from the network customer response, so changes to that class
     * change what this list holds.
     */
    private List<ResNetWorkCustomer.NetWorkCustomer> visitorList;
    private String priceText;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSellingPoint() {
        return sellingPoint;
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

    public int getAuditStatus() {
        return auditStatus;
    }

    public List<PublishImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<PublishImageBean> imageList) {
        this.imageList = imageList;
    }

    public String getLogo() {
        return logo;
    }

    public Double getHouseSize() {
        return houseSize;
    }

    public void setHouseSize(Double houseSize) {
        this.houseSize = houseSize;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    /**
     * Accepts null, which clears the code; the getter then returns null.
     */
    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
    }

    public Integer getUseStructure() {
        return useStructure;
    }

    public void setUseStructure(Integer useStructure) {
        this.useStructure = useStructure;
    }

    public Integer getUseType() {
        return useType;
    }

    public void setUseType(Integer useType) {
        this.useType = useType;
    }

    public Integer getStorey() {
        return storey;
    }

    public void setStorey(Integer storey) {
        this.storey = storey;
    }

    public Integer getDistribution() {
        return distribution;
    }

    public void setDistribution(Integer distribution) {
        this.distribution = distribution;
    }

    public Integer getFireControl() {
        return fireControl;
    }

    public void setFireControl(Integer fireControl) {
        this.fireControl = fireControl;
    }

    public Integer getConditions() {
        return conditions;
    }

    public void setConditions(Integer conditions) {
        this.conditions = conditions;
    }

    public Integer getDinner() {
        return dinner;
    }

    public void setDinner(Integer dinner) {
        this.dinner = dinner;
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

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public int getProvince() {
        return province;
    }

    /**
     * Setting a region id does not update its name field. Set both, or the id and the name fall
     * out of step.
     */
    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getTown() {
        return town;
    }

    public void setTown(int town) {
        this.town = town;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setWaterMarkLogo(String waterMarkLogo) {
        this.waterMarkLogo = waterMarkLogo;
    }

    public void setAreaProject(int areaProject) {
        this.areaProject = areaProject;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCode() {
        return code;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getRegionText() {
        return regionText;
    }

    public String getSellingPointValue() {
        return sellingPointValue;
    }

    public String getReason() {
        return reason;
    }

    public long getRefreshDate() {
        return refreshDate;
    }

    /**
     * Returned as stored, not copied, and null unless filled from outside.
     */
    public List<ResFactoryInfoBean.DateListBean> getDateList() {
        return dateList;
    }

    public long getServerDate() {
        return serverDate;
    }

    public List<ResNetWorkCustomer.NetWorkCustomer> getVisitorList() {
        return visitorList;
    }

    public String getPriceText() {
        return priceText;
    }

    /**
     * Pairs a type string with an expiry time held as a primitive long, so a missing expiry reads
     * as zero.
     */
    public static class DateListBean implements Serializable {
        private String type;
        private long expiredDate;

        public String getType() {
            return type;
        }

        public long getExpiredDate() {
            return expiredDate;
        }
    }
}
