/*
 * Serializable feedback request; content comes from the constructor, and phone is optional and
 * stays null unless setPhone is called.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqSaveFeedback implements Serializable {
    private String phone;
    private String content;

    public ReqSaveFeedback(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
