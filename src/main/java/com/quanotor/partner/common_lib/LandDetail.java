/*
 * Holds one land listing as a serializable bean, and most members simply store and return a field.
 * Four coded int fields (price unit, area unit, card and land property) each have a text getter.
 * The getter maps a known code to a fixed Chinese label and returns an empty string for any other
 * code. The industry type label is not stored here. getIndustryTypeText looks it up in a
 * ResDictionaryType that the caller passes in, so the result depends on that dictionary's contents
 * at call time.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class LandDetail implements Serializable {

    /**
     * Starts at -1 rather than Java's default 0, so getCardText returns "" until a real code is
     * set. If the initializer were removed, an unset card would read as code 0 and show the "无"
     * label.
     */
    private int card = -1;
    private int useProperty;
    private int usePropertyType;
    private String remainYear;
    /**
     * Code read by getLandAreaUnitText; only 1 and 2 have labels, and the default 0 maps to "".
     */
    private int landAreaUnit;
    private String createTime;
    private String province;
    /**
     * Price is kept as text. Its unit is a separate code in priceUnit, so displaying a price needs
     * both fields.
     */
    private String price;
    private long provinceId;
    private String descriptions;
    private long cityId;
    private int houseType;
    private String infCode;
    private String city;
    private String title;
    private long townId;
    private String landId;
    private String landArea;
    private int landProperty;
    private String shareUrl;
    private String refreshTime;
    private String picture;
    /**
     * Only codes 1 through 5 are labelled by getPriceUnitText; an unset value of 0 yields "".
     */
    private int priceUnit;
    private String area;
    private String position;
    /**
     * The setter assigns the caller's list directly, so later changes to that list show through
     * this getter.
     */
    private List<String> accesories;
    private String town;
    private String lastUpdateDate;
    private long areaId;
    /**
     * Compared by getIndustryTypeText against each dictionary entry's value; no label is stored on
     * this object.
     */
    private int industryType;

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    /**
     * Its backing field is declared further down, after these accessors, which Java permits.
     */
    public String getFreeNum() {
        return freeNum;
    }

    public void setFreeNum(String freeNum) {
        this.freeNum = freeNum;
    }

    private String freeNum;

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
     * Example: priceUnit 3 falls into the third case and returns "万元/年". A code outside 1–5,
     * including an unset 0, matches no case and leaves value as "".
     */
    public String getPriceUnitText() {
        String value = "";
        switch (priceUnit) {
            case 1:
                value = "元/亩/年";
                break;
            case 2:
                value = "万元/亩";
                break;
            case 3:
                value = "万元/年";
                break;
            case 4:
                value = "万元";
                break;
            case 5:
                value = "面议";
                break;
        }
        return value;
    }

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
     * Example: landAreaUnit 2 returns "平方米", while 0 or any code other than 1 and 2 returns "".
     */
    public String getLandAreaUnitText() {
        String value = "";
        switch (landAreaUnit) {
            case 1:
                value = "亩";
                break;
            case 2:
                value = "平方米";
                break;
        }

        return value;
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
     * With the -1 default no case matches, so an unset card gives "". Only an explicit 0 or 1
     * produces a label.
     */
    public String getCardText() {
        String value = "";
        switch (card) {
            case 0:
                value = "无";
                break;
            case 1:
                value = "有";
                break;
        }
        return value;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public int getLandProperty() {
        return landProperty;
    }

    /**
     * Codes 1–4 each map to an ownership label, and every other value, including the default 0,
     * returns "".
     */
    public String getLandPropertyText() {
        String value = "";
        switch (landProperty) {
            case 1:
                value = "集体";
                break;
            case 2:
                value = "个人";
                break;
            case 3:
                value = "企业";
                break;
            case 4:
                value = "国有";
                break;
        }
        return value;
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

    public int getIndustryType() {
        return industryType;
    }

    /**
     * Returns "" when the dictionary or its list is null. Otherwise it walks the list in order and
     * returns the label of the first entry whose value, taken as an int, equals industryType.
     * Example: with entries valued 2, 5 and 5 and industryType 5, the second entry's label is
     * returned. If nothing matches, "" is returned.
     */
    public String getIndustryTypeText(ResDictionaryType resDictionaryType) {
        if (resDictionaryType == null || resDictionaryType.getList() == null) {
            return "";
        }
        Iterator<ResDictionaryType.ListBean> iterator = resDictionaryType.getList().iterator();
        while (iterator.hasNext()) {
            ResDictionaryType.ListBean bean = iterator.next();
            // The comparison unboxes the entry's value with intValue() before testing it against
            // the primitive field.
            if (bean.getValue().intValue() == industryType) {
                return bean.getLabel();
            }
        }
        return "";
    }

    public void setIndustryType(int industryType) {
        this.industryType = industryType;
    }
}
