/*
 * Request that carries a house id, a refresh interval and a refresh count, plus an operation type
 * and a house category. The four-argument constructor sets the operation type, while the
 * three-argument one leaves it at 0. houseCategory can only be set through its setter and has no
 * getter in this class. None of the values are range-checked.
 */
package com.quanotor.partner.common_lib;

public class ReqAutoRefresh {

    private int interval;
    private int refreshCount;
    private String houseId;
    private int autoOperationType;
    private int houseCategory;

    /**
     * Copies the id into houseId and sets all three ints. houseCategory stays 0 until
     * setHouseCategory is called.
     */
    public ReqAutoRefresh(String id, int interval, int refreshCount, int autoOperationType) {
        this.houseId = id;
        this.interval = interval;
        this.refreshCount = refreshCount;
        this.autoOperationType =autoOperationType;
    }
    /**
     * autoOperationType keeps its default of 0 when this constructor is used.
     */
    public ReqAutoRefresh(String id, int interval, int refreshCount) {
        this.houseId = id;
        this.interval = interval;
        this.refreshCount = refreshCount;
    }

    /**
     * Write-only from the class's own API, since there is no getHouseCategory.
     */
    public void setHouseCategory(int houseCategory) {
        this.houseCategory = houseCategory;
    }

    public int getAutoOperationType() {
        return autoOperationType;
    }

    public void setAutoOperationType(int autoOperationType) {
        this.autoOperationType = autoOperationType;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }
}
