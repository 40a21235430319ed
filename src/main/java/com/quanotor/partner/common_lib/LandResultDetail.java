/*
 * Serializable data object for one land listing. It holds the location as numeric ids and names at
 * four levels, price and area with their unit codes, ownership, audit and publish state, media,
 * and a list of agents. Most members are plain getters and setters. The *Text methods turn int
 * codes into Chinese display labels through fixed switch tables and return an empty string for any
 * code not listed. getIndustryTypeText looks its label up in a dictionary the caller passes in,
 * and getList creates and keeps an empty list when none was set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LandResultDetail implements Serializable{
    private String landId;
    private String position;
    private String price;
    private int priceUnit;//单位1.	元/亩/年2.	万元/亩3.	万元/年4.	万元5.	面议
    private String landArea;
    private int landAreaUnit;//1. 亩 2. 平方米。
    private int usePropertyType;//用地性质
    private int landProperty;//1.集体2. 个人3. 企业4. 国有
    private int houseType;//房屋类型
    private String title;
    private String picture;
    private List<String> accesories;
    private String remainYear;
    private String descriptions;
    private String shareUrl;

    private int auditStatus;//审核状态
    private long auditDate;//	审核时间
    private String deleteReason;//	删除原因

    /**
     * This is a boxed Integer, unlike the other codes, so getStatus returns null rather than 0
     * when no status was set.
     */
    private Integer status;//	房源发布状态
    private int useProperty;//	用途

    /**经纪人列表，为空时返回空列表*/
    private List<ResNetWorkCustomer.NetWorkCustomer> list;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * On the first call with no list set, an empty list is created and stored. Callers therefore
     * always get a non-null list, and items they add stay on this object.
     */
    public List<ResNetWorkCustomer.NetWorkCustomer> getList() {
        if(list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<ResNetWorkCustomer.NetWorkCustomer> list) {
        this.list = list;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public long getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(long auditDate) {
        this.auditDate = auditDate;
    }

    public String getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(String deleteReason) {
        this.deleteReason = deleteReason;
    }
    /**
     * Fields are declared among the methods throughout this class, so check the whole file before
     * adding or renaming one.
     */
    private String  freeNum;//栋数、号码

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public String getFreeNum() {
        return freeNum;
    }

    public void setFreeNum(String freeNum) {
        this.freeNum = freeNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLandId() {
        return landId;
    }

    public void setLandId(String landId) {
        this.landId = landId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    /**
     * Maps priceUnit to its display label; for example, 3 gives 万元/年. Any code outside 1 to 5,
     * including the default 0 of an unset field, gives an empty string.
     */
    public String getPriceUnitText() {
        switch (priceUnit){
            case 1:
                return "元/亩/年";
            case 2:
                return "万元/亩";
            case 3:
                return "万元/年";
            case 4:
                return "万元";
            case 5:
                return "面议";
        }
        return "";
    }
    private String lastUpdateDate;// 用于展示 刷新：xx分钟 前 xx小时前

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getLandArea() {
        return landArea;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public int getLandAreaUnit() {
        return landAreaUnit;
    }
    /**
     * Uses the same pattern for landAreaUnit: 1 and 2 give their labels, and anything else,
     * including the unset default 0, gives an empty string.
     */
    public String getLandAreaUnitText() {
        switch (landAreaUnit) {
            case 1:
                return "亩";
            case 2:
                return "平方米";
        }
        return "";
    }

    public void setLandAreaUnit(int landAreaUnit) {
        this.landAreaUnit = landAreaUnit;
    }

    public int getUseProperty() {
        return useProperty;
    }

    public void setUseProperty(int useProperty) {
        this.useProperty = useProperty;
    }

    public int getUsePropertyType() {
        return usePropertyType;
    }

    public void setUsePropertyType(int usePropertyType) {
        this.usePropertyType = usePropertyType;
    }

    public int getCard() {
        return card;
    }

    /**
     * Starts at -1 rather than 0, so an unset value is not read as 0, which getCardText would show
     * as 无. Instead, -1 falls through to an empty string.
     */
    private int card = -1; //产权 0无 1有

    public String getCardText() {
        switch (card) {
            case 0:
                return "无";
            case 1:
                return "有";
        }
        return "";
    }

    public void setCard(int card) {
        this.card = card;
    }

    public int getLandProperty() {
        return landProperty;
    }
    /**
     * Gives labels for landProperty codes 1 to 4; for example, 4 gives 国有. An unset 0 or any
     * unknown code gives an empty string.
     */
    public String getLandPropertyText() {
        switch (landProperty) {
            case 1:
                return "集体";
            case 2:
                return "个人";
            case 3:
                return "企业";
            case 4:
                return "国有";
        }
        return "";
    }

    public void setLandProperty(int landProperty) {
        this.landProperty = landProperty;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<String> getAccesories() {
        return accesories;
    }

    public void setAccesories(List<String> accesories) {
        this.accesories = accesories;
    }

    public String getRemainYear() {
        return remainYear;
    }

    public void setRemainYear(String remainYear) {
        this.remainYear = remainYear;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    private String refreshTime;
    /**虚拟号码*/
    private String infCode;

    public String getInfCode() {
        return infCode;
    }

    public void setInfCode(String infCode) {
        this.infCode = infCode;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public long getTownId() {
        return townId;
    }

    public void setTownId(long townId) {
        this.townId = townId;
    }

    /**
     * Each numeric id pairs with the name field of the same level below it. The two are set
     * separately, and nothing here keeps them in step.
     */
    private long provinceId;
    private long cityId;
    private long areaId;
    private long townId;
    private String province;
    private String city;
    private String area;
    private String town;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    private int industryType;

    public int getIndustryType() {
        return industryType;
    }
    /**
     * Looks up industryType in a dictionary supplied by the caller rather than a fixed table, so
     * the label depends on the list the caller provides.
     */
    public String getIndustryTypeText(ResDictionaryType dictionaryType) {
        // A null dictionary or a null entry list gives an empty string instead of an exception.
        if (dictionaryType == null || dictionaryType.getList() == null) return "";
        // A linear scan returns the label of the first entry whose value equals industryType. For
        // example, with entries valued 1, 2 and 3 and industryType 2, the second entry's label is
        // returned; duplicate values resolve to the earliest entry.
        for (ResDictionaryType.ListBean list : dictionaryType.getList()) {
            if (list.getValue().intValue() == industryType) {
                return list.getLabel();
            }
        }
        // No matching entry, including an empty list, also gives an empty string.
        return "";
    }

    public void setIndustryType(int industryType) {
        this.industryType = industryType;
    }
}
