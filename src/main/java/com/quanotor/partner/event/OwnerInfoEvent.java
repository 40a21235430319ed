/*
 * Carries one OwnerInfo with an edit flag and an index, set through setters after default
 * construction.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.OwnerInfo;

public class OwnerInfoEvent {
    /**
     * Defaults to false and 0 until setEdit and setIndex run, so an unset event reads as not
     * editing, at index 0.
     */
    private boolean edit;
    private int index;
    private OwnerInfo ownerInfo;

    public boolean isEdit() {
        return edit;
    }

    public int getIndex() {
        return index;
    }

    public OwnerInfo getOwnerInfo() {
        return ownerInfo;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOwnerInfo(OwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }
}
