package com.ixvivel.im_sdk.model;

import java.io.Serializable;

/**
 * Posted after a message is sent: the id of the conversation last written to.
 */
public class TargetIdEvent implements Serializable {

    private String targetId;

    public TargetIdEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
