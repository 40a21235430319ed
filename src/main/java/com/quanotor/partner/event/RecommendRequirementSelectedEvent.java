package com.quanotor.partner.event;

/**
 * The demand picked for a recommendation (the requirement picker opened from the recommend page): the recommend page
 * hears it as the RequirementSelectedEvent it subscribes to.
 */
public class RecommendRequirementSelectedEvent extends RequirementSelectedEvent {

    public RecommendRequirementSelectedEvent(Long requirementId, String title, String subTitle, Integer rentalType, Integer requirementType) {
        super(requirementId, title, subTitle, rentalType, requirementType);
    }
}
