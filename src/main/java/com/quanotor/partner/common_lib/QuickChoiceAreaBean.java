/*
 * Mutable area choice: the current area text, spliced area text, an area id, a needs type, an
 * optional rental value and a directly-office flag, plus a list of candidate areas. The area list
 * and the flag have getters only.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class QuickChoiceAreaBean implements Serializable {
    private String currentArea;
    /**
     * Primitive, so it reads as 0 when unset. rental is boxed and can be null, so callers that
     * unbox getRental must handle null.
     */
    private int needsType;
    private Integer rental;
    private String areaId;
    private String splicingArea;
    /**
     * Never created here and without a setter, so it is null until filled by other means.
     */
    private List<QuickChoiceAreaBean.AreaBean> areaList;
    private boolean ifDirectlyOffice;

    public String getCurrentArea() {
        return currentArea;
    }

    public void setCurrentArea(String currentArea) {
        this.currentArea = currentArea;
    }

    public int getNeedsType() {
        return needsType;
    }

    public void setNeedsType(int needsType) {
        this.needsType = needsType;
    }

    public Integer getRental() {
        return rental;
    }

    public void setRental(Integer rental) {
        this.rental = rental;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getSplicingArea() {
        return splicingArea;
    }

    public void setSplicingArea(String splicingArea) {
        this.splicingArea = splicingArea;
    }

    public List<QuickChoiceAreaBean.AreaBean> getAreaList() {
        return areaList;
    }

    public boolean isIfDirectlyOffice() {
        return ifDirectlyOffice;
    }

    /**
     * Area entry with setters for a numeric id, a name and a string _id, but no getters.
     */
    public static class AreaBean implements Serializable {
        private long id;
        private String name;
        private String _id;

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
