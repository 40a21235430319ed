/*
 * Carries a building, floor and room choice as id and name pairs, filled one field at a time
 * through setters after default construction.
 */
package com.quanotor.partner.event;

public class SelectBuildingEvent {
    private String ridgepoleId;
    private String ridgepoleName;
    private String floorId;
    private String floorName;
    private String roomId;
    private String roomName;

    /**
     * Every field starts null, so a level that is never set reaches the receiver as null.
     */
    public SelectBuildingEvent() {
    }

    public String getRidgepoleId() {
        return ridgepoleId;
    }

    public String getRidgepoleName() {
        return ridgepoleName;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * The setters are independent: setting a room does not touch the building or floor fields, so
     * a caller that changes a higher level must reset the lower ones itself.
     */
    public void setRidgepoleId(String ridgepoleId) {
        this.ridgepoleId = ridgepoleId;
    }

    public void setRidgepoleName(String ridgepoleName) {
        this.ridgepoleName = ridgepoleName;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
