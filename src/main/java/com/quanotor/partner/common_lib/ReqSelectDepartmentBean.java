/*
 * Wraps one int selector, fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSelectDepartmentBean implements Serializable {
    private int selectType;

    public ReqSelectDepartmentBean(int selectType) {
        this.selectType = selectType;
    }
}
