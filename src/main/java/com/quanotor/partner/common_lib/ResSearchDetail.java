/*
 * Holds one property listing's details as a serializable bean and turns its raw values into
 * display text. Integer codes start at -1, and the getters whose names end in Text map each known
 * code to a fixed label. Numeric values are kept as strings, and their getters blank out sentinel
 * strings such as "0", "-1" and "-1.00". The getters ending in Detail reuse the same checks, pass
 * the value through setBigDecimal to trim or round its decimals, and then add a fixed suffix, or
 * return a shared placeholder text when the value is absent. getDormData and getMinToMaxYears
 * combine several of these getters into one string, and two nested beans hold owner and
 * delegate-user entries.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Setters store values unchecked, so all filtering and formatting happen in the getters at read
 * time. Several getters also write a default back into their field, so reading can change the
 * object's state.
 */
public class ResSearchDetail implements Serializable {
    /**
     * Integer code fields such as this one start at -1, meaning unset. Their text getters map -1
     * and any unknown code to an empty string, so an unset code shows nothing.
     */
    private int leaseSale = -1;
    /**
     * Has no -1 initializer, so an unset value reads as 0 and getHouseTypeText returns the label
     * for code 0 rather than its default label.
     */
    private int houseType;
    private String address;
    /**
     * Longitude and latitude default to 0.0 when never set; no sentinel separates "unset" from a
     * real zero coordinate.
     */
    private double longitude;
    private double latitude;
    private String addressName;
    private String building;
    private String floor;
    /**
     * Most string-held numbers here are blanked by their getters when they are null, "0", "-1" or
     * "-1.00". The checks compare exact text, so "0.00" or "-1.0" passes through unless a getter
     * lists it.
     */
    private String perArea;
    private String leastArea;
    private String dormRoom;
    private String headHigh;
    private String headLength;
    private String headWidth;
    private String netLength;
    private String netWidth;
    private String space;
    private int structure = -1;
    private int dormStatus = -1;
    private String dormArea;
    private String totalElectricity;
    private String restElectricity;
    private int elevatorStatus = -1;
    private String elevatorWeight;
    private String elevator;
    private int fireStatus = -1;
    private String areaRent;
    private String roomRent;
    private String elecFee;
    private String waterFee;
    private String manageFee;
    private String securityFee;
    private String elevatorFee;
    private String healthFee;
    private int depositType = -1;
    private String depositInfo;
    private String minYears;
    private String maxYears;
    private String incrYear;
    private String incrDegree;
    private int payTypeNew = -1;
    private int delegation = -1;
    private String delegationUser;
    private int commission = -1;
    private String commissionInfo;
    private int propertyType = -1;
    private String propertyYears;
    private int ownerType = -1;
    private String ownerInfo;
    private String notes;
    private String others;
    /**
     * When these two lists are null, their getters return a new empty list. That list is not
     * stored, so items added to it never reach this object.
     */
    private List<String> images;
    private List<String> files;

    private String userName;
    private String shortTel;
    private String title;
    private int sourceType = -1;
    private String houseCode;
    private String houseId;
    private String phone;
    private String company;
    private String houseArea;
    private String housePrice;
    private String province;
    private String city;
    private String district;
    private String rentRemarks;

    private String unit;
    private String newestArea;
    private int deliveryStatus = -1;

    /**
     * A null errorUsers reads as a fresh empty list that is never stored. A list passed to the
     * setter is returned as the same instance, so a caller's later changes to it show up here.
     */
    private List<String> errorUsers;
    private List<DelegateUser> delegationUsers;
    private List<DelegateUser> belongUsers;
    private long addTime;
    private String day;
    private String traceCount;
    private List<OwnerBean> ownerList;
    private String area;
    private String position;
    private String name;
    private String delegationUserIds;
    private int pushStatus = -1;
    private String msg;
    private String belongsUser;
    private String deliveryDate;
    private String houseAreaMax;
    private boolean hideOwner;

    /**
     * On first read, a null area is replaced by a fixed label and written back into the field.
     * Only null is checked, so an empty string is returned unchanged. After setArea(null), the
     * next read restores the label.
     */
    public String getArea() {
        if (area == null) {
            area = "\u76d8\u6e90";
        }
        return area;
    }
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * A null day is stored as "0" on first read, so later reads and serialization see "0". An
     * empty string is not replaced.
     */
    public String getDay() {
        if (day == null) {
            day = "0";
        }
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Same lazy default as getDay: a null count becomes "0" and stays in the field.
     */
    public String getTraceCount() {
        if (traceCount == null) {
            traceCount = "0";
        }
        return traceCount;
    }

    public void setTraceCount(String traceCount) {
        this.traceCount = traceCount;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /**
     * A null field yields a new empty list that is not kept, so adding to the result has no effect
     * on this object. Once set, the stored list itself is returned.
     */
    public List<DelegateUser> getDelegationUsers() {
        if (delegationUsers == null){
            return new ArrayList<>();
        }
        return delegationUsers;
    }

    public void setDelegationUsers(List<DelegateUser> delegationUsers) {
        this.delegationUsers = delegationUsers;
    }

    /**
     * Same null handling as getDelegationUsers: an unset list yields a throwaway empty list.
     */
    public List<DelegateUser> getBelongUsers() {
        if (belongUsers == null){
            return new ArrayList<>();
        }
        return belongUsers;
    }

    public void setBelongUsers(List<DelegateUser> belongUsers) {
        this.belongUsers = belongUsers;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    /**
     * Maps push codes 0 and 1 to two fixed labels. The -1 default and any other code give an empty
     * string.
     */
    public String getPushStatusText(){
        String pushStatusText = "";
        switch (pushStatus){
            case 0:
                pushStatusText ="\u53ef\u63a8";
                break;
            case 1:
                pushStatusText ="\u4e0d\u53ef\u63a8";
                break;
        }
        return pushStatusText;
    }

    /**
     * Also read by getDelegationText, which appends this name in parentheses for delegation codes
     * 0 and 1.
     */
    public String getDelegationUser() {
        return delegationUser;
    }

    public void setDelegationUser(String delegationUser) {
        this.delegationUser = delegationUser;
    }
    public String getDelegationUserIds() {
        return delegationUserIds;
    }

    public void setDelegationUserIds(String delegationUserIds) {
        this.delegationUserIds = delegationUserIds;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Unlike the other list getters, this returns null when the list was never set, so callers
     * must check for null before iterating.
     */
    public List<OwnerBean> getOwnerList() {
        return ownerList;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setOwnerList(List<OwnerBean> ownerList) {
        this.ownerList = ownerList;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    /**
     * Each label begins with a semicolon, and unset or unknown codes give an empty string.
     * Appending the result after other text therefore adds either a separated label or nothing.
     */
    public String getDeliveryStatusText() {
        String deliveryStatusText = "";
        switch (deliveryStatus) {
            case 0:
                deliveryStatusText = ";\u5df2\u7a7a\u7f6e";
                break;
            case 1:
                deliveryStatusText = ";\u5728\u5efa";
                break;
            case 2:
                deliveryStatusText = ";\u5728\u7528";
                break;
        }
        return deliveryStatusText;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }
    /**
     * Codes 0 to 5 each have a label; any other code keeps the initial label. Because houseType
     * starts at 0, an unset field shows the code-0 label.
     */
    public String getHouseTypeText(){
        String houseTypeText = "\u672a\u9009\u62e9";
        switch (houseType){
            case 0:
                houseTypeText = "\u672a\u51fa\u79df";
                break;
            case 1:
                houseTypeText = "\u5168\u90e8\u51fa\u79df";
                break;
            case 2:
                houseTypeText = "\u90e8\u5206\u51fa\u79df";
                break;
            case 3:
                houseTypeText = "\u672a\u51fa\u552e";
                break;
            case 4:
                houseTypeText = "\u5168\u90e8\u51fa\u552e";
                break;
            case 5:
                houseTypeText = "\u90e8\u5206\u51fa\u552e";
                break;
        }
        return houseTypeText;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing and returns a fixed label instead. A
     * whitespace-only remark is not empty and is returned as is.
     */
    public String getRentRemarks() {
        return TextUtils.isEmpty(rentRemarks) ? "\u672a\u586b\u5199" : rentRemarks;
    }

    public void setRentRemarks(String rentRemarks) {
        this.rentRemarks = rentRemarks;
    }



    public List<String> getErrorUsers() {
        return errorUsers == null ? new ArrayList<String>() : errorUsers;
    }

    public int getLeaseSale() {
        return leaseSale;
    }

    /**
     * Code 0 and code 1 each map to their own label. The -1 default and other codes give an empty
     * string.
     */
    public String getLeaseSaleText(){
        String leaseSaleText = "";
        switch (leaseSale){
            case 0:
                leaseSaleText = "\u51fa\u79df";
                break;
            case 1:
                leaseSaleText = "\u51fa\u552e";
                break;
        }
        return leaseSaleText;
    }

    public boolean isHideOwner() {
        return hideOwner;
    }

    public void setHideOwner(boolean hideOwner) {
        this.hideOwner = hideOwner;
    }

    public void setLeaseSale(int leaseSale) {
        this.leaseSale = leaseSale;
    }

    public void setErrorUsers(List<String> errorUsers) {
        this.errorUsers = errorUsers;
    }

    public ResSearchDetail() {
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Codes 1 to 5 are mapped. Code 0, the -1 default and any other value give an empty string.
     */
    public String getSourceTypeText(){
        String sourceTypeText = "";
        switch (sourceType) {
            case 1:
                sourceTypeText = "\u626b\u697c";
                break;
            case 2:
                sourceTypeText = "\u5ba2\u6237\u4ecb\u7ecd";
                break;
            case 3:
                sourceTypeText = "\u4e1a\u4e3b\u4ecb\u7ecd";
                break;
            case 4:
                sourceTypeText = "\u6253\u5e9f\u5355";
                break;
            case 5:
                sourceTypeText = "\u5176\u4ed6";
                break;
        }
        return sourceTypeText;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Blanks null, "0", "-1" and "-1.00" by exact text comparison. For example, "0.00" is not in
     * that set and is returned as "0.00".
     */
    public String getNewestArea() {
        return (newestArea != null && !newestArea.equals("0") && !newestArea.equals("-1") && !newestArea.equals("-1.00")) ? newestArea : "";
    }

    public void setNewestArea(String newestArea) {
        this.newestArea = newestArea;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBelongsUser() {
        return belongsUser;
    }

    public void setBelongsUser(String belongsUser) {
        this.belongsUser = belongsUser;
    }

    /**
     * Only null and "-1" are blanked, so "0" is returned as "0", unlike getHouseArea, which blanks
     * "0".
     */
    public String getHouseAreaMax() {
        return (houseAreaMax != null && !houseAreaMax.equals("-1")) ? houseAreaMax : "";
    }

    public void setHouseAreaMax(String houseAreaMax) {
        this.houseAreaMax = houseAreaMax;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * Blanks null, "0" and "-1" but not "-1.00", so a stored "-1.00" is shown as is.
     */
    public String getHouseArea() {
        return (houseArea != null && !houseArea.equals("0") && !houseArea.equals("-1")) ? houseArea : "";
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(String housePrice) {
        this.housePrice = housePrice;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Building and floor use the shorter sentinel set, null, "0" and "-1". A "-1.00" value passes
     * through.
     */
    public String getBuilding() {
        return (building != null && !building.equals("0") && !building.equals("-1")) ? building : "";
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFloor() {
        return (floor != null && !floor.equals("0") && !floor.equals("-1")) ? floor : "";
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getPerArea() {
        return (perArea != null && !perArea.equals("0") && !perArea.equals("-1") && !perArea.equals("-1.00")) ? perArea : "";
    }

    public void setPerArea(String perArea) {
        this.perArea = perArea;
    }

    public String getLeastArea() {
        return (leastArea != null && !leastArea.equals("0") && !leastArea.equals("-1") && !leastArea.equals("-1.00")) ? leastArea : "";
    }

    public void setLeastArea(String leastArea) {
        this.leastArea = leastArea;
    }


    public String getHeadHigh() {
        return (headHigh != null && !headHigh.equals("0") && !headHigh.equals("-1") && !headHigh.equals("-1.00")) ? headHigh : "";
    }

    public void setHeadHigh(String headHigh) {
        this.headHigh = headHigh;
    }

    public String getHeadLength() {
        return (headLength != null && !headLength.equals("0") && !headLength.equals("-1") && !headLength.equals("-1.00")) ? headLength : "";
    }

    public void setHeadLength(String headLength) {
        this.headLength = headLength;
    }

    public String getHeadWidth() {
        return (headWidth != null && !headWidth.equals("0") && !headWidth.equals("-1") && !headWidth.equals("-1.00")) ? headWidth : "";
    }

    public void setHeadWidth(String headWidth) {
        this.headWidth = headWidth;
    }

    public String getNetLength() {
        return (netLength != null && !netLength.equals("0") && !netLength.equals("-1") && !netLength.equals("-1.00")) ? netLength : "";
    }

    public void setNetLength(String netLength) {
        this.netLength = netLength;
    }

    public String getNetWidth() {
        return (netWidth != null && !netWidth.equals("0") && !netWidth.equals("-1") && !netWidth.equals("-1.00")) ? netWidth : "";
    }

    public void setNetWidth(String netWidth) {
        this.netWidth = netWidth;
    }

    /**
     * Unlike the other area getters, this also blanks "-1.0", so "-1.0", "-1", "-1.00", "0" and
     * null all read as "".
     */
    public String getSpace() {
        return (space != null && !space.equals("0") && !space.equals("-1.0") && !space.equals("-1") && !space.equals("-1.00")) ? space : "";
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public int getStructure() {
        return structure;
    }

    /**
     * Codes 0 to 5 map to structure labels. The -1 default and unknown codes give "".
     */
    public String getStructureText(){
        String structureText = "";
        switch (structure){
            case 0:
                structureText = "\u6807\u51c6\u5382\u623f";
                break;
            case 1:
                structureText = "\u94a2\u7ed3\u6784";
                break;
            case 2:
                structureText = "\u72ec\u9662\u542b\u5bbf\u820d";
                break;
            case 3:
                structureText = "\u72ec\u680b";
                break;
            case 4:
                structureText = "\u94c1\u76ae\u623f";
                break;
            case 5:
                structureText = "\u72ec\u9662\u4e0d\u542b\u5bbf\u820d";
                break;
        }
        return structureText;
    }

    public void setStructure(int structure) {
        this.structure = structure;
    }

    public int getDormStatus() {
        return dormStatus;
    }

    /**
     * Code 0 and code 1 map to the same two labels that getElevatorStatusText uses. getDormData
     * switches on these exact strings, so changing a label here changes which branch runs there.
     */
    public String getDormStatusText(){
        String dormStatusText = "";
        switch (dormStatus){
            case 0:
                dormStatusText = "\u65e0";
                break;
            case 1:
                dormStatusText = "\u6709";
                break;
        }
        return dormStatusText;
    }

    public void setDormStatus(int dormStatus) {
        this.dormStatus = dormStatus;
    }

    public String getDormArea() {
        return (dormArea != null && !dormArea.equals("0") && !dormArea.equals("-1") && !dormArea.equals("-1.00")) ? dormArea : "";
    }
    /**
     * Uses the same sentinel checks as getDormArea, then formats through setBigDecimal and wraps
     * the result in a fixed prefix and suffix. For example, "120.0" becomes "120" and "85.456"
     * becomes "85.46" inside the wrapper.
     */
    public String getDormAreaDetail() {
        String areaDetail = "";
        if (dormArea != null && !dormArea.equals("0") && !dormArea.equals("-1") && !dormArea.equals("-1.00")){
                areaDetail = "\u5171"+setBigDecimal(dormArea)+"\u33a1";
        }
        return areaDetail;
    }

    public void setDormArea(String dormArea) {
        this.dormArea = dormArea;
    }

    /**
     * Appends a fixed suffix to the raw room count without setBigDecimal, so "3" gives "3" plus
     * the suffix. "-1.00" is not blanked here and would get the suffix too.
     */
    public String getDormRoomDetail(){
        String dormRoomDetail = "";
        dormRoomDetail = (dormRoom != null && !dormRoom.equals("0") && !dormRoom.equals("-1")) ? dormRoom+"\u95f4" : "";
        return dormRoomDetail;
    }
    public String getDormRoom() {
        return (dormRoom != null && !dormRoom.equals("0") && !dormRoom.equals("-1")) ? dormRoom : "";
    }

    public void setDormRoom(String dormRoom) {
        this.dormRoom = dormRoom;
    }

    /**
     * Branches on the label text from getDormStatusText, not on dormStatus directly. Code 1
     * combines the area and room details, code 0 returns the "none" label, and anything else
     * returns the shared placeholder.
     */
    public String getDormData(){
        String dormDataStr = "";
        switch (getDormStatusText()) {
            case "\u6709":
                // The four conditions cover every combination of the two detail strings. Both
                // present are joined with ";", one present is returned alone, and neither gives
                // the placeholder. Each detail getter recomputes its string on every call.
                if (!getDormAreaDetail().isEmpty() && !getDormRoomDetail().isEmpty()){
                    dormDataStr = getDormAreaDetail()+";"+getDormRoomDetail();
                }else if (getDormAreaDetail().isEmpty() && getDormRoomDetail().isEmpty()){
                    dormDataStr = "\u6682\u65e0\u6570\u636e";
                }else if (!getDormAreaDetail().isEmpty() && getDormRoomDetail().isEmpty()){
                    dormDataStr = getDormAreaDetail();
                }else if (getDormAreaDetail().isEmpty() && !getDormRoomDetail().isEmpty()){
                    dormDataStr = getDormRoomDetail();
                }
                break;
            case "\u65e0":
                dormDataStr ="\u65e0";
                break;
            // Reached for the -1 default and any code other than 0 or 1, because getDormStatusText
            // returns "" for those.
            default:
                dormDataStr="\u6682\u65e0\u6570\u636e";
        }
        return dormDataStr;
    }

    /**
     * Electricity values use the standard sentinel set. A "0" capacity reads as absent, the same
     * as missing data.
     */
    public String getTotalElectricity() {
        return (totalElectricity != null && !totalElectricity.equals("0") && !totalElectricity.equals("-1") && !totalElectricity.equals("-1.00")) ? totalElectricity : "";
    }

    public void setTotalElectricity(String totalElectricity) {
        this.totalElectricity = totalElectricity;
    }

    public String getRestElectricity() {
        return (restElectricity != null && !restElectricity.equals("0") && !restElectricity.equals("-1") && !restElectricity.equals("-1.00")) ? restElectricity : "";
    }

    public void setRestElectricity(String restElectricity) {
        this.restElectricity = restElectricity;
    }

    public int getElevatorStatus() {
        return elevatorStatus;
    }

    public String getElevatorStatusText(){
        String elevatorStatusText = "";
        switch (elevatorStatus) {
            case 0:
                elevatorStatusText = "\u65e0";
                break;
            case 1:
                elevatorStatusText = "\u6709";
                break;
        }
        return elevatorStatusText;
    }

    public void setElevatorStatus(int elevatorStatus) {
        this.elevatorStatus = elevatorStatus;
    }

    /**
     * Elevator weight and elevator count both blank "0", so a stored zero reads the same as no
     * data.
     */
    public String getElevatorWeight() {
        return (elevatorWeight != null && !elevatorWeight.equals("0") && !elevatorWeight.equals("-1") && !elevatorWeight.equals("-1.00")) ? elevatorWeight : "";
    }

    public void setElevatorWeight(String elevatorWeight) {
        this.elevatorWeight = elevatorWeight;
    }

    public String getElevator() {
        return (elevator != null && !elevator.equals("0") && !elevator.equals("-1") && !elevator.equals("-1.00")) ? elevator : "";
    }

    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    /**
     * Code 0 and the two fire-system labels for codes 1 and 2 are the only mapped values; -1 and
     * other codes give "".
     */
    public int getFireStatus() {
        return fireStatus;
    }

    public String getFireStatusText(){
        String fireStatusText = "";
        switch (fireStatus) {
            case 0:
                fireStatusText = "\u65e0";
                break;
            case 1:
                fireStatusText = "\u4e3b\u4f53\u6d88\u9632";
                break;
            case 2:
                fireStatusText = "\u55b7\u6dcb\u6d88\u9632";
                break;
        }
        return fireStatusText;
    }

    public void setFireStatus(int fireStatus) {
        this.fireStatus = fireStatus;
    }

    /**
     * Rent values are returned raw after sentinel filtering; no decimal formatting is applied
     * here.
     */
    public String getAreaRent() {
        return (areaRent != null && !areaRent.equals("0") && !areaRent.equals("-1") && !areaRent.equals("-1.00")) ? areaRent : "";
    }

    public void setAreaRent(String areaRent) {
        this.areaRent = areaRent;
    }

    public String getRoomRent() {
        return (roomRent != null && !roomRent.equals("0") && !roomRent.equals("-1") && !roomRent.equals("-1.00")) ? roomRent : "";
    }

    public void setRoomRent(String roomRent) {
        this.roomRent = roomRent;
    }

    /**
     * A missing value, meaning null, "-1" or "-1.00", gives the placeholder, and an exact "0.00"
     * gives a bare "0" with no suffix. Anything else, including "0", goes through setBigDecimal
     * and gets the suffix. For example, "0" gives "0" plus the suffix and "1.50" gives "1.50" plus
     * the suffix.
     */
    public String getElecFeeDetail() {
        String elecFeeDetail = "";
        elecFeeDetail = (elecFee != null && !elecFee.equals("-1.00") && !elecFee.equals("-1")) ? (elecFee.equals("0.00") ? "0" : setBigDecimal(elecFee) +"\u5143/\u5ea6") : "\u6682\u65e0\u6570\u636e";
        return elecFeeDetail;
    }
    /**
     * Unlike most fee getters, "0" is not treated as absent here, and "0.00" is returned as "0".
     * Null, "-1" and "-1.00" give "".
     */
    public String getElecFee() {
        return (elecFee != null && !elecFee.equals("-1.00") && !elecFee.equals("-1")) ? (elecFee.equals("0.00") ? "0" : elecFee) : "";
    }

    public void setElecFee(String elecFee) {
        this.elecFee = elecFee;
    }

    /**
     * Follows getElecFeeDetail exactly, with a different suffix. For example, "3.456" becomes
     * "3.46" plus the suffix, and "0.00" becomes a bare "0".
     */
    public String getWaterFeeDetail() {
        String waterFeeDetail = "";
        waterFeeDetail = (waterFee != null && !waterFee.equals("-1.00") && !waterFee.equals("-1")) ? (waterFee.equals("0.00") ? "0" : setBigDecimal(waterFee) +"\u5143/\u5428") : "\u6682\u65e0\u6570\u636e";
        return waterFeeDetail;
    }

    /**
     * Same rules as getElecFee: "0" passes, "0.00" becomes "0", and null or the two -1 forms give
     * "".
     */
    public String getWaterFee(){
        return (waterFee != null && !waterFee.equals("-1.00") && !waterFee.equals("-1")) ? (waterFee.equals("0.00") ? "0" :waterFee) : "";
    }

    public void setWaterFee(String waterFee) {
        this.waterFee = waterFee;
    }

    /**
     * Here "0" counts as absent, unlike getElecFee and getWaterFee. "0.00" is not in the set and
     * is returned as stored.
     */
    public String getManageFee() {
        return (manageFee != null && !manageFee.equals("0") && !manageFee.equals("-1.00") && !manageFee.equals("-1")) ? manageFee : "";
    }
    /**
     * Runs the same check as getManageFee, then formats with setBigDecimal and adds a fixed
     * suffix. For example, "300.456" becomes "300.46" plus the suffix. A missing value gives the
     * shared placeholder.
     */
    public String getManageFeeDetail() {
        String manageFeeDetail = "";
        manageFeeDetail = (manageFee != null && !manageFee.equals("0") && !manageFee.equals("-1.00") && !manageFee.equals("-1")) ? setBigDecimal(manageFee) + "\u5143/\u6708" : "\u6682\u65e0\u6570\u636e";
        return manageFeeDetail;
    }

    public void setManageFee(String manageFee) {
        this.manageFee = manageFee;
    }

    public String getSecurityFee() {
        return (securityFee != null && !securityFee.equals("0") && !securityFee.equals("-1.00") && !securityFee.equals("-1")) ? securityFee : "";
    }

    /**
     * Same pattern as getManageFeeDetail: the sentinel check, then setBigDecimal plus the suffix,
     * or the placeholder.
     */
    public String getSecurityFeeDetail() {
        String securityFeeDetail = "";
        securityFeeDetail = (securityFee != null && !securityFee.equals("0") && !securityFee.equals("-1.00") && !securityFee.equals("-1")) ? setBigDecimal(securityFee) + "\u5143/\u6708" : "\u6682\u65e0\u6570\u636e";
        return securityFeeDetail;
    }

    public void setSecurityFee(String securityFee) {
        this.securityFee = securityFee;
    }

    public String getElevatorFee() {
        return (elevatorFee != null && !elevatorFee.equals("0") && !elevatorFee.equals("-1.00") && !elevatorFee.equals("-1")) ? elevatorFee : "";
    }

    /**
     * Same pattern as getManageFeeDetail, applied to the elevator fee.
     */
    public String getElevatorFeeDetail() {
        String elevatorFeeDetail = "";
        elevatorFeeDetail = (elevatorFee != null && !elevatorFee.equals("0") && !elevatorFee.equals("-1.00") && !elevatorFee.equals("-1")) ? setBigDecimal(elevatorFee) + "\u5143/\u6708" : "\u6682\u65e0\u6570\u636e";
        return elevatorFeeDetail;
    }

    public void setElevatorFee(String elevatorFee) {
        this.elevatorFee = elevatorFee;
    }

    public String getHealthFee() {
        return (healthFee != null && !healthFee.equals("0") && !healthFee.equals("-1.00") && !healthFee.equals("-1")) ? healthFee : "";
    }

    /**
     * Same pattern as getManageFeeDetail, applied to the health fee.
     */
    public String getHealthFeeDetail() {
        String healthFeeDetail = "";
        healthFeeDetail = (healthFee != null && !healthFee.equals("0") && !healthFee.equals("-1.00") && !healthFee.equals("-1")) ? setBigDecimal(healthFee) + "\u5143/\u6708" : "\u6682\u65e0\u6570\u636e";
        return healthFeeDetail;
    }

    public void setHealthFee(String healthFee) {
        this.healthFee = healthFee;
    }

    public int getDepositType() {
        return depositType;
    }

    /**
     * Codes 0 to 2 are mapped; the -1 default and others give "".
     */
    public String getDepositTypeText(){
        String  depositTypeText = "";
        switch (depositType){
            case 0:
                depositTypeText = "\u62bc\u4e8c\u4ed8\u4e00";
                break;
            case 1:
                depositTypeText = "\u62bc\u4e00\u4ed8\u4e00";
                break;
            case 2:
                depositTypeText = "\u5176\u4ed6";
                break;

        }
        return depositTypeText;
    }

    public void setDepositType(int depositType) {
        this.depositType = depositType;
    }

    public String getDepositInfo() {
        return depositInfo;
    }

    public void setDepositInfo(String depositInfo) {
        this.depositInfo = depositInfo;
    }

    /**
     * Returns "" for null and for the standard sentinels, which getMinToMaxYears reads as a
     * missing bound.
     */
    public String getMinYears() {
        return  (minYears != null && !minYears.equals("0") && !minYears.equals("-1") && !minYears.equals("-1.00")) ? minYears : "";
    }

    public void setMinYears(String minYears) {
        this.minYears = minYears;
    }

    public String getMaxYears() {
        return (maxYears != null && !maxYears.equals("0") && !maxYears.equals("-1") && !maxYears.equals("-1.00")) ? maxYears : "";
    }

    /**
     * Combines the two filtered bounds. Both present gives min, a separator, max and a suffix, so
     * "1" and "3" become "1" + separator + "3" + suffix. One present gives that value plus the
     * suffix, so "" and "5" become "5" + suffix. Neither present gives the placeholder.
     */
    public String getMinToMaxYears(){
        return getMinYears().length() == 0 && getMaxYears().length() == 0 ?"\u6682\u65e0\u6570\u636e":
                getMinYears().length() != 0 && getMaxYears().length() != 0 ? getMinYears() + "\u5e74-" + getMaxYears() + "\u5e74" :
                        getMinYears().length() == 0 && getMaxYears().length() != 0 ? getMaxYears() + "\u5e74" :
                                getMinYears().length() != 0 && getMaxYears().length() == 0 ? getMinYears() + "\u5e74" : "\u6682\u65e0\u6570\u636e";
    }
    public void setMaxYears(String maxYears) {
        this.maxYears = maxYears;
    }

    public String getIncrYear() {
        return (incrYear != null && !incrYear.equals("0") && !incrYear.equals("-1") && !incrYear.equals("-1.00")) ? incrYear : "";
    }

    public void setIncrYear(String incrYear) {
        this.incrYear = incrYear;
    }

    /**
     * The same four sentinels as the other year fields are blanked, listed in a different order.
     */
    public String getIncrDegree() {
        return (incrDegree != null && !incrDegree.equals("0") && !incrDegree.equals("-1.00")  && !incrDegree.equals("-1")) ? incrDegree : "";
    }

    public void setIncrDegree(String incrDegree) {
        this.incrDegree = incrDegree;
    }

    public int getPayTypeNew() {
        return payTypeNew;
    }

    /**
     * Codes 0 to 2 map to who pays the fee. Unset or unknown codes give "".
     */
    public String getPayTypeNewText(){
        String payTypeText = "";
        switch (payTypeNew) {
            case 0:
                payTypeText = "\u4e1a\u4e3b\u4ed8";
                break;
            case 1:
                payTypeText = "\u5ba2\u6237\u4ed8";
                break;
            case 2:
                payTypeText = "\u53cc\u4f63";
                break;
        }
        return payTypeText;
    }

    public void setPayTypeNew(int payTypeNew) {
        this.payTypeNew = payTypeNew;
    }

    public int getDelegation() {
        return delegation;
    }

    /**
     * Codes 0 and 1 append delegationUser in parentheses when it is non-empty; for example, code 1
     * with user "A" gives the code-1 label followed by "(A)". Codes 3 and 4 ignore the user. Every
     * other code, including 2 and -1, gives "".
     */
    public String getDelegationText(){
        String  delegationText = "";
        switch (delegation){
            case 0:
                delegationText = TextUtils.isEmpty(delegationUser) ? "\u4e66\u9762\u59d4\u6258" : "\u4e66\u9762\u59d4\u6258(" + delegationUser + ")";
                break;
            case 1:
                delegationText = TextUtils.isEmpty(delegationUser) ? "\u53e3\u5934\u59d4\u6258" : "\u53e3\u5934\u59d4\u6258(" + delegationUser + ")";
                break;
            case 3 :
                delegationText = "\u72ec\u5bb6\u59d4\u6258";
                break;
            case 4:
                delegationText = "\u4e0d\u4ed8\u4f63\u63a5\u53d7\u4e2d\u4ecb";
                break;
        }
        return delegationText;
    }

    /**
     * Returns the same labels as getDelegationText for codes 0, 1, 3 and 4 but never adds the user
     * name. Label changes must be made in both methods to keep them matching.
     */
    public String getEntrust(){
        String entrustText = "";
        switch (delegation) {
            case 0:
                entrustText = "\u4e66\u9762\u59d4\u6258";
                break;
            case 1:
                entrustText = "\u53e3\u5934\u59d4\u6258";
                break;
            case 3:
                entrustText = "\u72ec\u5bb6\u59d4\u6258";
                break;
            case 4:
                entrustText = "\u4e0d\u4ed8\u4f63\u63a5\u53d7\u4e2d\u4ecb";
                break;
        }
        return entrustText;
    }

    public void setDelegation(int delegation) {
        this.delegation = delegation;
    }

    public int getCommission() {
        return commission;
    }

    /**
     * Codes 0 to 3 are mapped; the -1 default gives "".
     */
    public String getCommissionText(){
        String commissionText = "";
        switch (commission){
            case 0:
                commissionText = "\u5168\u4f63";
                break;
            case 1:
                commissionText = "\u534a\u4f63";
                break;
            case 2:
                commissionText = "\u4e0d\u4ed8\u4f63";
                break;
            case 3:
                commissionText = "\u5176\u4ed6";
                break;
        }
        return commissionText;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public String getCommissionInfo() {
        return commissionInfo;
    }

    public void setCommissionInfo(String commissionInfo) {
        this.commissionInfo = commissionInfo;
    }

    public int getPropertyType() {
        return propertyType;
    }

    /**
     * Code 0 builds its text from getPropertyYears plus a suffix. If the years are missing or a
     * sentinel, the result is the suffix alone. Codes 1 to 3 are fixed labels.
     */
    public String getPropertyTypeText(){
        String propertyTypeText = "";
        switch (propertyType){
            case 0:
                propertyTypeText = getPropertyYears()+"\u5e74";
                break;
            case 1:
                propertyTypeText = "\u6709\u7ea2\u672c";
                break;
            case 2:
                propertyTypeText = "\u6709\u4ea7\u6743\u4f7f\u7528\u8bc1";
                break;
            case 3:
                propertyTypeText = "\u5176\u4ed6";
                break;
        }
        return propertyTypeText;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * Uses the standard sentinel set, and getPropertyTypeText relies on it for code 0.
     */
    public String getPropertyYears() {
        return (propertyYears != null && !propertyYears.equals("0") && !propertyYears.equals("-1") && !propertyYears.equals("-1.00")) ? propertyYears : "";
    }

    public void setPropertyYears(String propertyYears) {
        this.propertyYears = propertyYears;
    }

    public int getOwnerType() {
        return ownerType;
    }

    /**
     * Codes 0 to 5 are mapped in a fixed order; other values give "".
     */
    public String getOwnerTypeText(){
        String ownerText = "";
        switch (ownerType) {
            case 0:
                ownerText = "\u6751\u59d4";
                break;
            case 1:
                ownerText = "\u4e2a\u4eba";
                break;
            case 2:
                ownerText = "\u7269\u4e1a\u516c\u53f8";
                break;
            case 3:
                ownerText = "\u5305\u79df\u5ba2";
                break;
            case 4:
                ownerText = "\u5176\u4ed6";
                break;
            case 5:
                ownerText = "\u4e8c\u623f\u4e1c";
                break;
        }
        return ownerText;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(String ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShortTel() {
        return shortTel;
    }

    public void setShortTel(String shortTel) {
        this.shortTel = shortTel;
    }

    /**
     * A null list gives a new empty list that is not stored, so adding to it does not change this
     * object.
     */
    public List<String> getImages() {
        return images == null ? new ArrayList<String>() : images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Same null handling as getImages.
     */
    public List<String> getFiles() {
        return files == null ? new ArrayList<String>() : files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    // Formats a numeric string: drops an all-zero fraction, otherwise rounds to two decimals
    public String setBigDecimal(String str){
        if (TextUtils.isEmpty(str)){
            str = "0";
        }else if (str.contains(".")){
            // Takes the fraction text after the first dot; for "12.345" that is "345".
            String substring = str.substring(str.indexOf(".") + 1, str.length());
            // A one-digit fraction is never rounded. Only ".0" is dropped, so "12.0" becomes "12"
            // while "12.5" stays "12.5".
            if (substring.length()<2){
                if (substring.equals("00")||substring.equals("0")){
                    str = str.substring(0,str.indexOf("."));
                }
            }else {
                // Fractions of two or more digits are parsed as BigDecimal, which throws
                // NumberFormatException on non-numeric text such as "1.ab". Rounding is half-up to
                // two places, so "2.345" gives "2.35" and "2.344" gives "2.34".
                BigDecimal decimal = new BigDecimal(str);
                String decimalStr = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                // With scale fixed at 2, the text always has exactly two digits after the dot, so
                // this substring is those two digits.
                String sp = decimalStr.substring(decimalStr.indexOf(".") + 1, decimalStr.indexOf(".") + 3);
                if (sp.equals("00") || sp.equals("0")){
                    // A rounded fraction of "00" returns the integer part of the rounded value,
                    // e.g. "12.001" becomes "12".
                    str = decimalStr.substring(0,decimalStr.indexOf("."));
                }else {
                    // Keeps a trailing zero in the second place, so "12.50" stays "12.50" and
                    // "7.499" becomes "7.50".
                    str = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                }
            }
        }
        return str;
    }

    /**
     * A plain name-and-phone pair with no defaults; both fields read as null until set.
     */
    public static class OwnerBean implements Serializable{
        private String userName;
        private String shortTel;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getShortTel() {
            return shortTel;
        }

        public void setShortTel(String shortTel) {
            this.shortTel = shortTel;
        }
    }

    /**
     * getBranchName and getName write a fixed label into a null field on first read, so the
     * default then persists and is serialized. shortTel has no default and may be null.
     */
    public static class DelegateUser implements Serializable{
        private String branchName;
        private String name;
        private String shortTel;

        public String getBranchName() {
            if (branchName == null) {
                branchName = "\u672a\u586b";
            }
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getName() {
            if (name == null) {
                name = "\u672a\u586b";
            }
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShortTel() {
            return shortTel;
        }

        public void setShortTel(String shortTel) {
            this.shortTel = shortTel;
        }
    }
}
