/*
 * Pairs a current member, fixed by the constructor, with a broker pick that the four transit
 * setters fill in and clearTransitUser empties. The transit fields start null and are set one by
 * one, so the id and the name of a pick are not guaranteed to be present together.
 */
package com.quanotor.model;

/**
 * One member of an estate side being transited: the member now on the side (type 1 report side, 2 familiar side)
 * and the broker picked to take his place.
 */
public class SelectedUserItem {
    private final int type;
    private final String userName;
    private final String userId;
    private final String officeId;
    private final String officeName;
    /**
     * The picked broker's id kept as text; it stays null until setTransitUserId gets a value.
     */
    private String transitUserId;
    private String transitUserName;
    private String transitOfficeId;
    private String transitOfficeName;

    public SelectedUserItem(int type, String userName, String userId, String officeId, String officeName) {
        this.type = type;
        this.userName = userName;
        this.userId = userId;
        this.officeId = officeId;
        this.officeName = officeName;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getTransitUserId() {
        return transitUserId;
    }

    /**
     * Takes the id as a Long and keeps its decimal text, e.g. 1024L becomes "1024"; a null Long
     * leaves the id null rather than the text "null".
     */
    public void setTransitUserId(Long transitUserId) {
        this.transitUserId = transitUserId == null ? null : String.valueOf(transitUserId);
    }

    public String getTransitUserName() {
        return transitUserName;
    }

    public void setTransitUserName(String transitUserName) {
        this.transitUserName = transitUserName;
    }

    public String getTransitOfficeId() {
        return transitOfficeId;
    }

    public void setTransitOfficeId(String transitOfficeId) {
        this.transitOfficeId = transitOfficeId;
    }

    public String getTransitOfficeName() {
        return transitOfficeName;
    }

    public void setTransitOfficeName(String transitOfficeName) {
        this.transitOfficeName = transitOfficeName;
    }

    /** Forgets the broker picked for this member. */
    public void clearTransitUser() {
        // All four transit fields go back to null together, the same state as right after
        // construction.
        transitUserId = null;
        transitUserName = null;
        transitOfficeId = null;
        transitOfficeName = null;
    }
}
