/*
 * Serializable listing item used for several kinds of property record, carrying ids, price, area,
 * floor and timing fields. Display getters map integer codes to label text and fall back between
 * fields: getNewPrice uses price when newPrice was never set, and getId tries id, then houseId,
 * then landId. floor is stored as text but read as an int by getFloor, which
 * getFloorStringForFactory switches on, while getFloorInforForOfficeBuilding uses the raw text.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;

public class ResultHouse implements Serializable {

    private String houseId;
    private int houseType;
    private int status;
    private boolean isShowBottom;

    private String logo;
    private String picture;

    private String sequnce;//序号

    private int auditStatus;
    private int structure;
    /**
     * Kept as text even though getFloor returns an int; both setFloor overloads write this one
     * field.
     */
    private String floor;
    private String floorTotalNumber;
    private String floorNumber;
    private String landId;
    private long refreshTime;
    private String houseSize;
    private long lastUpdateDate;
    private int priceUnit;
    private String priceStr;
    private String id;

    private String title;
    private String price;
    private String landArea;
    private int landAreaUnit;
    private String newPrice;//价格字段
    private long nextDate;
    private String regionText;
    private String shareUrl;
    private String priceText;
    private String areaSize;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Stores the text as given, so a value that is not an integer only fails later, when getFloor
     * parses it.
     */
    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloorTotalNumber() {
        return floorTotalNumber;
    }

    public void setFloorTotalNumber(String floorTotalNumber) {
        this.floorTotalNumber = floorTotalNumber;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLandId() {
        return landId;
    }

    public void setLandId(String landId) {
        this.landId = landId;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public String getPriceUnitText() {
        String text = "";
        // Codes 0 to 5 map to unit labels, and any other code yields an empty string, not a
        // placeholder.
        switch (priceUnit) {
            case 1: {
                text = "元/亩/年";
            }
            break;
            case 2: {
                text = "万元/亩";
            }
            break;
            case 3: {
                text = "万元/年";
            }
            break;
            case 4: {
                text = "万元";
            }
            break;
            case 5: {
                text = "价格面议";
            }
            break;
            case 0: {
                text = "无";
            }
            break;
        }
        return text;
    }

    public String getPriceStr() {
        // Turns null into "" so the price text can be concatenated or shown directly.
        return TextUtils.isEmpty(priceStr) ? "" : priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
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

    public String getLandAreaUnitText() {
        String text = "";
        // Only codes 1 and 2 have labels; 0 or any other value gives "".
        switch (landAreaUnit) {
            case 1: {
                text = "亩";
            }
            break;
            case 2: {
                text = "平方米";
            }
            break;
        }
        return text;
    }


    public void setLandAreaUnit(int landAreaUnit) {
        this.landAreaUnit = landAreaUnit;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }


    public long getRefreshTime() {
        return refreshTime;
    }

    public String getRegionText() {
        return regionText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getAreaSize() {
        return areaSize;
    }

    /** The list shows refreshTime, so a refresh done now is stamped there. */
    public void setRefreshDate(long refreshDate) {
        this.refreshTime = refreshDate;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }


    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public long getNextDate() {
        return nextDate;
    }

    public void setNextDate(long nextDate) {
        this.nextDate = nextDate;
    }


    public boolean isShowBottom() {
        return isShowBottom;
    }

    public void setShowBottom(boolean showBottom) {
        isShowBottom = showBottom;
    }


    public String getNewPrice() {
        // Falls back only when newPrice is null. newPrice null with price "30" gives "30", but
        // newPrice "" returns "" without consulting price.
        if (newPrice == null) {
            return TextUtils.isEmpty(price) ? "" : price;
        }

        return TextUtils.isEmpty(newPrice) ? "" : newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSequnce() {
        return TextUtils.isEmpty(sequnce) ? "" : sequnce;
    }

    public void setSequnce(String sequnce) {
        this.sequnce = sequnce;
    }

    public String getId() {
        // Returns the first non-null of id, houseId and landId. For example, id null, houseId "h1"
        // gives "h1"; if all three are null, the result is null.
        return id != null ? id : houseId != null ? houseId : landId;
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

    public int getStructure() {
        return structure;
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

        // Null or empty text yields 0. Other text goes through Integer.parseInt, which throws
        // NumberFormatException for values such as "2.5" or "-".
        return TextUtils.isEmpty(floor) ? 0 : Integer.parseInt(floor);
    }

    public void setFloor(int floor) {

        // Writes the decimal text of the int, so the value read back through getFloor is the same
        // number.
        this.floor = floor + "";
    }

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }


    public String getConditionsString() {
        String cos = "";
        // The default branch also covers 0 and any unset or unknown code, so this always returns a
        // label.
        switch (structure) {
            case 1: {
                cos = "标准厂房";
            }
            break;
            case 2: {
                cos = "铁皮房";
            }
            break;
            case 3: {
                cos = "钢结构";
            }
            break;
            default: {
                cos = "其他（平房）";
            }
            break;
        }
        return cos;
    }

    public String getFloorStringForFactory() {
        String string = "";
        // Goes through getFloor, so an unset floor becomes 0 and lands in the default label, and
        // text that is not an integer throws.
        switch (getFloor()) {
            case 1: {
                string = "一楼";
            }
            break;
            case 2: {
                string = "二楼以上";
            }
            break;
            case 3: {
                string = "独栋";
            }
            break;
            default: {
                string = "其他";
            }
            break;
        }
        return string;
    }

    public String getFloorInforForOfficeBuilding() {

        String string = "";

        // When floor is set, including through setFloor(int), it takes precedence over
        // floorNumber. For example, floor null, floorNumber "5" and floorTotalNumber "12" give
        // "5/12层".
        if (floor == null) {
            string = floorNumber + "/" + floorTotalNumber + "层";
        } else {
            string = floor + "/" + floorTotalNumber + "层";
        }

        return string;
    }
}
