/*
 * Carries one needs id. The field is public and has a setter but no getter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqReceiverArea implements Serializable {

    public String needsId;

    public void setNeedsId(String needsId)
    {
        this.needsId = needsId;
    }
}
