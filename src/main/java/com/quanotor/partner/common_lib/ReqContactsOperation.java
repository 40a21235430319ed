/*
 * Pairs a follow id with an int operation code. Both are required by the constructor and are not
 * validated. What each code means is not defined in this class.
 */
package com.quanotor.partner.common_lib;

public class ReqContactsOperation {
    private String followId;
    private int operation;

    public ReqContactsOperation(String followId, int operation) {
        this.followId = followId;
        this.operation = operation;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
