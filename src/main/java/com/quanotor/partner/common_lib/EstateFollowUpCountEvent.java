/*
 * Serializable carrier of one int count, set in the constructor and read back only through
 * getCount.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class EstateFollowUpCountEvent implements Serializable {
    private int count;

    public EstateFollowUpCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
