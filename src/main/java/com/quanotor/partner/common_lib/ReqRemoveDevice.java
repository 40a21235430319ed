/*
 * Serializable request wrapping one boxed Long id, which the constructor accepts even when it is
 * null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqRemoveDevice implements Serializable {
    private Long id;

    public ReqRemoveDevice(Long id) {
        this.id = id;
    }
}
