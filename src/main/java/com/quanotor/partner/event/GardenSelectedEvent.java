package com.quanotor.partner.event;

public class GardenSelectedEvent {
    private String projectId;
    private String projectName;

    public GardenSelectedEvent(String projectId, String projectName) {
        this.projectId = projectId;
        this.projectName = projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }
}
