/*
 * Serializable request recording one audit decision: a process instance, serial number, type,
 * comment text and an agree flag, each set by its own setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqProcessAudit implements Serializable {
    private String type;
    private String procInsId;
    private String serialNo;
    private String content;
    /**
     * Primitive boolean, so an instance on which setAgree is never called carries false.
     */
    private boolean agree;

    public void setType(String type) {
        this.type = type;
    }

    public void setProcInsId(String procInsId) {
        this.procInsId = procInsId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
