/*
 * Carries a group id and its new name, both fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqUpdateGroupName implements Serializable {
    private String groupId;
    private String name;

    public ReqUpdateGroupName(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }
}
