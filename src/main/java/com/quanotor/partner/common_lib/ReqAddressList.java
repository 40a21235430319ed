/*
 * Request keyed by a user id, with an optional office id that stays null until setOfficeId is
 * called.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqAddressList implements Serializable {
    private String officeId;
    private String userId;

    public ReqAddressList(String userId) {
        this.userId = userId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }
}
