/*
 * Carries one int id, set by its setter and 0 until then.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqInformationDetail implements Serializable {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
