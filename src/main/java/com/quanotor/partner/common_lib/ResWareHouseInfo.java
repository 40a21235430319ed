/*
 * Editable description of a property listing: images, a logo, size and price, a set of coded
 * building features, a province/city/area/town location, audit data, text fields, share data, and
 * lists of dates and visitors. Most descriptive fields have getters and setters, so one instance
 * can be filled from a response, changed field by field and reused; the identifiers, audit status,
 * share URL, code, dates and the two lists are read-only. Boxed fields (Integer, Double) can be
 * null, while int and long fields read 0 when unset, so the two groups need different checks for a
 * missing value.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResWareHouseInfo implements Serializable {
    /**
     * id is a boxed Integer with no setter; it is null until filled from outside, so unboxing it
     * before then throws NullPointerException.
     */
    private Integer id;
    private List<PublishImageBean> imageList;
    private String logo;
    /**
     * areaSize and price are boxed Doubles: null means no value, and the setters accept null, so
     * formatting code must check before calling doubleValue.
     */
    private Double areaSize;
    private Double price;
    private Integer groundFloorHeight;
    /**
     * priceUnit and the feature fields down to plantTransform are boxed Integer codes; the class
     * stores them as given, with no range check and no mapping to text.
     */
    private Integer priceUnit;
    private Integer useType;
    private Integer structure;
    private Integer floorFunction;
    private Integer floorMaterial;
    private Integer powerSupply;
    private Integer bondedWareHouse;
    private Integer cutApart;
    private Integer plantTransform;
    /**
     * Location is kept as code and name pairs that the setters update separately, so changing a
     * code does not change its name; provinceCode is a boxed Integer, while cityCode, areaCode and
     * townCode are ints that read 0 when unset.
     */
    private Integer provinceCode;
    private String provinceName;
    private int cityCode;
    private String cityName;
    private int areaCode;
    private String areaName;
    private int townCode;
    private String townName;
    /**
     * auditStatus has only a getter, which returns the int default of 0 when the value is absent.
     */
    private int auditStatus;
    /**
     * waterMarkLogo and areaProject have setters but no getters here, so nothing in this class
     * reads them back once they are set.
     */
    private String waterMarkLogo;
    private int areaProject;
    private String description;
    private String title;
    /**
     * sellingPoint can be set while sellingPointValue is read-only; the class keeps the two
     * strings apart and never derives one from the other.
     */
    private String sellingPoint;
    private String shareUrl;
    private String code;
    private String createDate;
    private String regionText;
    private String sellingPointValue;
    private String reason;
    /**
     * refreshDate and serverDate are primitive longs that are 0 when absent, while createDate is a
     * string, so comparing them needs a conversion first.
     */
    private long refreshDate;
    private long serverDate;
    private String priceText;
    /**
     * dateList and visitorList reuse entry types from ResFactoryInfoBean and ResNetWorkCustomer
     * and have no setters, so they stay null until filled from outside.
     */
    private List<ResFactoryInfoBean.DateListBean> dateList;
    private List<ResNetWorkCustomer.NetWorkCustomer> visitorList;

    public Integer getId() {
        return id;
    }

    public List<PublishImageBean> getImageList() {
        return imageList;
    }

    /**
     * Replaces the list reference itself; passing null clears it, after which getImageList returns
     * null.
     */
    public void setImageList(List<PublishImageBean> imageList) {
        this.imageList = imageList;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Double getAreaSize() {
        return areaSize;
    }

    public void setAreaSize(Double areaSize) {
        this.areaSize = areaSize;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getGroundFloorHeight() {
        return groundFloorHeight;
    }

    public void setGroundFloorHeight(Integer groundFloorHeight) {
        this.groundFloorHeight = groundFloorHeight;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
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

    public Integer getPowerSupply() {
        return powerSupply;
    }

    public void setPowerSupply(Integer powerSupply) {
        this.powerSupply = powerSupply;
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

    public Integer getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(Integer provinceCode) {
        this.provinceCode = provinceCode;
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

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setWaterMarkLogo(String waterMarkLogo) {
        this.waterMarkLogo = waterMarkLogo;
    }

    public void setAreaProject(int areaProject) {
        this.areaProject = areaProject;
    }

    public String getDescription() {
        return description;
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

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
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

    public long getServerDate() {
        return serverDate;
    }

    public String getPriceText() {
        return priceText;
    }

    public List<ResFactoryInfoBean.DateListBean> getDateList() {
        return dateList;
    }

    public List<ResNetWorkCustomer.NetWorkCustomer> getVisitorList() {
        return visitorList;
    }
}
