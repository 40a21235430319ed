/*
 * Serializable contact entry whose identity rests on userId alone. Its natural order puts followed
 * contacts first, then contacts with higher isRecentClick values. equals and hashCode read only
 * userId, so entries with different names but the same userId count as equal in sets and maps.
 * compareTo writes "0" into an empty myFollow, so sorting changes the objects it compares.
 */
package com.quanotor.partner.common_lib;

import android.support.annotation.NonNull;

import com.quanotor.im.common.util.string.StringUtil;

import java.io.Serializable;

public class BrokerContactsBean implements Serializable, Comparable {

    private String realName;
    private String photoUrl;
    private String telPhone;
    private String officeName;
    private String myFollow;
    private String roleName;
    private String userId;
    private String star;
    private String professionName;
    private int isRecentClick;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getMyFollow() {
        return myFollow;
    }

    public void setMyFollow(String myFollow) {
        this.myFollow = myFollow;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public int getIsRecentClick() {
        return isRecentClick;
    }

    public void setIsRecentClick(int isRecentClick) {
        this.isRecentClick = isRecentClick;
    }

    @Override
    public boolean equals(Object o) {
        // Needs a non-null userId on this object, since it calls equals on it; only objects of
        // exactly this class can be equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BrokerContactsBean that = (BrokerContactsBean) o;
        return  userId.equals(that.userId);
    }

    @Override
    public int hashCode() {
        // Mixing the same hash twice gives 32 times userId.hashCode() with int wraparound; for
        // example, a hash of 3 yields 96. Equal userIds still give equal results.
        int result = userId.hashCode();
        result = 31 * result + userId.hashCode();
        return result;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // A null argument or one of a different class sorts this object first by returning -1.
        if (this == o) return 0;
        if (o == null || getClass() != o.getClass()) return -1;

        if(StringUtil.isEmpty(myFollow)){
            myFollow = "0";
        }
        BrokerContactsBean that = (BrokerContactsBean) o;
        if(StringUtil.isEmpty(that.myFollow)){
            that.myFollow = "0";

        }
        // Non-numeric myFollow text makes Integer.valueOf throw NumberFormatException. If either
        // side is 1, the followed contact sorts first: this=1 and that=0 gives 0 - 1 = -1.
        if(Integer.valueOf(myFollow) == 1 || Integer.valueOf(that.myFollow) == 1){
            return Integer.valueOf(that.myFollow) - Integer.valueOf(myFollow);
        }else {
            // When neither side is followed, the larger isRecentClick sorts first: this=2 and
            // that=5 gives 5 - 2 = 3, so that precedes this.
            return that.isRecentClick - isRecentClick;
        }
    }
}
