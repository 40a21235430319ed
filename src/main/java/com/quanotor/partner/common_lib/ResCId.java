/*
 * Pairs an id with a relation id. The one-argument constructor leaves relationId at 0, the long
 * default, so 0 is what that form always produces.
 */
package com.quanotor.partner.common_lib;

public class ResCId {
    private long cId;

    private long relationId;

    public ResCId(long cId) {
        this.cId = cId;
    }

    public ResCId(long cId, long relationId) {
        this.cId = cId;
        this.relationId = relationId;
    }

    public long getCId() {
        return cId;
    }

    public void setCId(long cId) {
        this.cId = cId;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }
}
