/*
 * Holds the supporting facts of one property listing: areas, prices, building, floor and room
 * references, facility states, and the extra attributes of shops, offices and land. Most measured
 * values are strings and most choices are nullable Integer codes. Each setter stores its argument
 * unchanged, so nothing is validated, converted or derived from another field. Several facilities
 * come as a status code plus a value, such as dormStatus with dormArea or elevatorStatus with
 * elevatorWeight. Names are kept next to ids or codes with nothing keeping them in step. Only the
 * two unit codes start at 0; every other field starts null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * 房源管理-配套信息表(BaseSupportingInfo)实体类
 */
public class HouseSupportingInfo implements Serializable {


    /**
     * Fixed stream version for Java serialization. Changing it makes instances serialized under
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2382549738839336067L;
    //编码
    private Long id;
    //建筑面积（坐标面积）㎡
    private String houseArea;
    //建筑面积（坐标面积）m2/a 0m2/1a
    private Integer landAreaUnit = 0;
    //报价（元/平）租价
    private String housePrice;
    //报价单位
    private Integer landPriceUnit = 0;
    //总价(元/月/年)
    private String totalPrice;

    //1	楼栋名称
    private String building;
    //楼栋id
    private String buildingId;

    /**
     * Kept apart from building: setting one leaves the other as it was, so a caller that shows a
     * name must choose which field to read.
     */
    private String buildingName;

    //1	楼栋状态0空1实
    private Integer buildingStatus;
    //	楼层名称
    private String floor;
    //楼层id
    private String floorId;
    //2	楼层状态0空1实
    private Integer floorStatus;
    //	当前楼层
    private Integer currentFloor;
    //总楼层（整数）
    private Integer floorTotal;
    //3	房间id
    private String roomId;
    //4	人均面积
    private String perArea;
    //5	起租面积
    private String leastArea;
    //6	宿舍状态0空1实
    private Integer dormStatus;
    //7	宿舍面积（m2）
    private String dormArea;
    //8	宿舍间数
    private Integer dormRoom;
    //9	按面积租价
    private String areaRent;
    //10	按间租价
    private String roomRent;
    //11	用电状态0空1实
    private Integer electricityStatus;
    //12	独立电
    private String electricity;
    //13	电梯状态0空1实
    private Integer elevatorStatus;
    //14	载重
    private String elevatorWeight;
    //15	电梯（有无）1有2无
    private Integer elevator;
    //16	电梯备注
    private String elevatorDes;

    //消防状态0空1实
    private Integer fireStatus;
    //梁底高（m）
    private String headHigh;
    //网长（m）
    private String netLength;
    //网宽（m）
    private String netWidth;

    //特殊标签
    private String specialLabel;

    //地铁口
    private String metro;

    //20 1	楼栋id
    private String ridgepoleId;

    //21 1	楼栋楼层房间名称
    private String ridgepoleFloorRoomName;

    //23	停车位数量
    private String carportCount;

    //24	小区类型
    private String estateType;

    //25	物业公司
    private String propertyCompany;
    //26	物业费
    private String propertyFee;

    //**************** 23 为商铺*************/
    //立户用（m2）
    private String spaceArea;
    //立户用状态 0有1没有
    private Integer spaceAreaStatus;
    //装修程度0精装1简装2毛坯
    private Integer decorateDegree;

    //**************** 42为写字楼********* ***/
    //   08	写字楼等级0是甲级1乙级2丙级3三星级4四星级5五星级
    private Integer officeLevel;


    //土地类型
    private Integer landType;

    /**
     * Display name stored beside the landType code. setLandType does not update it, so both must
     * be set together to stay consistent.
     */
    private String landTypeName;

    //28类别 0空地1简陋房2砖瓦房
    private Integer landTypeDetail;

    /**
     * Display name stored beside the landTypeDetail code. As with landTypeName, neither setter
     * touches the other field.
     */
    private String landTypeDetailName;

    //29用地性质0工业1教育2综合
    private Integer landProperty;
    //30土地剩余年限
    private String landRemainYear;
    //31土地证类型0出让1划拨2租赁3其他
    private Integer landCardType;


    //36	房型（室）
    private Integer houseTypeRoot;
    //37	房型（厅）
    private Integer houseTypeHall;
    //39	楼层属性0顶楼1普通层2底层3错层
    private Integer floorType;

    //41	工业区面积状态
    private Integer factoryAreaStatus;
    //41	工业区面积（m2）
    private String factoryArea;
    //42.	建筑面积（m2）
    private Integer buildAreaStatus;
    //buildArea
    private String buildArea;
    //	其他面积
    private Integer otherAreaStatus;
    //  other_area
    private String otherArea;

    //	建筑总面积
    private String buildTotalArea;

    //使用期限
    private Long useAgeDate;

    //可租面积m2
    private String rentableArea;
    //已租面积m2
    private String rentedTotalArea;

    /**
     * The combined building, floor and room name is held as one string. It is not built here from
     * building, floor or roomId, and changing those fields leaves it stale.
     */
    public String getRidgepoleFloorRoomName() {
        return ridgepoleFloorRoomName;
    }

    public void setRidgepoleFloorRoomName(String ridgepoleFloorRoomName) {
        this.ridgepoleFloorRoomName = ridgepoleFloorRoomName;
    }

    /**
     * 编码
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 建筑面积
     */
    public String getHouseArea() {
        // The area is a string in the unit named by landAreaUnit. Nothing in this class converts
        // between units or checks that the text is numeric.
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    /**
     * 面积单位
     */
    public Integer getLandAreaUnit() {
        // Defaults to 0 rather than null, so an unset unit reads as the first unit code and is
        // never null unless null is set explicitly.
        return landAreaUnit;
    }

    public void setLandAreaUnit(Integer landAreaUnit) {
        this.landAreaUnit = landAreaUnit;
    }

    /**
     * 报价（元/平）
     */
    public String getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(String housePrice) {
        this.housePrice = housePrice;
    }

    /**
     * 报价单位
     */
    public Integer getLandPriceUnit() {
        // Defaults to 0 like landAreaUnit, so housePrice is read in the first price unit until
        // this is changed.
        return landPriceUnit;
    }

    public void setLandPriceUnit(Integer landPriceUnit) {
        this.landPriceUnit = landPriceUnit;
    }

    /**
     * 总价(元/月/年)
     */
    public String getTotalPrice() {
        // Not computed from houseArea and housePrice. With houseArea "100" and housePrice "30",
        // this field stays null until setTotalPrice is called.
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 楼栋状态0空1实
     */
    public Integer getBuildingStatus() {
        // Only records whether the building entry is filled. Setting it to 0 does not clear
        // building, buildingId or buildingName.
        return buildingStatus;
    }

    public void setBuildingStatus(Integer buildingStatus) {
        this.buildingStatus = buildingStatus;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    /**
     * 楼层状态0空1实
     */
    public Integer getFloorStatus() {
        return floorStatus;
    }

    public void setFloorStatus(Integer floorStatus) {
        this.floorStatus = floorStatus;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * Stored apart from floorTotal with no check between them, so callers must make sure the
     * current floor does not exceed the total.
     */
    public Integer getCurrentFloor() {
        return currentFloor;
    }

    public void setCurrentFloor(Integer currentFloor) {
        this.currentFloor = currentFloor;
    }

    public Integer getFloorTotal() {
        return floorTotal;
    }

    public void setFloorTotal(Integer floorTotal) {
        this.floorTotal = floorTotal;
    }

    /**
     * 人均面积
     */
    public String getPerArea() {
        return perArea;
    }

    public void setPerArea(String perArea) {
        this.perArea = perArea;
    }

    /**
     * 起租面积
     */
    public String getLeastArea() {
        return leastArea;
    }

    public void setLeastArea(String leastArea) {
        this.leastArea = leastArea;
    }

    /**
     * 宿舍状态0空1实
     */
    public Integer getDormStatus() {
        // The status and the dormArea and dormRoom values are set independently. A status of 0
        // leaves any stored area or room count in place.
        return dormStatus;
    }

    public void setDormStatus(Integer dormStatus) {
        this.dormStatus = dormStatus;
    }

    /**
     * 宿舍面积（㎡）
     */
    public String getDormArea() {
        return dormArea;
    }

    public void setDormArea(String dormArea) {
        this.dormArea = dormArea;
    }

    /**
     * 宿舍间数
     */
    public Integer getDormRoom() {
        return dormRoom;
    }

    public void setDormRoom(Integer dormRoom) {
        this.dormRoom = dormRoom;
    }

    /**
     * 按面积租价
     */
    public String getAreaRent() {
        // areaRent and roomRent sit side by side as strings. Neither is derived from the other or
        // from dormArea and dormRoom.
        return areaRent;
    }

    public void setAreaRent(String areaRent) {
        this.areaRent = areaRent;
    }

    /**
     * 按间租价
     */
    public String getRoomRent() {
        return roomRent;
    }

    public void setRoomRent(String roomRent) {
        this.roomRent = roomRent;
    }

    /**
     * 用电状态0空1实
     */
    public Integer getElectricityStatus() {
        // The state flag for electricity, kept separate from the independent-power text, which it
        // does not clear or fill.
        return electricityStatus;
    }

    public void setElectricityStatus(Integer electricityStatus) {
        this.electricityStatus = electricityStatus;
    }

    /**
     * 独立电
     */
    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    /**
     * 电梯状态0空1实
     */
    public Integer getElevatorStatus() {
        return elevatorStatus;
    }

    public void setElevatorStatus(Integer elevatorStatus) {
        this.elevatorStatus = elevatorStatus;
    }

    /**
     * 载重
     */
    public String getElevatorWeight() {
        return elevatorWeight;
    }

    public void setElevatorWeight(String elevatorWeight) {
        this.elevatorWeight = elevatorWeight;
    }

    /**
     * 电梯（有无）
     */
    public Integer getElevator() {
        // Separate from elevatorStatus: this holds the presence code and that one the filled
        // state. Each setter changes only its own field.
        return elevator;
    }

    public void setElevator(Integer elevator) {
        this.elevator = elevator;
    }

    /**
     * 消防状态0空1实
     */
    public Integer getFireStatus() {
        // A state flag with no matching value field here. headHigh, netLength and netWidth are set
        // on their own.
        return fireStatus;
    }

    public void setFireStatus(Integer fireStatus) {
        this.fireStatus = fireStatus;
    }

    /**
     * 梁底高（m）
     */
    public String getHeadHigh() {
        return headHigh;
    }

    public void setHeadHigh(String headHigh) {
        this.headHigh = headHigh;
    }

    /**
     * 网长（m）
     */
    public String getNetLength() {
        return netLength;
    }

    public void setNetLength(String netLength) {
        this.netLength = netLength;
    }

    /**
     * 网宽（m）
     */
    public String getNetWidth() {
        return netWidth;
    }

    public void setNetWidth(String netWidth) {
        this.netWidth = netWidth;
    }

    /**
     * 立户用状态
     */
    public Integer getSpaceAreaStatus() {
        // The status code for spaceArea, stored unchecked. Its value encoding is defined by the
        // field comment, not by code in this class.
        return spaceAreaStatus;
    }

    public void setSpaceAreaStatus(Integer spaceAreaStatus) {
        this.spaceAreaStatus = spaceAreaStatus;
    }

    /**
     * 立户用（m2）
     */
    public String getSpaceArea() {
        return spaceArea;
    }

    public void setSpaceArea(String spaceArea) {
        this.spaceArea = spaceArea;
    }

    /**
     * 装修程度
     */
    public Integer getDecorateDegree() {
        return decorateDegree;
    }

    public void setDecorateDegree(Integer decorateDegree) {
        this.decorateDegree = decorateDegree;
    }

    /**
     * 写字楼等级
     */
    public Integer getOfficeLevel() {
        // An Integer code with no range check, so any value is stored and returned as given.
        return officeLevel;
    }

    public void setOfficeLevel(Integer officeLevel) {
        this.officeLevel = officeLevel;
    }

    /**
     * 物业公司
     */
    public String getPropertyCompany() {
        return propertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    /**
     * 土地类型
     */
    public Integer getLandType() {
        return landType;
    }

    public void setLandType(Integer landType) {
        this.landType = landType;
    }

    public String getLandTypeName() {
        return landTypeName;
    }

    public void setLandTypeName(String landTypeName) {
        this.landTypeName = landTypeName;
    }

    /**
     * 类别详情
     */
    public Integer getLandTypeDetail() {
        return landTypeDetail;
    }

    public void setLandTypeDetail(Integer landTypeDetail) {
        this.landTypeDetail = landTypeDetail;
    }

    public String getLandTypeDetailName() {
        return landTypeDetailName;
    }

    public void setLandTypeDetailName(String landTypeDetailName) {
        this.landTypeDetailName = landTypeDetailName;
    }

    /**
     * The land-use code, stored unchecked. Unlike landType and landTypeDetail, it has no companion
     * name field.
     */
    public Integer getLandProperty() {
        return landProperty;
    }

    public void setLandProperty(Integer landProperty) {
        this.landProperty = landProperty;
    }

    /**
     * 土地剩余年限
     */
    public String getLandRemainYear() {
        return landRemainYear;
    }

    public void setLandRemainYear(String landRemainYear) {
        this.landRemainYear = landRemainYear;
    }

    /**
     * 土地证类型
     */
    public Integer getLandCardType() {
        // A raw land-certificate code. This class maps no code to a name.
        return landCardType;
    }

    public void setLandCardType(Integer landCardType) {
        this.landCardType = landCardType;
    }

    /**
     * 房型（室）
     */
    public Integer getHouseTypeRoot() {
        return houseTypeRoot;
    }

    public void setHouseTypeRoot(Integer houseTypeRoot) {
        this.houseTypeRoot = houseTypeRoot;
    }

    /**
     * 房型（厅）
     */
    public Integer getHouseTypeHall() {
        return houseTypeHall;
    }

    public void setHouseTypeHall(Integer houseTypeHall) {
        this.houseTypeHall = houseTypeHall;
    }

    /**
     * 楼层属性
     */
    public Integer getFloorType() {
        return floorType;
    }

    public void setFloorType(Integer floorType) {
        this.floorType = floorType;
    }

    /**
     * 工业区面积状态
     */
    public Integer getFactoryAreaStatus() {
        return factoryAreaStatus;
    }

    public void setFactoryAreaStatus(Integer factoryAreaStatus) {
        this.factoryAreaStatus = factoryAreaStatus;
    }

    /**
     * 工业区面积
     */
    public String getFactoryArea() {
        return factoryArea;
    }

    public void setFactoryArea(String factoryArea) {
        this.factoryArea = factoryArea;
    }

    /**
     * 建筑面积状态
     */
    public Integer getBuildAreaStatus() {
        // buildAreaStatus, factoryAreaStatus and otherAreaStatus are Integer flags beside their
        // string areas. buildTotalArea is not summed from those areas.
        return buildAreaStatus;
    }

    public void setBuildAreaStatus(Integer buildAreaStatus) {
        this.buildAreaStatus = buildAreaStatus;
    }

    /**
     * 建筑面积
     */
    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    /**
     * 其他面积状态
     */
    public Integer getOtherAreaStatus() {
        return otherAreaStatus;
    }

    public void setOtherAreaStatus(Integer otherAreaStatus) {
        this.otherAreaStatus = otherAreaStatus;
    }

    /**
     * 其他面积
     */
    public String getOtherArea() {
        return otherArea;
    }

    public void setOtherArea(String otherArea) {
        this.otherArea = otherArea;
    }

    /**
     * 建筑总面积
     */
    public String getBuildTotalArea() {
        // Set only through setBuildTotalArea. With buildArea "500" and otherArea "50", it still
        // returns whatever was last stored, or null.
        return buildTotalArea;
    }

    public void setBuildTotalArea(String buildTotalArea) {
        this.buildTotalArea = buildTotalArea;
    }

    /**
     * 使用期限
     */
    public Long getUseAgeDate() {
        // A Long whose unit is not fixed by this class; it is returned as stored.
        return useAgeDate;
    }

    public void setUseAgeDate(Long useAgeDate) {
        this.useAgeDate = useAgeDate;
    }

    /**
     * 可租面积
     */
    public String getRentableArea() {
        // rentableArea and rentedTotalArea are separate strings, and nothing here ties one to the
        // other or computes the free area.
        return rentableArea;
    }

    public void setRentableArea(String rentableArea) {
        this.rentableArea = rentableArea;
    }

    /**
     * 已租面积
     */
    public String getRentedTotalArea() {
        return rentedTotalArea;
    }

    public void setRentedTotalArea(String rentedTotalArea) {
        this.rentedTotalArea = rentedTotalArea;
    }

    /**
     * 楼栋id
     */
    public String getBuildingId() {
        // buildingId and ridgepoleId both carry a building-id comment but are distinct fields.
        // Each setter updates only its own field.
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * 楼栋id
     */
    public String getRidgepoleId() {
        // Read and written independently of buildingId, so the two can hold different ids at the
        // same time.
        return ridgepoleId;
    }

    public void setRidgepoleId(String ridgepoleId) {
        this.ridgepoleId = ridgepoleId;
    }

    /**
     * 楼层id
     */
    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    /**
     * A plain string id with no link to ridgepoleFloorRoomName or to any room name field.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    /**
     * Held as a String rather than an Integer code, unlike most type fields in this class, so
     * callers compare it as text.
     */
    public String getEstateType() {
        return estateType;
    }

    public void setEstateType(String estateType) {
        this.estateType = estateType;
    }

    /**
     * A free-text fee, not parsed, and unrelated to propertyCompany beyond sitting next to it.
     */
    public String getPropertyFee() {
        return propertyFee;
    }

    public void setPropertyFee(String propertyFee) {
        this.propertyFee = propertyFee;
    }

    public String getMetro() {
        return metro;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }

    public void setSpecialLabel(String specialLabel) {
        this.specialLabel = specialLabel;
    }

    public String getElevatorDes() {
        return elevatorDes;
    }

    public void setElevatorDes(String elevatorDes) {
        this.elevatorDes = elevatorDes;
    }

    /**
     * The count is held as a string and not parsed, so callers converting it must handle null and
     * non-numeric text.
     */
    public String getCarportCount() {
        return carportCount;
    }

    public void setCarportCount(String carportCount) {
        this.carportCount = carportCount;
    }
}
