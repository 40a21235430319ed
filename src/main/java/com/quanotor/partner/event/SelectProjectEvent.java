package com.quanotor.partner.event;

public class SelectProjectEvent {
    private String projectId;
    private String projectName;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }
}
