/*
 * Holds one imported property record as a Serializable bean: codes, title, areas, prices, owner
 * details, delegation terms and address. Three integer codes start at -1 so that an unset value
 * can be told apart from code 0. These codes are structure, owner type and delegation. Each code
 * has a matching Text method that turns it into a fixed Chinese label through a switch. The area
 * and price getters never return null: they return an empty string for null, for empty text, or
 * for any value containing a hyphen. All other getters return their fields unchanged, null
 * included.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;

public class ResImportHouse implements Serializable {
    private String houseCode;
    private String houseTitle;

    private String areaHouse;
    /**
     * Defaults to -1, which matches no case in getStructureText, so an unset structure yields an
     * empty label.
     */
    private int structure = -1;
    private String priceHouse;

    private String areaDorm;
    private String priceDorm;

    private String ownerName;
    private String ownerPhone;
    private String ownerPosition;
    /**
     * Defaults to -1. ownerTypeOther holds separate free text that getOwnerTypeText never reads,
     * so a code of 4 still shows only the fixed label.
     */
    private int ownerType = -1;
    private String ownerTypeOther;
    private String ownerCompany;

    private String delegationUserIds;
    private String delegationUser;
    /**
     * Starts at -1. getDelegationText maps only 0, 1, 3 and 4, so -1 and any other code give an
     * empty string.
     */
    private int delegation = -1;
    private long houseId;
    private String houseAddress;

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

    public String getOwnerTypeOther() {
        return ownerTypeOther;
    }

    public void setOwnerTypeOther(String ownerTypeOther) {
        this.ownerTypeOther = ownerTypeOther;
    }

    public String getPriceDorm() {
        // Nested ternary: null or empty text gives "", and then any hyphen anywhere also gives "".
        // So "-1" and "80-120" both return "", while "120" is returned as stored.
        return TextUtils.isEmpty(priceDorm) ? "" : priceDorm.contains("-")?"":priceDorm;
    }

    public void setPriceDorm(String priceDorm) {
        this.priceDorm = priceDorm;
    }

    public int getOwnerType() {
        return ownerType;
    }
/**
 * Maps codes 0 to 5 to fixed labels. With no default branch, any other value, including the
 * initial -1, leaves the empty string in place.
 */
public String getOwnerTypeText() {
        String ownerTypePosition="";
        switch (ownerType){
            case 0:
                ownerTypePosition="村委";
                break;
            case 1:
                ownerTypePosition="个人";
                break;
            case 2:
                ownerTypePosition="物业公司";
                break;
            case 3:
                ownerTypePosition="包租客";
                break;
            case 4:
                ownerTypePosition="其他";
                break;
            case 5:
                ownerTypePosition="二房东";
                break;
        }
        return ownerTypePosition;
    }
    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerCompany() {
        return ownerCompany;
    }

    public void setOwnerCompany(String ownerCompany) {
        this.ownerCompany = ownerCompany;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getAreaHouse() {
        // Same blanking rule as getPriceDorm: "1200" comes back unchanged, while "-" or
        // "1000-2000" comes back as "".
        return TextUtils.isEmpty(areaHouse) ? "" : areaHouse.contains("-")?"":areaHouse;
    }

    public void setAreaHouse(String areaHouse) {
        this.areaHouse = areaHouse;
    }

    public int getStructure() {
        return structure;
    }
    /**
     * Covers codes 0 through 5 only. The initial -1 or an unknown code returns "".
     */
    public String getStructureText() {
        String structureText="";
        switch (structure){
            case 0:
                structureText="标准厂房";
                break;
            case 1:
                structureText="钢结构";
                break;
            case 2:
                structureText="独院含宿舍";
                break;
            case 3:
                structureText="独栋";
                break;
            case 4:
                structureText="铁皮房";
                break;
            case 5:
                structureText="独院不含宿舍";
                break;
        }
        return structureText;
    }

    public void setStructure(int structure) {
        this.structure = structure;
    }

    public String getPriceHouse() {
        // Same null, empty and hyphen check as the other area and price getters.
        return TextUtils.isEmpty(priceHouse) ? "" : priceHouse.contains("-")?"":priceHouse;
    }

    public void setPriceHouse(String priceHouse) {
        this.priceHouse = priceHouse;
    }

    public String getOwnerPosition() {
        return ownerPosition;
    }

    public void setOwnerPosition(String ownerPosition) {
        this.ownerPosition = ownerPosition;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getAreaDorm() {
        // Same rule again, applied to the dormitory area.
        return TextUtils.isEmpty(areaDorm) ? "" : areaDorm.contains("-")?"":areaDorm;
    }

    public void setAreaDorm(String areaDorm) {
        this.areaDorm = areaDorm;
    }

    public int getDelegation() {
        return delegation;
    }
public String getDelegationText() {
        // This local String shadows the int field of the same name, which is why the switch must
        // read this.delegation.
        String delegation="";
        switch (this.delegation){
            case 0://0=书面委托；1=口头委托；3=独家委托；4=不付佣接受中介；
                // For codes 0 and 1, a non-empty delegationUser is appended in parentheses. For
                // example, code 0 with delegationUser "A" gives the label followed by "(A)". Codes
                // 3 and 4 ignore delegationUser.
                if(TextUtils.isEmpty(delegationUser))
                    delegation="书面委托";
                else
                    delegation="书面委托("+delegationUser+")";
                break;
            case 1:
                if(TextUtils.isEmpty(delegationUser))
                    delegation="口头委托";
                else
                    delegation="口头委托("+delegationUser+")";
                break;
            case 3:
                delegation="独家委托";
                break;
            case 4:
                delegation="不付佣接受中介";
                break;
        }
        return delegation;
    }
    public void setDelegation(int delegation) {
        this.delegation = delegation;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }
}
