/*
 * Serializable holder for two long ids, an owner one and a custoemr one, each with a plain getter
 * and setter and each 0 until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResTradeSaveProceeds implements Serializable {

    private long ownerCommId;
    private long custoemrCommId;

    public long getOwnerCommId() {
        return ownerCommId;
    }

    public void setOwnerCommId(long ownerCommId) {
        this.ownerCommId = ownerCommId;
    }

    public long getCustoemrCommId() {
        return custoemrCommId;
    }

    public void setCustoemrCommId(long custoemrCommId) {
        this.custoemrCommId = custoemrCommId;
    }
}
