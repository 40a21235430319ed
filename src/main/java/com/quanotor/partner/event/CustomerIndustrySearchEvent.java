/*
 * Carries a second-level industry choice as a parent id, a child id and a display name. The
 * constructor sets all three, and each can be replaced through its setter. It holds no logic and
 * is Serializable.
 */
package com.quanotor.partner.event;

import java.io.Serializable;

/**
 * 二级行业change通知
 */
public class CustomerIndustrySearchEvent implements Serializable {
    private int industryParentId;//父类id
    private int industryChildId;//子类id
    private String industryName;

    /**
     * Arguments go in positional order: parent id, child id, name. Swapping the two int ids still
     * compiles but changes their meaning.
     */
    public CustomerIndustrySearchEvent(int industryParentId, int industryChildId, String industryName) {
        this.industryParentId = industryParentId;
        this.industryChildId = industryChildId;
        this.industryName = industryName;
    }


    public int getIndustryParentId() {
        return industryParentId;
    }

    public void setIndustryParentId(int industryParentId) {
        this.industryParentId = industryParentId;
    }

    public int getIndustryChildId() {
        return industryChildId;
    }

    public void setIndustryChildId(int industryChildId) {
        this.industryChildId = industryChildId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }
}
