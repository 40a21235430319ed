/*
 * Holds a group id and a size; the one-argument constructor leaves size at 0.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqGroupMenbers implements Serializable {
    private String groupId;
    private int size;

    public ReqGroupMenbers(String groupId) {
        this.groupId = groupId;
    }

    public ReqGroupMenbers(String groupId, int size) {
        this.groupId = groupId;
        this.size = size;
    }
}
