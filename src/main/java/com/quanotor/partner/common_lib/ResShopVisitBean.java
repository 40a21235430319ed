/*
 * Carries one visit-statistics summary. For each of four categories (house, office, land,
 * storehouse) it holds a count, a ratio and a direction text, plus a title and an id. Every value,
 * numbers included, is a String. Counts and ratios can be shown as received but must be parsed
 * before any arithmetic.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResShopVisitBean implements Serializable {


    /**
     * houseCount : 17641
     * houseRingRatio : 0.18
     * houseIsUp : 位上升
     * officeCount : 18326
     * officeRingRation : 0.13
     * officeIsUp : 位上升
     * landCount : 10085
     * landRingRation : 0.03
     * landIsUp : 位上升
     * storeHouseCount : 15216
     * storeHouseRingRatio : 0.16
     * storeHouseIsUp : 位上升
     * title : 店铺/招商报备访问量
     * ID : 0
     */

    private String houseCount;
    /**
     * Ratios arrive as decimal strings such as 0.18. Double.parseDouble turns that into 0.18 but
     * throws NumberFormatException on an empty or non-numeric value and NullPointerException on
     * null.
     */
    private String houseRingRatio;
    private String houseIsUp;
    private String officeCount;
    /**
     * This is spelled Ration, unlike houseRingRatio and storeHouseRingRatio. The getter and setter
     * use the same spelling, so a rename must change the field and both accessors together.
     */
    private String officeRingRation;
    private String officeIsUp;
    private String landCount;
    private String landRingRation;
    private String landIsUp;
    /**
     * Counts are strings too, e.g. 15216, so Integer.parseInt is needed before summing or
     * comparing them numerically.
     */
    private String storeHouseCount;
    private String storeHouseRingRatio;
    private String storeHouseIsUp;
    private String title;
    /**
     * The upper-case name is kept as is, and getID and setID follow it.
     */
    private String ID;

    public String getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(String houseCount) {
        this.houseCount = houseCount;
    }

    public String getHouseRingRatio() {
        return houseRingRatio;
    }

    public void setHouseRingRatio(String houseRingRatio) {
        this.houseRingRatio = houseRingRatio;
    }

    public String getHouseIsUp() {
        return houseIsUp;
    }

    public void setHouseIsUp(String houseIsUp) {
        this.houseIsUp = houseIsUp;
    }

    public String getOfficeCount() {
        return officeCount;
    }

    public void setOfficeCount(String officeCount) {
        this.officeCount = officeCount;
    }

    public String getOfficeRingRation() {
        return officeRingRation;
    }

    public void setOfficeRingRation(String officeRingRation) {
        this.officeRingRation = officeRingRation;
    }

    public String getOfficeIsUp() {
        return officeIsUp;
    }

    public void setOfficeIsUp(String officeIsUp) {
        this.officeIsUp = officeIsUp;
    }

    public String getLandCount() {
        return landCount;
    }

    public void setLandCount(String landCount) {
        this.landCount = landCount;
    }

    public String getLandRingRation() {
        return landRingRation;
    }

    public void setLandRingRation(String landRingRation) {
        this.landRingRation = landRingRation;
    }

    public String getLandIsUp() {
        return landIsUp;
    }

    public void setLandIsUp(String landIsUp) {
        this.landIsUp = landIsUp;
    }

    public String getStoreHouseCount() {
        return storeHouseCount;
    }

    public void setStoreHouseCount(String storeHouseCount) {
        this.storeHouseCount = storeHouseCount;
    }

    public String getStoreHouseRingRatio() {
        return storeHouseRingRatio;
    }

    public void setStoreHouseRingRatio(String storeHouseRingRatio) {
        this.storeHouseRingRatio = storeHouseRingRatio;
    }

    public String getStoreHouseIsUp() {
        return storeHouseIsUp;
    }

    public void setStoreHouseIsUp(String storeHouseIsUp) {
        this.storeHouseIsUp = storeHouseIsUp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
