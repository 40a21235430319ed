/*
 * Optionally carries the ReqCustomerDemand that was added; the no-argument constructor leaves it
 * null, so getDemand may return null.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ReqCustomerDemand;

public class CustomerAddSuccessEvent {
    private ReqCustomerDemand demand;

    public CustomerAddSuccessEvent() {
    }

    public CustomerAddSuccessEvent(ReqCustomerDemand demand) {
        this.demand = demand;
    }

    public ReqCustomerDemand getDemand() {
        return demand;
    }
}
