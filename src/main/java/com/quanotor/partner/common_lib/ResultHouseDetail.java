/*
 * Serializable record of one property listing's detail, filled through plain setters and read
 * through getters, several of which turn stored codes or raw text into display strings. The
 * integer codes structure, floor, dinner, firefighting, conditions, rank, decorateDegree,
 * officeType, isInPropertyFee and isDivisibility each have a matching String getter that maps
 * known values to Chinese labels and any other value to a fallback. Several size and dimension
 * strings use "-1", and some also "-1.0", as an empty marker that their getters turn into "". Two
 * nested beans hold the image URLs and the typed, expiring entries of dataList. Every derived
 * getter reads only current field values, so no call order is needed.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ResultHouseDetail implements Serializable {

    private long area;
    private String name;
    private String address;
    private String provinceName;
    private int auditStatus;
    private long auditDate;
    private String deleteReason;
    /**
     * Boxed Integer, unlike the other int codes, so it can stay null when never set; the int codes
     * read as 0 when unset.
     */
    private Integer priceType;
    /**
     * Read by getRankString; only 1, 2 and 3 produce a label.
     */
    private int rank;
    private long city;
    private long province;
    /**
     * structure, floor, dinner, firefighting and conditions are raw codes; their String getters
     * below decide how each value is shown.
     */
    private int structure;
    private int dinner;
    private int floor;
    private int isDivisibility;
    private int isInPropertyFee;
    /**
     * Formatted by getStringForPropertyee, which hides any value of 0 or less.
     */
    private int propertyFee;
    private int firefighting;
    private int conditions;
    private String description;
    private String elevator;
    private String id;
    private long houseId;
    private long createDate;
    private long lastUpdateDate;
    private String workSize;
    private int status;
    private int refresh;
    private String infCode;
    private int houseType;
    /**
     * getStringForPrice formats newPrice, not this field, so changing price alone does not change
     * the displayed price.
     */
    private int price;
    /**
     * dormitorySize, workShopSize and workSize are filtered on both "-1" and "-1.0" by their
     * getters; weight also checks for an empty string, while len and wide are filtered only on
     * null or the exact text "-1".
     */
    private String dormitorySize;
    private String workShopSize;
    private String weight;
    private String len;
    private String wide;
    private long town;
    private String townName;
    private String districtCode;
    private String propertyCompany;
    private String houseMating;
    private String businessCircleCode;
    private String businessCircleName;
    private String featureTag;
    private String featureTagName;
    private String cityName;
    private String areaName;
    /**
     * Each entry carries a type code and an expiry timestamp; this class only stores the list.
     */
    private List<DataListBean> dataList;
    private int decorateDegree;// 装修程度 0精装修 1简装修 2毛坯
    private String floorNumber;// 楼层信息 （第几层）
    private String floorTotalNumber;// 楼层信息（共几层）
    private int officeType;// 写字楼类型 0 纯写字楼 1 商住楼 2 商业综合体楼 3 酒店写字楼
    /**
     * Unlike the other size fields, its getter returns the stored text unfiltered, including null.
     */
    private String houseSize;
    /**
     * Must hold integer text when non-empty, because getStringForPrice parses it with
     * Integer.parseInt.
     */
    private String newPrice;
    private int specialIndustry;//特殊行业
    private String powerDistribution;//供电情况
    private int count;
    private String shareUrl;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public int getDecorateDegree() {
        return decorateDegree;
    }

    public void setDecorateDegree(int decorateDegree) {
        this.decorateDegree = decorateDegree;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getFloorTotalNumber() {
        return floorTotalNumber;
    }

    public void setFloorTotalNumber(String floorTotalNumber) {
        this.floorTotalNumber = floorTotalNumber;
    }

    public int getOfficeType() {
        return officeType;
    }

    public void setOfficeType(int officeType) {
        this.officeType = officeType;
    }

    public int getIsInPropertyFee() {
        return isInPropertyFee;
    }

    public void setIsInPropertyFee(int isInPropertyFee) {
        this.isInPropertyFee = isInPropertyFee;
    }

    public int getPropertyFee() {
        return propertyFee;
    }

    /**
     * Example: propertyFee 300 gives "300元/月"; 0 or a negative fee gives "" so the caller can hide
     * the row.
     */
    public String getStringForPropertyee() {
        return propertyFee <= 0 ? "" :(propertyFee + "元/月");
    }

    public void setPropertyFee(int propertyFee) {
        this.propertyFee = propertyFee;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    public int getIsDivisibility() {
        return isDivisibility;
    }

    public void setIsDivisibility(int isDivisibility) {
        this.isDivisibility = isDivisibility;
    }

    public String getHouseMating() {
        return houseMating;
    }

    public void setHouseMating(String houseMating) {
        this.houseMating = houseMating;
    }

    public String getFeatureTag() {
        return featureTag;
    }

    public void setFeatureTag(String featureTag) {
        this.featureTag = featureTag;
    }

    public String getFeatureTagName() {
        return featureTagName;
    }

    public void setFeatureTagName(String featureTagName) {
        this.featureTagName = featureTagName;
    }

    public String getBusinessCircleCode() {
        return businessCircleCode;
    }

    public void setBusinessCircleCode(String businessCircleCode) {
        this.businessCircleCode = businessCircleCode;
    }

    public String getBusinessCircleName() {
        return businessCircleName;
    }

    public void setBusinessCircleName(String businessCircleName) {
        this.businessCircleName = businessCircleName;
    }


    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getTown() {
        return town;
    }

    public void setTown(long town) {
        this.town = town;
    }

    /**
     * Never returns null; a missing town name becomes "".
     */
    public String getTownName() {
        return townName ==null?"":townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public int getSpecialIndustry() {
        return specialIndustry;
    }

    public void setSpecialIndustry(int specialIndustry) {
        this.specialIndustry = specialIndustry;
    }

    public String getPowerDistribution() {
        return powerDistribution;
    }

    public void setPowerDistribution(String powerDistribution) {
        this.powerDistribution = powerDistribution;
    }

    public List<String> getImageLocals() {
        return imageLocals;
    }

    public void setImageLocals(List<String> imageLocals) {
        this.imageLocals = imageLocals;
    }

    private List<String> imageLocals;
    private String abbreviations;
    private String logo;//logo地址

    public String getAbbreviations() {
        return abbreviations;
    }

    public void setAbbreviations(String abbreviations) {
        this.abbreviations = abbreviations;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public long getProvince() {
        return province;
    }

    public void setProvince(long province) {
        this.province = province;
    }

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public long getArea() {
        return area;
    }

    public void setArea(long area) {
        this.area = area;
    }

    public int getStructure() {
        return structure;
    }

    /**
     * Starts from the stored code; since an unset int is 0, a listing with no structure falls to
     * the default branch and shows the fallback label "其他（民房）", as does any code above 3.
     */
    public String getStructureString() {
        String ret;
        switch (structure) {
            case 1:
                ret = "标准厂房";
                break;
            case 2:
                ret = "铁皮房";
                break;
            case 3:
                ret = "钢结构";
                break;
            default:
                ret = "其他（民房）";
                break;
        }

        return ret;
    }

    public void setStructure(int structure) {
        this.structure = structure;
    }

    public String getHouseSize() {
        return houseSize;
    }

    public void setHouseSize(String houseSize) {
        this.houseSize = houseSize;
    }

    public int getFloor() {
        return floor;
    }

    /**
     * Codes 1, 2, 3 and 5 have labels; 4, 0 and every other value show "其他".
     */
    public String getFloorString() {
        String str;
        switch (floor) {
            case 1:
                str = "一楼";
                break;
            case 2:
                str = "二楼以上";
                break;
            case 3:
                str = "独栋";
                break;
            case 5:
                str = "独院";
                break;
            default:
                str = "其他";
                break;
        }
        return str;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Example: null or "-1" gives "", while "12" is returned unchanged.
     */
    public String getLen() {
        return len == null || len.equals("-1") ? "" : len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    /**
     * Same rule as getLen: null or exactly "-1" becomes "".
     */
    public String getWide() {
        return wide == null || wide.equals("-1") ? "" : wide;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }

    /**
     * Both "-1" and "-1.0" count as no value, so a number serialised as either text is hidden; any
     * other text, including "0", is returned as stored.
     */
    public String getDormitorySize() {
        return dormitorySize == null || dormitorySize.equals("-1.0") || dormitorySize.equals("-1") ? "" : dormitorySize;
    }

    public void setDormitorySize(String dormitorySize) {
        this.dormitorySize = dormitorySize;
    }

    /**
     * Reads the field workShopSize; the getter and setter spell the name with a lower-case s.
     */
    public String getWorkshopSize() {
        return workShopSize == null || workShopSize.equals("-1.0") || workShopSize.equals("-1") ? "" : workShopSize;
    }

    public void setWorkshopSize(String workShopSize) {
        this.workShopSize = workShopSize;
    }

    public int getDinner() {
        return dinner;
    }

    /**
     * Only codes 1 to 3 map to a label; 0 and any other code give "".
     */
    public String getDinnerString() {
        String ret = "";
        switch (dinner) {
            case 1:
                ret = "公有";
                break;
            case 2:
                ret = "私有";
                break;
            case 3:
                ret = "没有";
                break;
        }
        return ret;
    }

    public void setDinner(int dinner) {
        this.dinner = dinner;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so the result is never null.
     */
    public String getElevator() {
        return TextUtils.isEmpty(elevator) || elevator.equals("-1") ? "" : elevator;
    }

    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    /**
     * Hides null, "", "-1" and "-1.0"; any other text, such as "0", passes through.
     */
    public String getWeight() {
        return TextUtils.isEmpty(weight) || weight.equals("-1") || weight.equals("-1.0") ? "" : weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getFirefighting() {
        return firefighting;
    }

    /**
     * Code 1 and code 2 map to the two labels; 0 or any other code gives "".
     */
    public String getFirefightingString() {
        String ret = "";
        switch (firefighting) {
            case 1:
                ret = "有";
                break;
            case 2:
                ret = "无";
                break;
        }
        return ret;
    }

    public void setFirefighting(int firefighting) {
        this.firefighting = firefighting;
    }

    public int getConditions() {
        return conditions;
    }

    /**
     * The variable is first set to "旧厂", so 0 and every code outside 1 to 3 keep that label; the
     * switch only overrides it for 1, 2 and 3.
     */
    public String getConditionsString() {
        String ret = "旧厂";
        switch (conditions) {
            case 1:
                ret = "新厂";
                break;
            case 2:
                ret = "九成新";
                break;
            case 3:
                ret = "八成新";
                break;

        }
        return ret;
    }

    public void setConditions(int conditions) {
        this.conditions = conditions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * provinceName, auditStatus, auditDate and deleteReason have getters but no setters in this
     * class.
     */
    public String getProvinceName() {
        return provinceName;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public long getAuditDate() {
        return auditDate;
    }

    public String getDeleteReason() {
        return deleteReason;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /** The office grade as the rank picker shows it: 1 甲, 2 乙, 3 丙; "" when none is chosen. */
    public String getRankString() {
        return rank == 1 ? "甲" : (rank == 2 ? "乙" : (rank == 3 ? "丙" : ""));
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * Same filter as the other size getters: null, "-1" or "-1.0" becomes "".
     */
    public String getWorkSize() {
        return workSize == null || workSize.equals("-1.0") || workSize.equals("-1") ? "" : workSize;
    }

    public void setWorkSize(String workSize) {
        this.workSize = workSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public String getInfCode() {
        return infCode;
    }

    public void setInfCode(String infCode) {
        this.infCode = infCode;
    }


    public long getServerDate() {
        return serverDate;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

    /**
     * Declared here, after its accessors; stored as a long and never used in any calculation in
     * this class.
     */
    private long serverDate;

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    private List<ImageListBean> imageList;

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    /**
     * One image per entry; holds only its URL.
     */
    public static class ImageListBean implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One typed entry of dataList with its expiry stored as a long.
     */
    public static class DataListBean implements Serializable {

        private long expiredDate;
        private int type;

        public long getExpiredDate() {
            return expiredDate;
        }

        public void setExpiredDate(long expiredDate) {
            this.expiredDate = expiredDate;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Codes follow the field comment on decorateDegree; because an unset int is 0, a listing with
     * no value shows "精装修". Any code other than 0, 1 or 2 gives "".
     */
    public String getStringForDecorateDegree() {
        return decorateDegree == 0 ? "精装修" : (decorateDegree == 1 ? "简装修"
                : (decorateDegree == 2 ? "毛坯" : ""));
    }

    /**
     * Same pattern as getStringForDecorateDegree: 0 to 3 map to the four building types, so an
     * unset value also shows the 0 label; any other code gives "".
     */
    public String getStringForOfficeType() {
        return officeType == 0 ? "纯写字楼" : (officeType == 1 ? "商住楼"
                : (officeType == 2 ? "商业综合体楼"
                : (officeType == 3 ? "酒店写字楼" : "")));
    }

    /**
     * 0 means included ("是") and 1 means not included ("否"); any other value gives "".
     */
    public String getStringForIsInPropertyFee() {
        return isInPropertyFee == 0 ? "是" : (isInPropertyFee == 1 ? "否" : "");
    }

    /**
     * Example: newPrice "50" with houseType 1 gives "50元/㎡·月", with any other houseType "50元/㎡";
     * null, "" or any value of 0 or less gives "面议". Text that is not a whole number, such as
     * "12.5", makes parseInt throw NumberFormatException.
     */
    public String getStringForPrice() {
        return TextUtils.isEmpty(newPrice)
                ? "面议"
                : (Integer.parseInt(newPrice) <= 0 ? "面议" : (houseType == 1 ? (newPrice + "元/㎡·月")
                : (newPrice + "元/㎡")));
    }

    /**
     * 0 means divisible and 1 means not divisible, so an unset value reads as divisible; any other
     * code gives "".
     */
    public String getStringForIsDevisibility() {
        return isDivisibility == 0 ? "可分割" : (isDivisibility == 1 ? "不可分割" : "");
    }

    /**
     * 第几层(共几层)
     */
    public String getStringForFloorInfo() {
        // Plain concatenation with no null check: floorNumber "3" and floorTotalNumber "10" give
        // "第3层(共10层)", and a null field appears as the text "null".
        return "第" + floorNumber + "层(共"
                + floorTotalNumber + "层)";
    }

}
