/*
 * Carries a url and an upload type fixed at construction; the type is boxed and may be null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqVerifyFile implements Serializable {
    private String url;
    private Integer uploadType;

    public ReqVerifyFile(String url, Integer uploadType) {
        this.url = url;
        this.uploadType = uploadType;
    }
}
