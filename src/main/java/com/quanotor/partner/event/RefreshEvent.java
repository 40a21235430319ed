/*
 * Carries an int status through a getter and setter. The three-argument constructor also stores a
 * house id, a type and hours.
 */
package com.quanotor.partner.event;

public class RefreshEvent {
    private int status;
    private String houseId;
    private int type;
    private int hours;

    /**
     * status starts at 0 until setStatus runs.
     */
    public RefreshEvent() {
    }

    public RefreshEvent(String houseId, int type, int hours) {
        this.houseId = houseId;
        this.type = type;
        this.hours = hours;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
