/*
 * Holds a type, a date type and a broker user id. The type is a boxed Integer that can stay null,
 * while brokerUserId is a long that reads 0 when unset.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqVisitRecord implements Serializable {
    private Integer type;
    private String dateType;
    private long brokerUserId;

    public void setType(Integer type) {
        this.type = type;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setBrokerUserId(long brokerUserId) {
        this.brokerUserId = brokerUserId;
    }
}
