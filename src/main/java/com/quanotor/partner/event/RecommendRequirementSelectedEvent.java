package com.quanotor.partner.event;

public class RecommendRequirementSelectedEvent {
    private Long requirementId;
    private String title;
    private String subTitle;
    private Integer rentalType;
    private Integer requirementType;

    public RecommendRequirementSelectedEvent(Long requirementId, String title, String subTitle, Integer rentalType, Integer requirementType) {
        this.requirementId = requirementId;
        this.title = title;
        this.subTitle = subTitle;
        this.rentalType = rentalType;
        this.requirementType = requirementType;
    }
}
