package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResRecommendListBean implements Serializable {
    private String relationId;
    private int status;
    private int type;

    public String getRelationId() {
        return relationId;
    }

    public int getStatus() {
        return status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
