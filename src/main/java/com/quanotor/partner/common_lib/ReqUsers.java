/*
 * Wraps one list of strings, stored as passed without a copy.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqUsers implements Serializable {
    private List<String> imList;

    public ReqUsers(List<String> imList) {
        this.imList = imList;
    }
}
