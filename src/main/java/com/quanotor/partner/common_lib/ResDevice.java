/*
 * Describes one device by an id, a name and a login time kept as text; the boxed id reads as null
 * when absent.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResDevice implements Serializable {
    private Long id;
    private String deviceName;
    private String loginTime;

    public Long getId() {
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getLoginTime() {
        return loginTime;
    }
}
