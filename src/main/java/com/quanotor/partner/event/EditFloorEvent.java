/*
 * Holds building, unit and floor strings fixed at construction; it implements Serializable, so it
 * can be stored in a Bundle or Intent extra as one value.
 */
package com.quanotor.partner.event;

import java.io.Serializable;

public class EditFloorEvent implements Serializable {
    private String building;
    private String unit;
    private String floor;

    public EditFloorEvent(String building, String unit, String floor) {
        this.building = building;
        this.unit = unit;
        this.floor = floor;
    }

    public String getBuilding() {
        return building;
    }

    public String getUnit() {
        return unit;
    }

    public String getFloor() {
        return floor;
    }
}
