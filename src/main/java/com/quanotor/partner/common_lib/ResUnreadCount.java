/*
 * Two count-like values held as strings, so callers must parse them before doing arithmetic.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResUnreadCount implements Serializable {
    private String unApproval;
    private String unRead;

    public String getUnApproval() {
        return unApproval;
    }

    public String getUnRead() {
        return unRead;
    }
}
