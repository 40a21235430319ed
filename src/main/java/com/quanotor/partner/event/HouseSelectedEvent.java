/*
 * Carries a chosen project's name and id with a nullable total report type, all fixed at
 * construction.
 */
package com.quanotor.partner.event;

public class HouseSelectedEvent {
    private String projectName;
    private String projectId;
    private Integer totalReportType;

    /**
     * Name comes before id here. Both are Strings, so swapped arguments still compile.
     */
    public HouseSelectedEvent(String projectName, String projectId, Integer totalReportType) {
        this.projectName = projectName;
        this.projectId = projectId;
        this.totalReportType = totalReportType;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public Integer getTotalReportType() {
        return totalReportType;
    }

    /**
     * Returns the same field as getTotalReportType, so both give null when the constructor got
     * null.
     */
    public Integer getRecommendTypeTotalReport() {
        return totalReportType;
    }
}
