/*
 * Names one employee by a boxed user id and a real name; both read as null when absent.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResEmployeeListBean implements Serializable {
    private Long userId;
    private String realName;

    public Long getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }
}
