/*
 * Holds the full detail of one property: delegation and supporting info objects; category,
 * lease/sale type, status and structure codes; address and coordinate strings; owner records and
 * images; and two user lists. Most fields are read-only. Only favorite, ownerInfos and
 * ownerFileImages have setters, so callers can update those after loading without replacing the
 * whole object.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResPropertyDetail implements Serializable {
    /**
     * houseDelegationInfo and houseSupportingInfo are nested objects; each is null when not
     * filled, so check it before reading its members.
     */
    private HouseDelegationInfo houseDelegationInfo;
    /**
     * The Integer codes here (houseCategory, leaseSaleType, houseStatus, sourceType, structure,
     * lookFlag, operateFlag, firstPassFlag) read null when unset, unlike the int fields, which
     * read 0. Unboxing a null one throws NullPointerException.
     */
    private Integer houseCategory;
    private HouseSupportingInfo houseSupportingInfo;
    private Integer leaseSaleType;
    /**
     * knowUserList and belongsUserList share the PropertyUser type but are separate lists, and
     * nothing here keeps them disjoint or non-null.
     */
    private List<PropertyUser> knowUserList;
    private List<PropertyUser> belongsUserList;
    private Integer houseStatus;
    private String businessCircleName;
    private String description;
    /**
     * toToday and createDate are Strings rather than timestamps, so any date arithmetic needs
     * parsing first.
     */
    private String toToday;
    private String createDate;
    private Integer sourceType;
    private String sourceTypeOther;
    private Integer structure;
    /**
     * id is a boxed Long, so compare two ids with equals. Using == compares references and can
     * fail for values outside the small range the Long cache covers.
     */
    private Long id;
    private int auditStatus;
    private int ownerCheckRange;
    /**
     * favorite is an int with a setter, so callers can update it in place after loading. The
     * values it takes are chosen by the callers, not by this class.
     */
    private int favorite;
    private Integer lookFlag;
    private Integer operateFlag;
    private String label;
    private String addressName;
    private String address;
    /**
     * latitude and longitude are Strings. Parse them, for example with Double.parseDouble, before
     * numeric use; that call throws on null or non-numeric text.
     */
    private String latitude;
    private String longitude;
    private String houseCode;
    private String houseTitle;
    private int currentUserRole;
    private List<FactoryImages> factoryImages;
    /**
     * ownerInfos and ownerFileImages are declared as ArrayList rather than List, so the setters
     * accept only ArrayList instances.
     */
    private ArrayList<OwnerInfo> ownerInfos;
    private ArrayList<OwnerFile> ownerFileImages;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String businessCircleCode;
    /**
     * editHouseUserFlag, currentUserRole and ownerCheckRange are ints that read 0 when unset;
     * their codes are not defined in this class.
     */
    private int editHouseUserFlag;
    private Integer firstPassFlag;

    public HouseDelegationInfo getHouseDelegationInfo() {
        return houseDelegationInfo;
    }

    public Integer getHouseCategory() {
        return houseCategory;
    }

    public HouseSupportingInfo getHouseSupportingInfo() {
        return houseSupportingInfo;
    }

    public Integer getLeaseSaleType() {
        return leaseSaleType;
    }

    public List<PropertyUser> getKnowUserList() {
        return knowUserList;
    }

    public List<PropertyUser> getBelongsUserList() {
        return belongsUserList;
    }

    public Integer getHouseStatus() {
        return houseStatus;
    }

    public String getBusinessCircleName() {
        return businessCircleName;
    }

    public String getDescription() {
        return description;
    }

    public String getToToday() {
        return toToday;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public String getSourceTypeOther() {
        return sourceTypeOther;
    }

    public Integer getStructure() {
        return structure;
    }

    public Long getId() {
        return id;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getOwnerCheckRange() {
        return ownerCheckRange;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public Integer getLookFlag() {
        return lookFlag;
    }

    public Integer getOperateFlag() {
        return operateFlag;
    }

    public String getLabel() {
        return label;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public int getCurrentUserRole() {
        return currentUserRole;
    }

    public List<FactoryImages> getFactoryImages() {
        return factoryImages;
    }

    public ArrayList<OwnerInfo> getOwnerInfos() {
        return ownerInfos;
    }

    /**
     * The setter stores the given list itself, so later changes made to that list by the caller
     * also show through getOwnerInfos.
     */
    public void setOwnerInfos(ArrayList<OwnerInfo> ownerInfos) {
        this.ownerInfos = ownerInfos;
    }

    public ArrayList<OwnerFile> getOwnerFileImages() {
        return ownerFileImages;
    }

    /**
     * Like setOwnerInfos, this keeps the caller's list by reference rather than copying it.
     */
    public void setOwnerFileImages(ArrayList<OwnerFile> ownerFileImages) {
        this.ownerFileImages = ownerFileImages;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getBusinessCircleCode() {
        return businessCircleCode;
    }

    public int getEditHouseUserFlag() {
        return editHouseUserFlag;
    }

    public Integer getFirstPassFlag() {
        return firstPassFlag;
    }
}
