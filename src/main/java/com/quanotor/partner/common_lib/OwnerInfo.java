/*
 * Mutable record of an owner's profile: name, sex, phone, email, company, position, company
 * address, an owner type with a free-text alternative, a card image URL, a remark and several
 * numeric settings. Most fields have both a getter and a setter. ownerId and inputType can only be
 * written.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class OwnerInfo implements Serializable {
    /**
     * The boxed Integer fields (type, ownerType, sex and anytimeToSee) stay null until set.
     * Unboxing a getter result into an int therefore throws NullPointerException for a value that
     * was never set.
     */
    private Integer type;
    private Integer ownerType;
    /**
     * Free text kept next to ownerType. Nothing here links the two, so callers decide when it
     * applies.
     */
    private String ownerTypeOther;
    private Integer sex;
    private String phone;
    private String name;
    private String company;
    private String position;
    /**
     * Only a setter exists for ownerId, so the class never hands the value back.
     */
    private String ownerId;
    private Integer anytimeToSee;
    private String ownerInfoRemark;
    private String companyAddress;
    private String email;
    private String cardImageUrl;
    /**
     * Primitive, unlike the other numeric fields, so it reads as 0 when not set. Like ownerId, it
     * has a setter but no getter.
     */
    private int inputType;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(Integer ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerTypeOther() {
        return ownerTypeOther;
    }

    public void setOwnerTypeOther(String ownerTypeOther) {
        this.ownerTypeOther = ownerTypeOther;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Integer getAnytimeToSee() {
        return anytimeToSee;
    }

    public void setAnytimeToSee(Integer anytimeToSee) {
        this.anytimeToSee = anytimeToSee;
    }

    public String getOwnerInfoRemark() {
        return ownerInfoRemark;
    }

    public void setOwnerInfoRemark(String ownerInfoRemark) {
        this.ownerInfoRemark = ownerInfoRemark;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
