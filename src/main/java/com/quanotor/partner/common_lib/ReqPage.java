/*
 * Serializable page request; the one-argument constructor leaves messageType at 0, while the
 * two-argument form sets both values.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqPage implements Serializable {
    private int pageNumber;
    private int messageType;

    public ReqPage(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public ReqPage(int pageNumber, int messageType) {
        this.pageNumber = pageNumber;
        this.messageType = messageType;
    }
}
