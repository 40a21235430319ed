/*
 * Request body naming the account a first chat is opened with, filled in by the chat screen.
 */
package com.quanotor.im.bean;

import java.io.Serializable;

public class ReqImFirstChat implements Serializable {
    private String to;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
