/*
 * Carries a picked building's id and name plus an elevator description and a carport count, all
 * kept as strings exactly as passed to the constructor and read back through getters.
 */
package com.quanotor.partner.event;

public class BuildingSelectedEvent {
    private String buildingId;
    private String buildingName;
    private String elevatorDes;
    private String carportCount;

    public BuildingSelectedEvent(String buildingId, String buildingName, String elevatorDes, String carportCount) {
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.elevatorDes = elevatorDes;
        this.carportCount = carportCount;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getElevatorDes() {
        return elevatorDes;
    }

    public String getCarportCount() {
        return carportCount;
    }
}
