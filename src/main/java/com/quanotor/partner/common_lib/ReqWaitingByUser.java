/*
 * A Serializable request bean with two String fields, totality and id, both null until set and
 * passed through unchanged.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqWaitingByUser  implements Serializable {

    private String totality;
    public String getTotality() {
        return totality;
    }

    public void setTotality(String totality) {
        this.totality = totality;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
