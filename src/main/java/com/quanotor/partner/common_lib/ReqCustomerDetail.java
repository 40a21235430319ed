/*
 * Carries a customer id plus two further text ids, all set together by the constructor and
 * changeable through setters. The class is Serializable with a fixed serialVersionUID.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCustomerDetail implements Serializable {
    /**
     * Every field is set here, so an instance that has only some of the ids needs null passed for
     * the others.
     */
    public ReqCustomerDetail(String id, String referUserId, String referrerId) {
        this.id = id;
        this.referUserId = referUserId;
        this.referrerId = referrerId;
    }

    /**
     * Serial number.
     */
    private static final long   serialVersionUID = 8716129482902026104L;
    private              String id;               // Customer id.
    private              String referUserId;
    private String referrerId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReferUserId() {
        return referUserId;
    }

    public void setReferUserId(String referUserId) {
        this.referUserId = referUserId;
    }

    public String getReferrerId() {
        return referrerId;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }
}
