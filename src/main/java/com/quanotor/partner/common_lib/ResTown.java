/*
 * Holds a user's town and area ids, a list of ResTownBranch entries and a version number as a
 * Serializable bean.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResTown implements Serializable{


    /**
     * userTownId : 0
     * userAreaId : 0
     */

    private String userTownId;
    private String userAreaId;//区域id
    private List<ResTownBranch> list;
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUserTownId() {
        // A null or empty id comes back as the string "0", so callers never receive null here.
        return TextUtils.isEmpty(userTownId)?"0": userTownId;
    }

    public void setUserTownId(String userTownId) {
        this.userTownId = userTownId;
    }

    public String getUserAreaId() {
        // Same "0" fallback as getUserTownId, applied to the area id.
        return TextUtils.isEmpty(userAreaId)?"0": userAreaId;
    }

    public void setUserAreaId(String userAreaId) {
        this.userAreaId = userAreaId;
    }

    public List<ResTownBranch> getList() {
        // A null list is replaced, on each call, by a fresh empty ArrayList that is not stored
        // back. Items added to it are lost.
        return list==null?new ArrayList<>():list;
    }

    public void setList(List<ResTownBranch> list) {
        this.list = list;
    }

    public static class ListBean {
    }
}
