/*
 * Holds one text id, set only by the constructor, with no getter.
 */
package com.quanotor.partner.common_lib;

public class ReqCustomerDemandDetail {

    public ReqCustomerDemandDetail(String id) {
        this.id = id;
    }

    private String id;
}
