package com.quanotor.partner.event;

public class RequirementDetailEvent {
    private Long requirementId;
    private String requirementTitle;
    private String requirementSubtitle;
    private Integer rentalType;
    private Integer requirementType;

    public RequirementDetailEvent(Long requirementId, String requirementTitle, String requirementSubtitle, Integer rentalType, Integer requirementType) {
        this.requirementId = requirementId;
        this.requirementTitle = requirementTitle;
        this.requirementSubtitle = requirementSubtitle;
        this.rentalType = rentalType;
        this.requirementType = requirementType;
    }

    public Long getRequirementId() {
        return requirementId;
    }

    public String getRequirementTitle() {
        return requirementTitle;
    }

    public String getRequirementSubtitle() {
        return requirementSubtitle;
    }

    public Integer getRentalType() {
        return rentalType;
    }

    public Integer getRequirementType() {
        return requirementType;
    }
}
