/*
 * Carries a project id and name, fixed at construction; ProxyReceiverSelectedEvent extends it.
 */
package com.quanotor.partner.event;

/**
 * A project chosen from the collaborative industry projects.
 */
public class SelectProjectEvent {
    private String projectId;
    private String projectName;

    /**
     * Id comes before name here. Both are Strings, so swapped arguments still compile.
     */
    public SelectProjectEvent(String projectId, String projectName) {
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
