/*
 * Holds one attachment update whose relation id is fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqUpdateAttachment implements Serializable {
    private String url;
    private String legalFileCode;
    private long relationId;

    /**
     * relationId is set only here and has no setter, so it stays fixed for the life of the object.
     */
    public ReqUpdateAttachment(long relationId) {
        this.relationId = relationId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLegalFileCode(String legalFileCode) {
        this.legalFileCode = legalFileCode;
    }
}
