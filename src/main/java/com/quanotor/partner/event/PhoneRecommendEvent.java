package com.quanotor.partner.event;

public class PhoneRecommendEvent {
    private String relationId;

    public String getRelationId() {
        return relationId;
    }
}
