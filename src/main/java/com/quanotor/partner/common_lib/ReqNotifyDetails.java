/*
 * Serializable request holding one file id, set only through the constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqNotifyDetails implements Serializable {
    private String fileId;

    public ReqNotifyDetails(String fileId) {
        this.fileId = fileId;
    }
}
