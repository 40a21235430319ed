/*
 * Request carrying one comment id string fixed at construction.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqCircleDetele implements Serializable {
    private String commentId;

    public ReqCircleDetele(String commentId) {
        this.commentId = commentId;
    }
}
