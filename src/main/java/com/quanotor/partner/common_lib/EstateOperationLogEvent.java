/*
 * Serializable carrier of one int count, set in the constructor and never changed afterwards.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class EstateOperationLogEvent implements Serializable {
    private int count;

    public EstateOperationLogEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
