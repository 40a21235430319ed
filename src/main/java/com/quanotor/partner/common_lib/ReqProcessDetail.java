/*
 * Serializable lookup request naming a process by instance id, serial number and type; all three
 * are Strings that are set independently and stay null until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqProcessDetail implements Serializable {
    private String procInsId;
    private String serialNo;
    private String type;

    public void setProcInsId(String procInsId) {
        this.procInsId = procInsId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
