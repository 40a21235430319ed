/*
 * Holds one boxed date value that is null until setDate is called.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqMyDocumentNotificationDetail implements Serializable {
    private Long date;

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
