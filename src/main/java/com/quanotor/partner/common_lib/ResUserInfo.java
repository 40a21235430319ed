/*
 * Mutable user profile with names, several phone fields, a description, a photo URL and two
 * sex/gender fields. Most fields have both a getter and a setter; id, gender and master are
 * read-only, while userName can be set but has no getter in this class.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResUserInfo implements Serializable {
    private String userName;
    private String realName;
    private String tel;
    private String phone;
    private String shortTel;
    private String extension;
    private String description;
    private String photoUrl;
    /**
     * sex is an int and gender a string; the class keeps them separately and never derives one
     * from the other, so setSex does not change getGender.
     */
    private int sex;
    private String id;
    private String gender;
    /**
     * master is a boxed Integer and may be null, unlike the int flag of the same name in
     * ResSwitchAccountBean.CurrentUser.
     */
    private Integer master;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShortTel() {
        return shortTel;
    }

    public void setShortTel(String shortTel) {
        this.shortTel = shortTel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getId() {
        return id;
    }

    public String getGender() {
        return gender;
    }

    public Integer getMaster() {
        return master;
    }
}
