/*
 * Carries one relation id string, fixed at construction and read through getRelationId.
 */
package com.quanotor.partner.event;

public class RelationUpdateEvent {
    private String relationId;

    public RelationUpdateEvent(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationId() {
        return relationId;
    }
}
