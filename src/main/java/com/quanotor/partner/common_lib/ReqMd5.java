/*
 * Request holding a list of strings. The constructor and setter store the given list reference
 * without copying it.
 */
package com.quanotor.partner.common_lib;

import java.util.List;

public class ReqMd5 {

    /**
     * Package-private rather than private, so other classes in this package can read or replace
     * the list directly.
     */
    List<String> md5Array;

    public ReqMd5(List<String> md5Array) {
        this.md5Array = md5Array;
    }

    public List<String> getMd5Array() {
        return md5Array;
    }

    public void setMd5Array(List<String> md5Array) {
        this.md5Array = md5Array;
    }
}
