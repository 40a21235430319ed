/*
 * Serializable holder for an allocId, a status code and a text, all supplied together through the
 * constructor and changeable by setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqHandleDistributions implements Serializable {

    /**
     * Serial number.
     */
    private static final long serialVersionUID = -1555116215579625821L;

    private String  allocId;
    private Integer effStatus;// 是否有效
    private String  invalidText;// 无效原因


    /**
     * Stores the three values as given. It does not check the text against the status, so the text
     * may be null or present whatever the status is.
     */
    public ReqHandleDistributions(String allocId, Integer effStatus, String invalidText) {
        this.allocId = allocId;
        this.effStatus = effStatus;
        this.invalidText = invalidText;
    }

    public String getAllocId() {
        return allocId;
    }

    public void setAllocId(String allocId) {
        this.allocId = allocId;
    }

    public Integer getEffStatus() {
        return effStatus;
    }

    public void setEffStatus(Integer effStatus) {
        this.effStatus = effStatus;
    }

    public String getInvalidText() {
        return invalidText;
    }

    public void setInvalidText(String invalidText) {
        this.invalidText = invalidText;
    }
}
