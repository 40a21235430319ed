/*
 * Wraps one customerId, which only the constructor sets. The class has no getter or setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqPriceUncollected implements Serializable{

    private long customerId;

    public ReqPriceUncollected(long customerId){
        this.customerId = customerId;
    }
}
