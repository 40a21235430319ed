/*
 * Holds one office-building listing as a serializable bean whose fields are filled through setters
 * and read back through getters with no checks. Beside the plain accessors, six getStringFor
 * methods turn codes or strings into display text. Decoration degree, office type and the
 * property-fee and divisibility flags map small ints to Chinese labels, with an empty string for
 * unknown codes; floor info joins two strings with a slash; and price text falls back to a
 * negotiable label. Those methods read only fields of the same instance, so the matching setters
 * must run first for the text to reflect real data.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, every field value held at serialization time must
 * itself be serializable, including whatever sits in the Object-typed fields and the two lists.
 * Otherwise writing the object throws NotSerializableException.
 */
public class DetailForOfficeBuilding implements Serializable {

    /**
     * Stored separately from oId and houseId further down; the class itself never relates the
     * three.
     */
    private long id;
    private long userId;
    private String title;
    /**
     * These are int codes with no label mapping in this class, so their getters return them as
     * stored.
     */
    private int houseType;
    private int province;
    private int city;
    private int area;
    /**
     * Typed Object, as are many fields below, so it holds any value the caller sets and its getter
     * returns it uncast. Callers must check the runtime type themselves.
     */
    private Object structure;
    private int houseSize;
    /**
     * This int price is never read by getStringForPrice, which uses newPrice only.
     */
    private int price;
    private Object floor;
    private Object len;
    private Object wide;
    private Object dormitorySize;
    private Object workShopSize;
    private Object dinner;
    private Object elevator;
    private Object weight;
    private Object firefighting;
    private Object conditions;
    /**
     * Stored as long values; the class does no date conversion, so the unit is whatever the setter
     * receives.
     */
    private long createDate;
    private long lastUpdateDate;
    private Object workSize;
    private int status;
    private int refresh;
    private String infCode;
    private Object logo;
    private int town;
    private int oldId;
    private int platform;
    private Object powerDistribution;
    private int specialIndustry;
    /**
     * The price is kept as text. getStringForPrice parses it as an int, so when non-empty it must
     * hold a plain integer string.
     */
    private String newPrice;
    private Object branchId;
    private int houseCategory;
    private Object searchDateType;
    private Object begin;
    private Object end;
    private Object userName;
    private Object topDate;
    private Object recommendDate;
    private Object highGradeDate;
    private Object images;
    private Object pname;
    private Object cname;
    private Object aname;
    private Object provinces;
    private Object citys;
    private Object areas;
    private Object workRad;
    private Object dorRad;
    private Object shopRad;
    private Object updateDate;
    private Object imageCount;
    private Object pointOperate;
    private Object isExistImg;
    private Object photoUrl;
    private Object extension;
    private Object nextDate;
    private Object imageArr;
    /**
     * Kept as String, while pname, cname and aname above are Object-typed; the class does not link
     * these names to the int codes province, city and area.
     */
    private String cityName;
    private String areaName;
    private Object townName;
    private long serverDate;
    private String abbreviations;
    /**
     * Declared as String, but exposed through getSequnce as Object, while setSequnce takes a
     * String.
     */
    private String sequnce;
    private Object banner;
    private long oId;
    private long houseId;
    /**
     * Code read by getStringForDecorateDegree, where 0, 1 and 2 have labels; as an int it defaults
     * to 0 before setDecorateDegree runs.
     */
    private int decorateDegree;
    /**
     * Floor values are kept as strings and only joined, never parsed, by getStringForFloorInfo, so
     * non-numeric text such as "B1" passes through unchanged.
     */
    private String floorNumber;
    private String floorTotalNumber;
    private String description;
    /**
     * Code read by getStringForOfficeType, where 0 to 3 have labels and other values give an empty
     * string.
     */
    private int officeType;
    /**
     * A flag where 0 means yes and 1 means no, as getStringForIsInPropertyFee shows;
     * isDivisibility below uses the same coding.
     */
    private int isInPropertyFee;
    private int propertyFee;
    private String propertyCompany;
    private int isDivisibility;
    private String businessCircleCode;
    private String businessCircleName;
    private String houseMating;
    private String featureTag;
    private String featureTagName;
    /**
     * Held and returned as the same List reference the setter received; no copy is made here.
     */
    private List<String> imageList;

    /**
     * A list of DataListBean entries, each pairing an expiry time with a type code; it is null
     * until setDataList is called.
     */
    private List<DataListBean> dataList;

    public long getOId() {
        return oId;
    }

    public void setOId(long oId) {
        this.oId = oId;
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

    /**
     * Maps decorateDegree to a label: 0 gives 精装修 (fine finish), 1 gives 简装修 (simple finish) and 2
     * gives 毛坯 (bare shell). Any other value, such as -1 or 3, gives an empty string. A new
     * instance reports 精装修 because the int field defaults to 0.
     */
    public String getStringForDecorateDegree() {
        if (decorateDegree == 0) {
            return "精装修";
        } else if (decorateDegree == 1) {
            return "简装修";
        } else if (decorateDegree == 2) {
            return "毛坯";
        } else {
            return "";
        }
    }

    /**
     * Accepts any int; unmapped codes only show up as "" from getStringForDecorateDegree.
     */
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

    /**
     * Joins the two floor strings with a slash, so "12" and "30" give "12/30". Java string
     * concatenation turns a null operand into the text null, so an unset floorNumber gives
     * "null/30".
     */
    public String getStringForFloorInfo() {
        return floorNumber + "/" + floorTotalNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOfficeType() {
        return officeType;
    }

    /**
     * Maps officeType 0 to 纯写字楼 (pure office), 1 to 商住楼 (commercial-residential), 2 to 商业综合体楼
     * (commercial complex) and 3 to 酒店写字楼 (hotel office); anything else gives an empty string. An
     * unset field reads 0 and so maps to 纯写字楼.
     */
    public String getStringForOfficeType() {
        if (officeType == 0) {
            return "纯写字楼";
        } else if (officeType == 1) {
            return "商住楼";
        } else if (officeType == 2) {
            return "商业综合体楼";
        } else if (officeType == 3) {
            return "酒店写字楼";
        } else {
            return "";
        }
    }

    public void setOfficeType(int officeType) {
        this.officeType = officeType;
    }

    public int getIsInPropertyFee() {
        return isInPropertyFee;
    }

    /**
     * Maps 0 to 是 (yes) and 1 to 否 (no), the reverse of the common 1-is-true convention. Other
     * codes give an empty string, and an unset field reads 0, giving 是.
     */
    public String getStringForIsInPropertyFee() {
        if (isInPropertyFee == 0) {
            return "是";
        } else if (isInPropertyFee == 1) {
            return "否";
        } else {
            return "";
        }
    }

    public void setIsInPropertyFee(int isInPropertyFee) {
        this.isInPropertyFee = isInPropertyFee;
    }

    public int getPropertyFee() {
        return propertyFee;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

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

    public Object getStructure() {
        return structure;
    }

    public void setStructure(Object structure) {
        this.structure = structure;
    }

    public int getHouseSize() {
        return houseSize;
    }

    public void setHouseSize(int houseSize) {
        this.houseSize = houseSize;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Object getFloor() {
        return floor;
    }

    public void setFloor(Object floor) {
        this.floor = floor;
    }

    public Object getLen() {
        return len;
    }

    public void setLen(Object len) {
        this.len = len;
    }

    public Object getWide() {
        return wide;
    }

    public void setWide(Object wide) {
        this.wide = wide;
    }

    public Object getDormitorySize() {
        return dormitorySize;
    }

    public void setDormitorySize(Object dormitorySize) {
        this.dormitorySize = dormitorySize;
    }

    public Object getWorkShopSize() {
        return workShopSize;
    }

    public void setWorkShopSize(Object workShopSize) {
        this.workShopSize = workShopSize;
    }

    public Object getDinner() {
        return dinner;
    }

    public void setDinner(Object dinner) {
        this.dinner = dinner;
    }

    public Object getElevator() {
        return elevator;
    }

    public void setElevator(Object elevator) {
        this.elevator = elevator;
    }

    public Object getWeight() {
        return weight;
    }

    public void setWeight(Object weight) {
        this.weight = weight;
    }

    public Object getFirefighting() {
        return firefighting;
    }

    public void setFirefighting(Object firefighting) {
        this.firefighting = firefighting;
    }

    public Object getConditions() {
        return conditions;
    }

    public void setConditions(Object conditions) {
        this.conditions = conditions;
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

    public Object getWorkSize() {
        return workSize;
    }

    public void setWorkSize(Object workSize) {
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

    public Object getLogo() {
        return logo;
    }

    public void setLogo(Object logo) {
        this.logo = logo;
    }

    public int getTown() {
        return town;
    }

    public void setTown(int town) {
        this.town = town;
    }

    public int getOldId() {
        return oldId;
    }

    public void setOldId(int oldId) {
        this.oldId = oldId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public Object getPowerDistribution() {
        return powerDistribution;
    }

    public void setPowerDistribution(Object powerDistribution) {
        this.powerDistribution = powerDistribution;
    }

    public int getSpecialIndustry() {
        return specialIndustry;
    }

    public void setSpecialIndustry(int specialIndustry) {
        this.specialIndustry = specialIndustry;
    }

    public String getNewPrice() {
        return newPrice;
    }

    /**
     * Returns display text for newPrice, falling back to 面议 (negotiable) whenever no positive
     * price is available; the int price field plays no part.
     */
    public String getStringForPrice() {
        // TextUtils.isEmpty treats both null and "" as empty, so either goes straight to the 面议
        // branch.
        if(!TextUtils.isEmpty(newPrice)){
            // Integer.parseInt throws NumberFormatException for text such as "12.5", " 300" or
            // "abc", and that exception propagates to the caller. Zero and negatives, such as "0"
            // or "-100", yield 面议.
            if(Integer.parseInt(newPrice)<=0){
                return "面议";
            }else{
                // Returns the original string, not the parsed number, so "0800" is shown as "0800"
                // rather than "800".
                return newPrice;
            }
        }else{
            return "面议";
        }
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public Object getBranchId() {
        return branchId;
    }

    public void setBranchId(Object branchId) {
        this.branchId = branchId;
    }

    public int getHouseCategory() {
        return houseCategory;
    }

    public void setHouseCategory(int houseCategory) {
        this.houseCategory = houseCategory;
    }

    public Object getSearchDateType() {
        return searchDateType;
    }

    public void setSearchDateType(Object searchDateType) {
        this.searchDateType = searchDateType;
    }

    public Object getBegin() {
        return begin;
    }

    public void setBegin(Object begin) {
        this.begin = begin;
    }

    public Object getEnd() {
        return end;
    }

    public void setEnd(Object end) {
        this.end = end;
    }

    public Object getUserName() {
        return userName;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }

    public Object getTopDate() {
        return topDate;
    }

    public void setTopDate(Object topDate) {
        this.topDate = topDate;
    }

    public Object getRecommendDate() {
        return recommendDate;
    }

    public void setRecommendDate(Object recommendDate) {
        this.recommendDate = recommendDate;
    }

    public Object getHighGradeDate() {
        return highGradeDate;
    }

    public void setHighGradeDate(Object highGradeDate) {
        this.highGradeDate = highGradeDate;
    }

    public Object getImages() {
        return images;
    }

    public void setImages(Object images) {
        this.images = images;
    }

    public Object getPname() {
        return pname;
    }

    public void setPname(Object pname) {
        this.pname = pname;
    }

    public Object getCname() {
        return cname;
    }

    public void setCname(Object cname) {
        this.cname = cname;
    }

    public Object getAname() {
        return aname;
    }

    public void setAname(Object aname) {
        this.aname = aname;
    }

    public Object getProvinces() {
        return provinces;
    }

    public void setProvinces(Object provinces) {
        this.provinces = provinces;
    }

    public Object getCitys() {
        return citys;
    }

    public void setCitys(Object citys) {
        this.citys = citys;
    }

    public Object getAreas() {
        return areas;
    }

    public void setAreas(Object areas) {
        this.areas = areas;
    }

    public Object getWorkRad() {
        return workRad;
    }

    public void setWorkRad(Object workRad) {
        this.workRad = workRad;
    }

    public Object getDorRad() {
        return dorRad;
    }

    public void setDorRad(Object dorRad) {
        this.dorRad = dorRad;
    }

    public Object getShopRad() {
        return shopRad;
    }

    public void setShopRad(Object shopRad) {
        this.shopRad = shopRad;
    }

    public Object getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Object updateDate) {
        this.updateDate = updateDate;
    }

    public Object getImageCount() {
        return imageCount;
    }

    public void setImageCount(Object imageCount) {
        this.imageCount = imageCount;
    }

    public Object getPointOperate() {
        return pointOperate;
    }

    public void setPointOperate(Object pointOperate) {
        this.pointOperate = pointOperate;
    }

    public Object getIsExistImg() {
        return isExistImg;
    }

    public void setIsExistImg(Object isExistImg) {
        this.isExistImg = isExistImg;
    }

    public Object getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(Object photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }

    public Object getNextDate() {
        return nextDate;
    }

    public void setNextDate(Object nextDate) {
        this.nextDate = nextDate;
    }

    public Object getImageArr() {
        return imageArr;
    }

    public void setImageArr(Object imageArr) {
        this.imageArr = imageArr;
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

    public Object getTownName() {
        return townName;
    }

    public void setTownName(Object townName) {
        this.townName = townName;
    }

    public long getServerDate() {
        return serverDate;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

    public String getAbbreviations() {
        return abbreviations;
    }

    public void setAbbreviations(String abbreviations) {
        this.abbreviations = abbreviations;
    }

    /**
     * Returns the String field typed as Object, so callers need a cast or toString to use it as
     * text.
     */
    public Object getSequnce() {
        return sequnce;
    }

    public void setSequnce(String sequnce) {
        this.sequnce = sequnce;
    }

    public Object getBanner() {
        return banner;
    }

    public void setBanner(Object banner) {
        this.banner = banner;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object's
     * state.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }


    /**
     * A static nested serializable pair of an expiry time and a type code, carried in dataList; it
     * has no logic beyond its accessors.
     */
    public static class DataListBean implements Serializable{
        /**
         * A long value with no unit conversion here; it stays zero until setExpiredDate runs.
         */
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

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Stores the given list reference; passing null makes getDataList return null.
     */
    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Maps isDivisibility with the same coding as getStringForIsInPropertyFee: 0 gives 是 (yes), 1
     * gives 否 (no), and other values such as 2 give an empty string.
     */
    public String getStringForIsDevisibility(){
        return  isDivisibility==0?"是":(isDivisibility ==1?"否":"");

    }
}
