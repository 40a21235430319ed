/*
 * Serializable request carrying one id string, set only through its constructor.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqQuestionDetail implements Serializable {
    private String id;

    public ReqQuestionDetail(String id) {
        this.id = id;
    }
}
