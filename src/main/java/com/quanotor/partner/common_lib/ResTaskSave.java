/*
 * Read-only result of three strings, a serial number, a process instance ID and a type, all null
 * unless filled.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResTaskSave implements Serializable {
    private String serialNo;
    private String procInsId;
    private String type;

    public String getSerialNo() {
        return serialNo;
    }

    public String getProcInsId() {
        return procInsId;
    }

    public String getType() {
        return type;
    }
}
