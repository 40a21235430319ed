/*
 * Serializable attachment whose image path is fixed at construction and whose business type stays
 * 0 until setBusinessType is called.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class AttachmentListBean implements Serializable {
    private int businessType;
    private String imagePath;

    public AttachmentListBean(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
